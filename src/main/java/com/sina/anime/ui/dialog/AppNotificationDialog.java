/*
 * Notice dialog with one or two buttons and up to two lines of hint text. The two factories put
 * the texts, and for the one-button form an isSingle flag, into the arguments; configView copies
 * them into fields and initView applies them to the views. Button taps go to the listener set
 * through setOnSendClickListener when there is one, and otherwise simply dismiss, so a caller that
 * sets a listener must close the dialog itself.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.tortetor.common.view.statebutton.StateButton;

public class AppNotificationDialog extends BaseDialog {

    private ImageView mImgTop;
    private TextView mTextOne;
    private TextView mTextTwo;
    private StateButton mTextNegative;
    private StateButton mTextPositive;
    private ImageView mImgAvatar;
    private String mTopHint;
    private String mBottomHint;
    private String mNegativeText;
    /**
     * Overwritten in configView by the positiveText argument, which is null when that key was not
     * put.
     */
    private String mPositiveText = "";
    private boolean mIsSingle;

    /**
     * The listener's onLeftClicked runs instead of dismiss, not in addition to it; the positive
     * handler below follows the same rule.
     */
    private void onNegativeClicked(View v) {
        if (onFunctionClickListener != null) {
            onFunctionClickListener.onLeftClicked();
        } else {
            dismiss();
        }
    }

    private void onPositiveClicked(View v) {
        if (onFunctionClickListener != null) {
            onFunctionClickListener.onRightClicked();
        } else {
            dismiss();
        }
    }

    private void initView(View view) {
        mImgTop = view.findViewById(R.id.imgTop);
        mTextOne = view.findViewById(R.id.textOne);
        mTextTwo = view.findViewById(R.id.textTwo);
        mTextNegative = view.findViewById(R.id.textNegative);
        mTextPositive = view.findViewById(R.id.textPositive);
        mImgAvatar = view.findViewById(R.id.imgAvatar);
        // One-button mode hides the negative button; its text is still set from negativeText,
        // which the one-button factory never puts.
        if (mIsSingle) {
            mTextNegative.setVisibility(View.GONE);
        } else {
            mTextNegative.setVisibility(View.VISIBLE);
        }
        mTextNegative.setOnClickListener(v -> onNegativeClicked(v));
        mTextPositive.setOnClickListener(v -> onPositiveClicked(v));
        mTextOne.setText(mTopHint);
        // A null or empty hint hides its line, so the dialog can show two, one or no text lines.
        mTextOne.setVisibility(TextUtils.isEmpty(mTopHint) ? View.GONE : View.VISIBLE);
        mTextTwo.setText(mBottomHint);
        mTextTwo.setVisibility(TextUtils.isEmpty(mBottomHint) ? View.GONE : View.VISIBLE);
        mTextNegative.setText(mNegativeText);
        mTextPositive.setText(mPositiveText);
        // An outside touch does not close this dialog.
        setCanceledOnTouchOutside(false);
    }

    public static AppNotificationDialog newInstance(String topHint, String bottomHint, String negativeText, String positiveText) {
        Bundle args = new Bundle();
        args.putString("topHint", topHint);
        args.putString("bottomHint",bottomHint);
        args.putString("negativeText",negativeText);
        args.putString("positiveText",positiveText);
        AppNotificationDialog fragment = new AppNotificationDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Puts no negativeText; the isSingle flag is what hides the left button.
     */
    public static AppNotificationDialog newInstanceSingleBtn(String topHint, String bottomHint, String positiveText) {
        Bundle args = new Bundle();
        args.putString("topHint", topHint);
        args.putString("bottomHint",bottomHint);
        args.putBoolean("isSingle",true);
        args.putString("positiveText",positiveText);
        AppNotificationDialog fragment = new AppNotificationDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_app_notification;
    }

    @Override
    protected void configView(View view) {
        mTopHint = getArguments().getString("topHint");
        mBottomHint = getArguments().getString("bottomHint");
        mNegativeText = getArguments().getString("negativeText");
        mPositiveText = getArguments().getString("positiveText");
        // getBoolean returns false when the key is absent, so the two-button factory gets both
        // buttons without putting the flag.
        mIsSingle = getArguments().getBoolean("isSingle");
        initView(view);
    }

    @Override
    protected void configWindow(Window window) {
    }

    @Override
    protected void onAttachToContext(Context context) {

    }


    /**
     * Null unless setOnSendClickListener is called; while null, both buttons just dismiss.
     */
    private onFunctionClickListener onFunctionClickListener;

    public interface onFunctionClickListener {
        void onRightClicked();

        void onLeftClicked();
    }

    /**
     * The field is read on each tap, so a listener set after the dialog is shown still takes
     * effect for later taps.
     */
    public void setOnSendClickListener(onFunctionClickListener onFunctionClickListener) {
        this.onFunctionClickListener = onFunctionClickListener;
    }
}
