/*
 * ButterKnife binding for the exchange success dialog. The constructor finds five required views
 * in the inflated layout and stores them into the dialog fields, and unbind nulls those fields
 * again. No click listeners are bound here; the close button is wired in configView.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class MobiExchangeSuccessDialog_ViewBinding implements Unbinder {
  private MobiExchangeSuccessDialog target;

  @UiThread
  public MobiExchangeSuccessDialog_ViewBinding(MobiExchangeSuccessDialog target, View source) {
    this.target = target;

    target.bg_top = Utils.findRequiredViewAsType(source, R.id.bg_top, "field 'bg_top'", ImageView.class);
    target.iv_top_logo = Utils.findRequiredViewAsType(source, R.id.iv_top_logo, "field 'iv_top_logo'", ImageView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", ImageView.class);
    target.textContent = Utils.findRequiredViewAsType(source, R.id.textContent, "field 'textContent'", TextView.class);
    // This field is filled from the tv_credit_num view.
    target.tv_vcoin_num = Utils.findRequiredViewAsType(source, R.id.tv_credit_num, "field 'tv_vcoin_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MobiExchangeSuccessDialog target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bg_top = null;
    target.iv_top_logo = null;
    target.btnClose = null;
    target.textContent = null;
    target.tv_vcoin_num = null;
  }
}
