package com.umeng.commonsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.listener.OnGetOaidListener;

/**
 * Stand-in for Umeng's UMConfigure. This device has no OAID provider, so the listener gets an
 * empty OAID, on the main thread after the call returns.
 */
public class UMConfigure {

    public static void getOaid(Context context, OnGetOaidListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onGetOaid(""));
        }
    }
}
