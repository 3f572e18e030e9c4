package com.tortetor.common.utils;

import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {

    /**
     * A filled rectangle; the corner radii are in dp, clockwise from the top left.
     */
    public static GradientDrawable getRoundRectDrawable(int color, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return GradientUtils.createSolid(color, ScreenUtils.dpToPxFloat(topLeft), ScreenUtils.dpToPxFloat(topRight),
                ScreenUtils.dpToPxFloat(bottomRight), ScreenUtils.dpToPxFloat(bottomLeft));
    }
}
