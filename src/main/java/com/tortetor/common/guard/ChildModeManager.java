/*
 * Keeps the child-mode state. It holds an on/off flag saved in shared preferences, a JSON config
 * with a usage limit in minutes and a daily lock window, and an in-memory usage timer. The
 * singleton restores the flag and the last saved config when it is created. Each switch method
 * saves the flag, posts a ToggleState on RxBus and resets the timer. Usage grows only when
 * accumulateUsage is called, from the elapsed realtime between calls, so isWithinTimeLimit
 * advances only if callers tick it.
 */
package com.tortetor.common.guard;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tortetor.common.event.RxBus;
import com.tortetor.common.event.ToggleState;
import com.tortetor.common.utils.DateTimeUtils;
import com.tortetor.common.utils.SpUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildModeManager {
    public String retrievePwdIntro = "";
    public String modeIntro = "";
    private static String configKey = "keyConfigValue";
    private static String childModeKey = "keyChildMode";
    private boolean enabled = true;
    /**
     * loadConfig overwrites this default. A config without time_lock_duration gives 0, and then
     * isWithinTimeLimit is false as soon as the mode is on.
     */
    public int timeLockDuration = 40; // 默认40分钟
    private int modeLockStartHour = 0; // 默认0
    private int modeLockStartMinute = 0; // 默认0
    private int modeLockEndHour = 0; // 默认0
    private int modeLockEndMinute = 0; // 默认0
    private String modeLockStartTime = "";
    private String modeLockEndTime = "";
    private AtomicBoolean childModeOn = new AtomicBoolean(false);
    private long usedDuration = 0L;
    private long lastTickTime;
    private static volatile ChildModeManager instance = null;

    public ChildModeManager() {
        childModeOn.set(SpUtils.getInstance().getBoolean(childModeKey, false));
        loadConfig(SpUtils.getInstance().getString(configKey));
    }

    public static ChildModeManager getInstance() {
        // Double-checked locking over the volatile field, so one manager is built even with
        // concurrent first calls.
        if (instance == null) {
            synchronized (ChildModeManager.class) {
                if (instance == null) {
                    instance = new ChildModeManager();
                }
            }
        }
        return instance;
    }

    private void parseLockTimes(String startTime, String endTime) {
        // Equal times, including both empty, keep the previous hour and minute values, which are
        // 0:00 to 0:00 by default.
        if (TextUtils.equals(startTime, endTime)) {
            return;
        }
        if (!TextUtils.isEmpty(startTime)) {
            String[] startTimeArray = startTime.split(":");
            if (startTimeArray != null && startTimeArray.length == 2) {
                // Expects "HH:mm". A part that is not a number throws NumberFormatException, which
                // loadConfig's JSONException catch does not handle.
                modeLockStartHour = Integer.parseInt(startTimeArray[0]);
                modeLockStartMinute = Integer.parseInt(startTimeArray[1]);
            }
        }
        if (!TextUtils.isEmpty(endTime)) {
            String[] endTimeArray = endTime.split(":");
            if (endTimeArray != null && endTimeArray.length == 2) {
                modeLockEndHour = Integer.parseInt(endTimeArray[0]);
                modeLockEndMinute = Integer.parseInt(endTimeArray[1]);
            }
        }
    }

    public void setChildMode(boolean isOn) {
        setChildModeEnabled(isOn);
        ToggleState toggleState = new ToggleState();
        toggleState.setEnabled(isOn);
        toggleState.setSelected(true);
        RxBus.post(toggleState);
        resetUsageTimer();
    }

    public void disableChildMode() {
        setChildModeEnabled(false);
        ToggleState toggleState = new ToggleState();
        toggleState.setEnabled(false);
        toggleState.setSelected(true);
        RxBus.post(toggleState);
        resetUsageTimer();
    }

    public String getModeLockStartTime() {
        return modeLockStartTime;
    }

    public boolean isChildModeOn() {
        return enabled && childModeOn.get();
    }


    public boolean isEnabled() {
        return enabled;
    }

    public String getModeLockEndTime() {
        return modeLockEndTime;
    }

    public boolean isWithinTimeLimit() {
        if (!isChildModeOn()) {
            return true;
        }
        // Integer division truncates, so 39 min 59 s counts as 39. Example: 2,700,000 ms /1000/60
        // = 45, and 45 < 40 is false, so the limit is reached.
        return usedDuration / 1000 / 60 < timeLockDuration;
    }


    public boolean isModeLockActive() {
        // The window check is left to DateTimeUtils, which handles ranges that cross midnight.
        return enabled && childModeOn.get() && DateTimeUtils.isNowInRangeAcrossMidnight(modeLockStartHour, modeLockStartMinute, modeLockEndHour, modeLockEndMinute);
    }

    // 结束时间早于开始时间，即锁定时段跨越午夜
    public boolean isBeforeModeLockStart() {
        // Example: 22:00 to 06:00 gives true, 08:00 to 20:00 gives false, and equal times give
        // false.
        return (modeLockEndHour < modeLockStartHour || (modeLockEndHour == modeLockStartHour && modeLockEndMinute < modeLockStartMinute));
    }

    public void enableChildMode() {
        setChildModeEnabled(true);
        ToggleState toggleState = new ToggleState();
        toggleState.setEnabled(true);
        toggleState.setSelected(true);
        RxBus.post(toggleState);
        resetUsageTimer();
    }

    public void loadConfig(String configForm) {
        try {
            // The text is saved before it is parsed, so even malformed text is stored and loaded
            // again on the next start.
            SpUtils.getInstance().putString(configKey, configForm);
            JSONObject jsonObject = new JSONObject(configForm);
            this.timeLockDuration = jsonObject.optInt("time_lock_duration");
            jsonObject.optInt("mode_lock_start_switch");
            jsonObject.optInt("mode_lock_end_switch");
            modeLockStartTime = jsonObject.optString("mode_lock_start_time");
            modeLockEndTime = jsonObject.optString("mode_lock_end_time");
            modeIntro = jsonObject.optString("mode_intro");
            this.retrievePwdIntro = jsonObject.optString("retrieve_pwd_intro");
            parseLockTimes(modeLockStartTime, modeLockEndTime);
        } catch (JSONException e) {
        }
    }

    public void resetUsageTimer() {
        usedDuration = 0;
        // The tick is restarted along with the reset, so time before the reset is never added
        // later.
        startTimer();
    }

    public void reportChildModeState() {
        ToggleState toggleState = new ToggleState();
        toggleState.setEnabled(isChildModeOn());
        toggleState.setSelected(true);
        RxBus.post(toggleState);
    }

    public void setChildModeEnabled(boolean isOn) {
        childModeOn.set(isOn);
        SpUtils.getInstance().putBoolean(childModeKey, isOn);

    }

    public void clearInstance() {
        // Only the static reference is dropped; the next getInstance builds a new manager from the
        // stored preferences.
        instance = null;
    }

    public void startTimer() {
        lastTickTime = SystemClock.elapsedRealtime();
    }

    public void accumulateUsage() {
        if (isChildModeOn()) {
            long currentTime = SystemClock.elapsedRealtime();
            // Only time spent while the mode is on is added. The tick moves in every case, so time
            // spent while off is never counted later.
            usedDuration += currentTime - lastTickTime;
        }
        lastTickTime = SystemClock.elapsedRealtime();
    }

}
