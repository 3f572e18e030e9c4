/*
 * Gives the display height of an image scaled to a target width, using only the first slice's
 * height for long images.
 */
package com.sina.app.comicreader.utils;

import app.image.region.ImageSizeUtils;

/**
 * 封面取图：长图只取第一片的高度
 */
public class ClipImageUtils {

    public static int getTargetHeight(int width, int height, int targetWidth) {
        if (width > 0 && height > 0 && ImageSizeUtils.isLongRatio(width, height)) {
            // Example: 1000x5000 scaled to width 500 takes the 2000-high first slice, giving
            // 2000*500/1000 = 1000.
            return ReaderUtils.getSplitRect(width, height, 0).height() * targetWidth / width;
        }
        return com.sina.app.comicreader.utils.ImageSizeUtils.computeHeight(width, height, targetWidth);
    }
}
