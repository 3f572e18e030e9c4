/*
 * Wraps a loaded ad object and its view, stamped with a creation time so a cache can discard it
 * after 30 minutes. The base render2 only stores the interaction listener and logs; subclasses do
 * the real rendering and forward events to that listener.
 */
package com.tortetor.ad.nativead;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.tortetor.ad.listener.NativeAdInteractionListener;
import com.tortetor.common.utils.LogUtils;

public class NativeAdHolder {
    public Object nativeAd;
    public View adView;
    private long createTime;
    protected NativeAdInteractionListener listener;

    public NativeAdHolder(Object nativeAd, View adView) {
        this.nativeAd = nativeAd;
        this.adView = adView;
        createTime = System.currentTimeMillis();
    }

    public void clearView() {
        this.adView = null;
    }

    public View getAdView() {
        return adView;
    }

    /**
     * True only when the wrapped object is a GMNativeAd.
     */
    public boolean isNativeAd() {
        return  nativeAd instanceof GMNativeAd;
    }


    public boolean isValid() {
        // 缓存有效时间30分钟
        return System.currentTimeMillis() - createTime < 30 * 60 * 1000;
    }

    public void render2(Activity activity, NativeAdInteractionListener listener) {
        this.listener = listener;
        LogUtils.info("信息流广告", "渲染信息流广告");
    }
}
