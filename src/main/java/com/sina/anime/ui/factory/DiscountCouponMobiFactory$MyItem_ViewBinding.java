/*
 * Wires the ten views of a DiscountCouponMobiFactory.MyItem to their layout ids and clears them
 * again. These include a Guideline and the background ConstraintLayout. The constructor writes
 * each found view into the item's fields, and unbind nulls all of them and can run only once per
 * binding.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class DiscountCouponMobiFactory$MyItem_ViewBinding implements Unbinder {
    private DiscountCouponMobiFactory.MyItem target;

    @UiThread
    public DiscountCouponMobiFactory$MyItem_ViewBinding(DiscountCouponMobiFactory.MyItem target, View source) {
        // Holding the target lets unbind reach the item; setting it to null afterwards is what
        // marks the binding as used.
        this.target = target;

        // A missing id or a view of another class makes the lookup throw, with the quoted field
        // name in the message, so the item layout must contain all ten ids.
        target.mImgBg = Utils.findRequiredViewAsType(source, R.id.imgBg, "field 'mImgBg'", ImageView.class);
        target.mImgBgSelect = Utils.findRequiredViewAsType(source, R.id.imgBgSelect, "field 'mImgBgSelect'", ImageView.class);
        target.mImgRT = Utils.findRequiredViewAsType(source, R.id.imgRT, "field 'mImgRT'", ImageView.class);
        target.mImgRead = Utils.findRequiredViewAsType(source, R.id.imgRead, "field 'mImgRead'", ImageView.class);
        target.mGuideLine = Utils.findRequiredViewAsType(source, R.id.guideLine, "field 'mGuideLine'", Guideline.class);
        target.mTextNum = Utils.findRequiredViewAsType(source, R.id.textNum, "field 'mTextNum'", TextView.class);
        target.mTextLimit = Utils.findRequiredViewAsType(source, R.id.textLimit, "field 'mTextLimit'", TextView.class);
        target.mTextCouponNum = Utils.findRequiredViewAsType(source, R.id.textCouponNum, "field 'mTextCouponNum'", TextView.class);
        target.mTextCouponDes = Utils.findRequiredViewAsType(source, R.id.textCouponDes, "field 'mTextCouponDes'", TextView.class);
        target.mConstraintLayoutBg = Utils.findRequiredViewAsType(source, R.id.constraintLayoutBg, "field 'mConstraintLayoutBg'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscountCouponMobiFactory.MyItem target = this.target;
        // Calling unbind twice throws rather than repeating the clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling drops the item's references to its views so they are not held after unbinding.
        target.mImgBg = null;
        target.mImgBgSelect = null;
        target.mImgRT = null;
        target.mImgRead = null;
        target.mGuideLine = null;
        target.mTextNum = null;
        target.mTextLimit = null;
        target.mTextCouponNum = null;
        target.mTextCouponDes = null;
        target.mConstraintLayoutBg = null;
    }
}
