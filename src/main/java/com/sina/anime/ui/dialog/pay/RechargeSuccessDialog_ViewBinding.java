/*
 * Binds the two buttons of RechargeSuccessDialog's layout to its onViewClicked handler and keeps
 * references to them so unbind can detach the listeners. Build it once on the UI thread after
 * inflation, and call unbind only once.
 */
package com.sina.anime.ui.dialog.pay;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class RechargeSuccessDialog_ViewBinding implements Unbinder {
  private RechargeSuccessDialog target;

  private View btnCloseBottomView;
  private View textConfirmView;

  @UiThread
  public RechargeSuccessDialog_ViewBinding(final RechargeSuccessDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this ID. No field is bound for it, only the click.
    view = Utils.findRequiredView(source, R.id.btnCloseBottom, "method 'onViewClicked'");
    btnCloseBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textConfirm, "method 'onViewClicked'");
    textConfirmView = view;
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
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    btnCloseBottomView.setOnClickListener(null);
    btnCloseBottomView = null;
    textConfirmView.setOnClickListener(null);
    textConfirmView = null;
  }
}
