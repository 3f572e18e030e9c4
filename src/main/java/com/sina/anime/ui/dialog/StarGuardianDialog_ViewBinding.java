/*
 * Binds mBtn and imgClose of a StarGuardianDialog, and sends clicks on them and on the viewRoot
 * container to onViewClicked. Each view is found once, stored in a dialog field where one exists,
 * and given a debouncing listener. unbind clears the dialog fields, removes all three listeners,
 * and throws if it is repeated.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class StarGuardianDialog_ViewBinding implements Unbinder {
  private StarGuardianDialog target;

  private View viewMBtn;

  private View viewImgClose;

  private View viewRoot;

  @UiThread
  public StarGuardianDialog_ViewBinding(StarGuardianDialog target, View source) {
    this.target = target;

    View view;
    // If mBtn is missing or is not a TextView, binding throws before any listener is set.
    view = Utils.findRequiredView(source, R.id.mBtn, "field 'mBtn' and method 'onViewClicked'");
    target.mBtn = Utils.castView(view, R.id.mBtn, "field 'mBtn'", TextView.class);
    viewMBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageView.class);
    viewImgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The dialog has no field for viewRoot, so it is kept only here, to remove its listener later.
    view = Utils.findRequiredView(source, R.id.viewRoot, "method 'onViewClicked'");
    viewRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the dialog reachable so mBtn and imgClose can be nulled after
    // this.target is cleared.
    StarGuardianDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtn = null;
    target.imgClose = null;

    viewMBtn.setOnClickListener(null);
    viewMBtn = null;
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
    viewRoot.setOnClickListener(null);
    viewRoot = null;
  }
}
