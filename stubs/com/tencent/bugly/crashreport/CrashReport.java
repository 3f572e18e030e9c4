package com.tencent.bugly.crashreport;

/**
 * Stand-in for Tencent Bugly's CrashReport: keeps the user id crash reports would carry.
 */
public class CrashReport {
    private static String userId;

    public static void setUserId(String id) {
        userId = id;
    }
}
