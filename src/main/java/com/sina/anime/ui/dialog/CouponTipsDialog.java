/*
 * Builds a one-button notice from NormalDialog settings and puts it in the shared DialogQueue to
 * be shown.
 */
package com.sina.anime.ui.dialog;

import com.sina.anime.control.dialog.DialogQueue;

/**
 * 优惠券提示弹窗：首次收藏漫画得券后（RN 页调起）提示用户，排进弹窗队列在当前页显示
 */
public class CouponTipsDialog {

    public static void showFirstCollect() {
        // Only the two texts and the second button are set here. Everything else keeps the values
        // from buildSetting.
        NormalDialog.Setting setting = NormalDialog.buildSetting();
        setting.text1 = "收藏成功";
        setting.text2 = "首次收藏的优惠券已放入你的卡券包";
        setting.btn2 = "知道了";
        setting.btnStyle2 = NormalDialog.Setting.getBgRedBtn();
        DialogQueue.getInstance().add(NormalDialog.newInstance(setting)).show();
    }
}
