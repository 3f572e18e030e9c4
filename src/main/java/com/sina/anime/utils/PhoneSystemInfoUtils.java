/*
 * Compares Build.MANUFACTURER with a maker name, ignoring case. A null manufacturer gives false.
 */
package com.sina.anime.utils;

import android.os.Build;

/**
 * 手机厂商判断
 */
public class PhoneSystemInfoUtils {

    public static boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
