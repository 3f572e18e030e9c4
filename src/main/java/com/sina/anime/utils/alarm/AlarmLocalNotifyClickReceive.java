/*
 * Handles a tap on the local reminder notification. It records a click statistic that pairs the
 * push time carried in the intent with the current time, and uploads it at once when the network
 * is up. It then opens the app's launch activity and, on Android 8.0 and later, deletes the
 * notification channel that the reminder sender recreates before each post.
 */
package com.sina.anime.utils.alarm;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.sina.anime.ui.activity.NativeMainActivity;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.DateTimeUtils;
import com.tortetor.common.utils.NetworkUtils;

public class AlarmLocalNotifyClickReceive extends BroadcastReceiver {

    /**
     * Flips on every call, so on the same receiver instance every second broadcast returns early
     * and only resets the flag.
     */
    private boolean isReceive = false;

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (isReceive) {
            isReceive = false;
            return;
        }
        isReceive = true;
        //统计
        NativeMainActivity.localNotificationPoint = new PointLog(new String[]{"99", "089", "007"},
                new String[]{"push_time", "click_time"},
                new Object[]{intent.getStringExtra("push_time"), DateTimeUtils.formatSecondDateTime(System.currentTimeMillis() / 1000)});
        // Offline, the log stays in the static field instead of being cleared.
        if (NetworkUtils.isConnected()) {
            NativeMainActivity.localNotificationPoint.upload();
            NativeMainActivity.localNotificationPoint = null;
        }

        Handler handler = new Handler();
        handler.post(() -> {
            Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage("com.weibo.comic");
            context.startActivity(mainIntent);
        });

        NotificationManager mNotification = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mNotification != null)
                mNotification.deleteNotificationChannel("local_notify");
        }

    }
}
