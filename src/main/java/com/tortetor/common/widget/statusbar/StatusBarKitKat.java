/*
 * Colors the status bar by making it translucent and placing a colored view of its height in the
 * decor view, found again later by its tag. Text darkness is set separately through the decor
 * view's system UI flags.
 */
package com.tortetor.common.widget.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tortetor.common.utils.StatusBarUtils;

/**
 * Status bar on KitKat-style windows: the bar is made translucent and a view of its height, in
 * the wanted color, is laid under it.
 */
class StatusBarKitKat {

    /**
     * Marks the single colored view, so repeated color changes reuse it instead of stacking new
     * views.
     */
    private static final String TAG_STATUS_BAR_VIEW = "kitkat_status_bar_view";

    static void translucentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    static void setStatusBarColor(Activity activity, int color) {
        translucentStatusBar(activity);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View statusBarView = decorView.findViewWithTag(TAG_STATUS_BAR_VIEW);
        // The view's height is fixed when it is created; later calls only change its color.
        if (statusBarView == null) {
            statusBarView = new View(activity);
            statusBarView.setTag(TAG_STATUS_BAR_VIEW);
            decorView.addView(statusBarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    StatusBarUtils.getStatusBarHeight(activity)));
        }
        statusBarView.setBackgroundColor(color);
    }

    /**
     * Dark text exists from Android M; earlier this does nothing.
     */
    static void setStatusBarTextDark(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            // The light-status-bar flag is what asks for dark icons and text; the other visibility
            // bits are kept.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
