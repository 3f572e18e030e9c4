/*
 * Adds a full-screen translucent view to a WindowManager, laid out under the system bars and
 * cutouts, and sets a different window type on dialogs while the stored "isnight" flag is on.
 */
package com.tortetor.common.guard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import com.sina.anime.utils.AppUtils;
import com.tortetor.common.utils.SpUtils;

public class WindowHelper {

    /**
     * Public and mutable, so callers can change either type before views or dialogs are added.
     */
    public static int windowType = 2;
    public static int dialogWindowType = 1003;

    public static void addFullScreenView(WindowManager wm, View view) {
        try {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, windowType,
                    -2013265896, PixelFormat.TRANSLUCENT);

            // Cutout mode exists only from API 28; on older versions the view keeps the default
            // cutout handling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            ViewCompat.setFitsSystemWindows(view, false);
            ViewCompat.requestApplyInsets(view);
            // Any exception from building or adding the view is swallowed, so on failure the view
            // is simply not shown.
            wm.addView(view, params);
        } catch (Throwable t) {
        }
    }

    public static void setNightWindowType(Context context, Dialog dialog) {
        Activity activity = AppUtils.getActivity(context);
        // Returns early when the context gives no live activity or its window has no token yet, so
        // the dialog window is left unchanged.
        if (activity == null || activity.isFinishing() || null == activity.getWindow().getDecorView().getWindowToken()) {
            return;
        }
        if (SpUtils.getInstance().getBoolean("isnight")) {
            dialog.getWindow().setType(dialogWindowType);
        }
    }

}
