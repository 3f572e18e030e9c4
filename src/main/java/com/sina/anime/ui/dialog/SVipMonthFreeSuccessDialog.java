/*
 * Tells the user that a month's free coin amount was granted, with the amount and its unit
 * highlighted, and records which button closed the dialog. newInstance stores the amount string in
 * the arguments, and configView builds the colored sentence from it. onClick sets isBtn when the
 * closing view is not the bottom close button, so code that reads isBtn after dismissal can tell
 * the two exits apart.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.tortetor.common.utils.ClickUtils;

public class SVipMonthFreeSuccessDialog extends BaseDialog {
    @BindView(R.id.textContent2)
    TextView mTextContent2;
    /**
     * Stays false unless onClick runs for a view other than btnCloseBottom.
     */
    public boolean isBtn = false;

    public static SVipMonthFreeSuccessDialog newInstance(String vcoin) {
        Bundle args = new Bundle();
        args.putString("vcoin_num", vcoin);
        SVipMonthFreeSuccessDialog fragment = new SVipMonthFreeSuccessDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected void configView(View view) {
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            String vcoin_num = getArguments().getString("vcoin_num", "");
            SpannableString spannableString = new SpannableString(
                    "本月免单福利" + vcoin_num + "墨币已经发放至您的账户中");
            // The span starts after the six leading characters and covers the amount plus the
            // two-character unit that follows it. For an amount of "30" it runs from index 6 to
            // index 10.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6680")), 6, 6 + vcoin_num.length() + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextContent2.setText(spannableString);
        }
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected void configWindow(Window window) {
        setFullSize(window);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_month_free_success;
    }

    @OnClick({R.id.btn2, R.id.btnCloseBottom})
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (view.getId() != R.id. btnCloseBottom) {
            isBtn = true;
        }
        dismiss();
    }
}
