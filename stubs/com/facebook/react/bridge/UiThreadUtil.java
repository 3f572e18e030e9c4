package com.facebook.react.bridge;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for React Native's UiThreadUtil: runs work on the main thread.
 */
public class UiThreadUtil {
    private static Handler mainHandler;

    public static void runOnUiThread(Runnable runnable) {
        synchronized (UiThreadUtil.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }
}
