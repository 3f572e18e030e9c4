/*
 * Base for screens that host a React Native view. Resume, pause and destroy are each forwarded to
 * the shared ReactInstanceManager from ReactBundleLoader. Slide-back and page statistics are on by
 * default.
 */
package com.sina.anime.base;

import com.facebook.react.ReactRootView;
import com.sina.anime.rn.manager.ReactBundleLoader;

/**
 * RN 页面的基类：持有 ReactRootView，并把页面的生命周期交给共用的 ReactInstanceManager，
 * 这样 RN 模块拿到的 getCurrentActivity() 就是当前页面
 */
public abstract class BaseReactActivity extends BaseActivity {
    protected ReactRootView reactRootView;

    public boolean isSlideBackEnabled() {
        return true;
    }

    @Override
    public boolean shouldPageStatistic() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resumed React screen registers itself here, so when several such screens exist, the
        // one resumed last is the host.
        ReactBundleLoader.getInstance().getReactInstanceManager().onHostResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ReactBundleLoader.getInstance().getReactInstanceManager().onHostPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReactBundleLoader.getInstance().getReactInstanceManager().onHostDestroy(this);
    }
}
