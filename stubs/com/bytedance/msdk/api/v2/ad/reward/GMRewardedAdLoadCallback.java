package com.bytedance.msdk.api.v2.ad.reward;

import com.bytedance.msdk.api.AdError;

/**
 * Stand-in for GroMore's rewarded video load callback.
 */
public interface GMRewardedAdLoadCallback {
    void onRewardVideoLoadFail(AdError adError);

    void onRewardVideoAdLoad();

    void onRewardVideoCached();
}
