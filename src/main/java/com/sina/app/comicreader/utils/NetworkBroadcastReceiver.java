/*
 * Registers a receiver for connectivity-change broadcasts and forwards each one to a `Callback`.
 * The receiver returned by `registerReceiver` is the one to unregister from the same `Context`.
 */
package com.sina.app.comicreader.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * 网络变化广播，注册后把每次变化交给 Callback
 */
public class NetworkBroadcastReceiver extends BroadcastReceiver {

    public interface Callback {
        void onReceive(Context context, Intent intent);
    }

    private Callback mCallback;

    public static NetworkBroadcastReceiver registerReceiver(Context context, Callback callback) {
        NetworkBroadcastReceiver receiver = new NetworkBroadcastReceiver();
        // The callback is set before registration, so no broadcast arrives without it.
        receiver.mCallback = callback;
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        return receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mCallback != null) {
            // Called on the thread Android delivers the broadcast on, with the broadcast's own
            // context and intent.
            mCallback.onReceive(context, intent);
        }
    }
}
