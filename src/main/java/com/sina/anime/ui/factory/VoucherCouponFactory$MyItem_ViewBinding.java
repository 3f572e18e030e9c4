/*
 * Binds the seven views of a coupon record row to the holder's fields and releases them again. The
 * constructor looks each view up by id under the inflated row and casts it to its field type;
 * unbind nulls the holder reference and then every bound field. A binding can be unbound once,
 * since the reference it checks is cleared on the first call.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

/**
 * 折扣券抵用券使用记录
 *
 */
public class VoucherCouponFactory$MyItem_ViewBinding implements Unbinder {
  private VoucherCouponFactory.MyItem target;

  @UiThread
  public VoucherCouponFactory$MyItem_ViewBinding(VoucherCouponFactory.MyItem target, View source) {
    // Held until unbind so the fields can be cleared on the same holder later.
    this.target = target;

    // ButterKnife's required lookup fails at construction if any of these ids is missing from the
    // row layout or has another view class.
    target.mDiscountBut = Utils.findRequiredViewAsType(source, R.id.discountBut, "field 'mDiscountBut'", ImageView.class);
    target.mConstraintLayoutBg = Utils.findRequiredViewAsType(source, R.id.constraintLayoutBg, "field 'mConstraintLayoutBg'", ConstraintLayout.class);
    target.mMobiNum = Utils.findRequiredViewAsType(source, R.id.mobiNum, "field 'mMobiNum'", TextView.class);
    target.mDiscountName = Utils.findRequiredViewAsType(source, R.id.discountName, "field 'mDiscountName'", TextView.class);
    target.mDiscountHint = Utils.findRequiredViewAsType(source, R.id.discountHint, "field 'mDiscountHint'", TextView.class);
    target.mDiscountTime = Utils.findRequiredViewAsType(source, R.id.discountTime, "field 'mDiscountTime'", TextView.class);
    target.mobiHint = Utils.findRequiredViewAsType(source, R.id.mobiHint, "field 'mobiHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoucherCouponFactory.MyItem target = this.target;
    // Guards against a repeated unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are nulled; the local variable keeps the holder reachable for the
    // lines below.
    this.target = null;

    target.mDiscountBut = null;
    target.mConstraintLayoutBg = null;
    target.mMobiNum = null;
    target.mDiscountName = null;
    target.mDiscountHint = null;
    target.mDiscountTime = null;
    target.mobiHint = null;
  }
}
