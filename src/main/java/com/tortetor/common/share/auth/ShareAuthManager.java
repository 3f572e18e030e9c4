package com.tortetor.common.share.auth;

import android.app.Activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Third-party sign-in through ShareSDK: authorize(platform) drops any earlier authorization and
 * asks the platform for the user, reporting to the listener set before.
 */
public class ShareAuthManager {

    private Activity activity;
    private PlatformActionListener platformActionListener;

    public ShareAuthManager(Activity activity) {
        this.activity = activity;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.platformActionListener = listener;
    }

    public void authorize(Platform platform) {
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        platform.setPlatformActionListener(platformActionListener);
        platform.SSOSetting(false);
        platform.showUser(null);
    }
}
