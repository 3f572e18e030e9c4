/*
 * Full-width notice dialog with no arguments and a fixed layout. It does no view setup of its own,
 * and tapping the OK text dismisses it through the click wiring in its generated binding.
 */
package com.sina.anime.ui.dialog.update;

import android.content.Context;
import android.view.View;
import android.view.Window;

import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;

/**
 * 用户合并dialog
 */
public class UserMergeLogoutDialog extends BaseDialog {

    public static UserMergeLogoutDialog newInstance() {
        return new UserMergeLogoutDialog();
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_user_merge_logout;
    }

    @Override
    protected void onAttachToContext(Context base) {
    }

    @Override
    protected void configView(View view) {

    }

    @Override
    protected void configWindow(Window window) {
        setFullWidth(window);
    }

    /**
     * textOk is the only view wired to this method, so the dialog has no separate close-icon path.
     */
    @OnClick({R.id.textOk})
    public void close() {
        dismiss();
    }
}
