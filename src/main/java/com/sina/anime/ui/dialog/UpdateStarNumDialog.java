/*
 * Shows a brief, non-cancelable, full-screen animation of a star count going from an old value to
 * a new one, then closes itself two seconds later. newInstance stores both values as string
 * arguments, and configView reads them back and hands them to the view.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.view.UpdateStarNumView;

public class UpdateStarNumDialog extends BaseDialog {
    @BindView(R.id.upStarNum)
    UpdateStarNumView upStarNum;

    /**
     * The "oldNum" and "newNum" keys must match the ones configView reads.
     */
    public static UpdateStarNumDialog newInstance(String oldNum, String newNum) {
        Bundle args = new Bundle();
        args.putString("oldNum", oldNum);
        args.putString("newNum", newNum);
        UpdateStarNumDialog fragment = new UpdateStarNumDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_update_star_num;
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
        return R.style.ToastDialogTheme;
    }

    @Override
    protected void configView(View view) {
        //禁止点击
        setCancelable(false);
        // If either value is missing, the dialog closes at once and no timer is posted.
        if (getArguments().getString("oldNum") == null || getArguments().getString("newNum") == null) {
            dismiss();
            return;
        }
        String oldNum = getArguments().getString("oldNum");
        String newNum = getArguments().getString("newNum");
        upStarNum.initNum(oldNum, newNum);
        // dismissAllowingStateLoss lets the delayed close go through even if the host has already
        // saved its state, where plain dismiss would throw.
        mCloseHandler.postDelayed(this::dismissAllowingStateLoss, 2_000);
    }

}
