/*
 * Success dialog for an exchange. newInstance stores the two amounts in the arguments, and
 * configView formats the tip text with the first amount highlighted and shows the second as an "x"
 * count. The close button dismisses the dialog. On dismissal, the hosting exchange screen is
 * finished when isBack is set.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.ui.activity.user.MobiExchangeActivity;
import com.sina.anime.utils.AppUtils;

public class MobiExchangeSuccessDialog extends BaseDialog {
    @BindView(R.id.bg_top)
    ImageView bg_top;
    @BindView(R.id.iv_top_logo)
    ImageView iv_top_logo;
    @BindView(R.id.btnClose)
    ImageView btnClose;
    @BindView(R.id.textContent)
    TextView textContent;
    @BindView(R.id.tv_credit_num)
    TextView tv_vcoin_num;
    /**
     * Set only by newInstance.
     */
    private MobiExchangeActivity mActivity;
    private boolean isBack = false;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_mobi_exchange_success;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected void configView(View v) {
        // Missing keys default to 0.
        String vcoinNum = String.valueOf(getArguments().getInt("vcoin_num", 0));
        String tipText = String.format(AppUtils.getString(R.string.mobi_exchange_success_tips), vcoinNum);
        SpannableString contentText = new SpannableString(tipText);
        // Colours the first occurrence of the number in the formatted text. With 30, the span runs
        // from indexOf("30") to that index plus 2; if the template itself holds those digits
        // earlier, that earlier spot is the one coloured.
        contentText.setSpan(new ForegroundColorSpan(v.getResources().getColor(R.color.color_F75D79)),
                tipText.indexOf(vcoinNum), tipText.indexOf(vcoinNum) + vcoinNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textContent.setText(contentText);
        // Shows credit_num with an "x" prefix, so 5 becomes "x5".
        tv_vcoin_num.setText("x" + getArguments().getInt("credit_num", 0));
        btnClose.setOnClickListener(v1 -> onCloseClick(v1));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Finishing runs after super.onDismiss, and only when isBack is true.
        if (isBack) {
            finishActivity();
        }
    }

    @Override
    protected void configWindow(Window window) {

    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void finishActivity() {
        // Only an exchange host is finished, and the isFinishing check avoids calling finish on an
        // activity already closing.
        if (getActivity() instanceof MobiExchangeActivity) {
            //关闭兑换界面
            if (! getActivity().isFinishing()) {
                getActivity().finish();
            }
        }
    }

    public static MobiExchangeSuccessDialog newInstance(MobiExchangeActivity activity, int vcoinNum, int creditNum) {
        Bundle args = new Bundle();
        MobiExchangeSuccessDialog fragment = new MobiExchangeSuccessDialog();
        args.putInt("vcoin_num", vcoinNum);
        args.putInt("credit_num", creditNum);
        fragment.setArguments(args);
        // Stored as a plain field, not in the arguments bundle.
        fragment.mActivity = activity;
        return fragment;
    }
}
