package com.tortetor.common.widget.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar on Lollipop and later: the window draws the bar itself.
 */
class StatusBarLollipop {

    static void setStatusBarColor(Activity activity, int color, boolean darkMode) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        StatusBarKitKat.setStatusBarTextDark(activity, darkMode);
    }

    /**
     * The content is laid out under a transparent bar; with applyDark the bar's text follows
     * darkMode.
     */
    static void translucentStatusBar(Activity activity, boolean applyDark, boolean darkMode) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (applyDark) {
            StatusBarKitKat.setStatusBarTextDark(activity, darkMode);
        }
    }
}
