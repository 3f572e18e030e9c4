/*
 * Connects the error dialog's views to its fields and click handler using Butter Knife. The
 * constructor finds each required view in the inflated layout and assigns the button, hint text
 * and close icon to the dialog. It routes clicks on the button, the close icon and the root view
 * to onViewClicked through debouncing listeners. unbind reverses this once, clearing the fields
 * and the listeners.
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

public class StarGuardianErrorDialog_ViewBinding implements Unbinder {
  private StarGuardianErrorDialog target;

  /**
   * The clickable views are kept here so unbind can remove their listeners.
   */
  private View mBtnView;

  private View imgCloseView;

  private View viewRootView;

  @UiThread
  public StarGuardianErrorDialog_ViewBinding(final StarGuardianErrorDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.mBtn, "field 'mBtn' and method 'onViewClicked'");
    target.mBtn = Utils.castView(view, R.id.mBtn, "field 'mBtn'", TextView.class);
    mBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textHint = Utils.findRequiredViewAsType(source, R.id.textHint, "field 'textHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageView.class);
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The root view gets only a listener and no field, because the dialog declares no field for
    // it.
    view = Utils.findRequiredView(source, R.id.viewRoot, "method 'onViewClicked'");
    viewRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StarGuardianErrorDialog target = this.target;
    // A second unbind call fails here instead of clearing references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtn = null;
    target.textHint = null;
    target.imgClose = null;

    mBtnView.setOnClickListener(null);
    mBtnView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    viewRootView.setOnClickListener(null);
    viewRootView = null;
  }
}
