/*
 * Shows a full-screen confirmation that closes itself after two seconds. On every dismissal,
 * whether by the timer or by the user, it calls showFollowAfterUrge on the reader timer control
 * for the host activity.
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
import com.sina.anime.control.ReaderTimerControler;

public class UrgeSusDialog extends BaseDialog {


    /**
     * dismissAllowingStateLoss keeps the timed close from failing if the host has already saved
     * its state.
     */
    private void autoDismiss() {
        dismissAllowingStateLoss();
    }

    public static UrgeSusDialog newInstance() {
        Bundle args = new Bundle();
        UrgeSusDialog fragment = new UrgeSusDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_urge_sucess;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected void configWindow(Window window) {
        setFullSize(window);
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected void configView(View view) {
        setCancelable(true);
        // The delayed dismiss is posted to the main looper. Back press or outside
        // touch can close the dialog sooner.
        mCloseHandler.postDelayed(this::autoDismiss, 2_000);
    }

    @OnClick({})
    public void onViewClicked(View view) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // get may return null, and then nothing follows the dismissal.
        ReaderTimerControler timerControler = ReaderTimerControler.get(getActivity());
        if (timerControler != null) timerControler.showFollowAfterUrge();
    }
}
