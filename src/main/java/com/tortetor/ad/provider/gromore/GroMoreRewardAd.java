/*
 * Cache entry for a GroMore rewarded ad. It owns a preloaded GroMoreProvider, starts a load-only
 * request through it, and reads readiness from that provider's rewardAd. The listener it passes
 * reacts only to two events: caching, which marks the entry loaded, and errors, which release the
 * provider and remove the entry from RewardAdCache.
 */
package com.tortetor.ad.provider.gromore;

import android.content.Context;

import com.tortetor.ad.RewardAdCache;
import com.tortetor.ad.cache.RewardServiceCallback;
import com.tortetor.ad.enumeration.AdVendor;
import com.tortetor.ad.error.AdErrorInfo;
import com.tortetor.ad.listener.RewardAdListener;
import com.tortetor.ad.provider.base.GroMoreProvider;

public class GroMoreRewardAd extends AdLoaderBase {
    /**
     * Preloaded, so loading shows no dialog, skips the cache lookup and never plays the ad
     * automatically.
     */
    GroMoreProvider provider = new GroMoreProvider(true);

    @Override
    public void release() {
        provider.reset();
    }

    @Override
    public String getVendorName() {
        return "GroMore";
    }

    @Override
    public Object getAd() {
        return provider.rewardAd;
    }

    @Override
    public boolean isReady() {
        return provider.rewardAd != null && provider.rewardAd.isReady();
    }

    @Override
    public boolean isUnavailable() {
        // Because && binds tighter than ||, the entry is unavailable when there is no ad, or when
        // it has loaded but the ad is no longer ready. An ad that is still loading counts as
        // available.
        return provider.rewardAd == null || loaded && !provider.rewardAd.isReady();
    }

    @Override
    public void load(Context context, String placementId) {
        super.load(context, placementId);
        provider.setPlacementId(placementId);
        // This call goes through the base reward check. If the check rejects the load, no callback
        // arrives and loaded stays false, so only checkTimeout ends the entry.
        provider.loadRewardAd(context, new RewardAdListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void requestServiceReward(Object ad, RewardServiceCallback callback) {

            }

            @Override
            public void onAdRewardVerify(Object ad) {

            }

            @Override
            public void onAdClose(Object ad) {

            }

            @Override
            public void onAdError(Object ad, AdErrorInfo error) {
                // Release runs first so the provider's ad is destroyed, and then the entry is
                // removed from the cache under the same cpm type and placement id used for
                // lookups.
                release();
                setStatus("错误：" + error.message);
                RewardAdCache.getInstance().removeCachedAd(AdVendor.GRO_MORE.getCpmType(), placementId);
            }

            @Override
            public void onAdVideoCached() {
                onCached(true);
            }
        }, "", "");
    }
}
