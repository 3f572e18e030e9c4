/*
 * Applies the app's status bar color and dark-text mode to one activity, picking a route from what
 * RomUtils reports: isFlyme, isMiui, supportsStatusBarMode, or a fallback. The enabled field
 * remembers the last applied state, so setStatusBarEnabled skips unchanged requests while
 * refreshStatusBar reapplies the current one. On Android P and above the window is also set to
 * draw into short-edge display cutouts.
 */
package com.tortetor.common.app;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import com.tortetor.common.R;
import com.tortetor.common.utils.RomUtils;
import com.tortetor.common.widget.statusbar.StatusBarExtras;

public class StatusBarHelper {

    public boolean enabled = true;

    private Activity activity;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public void refreshStatusBar(){
        applyStatusBar(enabled, true);
    }

    public void setStatusBarEnabled(boolean enabled) {
        applyStatusBar(enabled, false);
    }

    public void applyStatusBar(boolean enabled, boolean refresh) {
        // Without refresh, a request that matches the stored state does nothing; for example,
        // setStatusBarEnabled(true) on a new helper returns here because enabled starts true.
        if (!refresh && enabled == this.enabled) return;
        this.enabled = enabled;

        applyStatusBarStyle(enabled, activity.getResources().getColor(R.color.statusbar_bg_color));

    }

    private void applyStatusBarStyle(boolean enabled, int color) {
        if (RomUtils.isFlyme()) {
            StatusBarExtras.setDarkMode(activity, enabled);
            StatusBarExtras.setStableLayout(activity.getWindow(), true);
        } else if (RomUtils.isMiui()) {
            com.tortetor.common.widget.statusbar.StatusBarHelper.setStatusBarDarkMode(activity, enabled, color);
        } else if (RomUtils.supportsStatusBarMode()) {
            com.tortetor.common.widget.statusbar.StatusBarHelper.setTransparentStatusBar(activity);
            com.tortetor.common.widget.statusbar.StatusBarHelper.applyStatusBarMode(activity, color, enabled);
        } else {
            com.tortetor.common.widget.statusbar.StatusBarHelper.applyStatusBarFallback(activity, color, enabled);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setCutoutMode(activity.getWindow(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    public static void setCutoutMode(Window window, int cutoutMode) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.layoutInDisplayCutoutMode = cutoutMode;
        window.setAttributes(layoutParams);
    }
}
