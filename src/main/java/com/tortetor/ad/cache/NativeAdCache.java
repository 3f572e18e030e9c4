/*
 * Keeps one cache of native ad holders per Activity in a static map, created lazily by getInstance
 * and dropped by release. pollAd takes the oldest queued holder and then calls loadAds. loadAds
 * asks the provider for ads only when four things hold: the network is up, no request started in
 * the last 5 seconds, the activity is still attached, and the trimmed queue is empty. On success,
 * the ads are appended, the queue is trimmed to at most 6 unexpired holders, loading is retried
 * and a preload event is posted. On failure, only the request timestamp is cleared.
 */
package com.tortetor.ad.cache;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tortetor.ad.AdManager;
import com.tortetor.ad.error.AdErrorInfo;
import com.tortetor.ad.listener.NativeAdLoadListener;
import com.tortetor.ad.nativead.NativeAdHolder;
import com.tortetor.ad.provider.base.AdProvider;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NativeAdCache {

    /**
     * Set to null by release, which makes every later loadAds on this instance do nothing,
     * including calls from a pending load callback.
     */
    private Activity activity;
    private AdProvider adRequester;
    /**
     * A value of 0 means no request is pending; any other value is the start time checked by
     * isRequesting.
     */
    private long lastRequestTime;

    private NativeAdCache(Activity activity, String placementId) {
        this.activity = activity;
        this.adRequester = AdManager.getProvider(placementId);
    }

    /**
     * Unregisters the activity's cache at once, but clears the queued ad views and resets the
     * provider one second later on the main thread.
     */
    public static void release(Activity activity) {
        LogUtils.info("信息流广告", "清理广告");
        NativeAdCache nativeAdCache = activityCaches.get(activity);
        if (nativeAdCache != null) {
            activityCaches.remove(activity);
            nativeAdCache.activity = null;

            // 清理数据
            mainHandler.postDelayed(() -> {
                for (NativeAdHolder nativeAd : nativeAdCache.adQueue) {
                    nativeAd.clearView();
                }
                nativeAdCache.adRequester.reset();
            }, 1000);
        }
    }

    private static Map<Activity, NativeAdCache> activityCaches = new HashMap<>();
    /**
     * Oldest first: pollAd and trimQueue both remove from the front, so older ads leave before
     * newer ones.
     */
    LinkedList<NativeAdHolder> adQueue = new LinkedList<>();
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The whole batch is appended only when fewer than 6 are queued, so the queue can briefly
     * exceed the cap (5 + 3 = 8) before trimQueue drops the 2 oldest. A batch arriving when 6 are
     * already queued is discarded entirely.
     */
    private void addAds(List<NativeAdHolder> ads) {
        if (adQueue.size() < 6) {
            adQueue.addAll(ads);
        }

        trimQueue();
    }

    private AdProvider getRequester() {
        return adRequester;
    }

    /**
     * An existing cache for the activity is returned as is, so placementId only matters on the
     * first call for that activity.
     */
    public static NativeAdCache getInstance(Activity activity, String placementId) {
        NativeAdCache adCache = activityCaches.get(activity);
        if (adCache == null) {
            adCache = new NativeAdCache(activity, placementId);
            activityCaches.put(activity, adCache);
        }
        return adCache;
    }

    /**
     * Chooses between two fixed placement ids by comparing userVendor to one code, then defers to
     * getInstance.
     */
    public static NativeAdCache getInstanceByVendor(Activity activity, String userVendor) {
        String placementId;
        if ("74040".equals(userVendor)) {
            placementId = "947907917";
        } else {
            placementId = "947492979";
        }
        return getInstance(activity, placementId);
    }

    /**
     * True for 5000 ms after markRequestTime even if no callback arrives, e.g. marked at t=10000,
     * a call at 14999 is blocked and one at 15000 proceeds.
     */
    private boolean isRequesting() {
        return lastRequestTime != 0 && (System.currentTimeMillis() - lastRequestTime < 5000);
    }

    /**
     * Caps the queue at 6 first, then drops holders older than 30 minutes, so it can end up with
     * fewer than 6.
     */
    private void trimQueue() {
        int size = adQueue.size();
        if (size > 6) {
            int diff = size - 6;
            for (int k = 0; k < diff; k++) {
                adQueue.removeFirst();
            }
        }

        Iterator<NativeAdHolder> iterator = adQueue.iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().isValid()) {
                iterator.remove();
            }
        }
    }

    private void resetRequestTime() {
        lastRequestTime = 0;
    }

    private void markRequestTime() {
        lastRequestTime = System.currentTimeMillis();
    }

    /**
     * Returns null when nothing is queued; loadAds runs after every take so a refill can start.
     */
    public NativeAdHolder pollAd() {
        NativeAdHolder nativeAdHolder = null;
        if (adQueue != null) {
            if (!adQueue.isEmpty()) {
                nativeAdHolder = adQueue.removeFirst();
            }
        }
        loadAds();
        return nativeAdHolder;
    }

    // 尝试请求广告
    public void loadAds() {
        // 广告被意外释放，不继续加载广告
        if (adQueue != null && NetworkUtils.isConnected() && !isRequesting() && activity != null) {
            trimQueue(); // 确保缓存池是最新数据
            // A new request is made only once no valid ads remain.
            if (adQueue.size() < 1) {
                markRequestTime();
                LogUtils.info("信息流广告", "请求信息流广告，当前缓存数量：" + adQueue.size());

                this.getRequester().loadNativeAd(activity, ScreenUtils.getScreenWidth(), 3, new NativeAdLoadListener() {
                    @Override
                    public void onLoaded(List<NativeAdHolder> ads) {
                        // Cleared before addAds so the follow-up loadAds below is not blocked by
                        // isRequesting.
                        resetRequestTime();
                        addAds(ads);

                        LogUtils.info("信息流广告", "请求信息流广告成功，数量："
                                + ads.size()
                        );

                        // This requests again only if the new batch left the queue empty, such as
                        // an empty list or all ads already expired.
                        loadAds(); // 继续请求广告
                        AdPreloader.preload();
                    }

                    @Override
                    public void onLoadFailed(NativeAdHolder nativeAdHolder, AdErrorInfo adError) {
                        LogUtils.error("信息流广告", "请求信息流广告失败 "
                                + adError.message
                        );

                        // No retry is scheduled here; the next pollAd or loadAds call retries.
                        resetRequestTime();
                    }
                });

            }
        }
    }
}
