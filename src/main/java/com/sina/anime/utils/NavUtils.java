/*
 * Detects an on-screen navigation bar in three independent ways: by comparing the app-usable
 * display size with the real display size, by reading the system flag config_showNavigationBar,
 * and by reading a vivo secure setting. The methods share no state.
 */
package com.sina.anime.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

/**
 * 虚拟导航栏
 */
public class NavUtils {

    /**
     * 导航栏占去的尺寸：在屏幕右侧时为 x（宽），在底部时为 y（高）；没有导航栏时为 (0,0)
     */
    public static Point getNavigationBarSize(Context context) {
        Point appSize = new Point();
        Point realSize = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            display.getSize(appSize);
            display.getRealSize(realSize);
        }
        // A wider real display means the bar takes width at the side. For example, a real width of
        // 2340 against a usable width of 2214 gives x = 126, with the app height as y.
        if (appSize.x < realSize.x) {
            return new Point(realSize.x - appSize.x, appSize.y);
        }
        if (appSize.y < realSize.y) {
            return new Point(appSize.x, realSize.y - appSize.y);
        }
        // Also reached when no WindowManager is available, because both sizes then stay (0,0).
        return new Point();
    }

    /**
     * 系统配置是否显示虚拟导航栏
     */
    public static boolean deviceHasNavigationBar() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    /**
     * vivo 手机开启了全面屏手势（此时没有导航栏）
     */
    public static boolean vivoNavigationGestureEnabled(Context context) {
        // A missing setting reads as 0 and so counts as off.
        return Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0) != 0;
    }
}
