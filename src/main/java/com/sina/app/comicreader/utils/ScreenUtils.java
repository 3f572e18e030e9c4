/*
 * Reads the screen size in pixels from the context's display metrics.
 */
package com.sina.app.comicreader.utils;

import android.content.Context;

/**
 * 阅读器屏幕尺寸
 */
public class ScreenUtils {

    public static int getScreenHeight(Context context) {
        // The value follows the current orientation of the given context's resources.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
