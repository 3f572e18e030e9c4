/*
 * Sets status bar colour, transparency and dark or light text across Android versions by choosing
 * between MIUI reflection, StatusBarKitKat and StatusBarLollipop. setStatusBarDarkMode first tries
 * the MIUI window flag. If that works it applies the translucent light-mode path; otherwise it
 * falls back to colouring the bar. Below API 19 the dark-mode, light-mode and colour helpers do
 * nothing.
 */
package com.tortetor.common.widget.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tortetor.common.utils.RomUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏工具类
 */
public class StatusBarHelper {
    /**
     * Reads the flag value by reflection from a ROM-specific class and passes it to the window's
     * setExtraFlags, with either the flag or 0 as the first argument and the flag as the second.
     * Any exception, such as that class being absent on other ROMs, yields false.
     */
    static boolean trySetMiuiDarkMode(Activity activity, boolean darkModeEnable) {

        boolean result = true;
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method method = clazz.getMethod("setExtraFlags", int.class, int.class);
            method.invoke(activity.getWindow(), darkModeEnable ? darkModeFlag : 0, darkModeFlag);
        }catch (Exception e) {
            result = false;
        }
        return result;
    }
    /**
     * 设置状态栏深色浅色切换
     */
    static public void setStatusBarDarkMode(Activity activity, boolean darkMode, int backgroundColorResId) {

        // 优先尝试 MIUI 的深色模式接口，失败时走通用处理
        if (VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
            // The third argument matters only on the fallback path, where it is passed on as the
            // color parameter.
            if (trySetMiuiDarkMode(activity, darkMode)) {
                applyStatusBarLightMode(activity, true, darkMode);
            } else {
                applyStatusBarFallback(activity, backgroundColorResId, darkMode);
            }
        }
    }

    /**
     * 设置状态栏深色浅色模式
     */
    static public void applyStatusBarMode(Activity activity, int color, boolean darkMode) {
        // Delegates the text colour choice to StatusBarKitKat at every API level, with no version
        // check.
        StatusBarKitKat.setStatusBarTextDark(activity, darkMode);
    }

    /**
     * 设置状态栏全透明
     */
    static public void setTransparentStatusBar(Activity activity) {

        Window window = activity.getWindow();
        // 设置状态栏全透明
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            // LAYOUT_FULLSCREEN lets content draw under the status bar, and
            // DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }else {
            // Before Lollipop the bar cannot be given a colour, so the translucent-status window
            // flag is set instead.
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(attributes);
        }
    }

    /**
     * 设置状态栏背景颜色并适配深色浅色主题
     *
     * @param color            背景颜色
     * @param darkMode         是否深色模式
     */
    static public void applyStatusBarFallback(Activity activity, int color, boolean darkMode) {

        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            // API 21 and 22 take the KitKat path when RomUtils.needsKitKatStatusBar() says so. For
            // example, API 22 with that check true goes to StatusBarKitKat, while API 23 or later
            // always uses StatusBarLollipop with darkMode.
            if (VERSION.SDK_INT < VERSION_CODES.M && RomUtils.needsKitKatStatusBar()) {
                StatusBarKitKat.setStatusBarColor(activity, color);
            } else {
                StatusBarLollipop.setStatusBarColor(activity, color, darkMode);
            }
        } else if (VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
            StatusBarKitKat.setStatusBarColor(activity, color);
        }
    }

    /**
     * 设置状态栏深色浅色样式
     */
    static public void applyStatusBarLightMode(Activity activity, boolean applyDark, boolean darkMode) {

        // On Lollipop and later both flags reach StatusBarLollipop. On KitKat only the activity is
        // passed, so applyDark and darkMode have no effect there.
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            StatusBarLollipop.translucentStatusBar(activity, applyDark, darkMode);
        } else if (VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
            StatusBarKitKat.translucentStatusBar(activity);
        }
    }
}
