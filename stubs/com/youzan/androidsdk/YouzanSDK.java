package com.youzan.androidsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Youzan shop SDK. No Youzan server is reachable: a login reports failure on the
 * main thread, and sync/logout only keep or drop the local token.
 */
public class YouzanSDK {
    private static YouzanToken token;

    public static void yzlogin(String userId, String avatar, String extra, String nickName, String gender, YzLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFail("youzan server not reachable"));
    }

    public static void sync(Context context, YouzanToken t) {
        token = t;
    }

    public static void userLogout(Context context) {
        token = null;
    }
}
