/*
 * Records, per user, the app version code at which this full-size star guardian prompt was last
 * built, and reports the outcome through OnDialogListener. shouldShow compares the current version
 * code with the one stored under a per-user key. configView writes the current code under that key
 * when the dialog is built. Confirming through mBtn calls onConfirm, and any other dismissal calls
 * onCancle from onDismiss.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.utils.AppUtils;
import com.tortetor.common.utils.SpUtils;

public class StarGuardianDialog extends BaseDialog {
    @BindView(R.id.mBtn)
    TextView mBtn;
    @BindView(R.id.imgClose)
    ImageView imgClose;
    private boolean isConfirm;

    public static StarGuardianDialog newInstance() {
        Bundle args = new Bundle();

        StarGuardianDialog fragment = new StarGuardianDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public static boolean shouldShow() {
        long vc = AppUtils.getVersionCode();
        String userId = LoginHelper.getUserId();
        // For example, if 120 is stored for the user and the current code is 121, this returns
        // true. After configView stores 121, it returns false until the version code rises again.
        return vc > SpUtils.getInstance().getLong("star_guardian_id_version" + userId);
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected int getDialogTheme() {
        return R.style.PayMoBiDialogTheme;
    }

    @Override
    protected void configWindow(Window window) {
        setFullSize(window);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_star_guardian;
    }

    @Override
    protected void configView(View view) {
        long vc = AppUtils.getVersionCode();
        String userId = LoginHelper.getUserId();
        SpUtils.getInstance().putLong("star_guardian_id_version" + userId, vc);
    }

    @OnClick({R.id.imgClose, R.id.mBtn, R.id.viewRoot})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.imgClose:
            case R.id.viewRoot:
                dismiss();
                break;
            case R.id.mBtn:
                // isConfirm is set before dismiss so that onDismiss skips onCancle.
                isConfirm = true;
                if (mDialogListener != null) mDialogListener.onConfirm();
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Taps on imgClose or viewRoot, and any other dismissal not started by mBtn, reach this
        // point and call onCancle.
        if (!isConfirm) {
            if (mDialogListener != null) mDialogListener.onCancle();
        }
    }

    private OnDialogListener mDialogListener;

    public void setOnDialogListener(OnDialogListener listener) {
        this.mDialogListener = listener;
    }

    public interface OnDialogListener {
        void onCancle();

        void onConfirm();
    }
}
