/*
 * Listens for connectivity-change broadcasts and passes each one to a Callback. regist builds the
 * filter, creates and registers the receiver on the given context, and returns it so the caller
 * can unregister it later.
 */
package com.sina.anime.control.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * 获取网络状态变化广播
 */

public class NetBroadcastReceiver extends BroadcastReceiver {
    private Callback mCallback;

    public NetBroadcastReceiver(Callback callback) {
        super();
        mCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null callback is allowed; broadcasts are then received and dropped.
        if (mCallback != null) {
            mCallback.onReceive(context, intent);
        }
    }

    public static NetBroadcastReceiver regist(Context context, Callback callback) {
        IntentFilter filter = new IntentFilter();
        // CONNECTIVITY_ACTION is the only action in the filter, so no other broadcast reaches this
        // receiver.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        NetBroadcastReceiver receiver = new NetBroadcastReceiver(callback);
        context.registerReceiver(receiver, filter);
        return receiver;
    }

    /**
     * 广播变化回调
     */
    public interface Callback {
        void onReceive(Context context, Intent intent);
    }

}
