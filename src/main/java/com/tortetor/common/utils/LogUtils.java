/*
 * Wraps android.util.Log behind the static sDebug switch. All output goes through log, info, warn
 * and error, which each check sDebug. The other names only forward to them, with the default tag
 * "LogUtils" or a tag the caller gives. The timing calls share static start fields and print
 * through log.
 */
package com.tortetor.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * The app's log. Prints to logcat only in a debuggable build (decided by init(Context); before
 * that it prints). The timing pairs log the time since their start call: startTiming/stopTiming
 * for start-up steps, markStart/markEnd for the dex install thread, start/end for one request.
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    private static boolean sDebug = true;

    /**
     * Each timing pair has its own start field, so a running start-up timing is not reset by a
     * request timing. A second start call of the same pair restarts it, and a stop before any
     * start measures from 0.
     */
    private static long sTimingStart;
    private static long sMarkStart;
    private static long sStart;

    public static void init(Context context) {
        sDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void startTiming() {
        sTimingStart = System.currentTimeMillis();
    }

    public static void stopTiming(String name) {
        // Elapsed time is the wall clock difference; e.g. startTiming at 1000 and
        // stopTiming("init") at 1250 logs "init 耗时 250ms". A clock change between the two calls
        // skews the result.
        log(TAG, name + " 耗时 " + (System.currentTimeMillis() - sTimingStart) + "ms");
    }

    public static void markStart() {
        sMarkStart = System.currentTimeMillis();
    }

    public static void markEnd(String name) {
        log(TAG, name + " 耗时 " + (System.currentTimeMillis() - sMarkStart) + "ms");
    }

    public static void start() {
        sStart = System.currentTimeMillis();
    }

    public static void end(String name) {
        log(TAG, name + " 耗时 " + (System.currentTimeMillis() - sStart) + "ms");
    }

    public static void success(String tag, Object msg) {
        info(tag, msg);
    }

    public static void failure(String tag, Object msg) {
        error(tag, msg);
    }

    public static void log(Object msg) {
        log(TAG, msg);
    }

    public static void log(String tag, Object msg) {
        // String.valueOf turns a null msg into the text "null", so a null message is logged rather
        // than throwing.
        if (sDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logWithTag(String tag, Object msg) {
        log(tag, msg);
    }

    public static void logTag(String tag, Object msg) {
        log(tag, msg);
    }

    public static void print(Object msg) {
        log(TAG, msg);
    }

    public static void print(String tag, Object msg) {
        log(tag, msg);
    }

    public static void d(Object msg) {
        log(TAG, msg);
    }

    public static void d(String tag, Object msg) {
        log(tag, msg);
    }

    public static void debug(Object msg) {
        log(TAG, msg);
    }

    public static void debug(String tag, Object msg) {
        log(tag, msg);
    }

    public static void info(Object msg) {
        info(TAG, msg);
    }

    public static void info(String tag, Object msg) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(Object msg) {
        error(TAG, msg);
    }

    /**
     * The messages are joined with no separator.
     */
    public static void e(String tag, Object... msgs) {
        // e("tag", "id=", 7) logs "id=7", and StringBuilder.append writes a null element as
        // "null". An empty array logs an empty message.
        StringBuilder builder = new StringBuilder();
        for (Object msg : msgs) {
            builder.append(msg);
        }
        error(tag, builder.toString());
    }

    public static void error(Object msg) {
        error(TAG, msg);
    }

    public static void warn(String tag, Object msg) {
        if (sDebug) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, Object msg) {
        if (sDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void logError(Object msg) {
        error(TAG, msg);
    }
}
