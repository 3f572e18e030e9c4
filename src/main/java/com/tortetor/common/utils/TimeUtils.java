package com.tortetor.common.utils;

/**
 * The app's clock, kept in step with the server. Each response that carries the server's
 * current_time (seconds) moves the offset between it and the device clock; the getters give
 * device time plus that offset. Before any server time is known they give device time.
 */
public class TimeUtils {

    private static volatile long sServerOffsetMillis = 0;

    /**
     * A time of 0 or less (no current_time in the response) leaves the offset as it was.
     */
    public static void setServerTime(long serverSeconds) {
        if (serverSeconds <= 0) {
            return;
        }
        sServerOffsetMillis = serverSeconds * 1000 - System.currentTimeMillis();
    }

    public static void syncServerTime(long serverSeconds) {
        setServerTime(serverSeconds);
    }

    /**
     * Milliseconds.
     */
    public static long now() {
        return System.currentTimeMillis() + sServerOffsetMillis;
    }

    public static long currentTime() {
        return now();
    }

    /**
     * Seconds, as the server's end times are.
     */
    public static long getCurrentTime() {
        return now() / 1000;
    }

    public static long getCurrentSeconds() {
        return getCurrentTime();
    }

    public static long getCurrentTimeSeconds() {
        return getCurrentTime();
    }

    public static long currentTimeSeconds() {
        return getCurrentTime();
    }

    /**
     * yyyy-MM-dd; seconds or milliseconds; 0 gives "".
     */
    public static String formatDate(long time) {
        return DateTimeUtils.formatDate(time);
    }

    /**
     * yyyy-MM-dd HH:mm; seconds; 0 gives "".
     */
    public static String formatTime(long seconds) {
        return DateTimeUtils.formatMinuteDateTime(seconds);
    }

    public static String format(long seconds) {
        return formatTime(seconds);
    }

    /**
     * yyyy-MM-dd HH:mm:ss; seconds; 0 gives "".
     */
    public static String formatDateTime(long seconds) {
        return DateTimeUtils.formatSecondDateTime(seconds);
    }
}
