/*
 * Clamps ints or floats into the range from min to max: below min gives min, above max gives max,
 * and anything else returns unchanged.
 */
package com.sina.app.comicreader.comic.pager.gallery;

/**
 * 数值工具
 */
public class MathUtils {

    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        return value > max ? max : value;
    }

    public static float clamp(float value, float min, float max) {
        if (value < min) {
            return min;
        }
        return value > max ? max : value;
    }
}
