package com.tortetor.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen size and dp/sp/px conversion, from the display metrics of the app (the system's before
 * AppContext is set). The int conversions round to the nearest pixel.
 */
public class ScreenUtils {

    private static DisplayMetrics getDisplayMetrics() {
        if (AppContext.getContext() != null) {
            return AppContext.getContext().getResources().getDisplayMetrics();
        }
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    public static float dpToPxFloat(float dp) {
        return dp * getDisplayMetrics().density;
    }

    public static float dp2pxFloat(float dp) {
        return dpToPxFloat(dp);
    }

    public static int dpToPx(float dp) {
        return (int) (dpToPxFloat(dp) + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPxInt(float dp) {
        return dpToPx(dp);
    }

    /**
     * Truncates, as TypedValue does for a dimension.
     */
    public static int dpToPxBySystem(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics());
    }

    public static int pxToDp(float px) {
        return (int) (px / getDisplayMetrics().density + 0.5f);
    }

    public static float spToPx(float sp) {
        return sp * getDisplayMetrics().scaledDensity;
    }

    public static int getBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }
}
