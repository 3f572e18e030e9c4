/*
 * Asks the user to turn on push notifications when they are off, at most once per three-day
 * window. checkNotifySetting returns early if notifications are already enabled or if the last
 * prompt time saved in SpUtils is too recent. Otherwise it queues a two-button dialog whose second
 * button opens the system push settings page. When the dialog is dismissed, it saves the prompt
 * time and uploads a statistic saying which way the user went.
 */
package com.sina.anime.control.main;

import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.control.dialog.DialogQueue;
import com.sina.anime.gt.PushUtils;
import com.sina.anime.ui.dialog.NormalDialog;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.SpUtils;

public class MainNotifyPushSettingHelper {
    public static void checkNotifySetting(final BaseActivity activity) {
        if (PushUtils.isNotificationEnabled(activity)) {
            return;
        }
        final long currentTime = System.currentTimeMillis();
        long lastTime = SpUtils.getInstance().getLong("SETTING_NOTIFY_TIME");
        // Math.abs makes a saved time that lies ahead of the clock count as recent too, for
        // example a time one day in the future.
        long difTime = Math.abs(currentTime - lastTime);
        // 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which is three days; exactly three days still
        // counts as too soon.
        if (difTime <= 3 * 24 * 60 * 60 * 1000L) {
            return;
        }
        // A one-element array is used so the click lambda can set the flag, since a lambda cannot
        // reassign a captured local.
        final boolean[] showSettingPage = new boolean[]{false};
        NormalDialog.Setting setting = new NormalDialog.Setting();
        setting.text1 = "主人,现在打开推送";
        setting.text2 = "第一时间获取精彩作品上架通知哦！";
        setting.showRightClose = false;
        setting.showBottomClose = false;
        setting.btn1 = "下次再说";
        setting.btn2 = "打开推送";

        BaseDialog dialog = NormalDialog.newInstance(setting, null, view -> {
            showSettingPage[0] = true;
            PushUtils.goToPushSettingPage(activity);
        });
        DialogQueue.getInstance().add(dialog).show();
        // Either button, or any other dismissal, stores the time taken at entry; the type is "0"
        // if the settings button was pressed and "1" otherwise.
        dialog.setOnDismissListener(dialogInterface -> {
            SpUtils.getInstance().putLong("SETTING_NOTIFY_TIME", currentTime);
            String type = showSettingPage[0] ? "0" : "1";
            PointLog.upload(new String[]{"type"}, new Object[]{type}, "99", "083", "003");
        });
    }
}
