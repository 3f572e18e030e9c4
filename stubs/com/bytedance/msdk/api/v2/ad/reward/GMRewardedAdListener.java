package com.bytedance.msdk.api.v2.ad.reward;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;

/**
 * Stand-in for GroMore's rewarded video play listener.
 */
public interface GMRewardedAdListener {
    void onRewardedAdClosed();

    void onRewardedAdShow();

    void onRewardedAdShowFail(AdError adError);

    void onRewardVerify(RewardItem rewardItem);

    void onVideoError();

    void onVideoComplete();

    void onSkippedVideo();

    void onRewardClick();
}
