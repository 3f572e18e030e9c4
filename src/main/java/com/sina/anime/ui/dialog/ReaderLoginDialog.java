/*
 * Prompts the reader to log in. The login button uploads a statistics event, sets isLogin, turns
 * off showing the next dialog on dismiss, opens login and closes the dialog, while the close
 * button only closes it. onDismiss uploads a second event only when the login button was not used.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.listener.BtnEffectTouchListener;
import com.tortetor.common.bean.statistic.PointLog;

public class ReaderLoginDialog extends BaseDialog {
    /**
     * Set only by the login button; onDismiss reads it to skip the not-logged-in event.
     */
    private boolean isLogin;

    public static ReaderLoginDialog newInstance() {
        return new ReaderLoginDialog();
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reader_login;
    }

    @Override
    protected void configWindow(Window window) {

    }

    @Override
    protected void configView(View parent) {
        View btnLogin = parent.findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointLog.upload("99", "065", "001");

                isLogin = true;
                // Called before dismiss, so the flag is already off when the dismissal runs.
                setShowNextDialogOnDismiss(false);
                LoginHelper.launch(getActivity());
                dismiss();
            }
        });
        btnLogin.setOnTouchListener(new BtnEffectTouchListener(BtnEffectTouchListener.TYPE_SCALE_9));


        View btnClose = parent.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnClose.setOnTouchListener(new BtnEffectTouchListener(BtnEffectTouchListener.TYPE_ALPHA_6));
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Any other dismissal, by the close button or by cancelling, uploads event code 002
        // instead.
        if (!isLogin) {
            PointLog.upload("99", "065", "002");
        }
    }
}
