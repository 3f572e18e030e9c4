/*
 * Shows a non-cancelable full-screen toast-like dialog with one message and closes it after two
 * seconds. newInstance puts the message under the "message" key. configView reads it, closes at
 * once when it is empty, and otherwise sets the text and posts a delayed dismiss on mCloseHandler.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;

/**
 * 领取福利
 */
public class WelfarToastDialog extends BaseDialog {

    private String message;

    @Override
    protected void onAttachToContext(Context paramContext) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.welfare_center_toast;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected void configWindow(Window window) {
        setFullSize(window);
    }

    @Override
    protected void configView(View rootView) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            message = arguments.getString("message");
        }

        // Since the user cannot cancel, only the timer or the empty-message path below closes it.
        setCancelable(false);
        // A null or empty message closes the dialog at once, so no text is set and no timer is
        // posted.
        if (TextUtils.isEmpty(message)) {
            dismiss();
            return;
        }

        textCon.setText(message);
        mCloseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        }, 2000);
    }


    @BindView(R.id.viewRoot)
    RelativeLayout viewRoot;
    @BindView(R.id.textCon)
    TextView textCon;

    public static WelfarToastDialog newInstance(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        WelfarToastDialog dialog = new WelfarToastDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

}
