package com.bytedance.msdk.api.v2;

/**
 * Stand-in for GroMore's dislike-dialog callback.
 */
public interface GMDislikeCallback {
    void onShow();

    void onSelected(int position, String enforce);

    void onCancel();

    void onRefuse();
}
