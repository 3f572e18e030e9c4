/*
 * Binds PayRenewWeekSuccessDialog's content and title text views and routes clicks on iv_close and
 * textOk to close(). It keeps those two views so unbind can remove their listeners. unbind may run
 * only once.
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

public class PayRenewWeekSuccessDialog_ViewBinding implements Unbinder {
  private PayRenewWeekSuccessDialog target;

  private View ivCloseView;

  private View textOkView;

  @UiThread
  public PayRenewWeekSuccessDialog_ViewBinding(final PayRenewWeekSuccessDialog target, View source) {
    this.target = target;

    View view;
    target.textContentOne = Utils.findRequiredViewAsType(source, R.id.textContentOne, "field 'textContentOne'", TextView.class);
    // tvTitle comes from the layout id title, not from an id matching the field name.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    // iv_close and textOk have no fields in the dialog; they are looked up only to reach close().
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.textOk, "method 'close'");
    textOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayRenewWeekSuccessDialog target = this.target;
    // target is cleared by the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textContentOne = null;
    target.tvTitle = null;

    // Removing the listeners stops later clicks from calling close() on a torn-down dialog.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    textOkView.setOnClickListener(null);
    textOkView = null;
  }
}
