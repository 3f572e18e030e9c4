/*
 * Shows a confirmation after a recharge order, built from a CheckOrderBean passed through the
 * fragment arguments. newInstance stores the bean under "ORDER_BEAN", and configView reads it back
 * to fill the count text. onViewClicked handles the two buttons bound by the generated view
 * binding.
 */
package com.sina.anime.ui.dialog.pay;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.tortetor.common.bean.pay.CheckOrderBean;

public class RechargeSuccessDialog extends BaseDialog {

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    /**
     * Passing the bean through a Bundle rather than a field keeps it across fragment re-creation.
     * This requires CheckOrderBean to be Serializable.
     */
    public static RechargeSuccessDialog newInstance(CheckOrderBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ORDER_BEAN", bean);
        RechargeSuccessDialog view = new RechargeSuccessDialog();
        view.setArguments(bundle);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pay_mobi;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected void configView(View v) {
        // The bean may be null if none was stored. The check below treats null the same as a coin
        // count of zero or less and hides the text.
        CheckOrderBean payBean = (CheckOrderBean) getArguments().getSerializable("ORDER_BEAN");
        setCanceledOnTouchOutside(false);
        TextView textCount = (TextView) findViewById(R.id.textCount);
        if (payBean != null && payBean.product_vcoin_num > 0) {
            String give = null;
            // The vcoin reward takes precedence, and the credit reward is used only when the vcoin
            // reward is not positive. With neither, the plain coin count is shown without spans.
            if (payBean.activity_reward_vcoin_num > 0) {
                give = payBean.activity_reward_vcoin_num + "";
            } else if (payBean.activity_reward_credit_num > 0) {
                give = payBean.activity_reward_credit_num + "";
            }
            if (TextUtils.isEmpty(give)) {
                textCount.setText(payBean.product_vcoin_num + "");
            } else {
                String money = payBean.product_vcoin_num + "";
                String text = "" + money + "" + give;
                SpannableString chargeAccount = new SpannableString(text);
                // Colours two ranges grey: the first two characters, and up to three characters
                // starting two past the coin number's length. Math.min clamps both ends to the
                // text length. For a coin count of "100", the second span runs from 5 to at most 8
                // and never past the end.
                chargeAccount.setSpan(new ForegroundColorSpan(0xff666666), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                chargeAccount.setSpan(new ForegroundColorSpan(0xff666666), Math.min(money.length() + 2, text.length()), Math.min(money.length() + 5, text.length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                textCount.setText(chargeAccount);
            }
        } else {
            textCount.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.btnCloseBottom, R.id.textConfirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnCloseBottom:
                // Close goes through cancel, so cancel listeners run; confirm only dismisses.
                super.cancel();
                break;
            case R.id.textConfirm:
                dismiss();
                break;
        }
    }

    @Override
    protected void configWindow(Window window) {

    }
}
