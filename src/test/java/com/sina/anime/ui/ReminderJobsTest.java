package com.sina.anime.ui;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sina.anime.control.app.AppManager;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.utils.alarm.AlarmLocalUtils;
import com.sina.anime.utils.alarm.AlarmReceive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Local reminders (part P12): the main screen schedules the next 12:00 or 22:00 reminder, and each
 * firing of AlarmReceive schedules the one after.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderJobsTest {

    @After
    public void tearDown() {
        if (AppManager.getAppManager().activityStackSize() > 0) {
            AppManager.getAppManager().finishAllActivity();
        }
    }

    @Test
    public void mainScreenSchedulesReminderThatReschedulesItself() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(NativeMainActivity.class, new Intent(app, NativeMainActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
        assertNotNull(next);
        long zero = AlarmLocalUtils.getZeroClockTimestamp(System.currentTimeMillis());
        long hour = 60 * 60 * 1000L;
        assertTrue(next.triggerAtTime == zero + 12 * hour || next.triggerAtTime == zero + 22 * hour
                || next.triggerAtTime == zero + 36 * hour);
        Intent fire = shadowOf(next.operation).getSavedIntent();
        assertEquals(AlarmReceive.class.getName(), fire.getComponent().getClassName());

        int before = alarms.getScheduledAlarms().size();
        new AlarmReceive().onReceive(app, fire);
        assertEquals(before + 1, alarms.getScheduledAlarms().size());
    }
}
