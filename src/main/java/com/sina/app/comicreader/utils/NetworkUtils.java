/*
 * Reports whether the device currently has a connected active network.
 */
package com.sina.app.comicreader.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 阅读器网络状态
 */
public class NetworkUtils {

    public static boolean isConnected(Context context) {
        // The application context is used, so the call does not hold on to the caller's context.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network counts as disconnected.
        return info != null && info.isConnected();
    }
}
