/*
 * Resolves a color resource through ContextCompat, which picks the right call for the running API
 * level.
 */
package com.sina.anime.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * 皮肤颜色读取
 */
public class SkinUtils {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
