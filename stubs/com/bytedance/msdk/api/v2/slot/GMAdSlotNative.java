package com.bytedance.msdk.api.v2.slot;

/**
 * Stand-in for GroMore's GMAdSlotNative: the request settings of one ad slot.
 */
public class GMAdSlotNative {
    private final int width;
    private final int height;

    private GMAdSlotNative(Builder builder) {
        this.width = builder.width;
        this.height = builder.height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Keeps only the image size, unlike GroMore's builder, which takes further request settings.
     */
    public static class Builder {
        private int width;
        private int height;

        public Builder setImageAdSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public GMAdSlotNative build() {
            return new GMAdSlotNative(this);
        }
    }
}
