/*
 * Slices a long image into pieces each twice as tall as the image is wide.
 */
package com.sina.app.comicreader.utils;

import android.graphics.Rect;

/**
 * 长图切片：每片高度为宽度的两倍，即不再算长图的最大比例
 */
public class ReaderUtils {

    public static int getSplitPieceHeight(int width) {
        return width * 2;
    }

    public static int getSplitCount(int width, int height) {
        return ImageSplitUtils.getSplitCount(height, getSplitPieceHeight(width));
    }

    public static Rect getSplitRect(int width, int height, int index) {
        int pieceHeight = getSplitPieceHeight(width);
        // A negative index is treated as 0, and an index past the end yields an empty rect at the
        // bottom.
        int top = Math.min(height, Math.max(0, index) * pieceHeight);
        // Example: width 500, height 2300, index 2 gives top 2000, bottom 2300, a short last
        // slice.
        int bottom = Math.min(height, top + pieceHeight);
        return new Rect(0, top, width, bottom);
    }
}
