/*
 * Shows a success notice after a super VIP payment, laid out by screen orientation. newInstance
 * stores the styled content in the arguments. configView binds the views, sets the content, and
 * shows the bottom close view in portrait or the right one otherwise. configWindow makes the
 * window full screen and full size outside portrait but wraps content in portrait. Every close
 * control dismisses.
 */
package com.sina.anime.ui.dialog.pay;

import android.content.Context;
import android.content.res.Configuration;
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
 * 通用支付超VIP成功dialog
 */

public class PaySuperVipSuccessDialog extends BaseDialog {


    @BindView(R.id.textContentOne)
    TextView textContentOne;

    @BindView(R.id.btnCloseRight)
    View mBtnCloseRight;
    @BindView(R.id.iv_close)
    View mBtnCloseBottom;

    public static PaySuperVipSuccessDialog newInstance(SpannableString content) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("content", content);
        PaySuperVipSuccessDialog dialog = new PaySuperVipSuccessDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void configView(View view) {
        // Views must be bound before textContentOne and the two close views are touched below.
        ButterKnife.bind(this, view);
        SpannableString content = (SpannableString) getArguments().getCharSequence("content");
        textContentOne.setText(content);


        // isVirtual is true only in portrait. In landscape it is false, so the right close view
        // shows and iv_close is hidden, leaving one visible close view either way.
        boolean isVirtual = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (!isVirtual) {
            mBtnCloseRight.setVisibility(View.VISIBLE);
            mBtnCloseBottom.setVisibility(View.GONE);
        } else {
            mBtnCloseRight.setVisibility(View.GONE);
            mBtnCloseBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void configWindow(Window window) {
        // Repeats configView's orientation test; the two must agree so that the full-screen window
        // goes with the right-side close view.
        boolean isVirtual = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (!isVirtual) {
            setFullScreen(window);
            setFullSize(window);
        } else {
            setWrapContent(window);
        }
    }

    @Override
    protected void onAttachToContext(Context context) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pay_super_vip_success;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    /**
     * Runs for iv_close, btnCloseRight and textOk. iv_close is also mBtnCloseBottom, so it is hidden outside
     * portrait.
     */
    @OnClick({R.id.iv_close, R.id.btnCloseRight, R.id.textOk})
    public void close(){
        dismiss();
    }
}
