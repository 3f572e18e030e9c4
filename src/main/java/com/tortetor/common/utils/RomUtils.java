package com.tortetor.common.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells the vendor ROMs whose status bar needs its own handling.
 */
public class RomUtils {

    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    /**
     * Dark status bar text is a system setting from Android M.
     */
    public static boolean supportsStatusBarMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * EMUI 3.x ignores the Lollipop status bar color, so it is drawn the KitKat way.
     */
    public static boolean needsKitKatStatusBar() {
        String emui = getSystemProperty("ro.build.version.emui");
        return emui != null && emui.contains("EmotionUI_3");
    }
}
