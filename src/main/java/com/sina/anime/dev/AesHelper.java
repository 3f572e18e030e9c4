package com.sina.anime.dev;

import android.content.Context;

/**
 * AES 加解密与请求签名，由 native 库（NativeGpuImage）完成；库没有加载时 enabled 为 false，不能调用
 */
public class AesHelper {

    public static boolean enabled = NativeGpuImage.loaded;

    /**
     * @param mode 1 加密，3 统计用加密
     */
    public static String encrypt(Context context, String content, int mode) {
        return NativeGpuImage.b(context, content, mode);
    }

    /**
     * @param mode 2 解密
     */
    public static String decrypt(Context context, String content, int mode) {
        return NativeGpuImage.b(context, content, mode);
    }

    /**
     * 请求签名：url、随机串、设备 id；库没有加载时没有签名，返回 null
     */
    public static String sign(String url, String random, String deviceId) {
        if (!NativeGpuImage.loaded) {
            return null;
        }
        return NativeGpuImage.l(url, random, deviceId);
    }
}
