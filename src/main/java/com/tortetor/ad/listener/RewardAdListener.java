/*
 * Callbacks for a reward video; requestServiceReward hands the ad to a server check, which answers
 * through the given RewardServiceCallback.
 */
package com.tortetor.ad.listener;

import com.tortetor.ad.cache.RewardServiceCallback;
import com.tortetor.ad.error.AdErrorInfo;

public interface RewardAdListener {
    void onAdShow();

    // 广告缓存成功，可以进行广告展示
    void onAdVideoCached();

    void requestServiceReward(Object ad, RewardServiceCallback callback);

    // 服务判定发放奖励
    void onAdRewardVerify(Object ad);

    void onAdClose(Object ad);

    void onAdError(Object ad, AdErrorInfo error);
}
