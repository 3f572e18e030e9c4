/*
 * Splits an image height into pieces: the piece count by ceiling division, and each piece's height
 * with the last taking the remainder.
 */
package com.sina.app.comicreader.utils;

/**
 * 长图分片：按屏幕高度把一张图切成几段依次显示
 */
public class ImageSplitUtils {

    public static int getScaledHeight(int width, int height, int targetWidth) {
        return ImageSizeUtils.computeHeight(width, height, targetWidth);
    }

    public static int getSplitCount(int imageHeight, int pieceMaxHeight) {
        if (imageHeight <= 0 || pieceMaxHeight <= 0) {
            return 1;
        }
        // Ceiling division: height 5000 with max 2000 gives 3 pieces.
        return (imageHeight + pieceMaxHeight - 1) / pieceMaxHeight;
    }

    /**
     * 前面各段等高，最后一段取余下的高度
     */
    public static int getPieceHeight(int imageHeight, int splitCount, int index) {
        if (splitCount <= 1) {
            return imageHeight;
        }
        // Example: 5000 in 3 pieces gives 1666, 1666, then 5000 - 3332 = 1668 for the last.
        int pieceHeight = imageHeight / splitCount;
        if (index == splitCount - 1) {
            return imageHeight - pieceHeight * (splitCount - 1);
        }
        return pieceHeight;
    }
}
