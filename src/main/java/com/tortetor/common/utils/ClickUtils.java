package com.tortetor.common.utils;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Drops rapid repeat taps. A tap counts as fast when it comes less than the window after the
 * last tap that was let through; a fast tap does not move the window.
 */
public class ClickUtils {

    private static final long MIN_CLICK_DELAY_TIME = 500;
    private static final long MIN_DOUBLE_CLICK_DELAY_TIME = 800;

    private static final AtomicLong lastClickTime = new AtomicLong(0);
    private static final AtomicLong lastDoubleClickTime = new AtomicLong(0);

    /**
     * Shared by every caller of the app.
     */
    public static boolean isFastClick() {
        return isFastClick(lastClickTime, MIN_CLICK_DELAY_TIME);
    }

    /**
     * Keeps the time in the caller's own holder, so one screen's taps do not block another's. A
     * null holder keeps no time, so no tap is fast.
     */
    public static boolean isFastClick(AtomicLong clickTime) {
        return isFastClick(clickTime, MIN_CLICK_DELAY_TIME);
    }

    public static boolean isFastDoubleClick() {
        return isFastClick(lastDoubleClickTime, MIN_DOUBLE_CLICK_DELAY_TIME);
    }

    /**
     * The next isFastClick() lets its tap through.
     */
    public static void resetClickTime() {
        lastClickTime.set(0);
    }

    public static void reset() {
        resetClickTime();
    }

    private static boolean isFastClick(AtomicLong clickTime, long window) {
        if (clickTime == null) {
            return false;
        }
        long now = SystemClock.elapsedRealtime();
        long last = clickTime.get();
        // A stored time later than now (the clock was reset) does not hold the tap back.
        if (last != 0 && now >= last && now - last < window) {
            return true;
        }
        clickTime.set(now);
        return false;
    }
}
