/*
 * Shows a fixed layout that the user cannot dismiss, and closes it through a delayed call posted
 * on the inherited mCloseHandler.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;

/**
 * 发送守护弹窗，1.5 秒后自动关闭
 */
public class SendGuardPostDialog extends BaseDialog {
    @BindView(R.id.img)
    ImageView img;

    public static SendGuardPostDialog newInstance() {
        return new SendGuardPostDialog();
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected void configWindow(Window window) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_send_guard_post;
    }

    @Override
    protected void configView(View v) {
        setCancelable(false);
        // dismissAllowingStateLoss is used because the delayed call may fire after the host has
        // saved its state, when a plain dismiss would throw.
        mCloseHandler.postDelayed(this::dismissAllowingStateLoss, 1500);
    }
}
