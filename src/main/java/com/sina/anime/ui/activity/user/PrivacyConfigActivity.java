/*
 * Shows two privacy switches. Personalised content is always shown off and only answers taps with
 * a maintenance toast; personalised ads mirrors AdConfig.personalizedAdEnabled. Taps are handled
 * on the row views rather than the switches. Turning ads off needs confirmation in a dialog, while
 * turning them on applies at once.
 */
package com.sina.anime.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.ui.dialog.normal.NormalNewDialog;
import com.sina.anime.ui.dialog.normal.NormalNewDialogBuilder;
import com.sina.anime.ui.dialog.normal.NormalNewDialogTextStyle;
import com.sina.anime.widget.switchbutton.SwitchButton;
import com.tortetor.ad.AdConfig;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;

public class PrivacyConfigActivity extends BaseAndroidActivity {

    @BindView(R.id.switch_content_setting)
    SwitchButton switchContentSetting;
    @BindView(R.id.switch_ad_setting)
    SwitchButton switchAdSetting;

    @BindView(R.id.view_content_setting)
    View viewContentSetting;
    @BindView(R.id.view_ad_setting)
    View viewAdSetting;

    @Override
    protected void configViews() {
        setBaseToolBar("隐私管理");

        // The content switch is forced off every time the screen opens, whatever the user chose
        // before.
        switchContentSetting.setChecked(false);
        switchAdSetting.setChecked(AdConfig.personalizedAdEnabled);

        viewContentSetting.setOnClickListener(
                view -> ToastUtils.showShort("个性化推荐功能维护中，暂不支持打开")
        );
        viewAdSetting.setOnClickListener(
                this::toggleAdSetting);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_config;
    }

    @Override
    public boolean shouldPageStatistic() {
        // This screen opts out of page statistics, and getPageName returns an empty name.
        return false;
    }

    @Override
    public String getPageName() {
        return "";
    }

    private void toggleAdSetting(View view) {
        // Fast repeat taps are dropped before any dialog is shown or any setting changes.
        if (ClickUtils.isFastClick()) {
            return;
        }

        // The switch's current state picks the direction: on leads to the confirm dialog, and off
        // turns ads on directly.
        if (switchAdSetting.isChecked()) {
            NormalNewDialogBuilder.create()
                    .setText1("关闭个性化广告推荐")
                    .setText2("关闭个性化广告推荐后，您依然会看到广告，但本产品将不再向您展示个性化广告，您看到的广告将可能与您的偏好相关度降低")
                    .setBtn1Text("取消", new NormalNewDialogTextStyle(0xff333333))
                    .setBtn2Text("确定", new NormalNewDialogTextStyle(0xff333333))
                    .setCancelable(false)
                    .setImgRes(0)
                    .build()
                    .setBtn2ClickListener(new NormalNewDialog.OnBtnClickListener() {
                        @Override
                        public void onClick(NormalNewDialog dialog) {
                            // Only the confirm button changes anything. No listener is set for the
                            // cancel button, so the setting stays as it was, and the dialog cannot
                            // be cancelled by the back key or an outside touch.
                            AdConfig.setPersonalizedAdEnabled(false);
                            switchAdSetting.setChecked(false);
                        }
                    }).show(getSupportFragmentManager(), NormalNewDialog.class.getSimpleName());
        } else {
            switchAdSetting.setChecked(true);
            AdConfig.setPersonalizedAdEnabled(true);
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, PrivacyConfigActivity.class));
    }
}
