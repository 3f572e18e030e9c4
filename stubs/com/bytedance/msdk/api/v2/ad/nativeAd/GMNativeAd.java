package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.v2.GMDislikeCallback;

/**
 * Stand-in for GroMore's GMNativeAd: one loaded feed ad. The stand-in SDK never fills a request,
 * so no instance is ever handed out.
 */
public interface GMNativeAd {
    View getExpressView();

    boolean hasDislike();

    void setDislikeCallback(Activity activity, GMDislikeCallback callback);

    void setNativeAdListener(GMNativeExpressAdListener listener);

    void render();

    void destroy();
}
