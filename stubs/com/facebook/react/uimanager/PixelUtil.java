package com.facebook.react.uimanager;

import android.content.res.Resources;

/**
 * Stand-in for React Native's PixelUtil: dp/pixel conversion with the display density.
 */
public class PixelUtil {

    public static float toPixelFromDIP(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float toDIPFromPixel(float value) {
        return value / Resources.getSystem().getDisplayMetrics().density;
    }
}
