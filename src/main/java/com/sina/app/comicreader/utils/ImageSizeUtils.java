/*
 * Gives an image's height after scaling it proportionally to a given width.
 */
package com.sina.app.comicreader.utils;

/**
 * 图片按宽度缩放后的尺寸
 */
public class ImageSizeUtils {

    /**
     * 宽度缩放到 targetWidth 时的高度；尺寸未知时按正方形算
     */
    public static int computeHeight(int width, int height, int targetWidth) {
        if (width <= 0 || height <= 0) {
            return targetWidth;
        }
        // Example: 1080x1920 at width 540 gives round(960.0) = 960.
        return Math.round((float) height * targetWidth / width);
    }
}
