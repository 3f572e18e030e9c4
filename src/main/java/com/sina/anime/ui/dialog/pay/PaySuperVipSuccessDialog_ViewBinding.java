/*
 * Fills PaySuperVipSuccessDialog's content text and both close fields from the layout and keeps
 * each clickable view for later. unbind reverses this once: it clears the dialog's three fields,
 * detaches the three listeners and drops its own references. A second call throws.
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

/**
 * Binds content, the two close views and the OK text, and sends btnCloseRight, iv_close and textOk
 * to close().
 */
public class PaySuperVipSuccessDialog_ViewBinding implements Unbinder {
  private PaySuperVipSuccessDialog target;

  private View btnCloseRightView;

  private View ivCloseView;

  private View textOkView;

  @UiThread
  public PaySuperVipSuccessDialog_ViewBinding(final PaySuperVipSuccessDialog target, View source) {
    this.target = target;

    View view;
    target.textContentOne = Utils.findRequiredViewAsType(source, R.id.textContentOne, "field 'textContentOne'", TextView.class);
    // btnCloseRight is the close() trigger shown outside portrait, where iv_close is hidden.
    view = Utils.findRequiredView(source, R.id.btnCloseRight, "field 'mBtnCloseRight' and method 'close'");
    // The close views are typed as plain View, so unlike the TextView above they need no type
    // check.
    target.mBtnCloseRight = view;
    btnCloseRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    // iv_close fills mBtnCloseBottom, the close view the dialog shows in portrait.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mBtnCloseBottom' and method 'close'");
    target.mBtnCloseBottom = view;
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    // textOk is only a click target and has no field.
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
    PaySuperVipSuccessDialog target = this.target;
    // target is nulled on the first call, so this line guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textContentOne = null;
    target.mBtnCloseRight = null;
    target.mBtnCloseBottom = null;

    // Each listener holds the final target captured in the constructor, so removing it releases
    // the dialog.
    btnCloseRightView.setOnClickListener(null);
    btnCloseRightView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    textOkView.setOnClickListener(null);
    textOkView = null;
  }
}
