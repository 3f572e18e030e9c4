/*
 * Binds and releases the single text view of a coupon popup row: the constructor looks up R.id.des
 * as a TextView and stores it on the holder, and unbind clears the holder reference and the field,
 * throwing if called a second time.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

/**
 * 折扣券弹窗Factory_ViewBinding
 *
 */
public class VoucherCouponPopFactory$MyItem_ViewBinding implements Unbinder {
  private VoucherCouponPopFactory.MyItem target;

  @UiThread
  public VoucherCouponPopFactory$MyItem_ViewBinding(VoucherCouponPopFactory.MyItem target,
      View source) {
    this.target = target;

    // Fails at construction if the row layout has no des view or it is not a TextView.
    target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoucherCouponPopFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.des = null;
  }
}
