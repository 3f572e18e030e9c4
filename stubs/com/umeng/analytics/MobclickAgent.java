package com.umeng.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * Stand-in for Umeng analytics' MobclickAgent: events and page views are accepted and not sent.
 */
public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }
}
