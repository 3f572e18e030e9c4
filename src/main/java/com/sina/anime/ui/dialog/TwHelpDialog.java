/*
 * Shows a help text in a cancelable dialog. newInstance stores the string under the data key,
 * configView reads it back and puts it in textCon, and tapping textBtn dismisses the dialog.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;

public class TwHelpDialog extends BaseDialog {

    @BindView(R.id.viewRoot)
    RelativeLayout viewRoot;
    @BindView(R.id.textHint)
    TextView mTextHint;
    @BindView(R.id.textCon)
    TextView textCon;
    @BindView(R.id.textBtn)
    TextView textBtn;
    private String helpText;

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected void onAttachToContext(Context context) {
    }

    /**
     * The text is kept in the arguments bundle, so configView reads it from there rather than from
     * a field set here.
     */
    public static TwHelpDialog newInstance(String str) {
        Bundle args = new Bundle();
        args.putString("data", str);
        TwHelpDialog twDialog = new TwHelpDialog();
        twDialog.setArguments(args);
        return twDialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_tw_help;
    }

    @Override
    protected void configView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null)
            helpText = bundle.getString("data");
        // Marks the dialog cancelable, so it can be cancelled and not only dismissed through
        // textBtn.
        setCancelable(true);
        // If there were no arguments, helpText is null and textCon shows empty text.
        textCon.setText(helpText);
    }

    @Override
    protected void configWindow(Window window) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * textBtn is the only view routed here, so every click reaching this method dismisses the
     * dialog.
     */
    @OnClick(R.id.textBtn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.textBtn:
                dismiss();
                break;
        }
    }
}
