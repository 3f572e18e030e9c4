/*
 * Shows a full-size, non-cancelable dialog that closes itself 2000 ms after its view is
 * configured, and cancels that pending close when the view is destroyed.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;

public class ReadCouponDialog extends BaseDialog {

    private Handler mHandler;

    public ReadCouponDialog() {
    }

    public static ReadCouponDialog newInstance() {
        ReadCouponDialog dialog = new ReadCouponDialog();
        return dialog;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.ToastDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_read_coupon;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected void configWindow(Window window) {
        setFullSize(window);
    }

    @Override
    protected void configView(View view) {
        setCancelable(false);
        mHandler = new Handler();
        // dismissAllowingStateLoss does not throw if the activity state has already been saved
        // when the delay ends. new Handler() posts to the looper of the thread running configView.
        mHandler.postDelayed(this::dismissAllowingStateLoss, 2000);
    }

    @Override
    public void onDestroyView() {
        if (mHandler != null) {
            // Removes the pending dismiss so it cannot run after the view is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

}
