/*
 * Holds danmaku display settings in static fields and persists each change through SpUtils under
 * the four keys. Alpha is kept within 0.1–0.5 and speed within 0.5–1.5, both when saving and when
 * reading, so stored values outside these ranges are clamped. initConfig loads the stored values,
 * falling back to alpha 1, speed 1, enabled and style 1; the fields reflect storage only after it
 * runs.
 */
package com.sina.app.comicreader.danmaku;

import com.sina.app.comicreader.comic.pager.gallery.MathUtils;
import com.sina.app.comicreader.danmaku.style.BubbleStyleBuilder;
import com.tortetor.common.utils.SpUtils;

public class DanmakuSettings {

    public static final String SETTING_KEY_ALPHA = "SETTING_KEY_ALPHA";
    public static final String SETTING_KEY_SPEED = "SETTING_KEY_SPEED";
    public static final String SETTING_KEY_ENABLE = "SETTING_KEY_ENABLE";
    public static final String SETTING_KEY_STYLE = "SETTING_KEY_STYLE";

    /**
     * Spacing in ms between the danmaku of one addMoreDanmakus batch.
     */
    public static final int INTERVAL_TIME = 500;
    /**
     * Base show times in ms before division by speed: this one for style 1 and lower, the next for
     * higher styles.
     */
    public static final int SHOW_DEFAULT_DURATION = 1500;
    public static final int SHOW_VIP_DURATION = 2000;

    public static boolean sEnable = true;
    private static float sAlpha = 0.5f;
    private static float sSpeed = 1.0f;
    private static int sStyle = 1;

    public static float getDanmakuAlpha() {
        return MathUtils.clamp(sAlpha, 0.1f, 0.5f);
    }

    public static float getDanmakuSpeed() {
        return MathUtils.clamp(sSpeed, 0.5f, 1.5f);
    }

    public static int getDefaultStyle(boolean isVip, int level) {
        // A style above 1 is reset to 1 and saved when the user is not VIP or is below the level
        // that style requires. E.g. sStyle 3 with isVip false saves and returns 1, while sStyle 0
        // returns 1 without saving.
        if (sStyle > 1 && (!isVip || level < BubbleStyleBuilder.getStyleVipLevel(sStyle))) {
            saveStyleSetting(1);
        }
        return Math.max(sStyle, 1);
    }

    public static void initConfig() {
        sAlpha = SpUtils.getInstance().getFloat(SETTING_KEY_ALPHA, 1f);
        sSpeed = SpUtils.getInstance().getFloat(SETTING_KEY_SPEED, 1f);
        sEnable = SpUtils.getInstance().getBoolean(SETTING_KEY_ENABLE, true);
        sStyle = SpUtils.getInstance().getInt(SETTING_KEY_STYLE, 1);

        // Clamping after the load turns the default alpha of 1 into 0.5.
        sAlpha = getDanmakuAlpha();
        sSpeed = getDanmakuSpeed();
    }

    public static void restoreMoreSettings() {
        // Alpha 1 is clamped to 0.5, so this restores alpha 0.5, speed 1.0 and enabled.
        saveMoreSetting(1, 1, true);
    }

    public static void saveEnableSetting(boolean enable) {
        sEnable = enable;
        SpUtils.getInstance().putBoolean(SETTING_KEY_ENABLE, sEnable);
    }

    public static void saveMoreSetting(float alpha, float speed, boolean enable) {
        sAlpha = MathUtils.clamp(alpha, 0.1f, 0.5f);
        sSpeed = MathUtils.clamp(speed, 0.5f, 1.5f);
        sEnable = enable;

        SpUtils.getInstance().putFloat(SETTING_KEY_ALPHA, sAlpha);
        SpUtils.getInstance().putFloat(SETTING_KEY_SPEED, sSpeed);
        SpUtils.getInstance().putBoolean(SETTING_KEY_ENABLE, sEnable);
    }

    public static void saveStyleSetting(int style) {
        sStyle = style;
        SpUtils.getInstance().putInt(SETTING_KEY_STYLE, sStyle);
    }
}
