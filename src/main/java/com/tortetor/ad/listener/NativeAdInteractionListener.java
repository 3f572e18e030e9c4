/*
 * Callbacks from a native ad holder: rendered size, click, and recycle requests.
 */
package com.tortetor.ad.listener;

public interface NativeAdInteractionListener {
    // 当渲染完成后调用此回调
    void onRenderSuccess(float width, float height);

    // 当广告被点击时调用此回调
    void onAdClick();

    // 当需要回收广告时
    void onRecycle();
}
