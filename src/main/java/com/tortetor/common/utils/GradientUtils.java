/*
 * Builds rounded-rectangle GradientDrawables, either one solid color or a left-to-right gradient.
 * Both builders share radii to turn the four corner values into the array that setCornerRadii
 * takes, so every corner is set the same way in either style.
 */
package com.tortetor.common.utils;

import android.graphics.drawable.GradientDrawable;

/**
 * Rounded rectangle backgrounds; the corner radii are in px, clockwise from the top left.
 */
public class GradientUtils {

    /**
     * setCornerRadii takes an x and a y radius per corner, so each value is written twice to give
     * circular corners; e.g. (8, 8, 0, 0) rounds the top corners and leaves the bottom square.
     */
    private static float[] radii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
    }

    /**
     * The colors run from left to right.
     */
    public static GradientDrawable createGradient(int[] colors, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        drawable.setCornerRadii(radii(topLeft, topRight, bottomRight, bottomLeft));
        return drawable;
    }

    public static GradientDrawable createSolid(int color, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(radii(topLeft, topRight, bottomRight, bottomLeft));
        return drawable;
    }
}
