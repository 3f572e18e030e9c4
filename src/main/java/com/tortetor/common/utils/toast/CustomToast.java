/*
 * Shows text messages one at a time as windows added directly to an activity's WindowManager.
 * makeText builds an entry and appends it to a static FIFO queue. showNext pops the head only
 * while the static showing flag is false, and a Handler posts dismiss after the entry's duration.
 * dismiss removes the view, clears the flag and calls showNext, so queued messages play back in
 * order.
 */
package com.tortetor.common.utils.toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.tortetor.common.R;
import com.tortetor.common.app.AppActivityStack;

import java.util.LinkedList;

public class CustomToast {
    /**
     * Pending toasts, appended by makeText and popped by showNext.
     */
    private static LinkedList<CustomToast> queue = new LinkedList<>();
    private WindowManager.LayoutParams params;
    private View view;
    private Long duration;
    private static Handler handler;
    private Toast toast;
    public static boolean showing = false;

    private CustomToast(Context context, CharSequence text, int duration) {
        this.duration = 2000L;
        // Created once, on the thread of the first construction, so every dismiss callback is
        // posted to that thread's looper.
        if (handler == null) {
            handler = new Handler();
        }

        // LENGTH_SHORT keeps 2000 ms and LENGTH_LONG becomes 3500 ms; any other value also stays
        // at 2000 ms.
        if (duration == Toast.LENGTH_SHORT) {
            this.duration = this.duration;
        } else if (duration == Toast.LENGTH_LONG) {
            this.duration = 3500L;
        }

        // The platform Toast only supplies its default view; this class never shows the Toast
        // itself.
        this.toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        this.view = this.toast.getView();
        this.params = new WindowManager.LayoutParams();
        this.params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        this.params.format = PixelFormat.TRANSLUCENT;
        this.params.windowAnimations = R.style.ToastAnimation;
        // Not focusable and not touchable, so input keeps going to the activity beneath the
        // message.
        this.params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        this.params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        this.params.y = 200;
    }

    public static CustomToast makeText(Context context, CharSequence text, int duration) {
        CustomToast customToast = new CustomToast(context, text, duration);
        queue.addLast(customToast);
        return customToast;
    }

    public static void showNext() {
        Activity activity = AppActivityStack.getInstance().getCurrentActivity();
        // If the current activity is finishing, the previous activity on the stack hosts the
        // window instead.
        if (activity != null && activity.isFinishing()) {
            activity = AppActivityStack.getInstance().getPreviousActivity();
        }

        if (!showing && activity != null && queue.size() > 0) {
            try {
                WindowManager windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
                final CustomToast ctoast = queue.pop();
                ctoast.view.setId(R.id.id_itoast_contenview);
                windowManager.addView(ctoast.view, ctoast.params);
                handler.postDelayed(() -> {
                    ctoast.dismiss();
                }, ctoast.duration.longValue());
                // Set only after addView succeeds. If a step throws, the exception is swallowed,
                // showing stays false, and any toast already popped is dropped.
                showing = true;
            } catch (Exception exception) {
            }
        }

    }

    public void dismiss() {
        try {
            WindowManager windowManager = (WindowManager)this.view.getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(this.view);
        } catch (Throwable throwable) {
        }

        showing = false;
        this.toast = null;
        this.view = null;
        showNext();
    }

    public CustomToast setGravity(int gravity, int y) {
        if (this.params == null) {
            return this;
        } else {
            this.params.gravity = gravity;
            this.params.y = y;
            return this;
        }
    }
}
