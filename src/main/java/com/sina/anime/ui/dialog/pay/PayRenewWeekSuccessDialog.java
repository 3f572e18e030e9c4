/*
 * Shows a full-size success notice after a renewal. newInstance stores a title string and styled
 * content in the arguments. configView binds the views, writes the content, and sets the title
 * followed by the open_success text. Both close controls dismiss.
 */
package com.sina.anime.ui.dialog.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;

/**
 * 通用支付续订成功dialog
 */

public class PayRenewWeekSuccessDialog extends BaseDialog {

    @BindView(R.id.title)
    TextView tvTitle;

    @BindView(R.id.textContentOne)
    TextView textContentOne;

    public static PayRenewWeekSuccessDialog newInstance(String title, SpannableString content) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        // Read back in configView with a cast to SpannableString.
        bundle.putCharSequence("content", content);
        PayRenewWeekSuccessDialog dialog = new PayRenewWeekSuccessDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void configView(View view) {
        // Views must be bound here, before textContentOne and tvTitle are used below.
        ButterKnife.bind(this, view);
        SpannableString content = (SpannableString) getArguments().getCharSequence("content");
        textContentOne.setText(content);

        String title = getArguments().getString("title");
        // Appends the open_success text directly after the title. A null title is printed as the
        // text null, because Java string concatenation turns null into that word.
        tvTitle.setText(title + this.getResources().getString(R.string.open_success));
    }

    @Override
    protected void configWindow(Window window) {
        setFullSize(window);
    }

    @Override
    protected void onAttachToContext(Context context) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pay_renew_week_success;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    /**
     * Both the close icon and the OK text only dismiss.
     */
    @OnClick({R.id.iv_close, R.id.textOk})
    public void close() {
        dismiss();
    }
}
