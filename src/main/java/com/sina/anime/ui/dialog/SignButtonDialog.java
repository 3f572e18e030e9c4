/*
 * Shows a cancelable one-button message dialog, with an optional click callback for the confirm
 * button. Its text, button label and close-button visibility come from the newInstance arguments.
 * configView copies the Bundle values into fields before applying them. onViewClicked dismisses
 * the dialog on either button, and calls the listener first when the confirm button is tapped.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.utils.StringUtils;

public class SignButtonDialog extends BaseDialog {
    @BindView(R.id.viewRoot) RelativeLayout rlRoot;
    @BindView(R.id.textContent) TextView mTextContent;
    @BindView(R.id.textOk) TextView mBtnConfirm;
    @BindView(R.id.textCancel) TextView mImgClose;

    private String message;
    private String buttonName;
    /**
     * Read from the arguments in configView. It stays false when no arguments are set, and then
     * the close view is hidden.
     */
    private boolean isShowCloseButton;

    /**
     * Held by this instance only; it is not kept in the Bundle with the other arguments.
     */
    private View.OnClickListener mListener;

    public static SignButtonDialog newInstance(String message, String buttonName, boolean isShowCloseButton, View.OnClickListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putString("buttonName", buttonName);
        bundle.putBoolean("isShowCloseButton", isShowCloseButton);
        SignButtonDialog dialog = new SignButtonDialog();
        dialog.setArguments(bundle);
        dialog.mListener = listener;
        return dialog;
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
        return R.layout.dialog_single_button;
    }

    @Override
    protected void configView(View v) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            message = bundle.getString("message", "");
            buttonName = bundle.getString("buttonName", "");
            isShowCloseButton=bundle.getBoolean("isShowCloseButton");
        }

        setCancelable(true);

        // An empty message or button name leaves the layout's own text in place.
        if (!StringUtils.isEmpty(message)) {
            mTextContent.setText(message);
        }
        // The close view is mImgClose, which is bound to textCancel. It is shown only when
        // isShowCloseButton is true.
        mImgClose.setVisibility(isShowCloseButton?View.VISIBLE:View.GONE);
        if (!StringUtils.isEmpty(buttonName)) {
            mBtnConfirm.setText(buttonName);
        }
    }

    @OnClick({R.id.textOk, R.id.textCancel})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.textCancel:
                dismiss();
                break;
            case R.id.textOk:
                // The listener runs before dismiss, so the dialog is still showing when the
                // listener is called. With a null listener the button only dismisses.
                if (mListener != null)mListener.onClick(view);
                dismiss();
                break;
            default:
                break;
        }
    }
}
