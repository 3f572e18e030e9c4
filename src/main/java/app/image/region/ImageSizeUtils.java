/*
 * Decides whether an image counts as a long image: its height must be more than twice its width,
 * and a GIF never counts.
 */
package app.image.region;

public class ImageSizeUtils {

    public static boolean isLongImage(String type, int width, int height) {
        if ("image/gif".equals(type)) {
            return false;
        }
        return isLongRatio(width,height);
    }

    /**
     * 是否为长图
     */
    public static boolean isLongRatio(int width, int height){
        // Uses float division, so 1080x2200 gives about 2.04 and counts, while 1080x2160 gives
        // exactly 2 and does not. A width of 0 with a positive height gives Infinity and counts.
        float ratio = (float) height / (float) width;
        return ratio > 2;
    }
}
