/*
 * Shows a dialog announcing an upgrade reward. It must be built through newInstance so the reward
 * text travels in the arguments Bundle. configView reads the text back, inserts it into a fixed
 * sentence and colors just that part, and both the close icon and the OK text dismiss the dialog.
 */
package com.sina.anime.ui.dialog.update;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;

/**
 * 升级福利优惠券
 */
public class UpdateCouponDialog extends BaseDialog {

    @BindView(R.id.textContentOne)
    TextView textContentOne;

    /**
     * The value is stored under the key "mobiNum", the same key configView reads; a dialog built
     * any other way has no such argument.
     */
    public static UpdateCouponDialog newInstance(String mobiNum) {
        Bundle bundle = new Bundle();
        bundle.putString("mobiNum", mobiNum);
        UpdateCouponDialog mineMsgNoticeDialog = new UpdateCouponDialog();
        mineMsgNoticeDialog.setArguments(bundle);
        return mineMsgNoticeDialog;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_update_coupon_tips;
    }

    @Override
    protected void onAttachToContext(Context base) {
    }

    @Override
    protected void configView(View view) {
        ButterKnife.bind(this, view);
        // A missing value becomes "", leaving the sentence without a reward and the span below
        // with zero length.
        String mobiNum = getArguments().getString("mobiNum", "");
        String content = "感谢主人的一路陪伴，点击确定领取" + mobiNum + "奖励！有效期3天请尽快使用哦！";
        SpannableString ss = new SpannableString(content);
        // The fixed prefix before the reward is 16 characters long, so the span runs from 16 to 16
        // plus the reward length; for a reward "5元" it covers offsets 16 to 18, exactly the
        // inserted text.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_bg_color)), 16, 16 + mobiNum.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textContentOne.setText(ss);
    }

    @Override
    protected void configWindow(Window window) {
        setFullSize(window);
    }

    @OnClick({R.id.iv_close, R.id.textOk})
    public void close() {
        dismiss();
    }
}
