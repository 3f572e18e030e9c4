/*
 * Shows a success layout that closes itself. configView makes the dialog cancelable and schedules
 * dismissDialog on mCloseHandler after 2000 ms. The click handler is bound to no views and has no
 * effect.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;

public class StarGuardianSusDialog extends BaseDialog {

    public static StarGuardianSusDialog newInstance() {
        Bundle bundle = new Bundle();
        StarGuardianSusDialog dialog = new StarGuardianSusDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected void configView(View view) {
        setCancelable(true);

        // closes itself after two seconds
        mCloseHandler.postDelayed(this::dismissDialog, 2000);
    }

    @Override
    protected void configWindow(Window window) {
        setFullSize(window);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_star_guardian_sucess;
    }

    /**
     * Uses dismissAllowingStateLoss because the delayed call may run after the host has saved its
     * state, when a plain dismiss would throw.
     */
    private void dismissDialog(){
        dismissAllowingStateLoss();
    }
    @OnClick({})
    public void onViewClicked(View view) {
    }
}
