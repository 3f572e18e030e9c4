/*
 * Receives the scheduled reminder broadcast and posts a notification only when it arrives within
 * fifteen minutes after noon or 22:00 local time. Either way, it then schedules the next reminder
 * through AlarmLocalUtils. Tapping the notification sends a broadcast carrying the post time to
 * AlarmLocalNotifyClickReceive.
 */
package com.sina.anime.utils.alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.sina.anime.R;
import com.tortetor.common.utils.DateTimeUtils;

public class AlarmReceive extends BroadcastReceiver {
    private static void sendNotification(Context context, String title, String text, String push_time) {
        String channelID = "local_notify";
        CharSequence channelNAME = "local_notify";
        // A fixed id, used both as the PendingIntent request code and as the notification id. A
        // new reminder therefore replaces any earlier one still shown, and FLAG_UPDATE_CURRENT
        // refreshes the push_time extra.
        int id = 1056;

        Intent intentBroadcast = new Intent();
        intentBroadcast.putExtra("push_time", push_time);
        intentBroadcast.setAction("com.weibo.comic.local_notify_click");
        intentBroadcast.setComponent(new ComponentName("com.weibo.comic", "com.sina.anime.utils.alarm.AlarmLocalNotifyClickReceive"));

        NotificationManager mNotification = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(context, id, intentBroadcast, PendingIntent.FLAG_UPDATE_CURRENT);
        // Recreated before every post because the click receiver deletes this channel; the builder
        // below uses the same channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelID, channelNAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            channel.setShowBadge(false);
            if (mNotification != null)
                mNotification.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelID)
                .setSmallIcon(R.drawable.push_small)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pi)
                .setAutoCancel(true);
        if (builder != null && mNotification != null) {
            Notification build = builder.build();
            mNotification.notify(id, build);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("message");
        long zero = AlarmLocalUtils.getZeroClockTimestamp(System.currentTimeMillis());
        // 43200000 ms is 12 hours and 79200000 ms is 22 hours after local midnight.
        long millisAt12 = zero + 43200000;
        long millisAt22 = zero + 79200000;
        boolean isShow = false;
        // Both ends are inclusive, so the noon window runs from 12:00:00.000 to 12:15:00.000.
        // Outside both windows nothing is shown, and the message from the intent is never used.
        if (System.currentTimeMillis() >= millisAt12 && System.currentTimeMillis() <= (millisAt12 + 15 * 60 * 1000)) {
            isShow = true;
            message = "开饭啦！一边享受美食一边看一本漫画是最美好的体验哦！";
        }

        if (System.currentTimeMillis() >= millisAt22 && System.currentTimeMillis() <= (millisAt22 + 15 * 60 * 1000)) {
            isShow = true;
            message = "写完作业，看看漫画放松一下吧！";
        }

        if (isShow) {
            AlarmReceive.sendNotification(context, "精彩漫画全都准备好啦", message, DateTimeUtils.formatTimeOfDay(System.currentTimeMillis()));
        }

        AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Rescheduling from here keeps the chain going: fired at 12:05, setupAlarm picks today's
        // 22:00; fired at 22:05, it picks tomorrow's noon.
        AlarmLocalUtils.setupAlarm(context, mAlarmManager);
    }
}
