/*
 * Writes click and debug messages under one log tag, and can also show them as short toasts.
 */
package com.sina.anime.control.log;

import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.toast.ToastUtils;

/**
 * 点击位置的调试日志；showToast 同时弹出提示
 */
public class ClickLogHelper {

    private static final String TAG = "ClickLog";

    public static void log(String message) {
        LogUtils.d(TAG, message);
    }

    public static void logClick(String location) {
        LogUtils.d(TAG, "click: " + location);
    }

    public static void showToast(String message) {
        log(message);
        ToastUtils.showShort(message);
    }

    /**
     * Unlike the String version, the resource-id version only shows the toast and writes nothing
     * to the log.
     */
    public static void showToast(int messageRes) {
        ToastUtils.showShortRes(messageRes);
    }
}
