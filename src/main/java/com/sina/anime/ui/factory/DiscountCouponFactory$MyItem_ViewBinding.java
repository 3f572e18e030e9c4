/*
 * Wires the six coupon-row views of a DiscountCouponFactory.MyItem to their layout ids and clears
 * them again. The constructor looks each view up in the given root and assigns it straight into
 * the item's fields. unbind nulls the same fields and may run only once per binding.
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

public class DiscountCouponFactory$MyItem_ViewBinding implements Unbinder {
    private DiscountCouponFactory.MyItem target;

    @UiThread
    public DiscountCouponFactory$MyItem_ViewBinding(DiscountCouponFactory.MyItem target, View source) {
        // The target is kept so unbind can reach the item later; a null target afterwards marks
        // the binding as already cleared.
        this.target = target;

        // Each lookup throws an exception naming the field when the id is absent or the view has
        // another type, so the item layout must contain all six ids.
        target.mDiscountBut = Utils.findRequiredViewAsType(source, R.id.discountBut, "field 'mDiscountBut'", ImageView.class);
        target.mConstraintLayoutBg = Utils.findRequiredViewAsType(source, R.id.constraintLayoutBg, "field 'mConstraintLayoutBg'", ConstraintLayout.class);
        target.mMobiNum = Utils.findRequiredViewAsType(source, R.id.mobiNum, "field 'mMobiNum'", TextView.class);
        target.mDiscountName = Utils.findRequiredViewAsType(source, R.id.discountName, "field 'mDiscountName'", TextView.class);
        target.mDiscountHint = Utils.findRequiredViewAsType(source, R.id.discountHint, "field 'mDiscountHint'", TextView.class);
        target.mDiscountTime = Utils.findRequiredViewAsType(source, R.id.discountTime, "field 'mDiscountTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscountCouponFactory.MyItem target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling drops the item's references to its views once the binding is released.
        target.mDiscountBut = null;
        target.mConstraintLayoutBg = null;
        target.mMobiNum = null;
        target.mDiscountName = null;
        target.mDiscountHint = null;
        target.mDiscountTime = null;
    }
}
