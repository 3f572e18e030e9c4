/*
 * Confirmation dialog shown when a recharge is being cancelled; it offers to pick again, to go on
 * with the recharge, or to close. newInstance puts the RechargeItem in the fragment arguments, and
 * beforeInflate reads it back. Touching outside does not close the dialog, but the back key does.
 * Every path uploads a pay statistics event and reports to an optional RechargeCancelListener.
 * Closing by the back key or the close button goes through onCancel, while the other two buttons
 * dismiss without it.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.mobi.RechargeItem;
import com.sina.anime.utils.tu.PointLogPayUtils;

public class RechargeCancelConfirmDialog extends BaseDialog {
    public static final String RECHARGE_ITEM = "recharge_item";
    /**
     * Filled from the arguments in beforeInflate, before the layout is built.
     */
    private RechargeItem item;
    private RechargeCancelListener mListener;

    /**
     * The item travels as a Serializable in the argument Bundle, so it is stored with the
     * fragment's arguments.
     */
    public static RechargeCancelConfirmDialog newInstance(RechargeItem item) {
        Bundle args = new Bundle();
        args.putSerializable(RECHARGE_ITEM, item);
        RechargeCancelConfirmDialog fragment = new RechargeCancelConfirmDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void beforeInflate() {
        super.beforeInflate();
        item = (RechargeItem) getArguments().getSerializable(RECHARGE_ITEM);
    }

    @Override
    protected int getDialogTheme() {
        return R.style.PayActionDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_recharge_cancel_normal;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected void configView(View view) {
        // Logs that the confirmation was shown each time the view is configured.
        PointLogPayUtils.mobiPayCancelConfirm();
        setCanceledOnTouchOutside(false);
        setCancelableKeycodeBack(true);
    }

    @Override
    protected void configWindow(Window window) {
        setSize(window, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Reached by the back key and by cancel() from the close button, but not by dismiss(), so only
     * these paths log a cancel and call onCancel.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        PointLogPayUtils.mobiPayCancelConfirmCancel();
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    @OnClick({R.id.btnReselect, R.id.btnRecharge, R.id.btnCancelClose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnReselect:
                // dismiss() does not fire onCancel, so choosing to reselect does not also report a
                // cancel.
                dismiss();
                PointLogPayUtils.mobiPayCancelConfirmBtnReselect();
                if (mListener != null) {
                    mListener.onBtnReselect();
                }
                break;
            case R.id.btnRecharge:
                dismiss();
                if (mListener != null) {
                    mListener.onBtnRecharge();
                }
                PointLogPayUtils.mobiPayCancelConfirmBtnRecharge();
                break;
            case R.id.btnCancelClose:
                cancel();
                break;
            default:
                break;
        }
    }

    /**
     * Optional; each callback is null-checked, so the dialog still works without a listener.
     */
    public void setListener(RechargeCancelListener listener) {
        this.mListener = listener;
    }

    public interface RechargeCancelListener {

        void onBtnReselect();

        void onBtnRecharge();

        void onCancel();
    }

}
