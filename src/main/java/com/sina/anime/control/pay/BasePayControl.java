/*
 * Serves as the abstract base for payment flows. It receives pay results as a PayListener and
 * keeps the activity and an optional outer listener for subclasses. Subclasses supply startPay,
 * checkOrder and the three result callbacks, and wrap their work in showLoading and
 * dismissLoading.
 */
package com.sina.anime.control.pay;

import android.app.Activity;
import android.app.Dialog;

import com.sina.anime.ui.helper.DiaLogHelper;
import com.tortetor.common.pay.PayListener;
import com.tortetor.common.pay.PayType;

public abstract class BasePayControl implements PayListener {
    public static final int MAX_CHECK_ORDER_COUNT = 30;
    public static final int CHECK_ORDER_DELAY = 500;
    Activity mActivity;
    PayListener mListener;
    private Dialog loadingDialog;

    public abstract void startPay(PayType payType);

    protected abstract void checkOrder();

    @Override
    public abstract void onPayCancel(PayType payType);

    @Override
    public abstract void onPayError(PayType payType, String message);

    @Override
    public abstract void onPaySuccess(PayType payType);

    public BasePayControl(Activity activity, PayListener payListener) {
        this.mActivity = activity;
        this.mListener = payListener;
    }

    /**
     * Leaves mListener null, so subclasses built this way must not rely on an outer listener.
     */
    public BasePayControl(Activity activity) {
        this.mActivity = activity;
    }

    void dismissLoading() {
        // Does nothing once the activity is null or finishing, so no dialog is touched for a
        // closing window.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    void showLoading() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // Creates the dialog once and reuses it; it cannot be cancelled, so the back key cannot
        // hide it while payment is in progress.
        if (loadingDialog == null) {
            loadingDialog = DiaLogHelper.showLoadingDialog(mActivity);
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }
}
