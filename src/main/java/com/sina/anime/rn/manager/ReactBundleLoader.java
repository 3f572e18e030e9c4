/*
 * Lazily builds and caches the single ReactInstanceManager shared by every React Native page.
 */
package com.sina.anime.rn.manager;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.common.LifecycleState;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.rn.bundle.RnPaths;

import java.io.File;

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
        // The manager is built once, under the lock, on first request. It reads the bundle file
        // from the bundle directory, registers the app package, and starts before any host
        // activity is created. Later calls get the same instance.
        if (mReactInstanceManager == null) {
            mReactInstanceManager = ReactInstanceManager.builder()
                    .setApplication(WeiBoAnimeApplication.gContext)
                    .setJSBundleFile(new File(RnPaths.getBundleDir(WeiBoAnimeApplication.gContext), RnPaths.BUNDLE_FILE).getAbsolutePath())
                    .addPackage(new AppReactPackage())
                    .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
                    .build();
        }
        return mReactInstanceManager;
    }
}
