/*
 * Wires OnePacketAwardDialog to its layout. The constructor binds the award image and tip text
 * into the dialog's fields and sends clicks on btnCloseBottom and btn2 to onViewClicked. It keeps
 * those two views so unbind can detach their listeners; unbind works once and throws if called
 * again.
 */
package com.sina.anime.ui.dialog.pay;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.InkImageView;

public class OnePacketAwardDialog_ViewBinding implements Unbinder {
  private OnePacketAwardDialog target;

  private View btnCloseBottomView;

  private View btn2View;

  @UiThread
  public OnePacketAwardDialog_ViewBinding(final OnePacketAwardDialog target, View source) {
    this.target = target;

    View view;
    // The view at textContent1 must be an InkImageView; any other view type fails the type check
    // here.
    target.mTextContent1 = Utils.findRequiredViewAsType(source, R.id.textContent1, "field 'mTextContent1'", InkImageView.class);
    target.mTextContent2 = Utils.findRequiredViewAsType(source, R.id.textContent2, "field 'mTextContent2'", TextView.class);
    // Neither button has a field in the dialog; both are looked up only to attach click handlers.
    view = Utils.findRequiredView(source, R.id.btnCloseBottom, "method 'onViewClicked'");
    btnCloseBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn2, "method 'onViewClicked'");
    btn2View = view;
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
    OnePacketAwardDialog target = this.target;
    // target is nulled by the first call, which makes a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextContent1 = null;
    target.mTextContent2 = null;

    // Detaching the listeners stops later clicks from reaching onViewClicked on a torn-down
    // dialog.
    btnCloseBottomView.setOnClickListener(null);
    btnCloseBottomView = null;
    btn2View.setOnClickListener(null);
    btn2View = null;
  }
}
