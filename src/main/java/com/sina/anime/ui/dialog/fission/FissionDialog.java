/*
 * Shows the fission share prompt full-screen, with HTML tips from a serialized FissionDetailBean
 * and up to two action buttons. configView dismisses when no bean arrives. Otherwise it renders
 * the tips, shows each button only when it has text and attaches the share and renew handlers.
 * Each of the three exits sets isCancel, dismisses and uploads a click log. The share and renew
 * exits also pass false to setShowNextDialogOnDismiss first.
 */
package com.sina.anime.ui.dialog.fission;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.svip.FissionDetailBean;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.activity.user.OpenVIPActivity;
import com.sina.anime.utils.html.htmlspanner.HtmlSpanner;
import com.tortetor.common.bean.statistic.PointLog;

/**
 * 裂变分享提示弹窗
 */
public class FissionDialog extends BaseDialog {

    @BindView(R.id.share_btn)
    TextView share_btn;
    @BindView(R.id.renew_btn)
    TextView renew_btn;
    @BindView(R.id.tv_content)
    TextView tv_content;

    /**
     * True unless the dialog was left through share or renew, which set it false; the close icon
     * and the default both leave it true.
     */
    public boolean isCancel = true;
    private FissionDetailBean fissionDetailBean;

    public static FissionDialog newInstance(FissionDetailBean fissionDetailBean) {
        FissionDialog fragment = new FissionDialog();
        Bundle args = new Bundle();
        args.putSerializable("data", fissionDetailBean);
        fragment.setArguments(args);

        return fragment;
    }

    @OnClick(R.id.iv_close)
    public void close() {
        isCancel = true;
        dismiss();

        upPointLog("2");
    }

    /**
     * Share and renew are attached in configView rather than by annotation, so they are wired only
     * after the bean check passes.
     */
    void onShareClicked(View view) {
        isCancel = false;
        //分享
        WebViewActivity.launch(getDialog().getContext(), fissionDetailBean.share_link);
        setShowNextDialogOnDismiss(false);
        dismiss();//分享后关闭弹窗
        upPointLog("0");
    }

    void onRenewClicked(View view) {//续费
        isCancel = false;
        OpenVIPActivity.launch(getDialog().getContext());
        setShowNextDialogOnDismiss(false);
        dismiss();
        upPointLog("1");
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fission;
    }

    @Override
    protected void configView(View view) {
        if (getArguments() != null) {
            fissionDetailBean = (FissionDetailBean) getArguments().getSerializable("data");
        }
        if (fissionDetailBean == null) {
            dismiss();
            return;
        }

        Spanned fromHtml;
        // API 24 and above use the platform parser in compact mode; older versions fall back to
        // HtmlSpanner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fromHtml = Html.fromHtml(fissionDetailBean.tips, Html.FROM_HTML_MODE_COMPACT);
        } else {
            HtmlSpanner htmlSpanner = new HtmlSpanner();
            fromHtml = htmlSpanner.fromHtml(fissionDetailBean.tips);
        }
        tv_content.setText(fromHtml);
        setupButtonVisibility(share_btn, fissionDetailBean.button_a_text);
        setupButtonVisibility(renew_btn, fissionDetailBean.button_b_text);
        // Example: a non-empty button_b_text first makes renew_btn visible, then this line hides
        // it again because the plan type is expired.
        if (fissionDetailBean.isExpiredPlanType()) {//过期用户也不显示续费
            renew_btn.setVisibility(View.GONE);
        }
        share_btn.setOnClickListener(this::onShareClicked);
        renew_btn.setOnClickListener(this::onRenewClicked);
    }

    @Override
    protected void configWindow(Window window) {
        setFullSize(window);
    }

    private void setupButtonVisibility(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * user_type is "0" when plan_type is 2 and "1" otherwise; click_type is "0" for share, "1" for
     * renew and "2" for close.
     */
    private void upPointLog(String clickType) {
        PointLog.upload(new String[]{"user_type", "click_type"}, new String[]{fissionDetailBean.plan_type == 2 ? "0" : "1", clickType}, "99", "082", "006");
    }
}
