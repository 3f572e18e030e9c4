package com.tortetor.ad.listener;

import com.tortetor.ad.bean.AdFeedData;
import com.tortetor.ad.error.AdErrorInfo;

import java.util.List;

/**
 * Callbacks of a feed ad request made through AdLoader.loadFeedAd.
 */
public interface AdFeedListener {
    // 广告加载完成，可以展示
    void onViewPrepared(List<AdFeedData> dataList);

    void onAdExpose(AdFeedData adFeedData);

    void onAdError(AdFeedData adFeedData, AdErrorInfo adError);

    void onAdClicked(AdFeedData adFeedData);

    void onAdClose(AdFeedData adFeedData);
}
