/*
 * Binds the views of a MobiDetailHeaderFactory.MyItem to its fields and clears them on unbind.
 * Each view must exist in the source layout with the expected type, or the constructor throws.
 * unbind can run only once; a second call throws IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.DynamicHeightRelativeLayout;
import com.sina.anime.widget.numrunning.NumberRunningTextView;

public class MobiDetailHeaderFactory$MyItem_ViewBinding implements Unbinder {
    private MobiDetailHeaderFactory.MyItem target;

    @UiThread
    public MobiDetailHeaderFactory$MyItem_ViewBinding(MobiDetailHeaderFactory.MyItem target, View source) {
        this.target = target;

        target.tvMobiNum = Utils.findRequiredViewAsType(source, R.id.tvMobiNum, "field 'tvMobiNum'", NumberRunningTextView.class);
        // The field rlTop is bound to the view with id rl, so the field name and the id differ.
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rlTop'", DynamicHeightRelativeLayout.class);
        target.mBtnMobiPay = Utils.findRequiredViewAsType(source, R.id.id_btn_mobi_pay, "field 'mBtnMobiPay'", ImageView.class);
        // mViewEmpty is looked up as a plain View, so no type check is made.
        target.mViewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'mViewEmpty'");
        target.mRelPay = Utils.findRequiredViewAsType(source, R.id.relPay, "field 'mRelPay'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MobiDetailHeaderFactory.MyItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes a repeated unbind fail at the check above.
        this.target = null;

        target.tvMobiNum = null;
        target.rlTop = null;
        target.mBtnMobiPay = null;
        target.mViewEmpty = null;
        target.mRelPay = null;
    }


}
