package com.chuanglan.shanyan_sdk;

import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.f.a_2;
import com.chuanglan.shanyan_sdk.g.b_2;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;

/**
 * Stand-in for Shanyan's OneKeyLoginManager (carrier one-key login). There is no carrier here:
 * pre-fetch and opening the auth page report one-key login unavailable on the main thread, so the
 * app falls back to its own login.
 */
public class OneKeyLoginManager {
    /** Result code for "one-key login is not available on this device". */
    public static final int CODE_UNAVAILABLE = 1023;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private b_2 authThemeConfig;
    private a_2 actionListener;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        mainHandler.post(() -> listener.getPhoneInfoStatus(CODE_UNAVAILABLE, "one-key login unavailable"));
    }

    public void setAuthThemeConfig(b_2 config) {
        this.authThemeConfig = config;
    }

    public void setActionListener(a_2 listener) {
        this.actionListener = listener;
    }

    public void openLoginAuth(boolean isFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        mainHandler.post(() -> openListener.getOpenLoginAuthStatus(CODE_UNAVAILABLE, "one-key login unavailable"));
    }

    public void setLoadingVisibility(boolean visible) {
    }

    public void finishAuthActivity() {
    }
}
