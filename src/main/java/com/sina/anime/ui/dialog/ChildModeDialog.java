/*
 * Shows a child-mode notice that only its buttons can close, in one of two modes chosen by the
 * isOpen argument. In open mode it describes child mode and offers a confirm button that opens
 * ChildDesActivity, logging the user in first if needed. In closed mode it shows night-lock text
 * with the lock hours filled in, and its button exits the whole app. Apart from rapid repeat
 * clicks, which are ignored, each click dismisses the dialog, except a confirm click whose login
 * does not succeed.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.activity.ChildDesActivity;
import com.tortetor.common.guard.ChildModeManager;
import com.tortetor.common.utils.ClickUtils;

public class ChildModeDialog extends BaseDialog {
    @BindView(R.id.viewRoot)
    ConstraintLayout viewRoot;
    @BindView(R.id.textHint)
    TextView mTextHint;
    @BindView(R.id.textCon)
    TextView textCon;
    @BindView(R.id.textBtn)
    TextView textBtn;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;
    @BindView(R.id.btnCloseBottom)
    ImageView btnCloseBottom;
    @BindView(R.id.iv_top_logo)
    ImageView iv_top_logo;

    /**
     * Read once from the arguments in configView; stays false when no arguments are set.
     */
    private boolean isOpen;
    private String helpText = "";

    public static ChildModeDialog newInstance(boolean isOpen) {
        Bundle args = new Bundle();
        args.putBoolean("isOpen", isOpen);
        ChildModeDialog fragment = new ChildModeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_child_mode;
    }

    @Override
    protected void onAttachToContext(Context context) {
    }

    @Override
    protected void configView(View v) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            isOpen = arguments.getBoolean("isOpen");
        }
        // Back key, outside taps and cancel are all disabled, so only the buttons close the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setCancelableKeycodeBack(false);

        boolean isBeforeModeLockStart = ChildModeManager.getInstance().isBeforeModeLockStart();
        // Only the closed-mode text gets the replacements, because the replace calls bind to the
        // parenthesised branch: "*" becomes the lock start time and "|" the end time. Which
        // closed-mode string is used depends on isBeforeModeLockStart.
        String text = isOpen ? getString(R.string.child_open_des) :
                (isBeforeModeLockStart
                        ? getString(R.string.child_night_des_override_day)
                        : getString(R.string.child_night_des))
                        .replace("*", ChildModeManager.getInstance().getModeLockStartTime())
                        .replace("|", ChildModeManager.getInstance().getModeLockEndTime());
        textCon.setText(text);
        // Confirm and the bottom close button appear only in open mode, so in closed mode textBtn
        // is the only way out.
        tvConfirm.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        btnCloseBottom.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        iv_top_logo.setImageResource(isOpen ? R.mipmap.icon_dialog_top_normal : R.mipmap.icon_dialog_sleep);
    }

    @Override
    protected void configWindow(Window window) {
        setFullWidth(window);
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @OnClick({R.id.textBtn, R.id.tvConfirm, R.id.btnCloseBottom})
    public void onViewClicked(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.textBtn:
            case R.id.btnCloseBottom:
                // In closed mode the button ends the app rather than returning to it.
                if (!isOpen) {
                    AppManager.getAppManager().appExit(getActivity());
                }
                dismiss();
                break;
            case R.id.tvConfirm:
                // Without a login, the description screen opens only from the login success
                // callback; if login never succeeds, the dialog stays shown.
                if (!LoginHelper.isLogin()) {
                    LoginHelper.launch(getActivity(), getActivity().getClass().getSimpleName(), new LoginListenerImpl() {
                        @Override
                        public void onLoginSuccess() {
                            super.onLoginSuccess();
                            ChildDesActivity.newInstance(ChildModeDialog.this.getActivity());
                            ChildModeDialog.this.dismiss();
                        }
                    });
                } else {
                    ChildDesActivity.newInstance(getActivity());
                    dismiss();
                }
                break;
        }
    }
}
