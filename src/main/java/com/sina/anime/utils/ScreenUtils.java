/*
 * Converts between dp, sp and pixels, and reads screen, bar and action-bar sizes. Methods without
 * a Context use the system Resources' display metrics. The Context variants use the given
 * context's resources and fall back to the system ones when the context is null. Several public
 * methods are plain aliases that forward to dpToPx, so changing dpToPx changes all of them.
 */
package com.sina.anime.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * 屏幕尺寸与 dp/sp/px 换算
 */
public class ScreenUtils {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    private static DisplayMetrics metrics(Context context) {
        return context == null ? metrics() : context.getResources().getDisplayMetrics();
    }

    /**
     * dp 换成像素，四舍五入
     */
    public static int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example, 3dp
        // at density 2.625 is 7.875 px and becomes 8.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()) + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context)) + 0.5f);
    }

    public static int dpToPxInt(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return dpToPxInt(dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpConvertPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int toPixel(float dp) {
        return dpToPxInt(dp);
    }

    public static float pxToDp(float px) {
        return px / metrics().density;
    }

    public static int pxToDpInt(float px) {
        // Rounds half up: 26 px at density 2.625 is about 9.9 dp and becomes 10.
        return (int) (pxToDp(px) + 0.5f);
    }

    public static float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics());
    }

    public static float px2sp(float px) {
        // scaledDensity includes the user's font-size setting, so the result is in sp at that
        // setting.
        return px / metrics().scaledDensity;
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context == null ? Resources.getSystem() : context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // When the platform dimen is missing, 24dp is used. With a null context that fallback is
        // converted using the system metrics.
        return id > 0 ? resources.getDimensionPixelSize(id) : dip2px(context, 24);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context == null ? Resources.getSystem() : context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // Returns 0 when the platform does not define the dimen. Otherwise it returns the
        // configured height, whether or not the bar is actually shown.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * 虚拟按键栏高度：整屏高度减去可用高度
     */
    public static int getVirtualBarHeigh(Activity activity) {
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(usable);
        // getRealMetrics covers the whole display and getMetrics covers the app's usable area. The
        // difference is clamped at 0, so 2340 − 2214 gives 126.
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // Same check as NavUtils.deviceHasNavigationBar, but through the context's resources. An
        // id of 0 means the flag is undefined, which counts as no bar.
        return id > 0 && resources.getBoolean(id);
    }

    public static int getActionBarSize(Context context) {
        TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        // Falls back to 56dp when the theme does not define actionBarSize. The TypedArray is
        // recycled after it is read.
        int size = array.getDimensionPixelSize(0, dip2px(context, 56));
        array.recycle();
        return size;
    }
}
