/*
 * Resolves a color resource to an ARGB int through ContextCompat, which uses the context's theme
 * where supported.
 */
package com.tortetor.common.utils;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public class ColorUtils {

    @ColorInt
    public static int getColor(Context context, @ColorRes int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
