/*
 * Shows a short cancelable prompt with two lines of text, then closes itself after two seconds.
 * newInstance stores both strings in the arguments bundle. configView reads them back, fills the
 * hint and content views, and posts the delayed close on the mCloseHandler inherited from
 * BaseDialog.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;

/**
 * 免费看dialog
 */
public class WaitFreePromitDialog extends BaseDialog {

    /**
     * These stay null when no arguments are set, and TextView shows a null text as empty.
     */
    private String text1, text2;
    public static final String TEXT1 = "text1";
    public static final String TEXT2 = "text2";

    @Override
    protected void onAttachToContext(Context paramContext) {}

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_wait_free_promit;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.WaitProimtDialogTheme;
    }

    @Override
    protected void configWindow(Window window) {
    }

    @Override
    protected void configView(View rootView) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            text1 = arguments.getString(TEXT1);
            text2 = arguments.getString(TEXT2);
        }
        // Back press or an outside tap can close the dialog before the timer fires.
        setCancelable(true);
        TextView mTextHint = rootView.findViewById(R.id.textHint);
        TextView mTextCon = rootView.findViewById(R.id.textCon);
        mTextHint.setText(text1);
        mTextCon.setText(text2);
        // It dismisses on the main thread 2000 ms after configView,
        // unless the dialog was closed sooner.
        mCloseHandler.postDelayed(() -> {
            dismissDialog();
        }, 2000);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @OnClick({})
    public void onViewClicked(View view) {
    }

    /**
     * dismissAllowingStateLoss does not throw if the host's state was already saved by the time
     * the delayed runnable runs.
     */
    private void dismissDialog(){
        dismissAllowingStateLoss();
    }

    /**
     * The strings go through the arguments bundle, so they survive the fragment being recreated
     * and are read again in configView.
     */
    public static WaitFreePromitDialog newInstance(String text1, String text2) {
        Bundle bundle = new Bundle();
        WaitFreePromitDialog waitFreePromitDialog = new WaitFreePromitDialog();
        bundle.putString(TEXT1, text1);
        bundle.putString(TEXT2, text2);
        waitFreePromitDialog.setArguments(bundle);
        return waitFreePromitDialog;
    }
}
