/*
 * Computes the next reminder time and schedules one exact wake-up broadcast to the reminder
 * receiver. That receiver calls setupAlarm again after firing, so reminders chain day after day at
 * noon and 22:00 local time.
 */
package com.sina.anime.utils.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.TimeZone;
import java.util.UUID;

public class AlarmLocalUtils {
    /***
     * 获取当天0点的毫秒时间戳
     */
    public static long getZeroClockTimestamp(long timestamp) {
        // Uses only the default zone's raw offset, so daylight saving is ignored. With an offset
        // of +8h and a local time of 08:30, (offset + timestamp) % day is 30,600,000 ms, and
        // subtracting it reaches local midnight.
        return timestamp - (TimeZone.getDefault().getRawOffset() + timestamp) % (1000 * 3600 * 24);
    }

    public static void setupAlarm(final Context context, AlarmManager mAlarmManager) {
        String message = "开饭啦！一边享受美食一遍看一本漫画是最美好的体验哦！";
        long zero = getZeroClockTimestamp(System.currentTimeMillis());
        long millisAt12 = zero + 12 * 60 * 60 * 1000;
        long millisAt22 = zero + 22 * 60 * 60 * 1000;
        long delay;
        long nowTime = System.currentTimeMillis();

        // delay is an absolute epoch time, not a wait. Before noon it is today's noon; up to and
        // including 22:00 it is today's 22:00; after that it is tomorrow's noon, with the noon
        // message kept.
        if (nowTime < millisAt12) {
            delay = millisAt12;
            message = "开饭啦！一边享受美食一遍看一本漫画是最美好的体验哦！";
        } else if (System.currentTimeMillis() <= millisAt22) {
            delay = millisAt22;
            message = "写完作业，看看漫画放松一下吧！";
        } else {
            delay = zero + 24 * 60 * 60 * 1000 + 12 * 60 * 60 * 1000;
        }

        Intent intentBroadcast = new Intent();
        intentBroadcast.putExtra("message", message);
        intentBroadcast.setAction("com.weibo.comic.local_notify");
        intentBroadcast.setComponent(new ComponentName("com.weibo.comic", "com.sina.anime.utils.alarm.AlarmReceive"));
        PendingIntent pi = PendingIntent.getBroadcast(context, UUID.randomUUID().hashCode(), intentBroadcast, PendingIntent.FLAG_UPDATE_CURRENT);
        if (mAlarmManager != null) {
            mAlarmManager.cancel(pi);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, delay, pi);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, delay, pi);
            } else {
                mAlarmManager.set(AlarmManager.RTC_WAKEUP, delay, pi);
            }
        }
    }
}
