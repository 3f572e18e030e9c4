package com.sina.anime.rn.manager;

import com.facebook.react.ReactInstanceManager;
import com.sina.anime.WeiBoAnimeApplication;

/**
 * 持有全局共用的 ReactInstanceManager，所有 RN 页面共用一个
 */
public class ReactBundleLoader {
    private static ReactBundleLoader instance;
    private ReactInstanceManager mReactInstanceManager;

    public static synchronized ReactBundleLoader getInstance() {
        if (instance == null) {
            instance = new ReactBundleLoader();
        }
        return instance;
    }

    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            mReactInstanceManager = ReactInstanceManager.builder()
                    .setApplication(WeiBoAnimeApplication.gContext)
                    .addPackage(new AppReactPackage())
                    .build();
        }
        return mReactInstanceManager;
    }
}
