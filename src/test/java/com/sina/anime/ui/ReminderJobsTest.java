package com.sina.anime.ui;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.sina.anime.control.app.AppManager;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.activity.SplashActivity;
import com.sina.anime.utils.alarm.AlarmLocalUtils;
import com.sina.anime.utils.alarm.AlarmReceive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Local reminders: the main screen schedules the next 12:00 or 22:00 reminder, and each
 * firing of AlarmReceive schedules the one after; one inside its time posts a notification whose tap
 * opens the app. The alarm classes read the test's clock (instrumented).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.sina.anime.utils.alarm")
public class ReminderJobsTest {

    @After
    public void tearDown() {
        if (AppManager.getAppManager().activityStackSize() > 0) {
            AppManager.getAppManager().finishAllActivity();
        }
    }

    @Test
    public void mainScreenSchedulesReminderThatReschedulesItselfAndItsTapOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long hour = 60 * 60 * 1000L;
        long zero = AlarmLocalUtils.getZeroClockTimestamp(System.currentTimeMillis());
        SystemClock.setCurrentTimeMillis(zero + 12 * hour + 5 * 60 * 1000);
        Robolectric.buildActivity(NativeMainActivity.class, new Intent(app, NativeMainActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
        assertNotNull(next);
        assertEquals(zero + 22 * hour, next.triggerAtTime);
        Intent fire = shadowOf(next.operation).getSavedIntent();
        assertEquals(AlarmReceive.class.getName(), fire.getComponent().getClassName());
        assertEquals(1, app.getPackageManager().queryBroadcastReceivers(fire, 0).size());

        // the alarm goes off at 12:05: the receiver posts the reminder and schedules the next one
        int before = alarms.getScheduledAlarms().size();
        next.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, alarms.getScheduledAlarms().size());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());

        // a tap on it opens the app from its launcher entry
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens the main screen opened
        }
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
