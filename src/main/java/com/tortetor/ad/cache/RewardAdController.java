/*
 * Coordinates two independent events of a reward video: the ad closing and the server's reward
 * decision. The listener hears the outcome only after onAdClose, whichever event comes first.
 * notifyClose marks the ad closed and reports the close, then reports any result the server
 * already sent. The requestReward callback records the result and reports it itself only if the ad
 * is already closed.
 */
package com.tortetor.ad.cache;

import com.tortetor.ad.enumeration.AdErrorType;
import com.tortetor.ad.enumeration.AdStyle;
import com.tortetor.ad.error.AdErrorInfo;
import com.tortetor.ad.listener.RewardAdListener;
import com.tortetor.ad.provider.base.AdProvider;

public class RewardAdController {

    /**
     * These three fields are shared between the close path and the server callback, letting
     * whichever runs second deliver the outcome.
     */
    private boolean closed = false;
    private boolean rewardVerified = false;
    private AdErrorInfo error;

    public void notifyClose(Object rewardVideoAd, AdProvider provider, RewardAdListener listener) {
        closed = true;
        if (provider.getRewardListener(listener) != null) {
            provider.getRewardListener(listener).onAdClose(rewardVideoAd);
            // A verified reward takes precedence over a recorded error.
            if (rewardVerified) {
                provider.getRewardListener(listener).onAdRewardVerify(rewardVideoAd);
            } else if (error != null) {
                provider.getRewardListener(listener).onAdError(rewardVideoAd, error);
            }
        }
    }

    public void requestReward(Object rewardVideoAd, AdProvider provider, RewardAdListener listener) {
        if (provider.getRewardListener(listener) != null) {
            provider.getRewardListener(listener).requestServiceReward(rewardVideoAd, new RewardServiceCallback() {
                @Override
                public void onSuccess() {
                    rewardVerified = true;
                    if (closed && provider.getRewardListener(listener) != null) {
                        provider.getRewardListener(listener).onAdRewardVerify(rewardVideoAd);
                    }
                }

                @Override
                public void onError(AdErrorType adErrorType, int errorCode, String errorMsg) {
                    // Stored even when the ad is still open, so that notifyClose can report it
                    // later.
                    error = new AdErrorInfo(provider.getVendor(),
                            AdStyle.REWARD,
                            adErrorType,
                            errorCode,
                            errorMsg);

                    // 如果广告已经关闭则在此回调错误信息
                    if (provider.getRewardListener(listener) != null && closed) {
                        provider.getRewardListener(listener).onAdError(rewardVideoAd, error);
                    }
                }
            });
        }
    }
}
