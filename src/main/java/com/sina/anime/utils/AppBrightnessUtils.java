/*
 * Turns the reader's stored brightness setting into a mask alpha and a display value, and reads
 * the system screen brightness.
 */
package com.sina.anime.utils;

import android.provider.Settings;

import androidx.core.math.MathUtils;

import com.sina.anime.WeiBoAnimeApplication;
import com.tortetor.common.utils.SpUtils;

import java.text.DecimalFormat;

/**
 * 屏幕亮度工具类
 */
public class AppBrightnessUtils {

    /**
     * 获取当前屏幕亮度[0-255]
     */
    public static int getSystemBrightness() {
        // Stays 0 when the setting cannot be found.
        int systemBrightness = 0;
        try {
            systemBrightness = Settings.System.getInt(
                    WeiBoAnimeApplication.gContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemBrightness;
    }

    /**
     * 获取漫画页遮罩透明度[0-255]<br/>
     * 漫画亮度=50+进度条亮度，限制在50~100之间，亮度越低遮罩越不透明
     */
    public static int getReaderMaskAlpha() {
        int marginalBrightness = 50;
        int progressFix = 50;
        // The stored value defaults to 50, and adding 50 then clamping to 50..100 maps it to a
        // visible fraction. A stored 0 gives 50, an alpha of 0.5 and a mask of 127 after
        // truncating 127.5. The default gives 100 and a mask of 0.
        int progress = MathUtils.clamp(SpUtils.getInstance().getInt("READER_BRIGHTNESS_PERCENT", progressFix)
                + progressFix, marginalBrightness, 100);//50 ~ 100
        float alpha = progress / 100f;
        int resVal = (int) ((1f - alpha) * 255f);

        return resVal;
    }

    /**
     * 获取漫画页用户设置真实亮度值，即进度条亮度/50，保留一位小数
     */
    public static String getReaderRealBrightness() {
        int progressFix = 50;

        DecimalFormat df = new DecimalFormat("0.0");
        float progress = SpUtils.getInstance().getInt("READER_BRIGHTNESS_PERCENT", progressFix);
        // There is no clamping here: the default 50 formats as "1.0" and 25 formats as "0.5".
        float res = progress / progressFix;

        return df.format(res);
    }
}
