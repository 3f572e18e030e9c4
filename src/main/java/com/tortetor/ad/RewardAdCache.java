package com.tortetor.ad;

import android.content.Context;

import com.tortetor.ad.enumeration.AdVendor;
import com.tortetor.ad.provider.gromore.AdLoaderBase;
import com.tortetor.ad.provider.gromore.GroMoreRewardAd;
import com.tortetor.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache of preloaded reward ads, one per vendor and placement: a page preloads its placement, and
 * the provider takes the ready ad from here instead of loading it while the user waits. An ad is
 * handed out once.
 */
public class RewardAdCache {

    private static RewardAdCache instance;

    private final Map<String, AdLoaderBase> cachedAds = new HashMap<>();

    public static RewardAdCache getInstance() {
        if (instance == null) {
            instance = new RewardAdCache();
        }
        return instance;
    }

    private static String key(int vendor, String placementId) {
        return vendor + "-" + placementId;
    }

    /**
     * Starts loading unless a loader for this placement is still loading or ready. GroMore is the
     * one vendor with a cache loader.
     */
    public void preloadAd(Context context, int vendor, String placementId) {
        String key = key(vendor, placementId);
        AdLoaderBase loader = cachedAds.get(key);
        if (loader != null && !loader.isUnavailable() && !loader.checkTimeout()) {
            return;
        }
        if (vendor != AdVendor.GRO_MORE.getCpmType()) {
            return;
        }
        loader = new GroMoreRewardAd();
        cachedAds.put(key, loader);
        loader.load(context, placementId);
    }

    public AdLoaderBase getCachedAd(int vendor, String placementId) {
        String key = key(vendor, placementId);
        AdLoaderBase loader = cachedAds.get(key);
        if (loader != null && loader.isReady()) {
            cachedAds.remove(key);
            return loader;
        }
        return null;
    }

    public void removeCachedAd(int vendor, String placementId) {
        cachedAds.remove(key(vendor, placementId));
    }

    public static void log(String message) {
        LogUtils.log("RewardAdCache", message);
    }
}
