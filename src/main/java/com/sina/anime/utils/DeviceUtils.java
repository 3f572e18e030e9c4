/*
 * Groups three device checks: a stored app uuid as the device id, an API-level test for
 * translucent status bars, and an exact model-name match.
 */
package com.sina.anime.utils;

import android.os.Build;

import com.tortetor.common.utils.UuidUtils;

/**
 * 设备标识与系统能力
 */
public class DeviceUtils {

    /**
     * 本机设备 id（应用生成并保存的 uuid）
     */
    public static String getDeviceId() {
        return UuidUtils.getUuid();
    }

    /**
     * 系统支持透明状态栏（4.4 起）
     */
    public static boolean supportsTranslucentStatus() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * 需要主动重绘内容的机型（vivo NEX A，同 LikeView 的处理）
     */
    public static boolean isSpecialDevice() {
        // equals on the literal is case-sensitive and null-safe, so any other spelling of the
        // model doesn't match.
        return "vivo NEX A".equals(Build.MODEL);
    }
}
