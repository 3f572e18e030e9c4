package com.tortetor.ad.loader;

import android.app.Activity;
import android.content.Context;

import com.sina.anime.utils.AppUtils;
import com.tortetor.ad.bean.AdFeedData;
import com.tortetor.ad.error.AdErrorInfo;
import com.tortetor.ad.listener.AdFeedListener;
import com.tortetor.ad.listener.NativeAdInteractionListener;
import com.tortetor.ad.listener.NativeAdLoadListener;
import com.tortetor.ad.listener.RewardAdListener;
import com.tortetor.ad.nativead.NativeAdHolder;
import com.tortetor.ad.provider.base.AdProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the ads of one placement for a screen: feed ads, handed out as AdFeedData, and reward ads,
 * played as soon as they are cached. The requests go through the vendor's AdProvider.
 */
public class AdLoader {
    private final AdProvider provider;
    private Activity activity;

    public AdLoader(AdProvider provider) {
        this.provider = provider;
    }

    public AdLoader setPlacementId(String placementId) {
        provider.setPlacementId(placementId);
        return this;
    }

    public AdLoader setAdId(String adId) {
        return setPlacementId(adId);
    }

    /**
     * Each loaded ad is rendered; a rendered ad counts as exposed, a dislike or render failure
     * closes it.
     */
    public void loadFeedAd(Activity activity, int width, int height, AdFeedListener listener) {
        this.activity = activity;
        provider.loadNativeAd(activity, width, height, new NativeAdLoadListener() {
            @Override
            public void onLoaded(List<NativeAdHolder> ads) {
                List<AdFeedData> dataList = new ArrayList<>();
                for (NativeAdHolder holder : ads) {
                    AdFeedData data = new AdFeedData(holder);
                    dataList.add(data);
                    holder.render2(activity, new NativeAdInteractionListener() {
                        @Override
                        public void onRenderSuccess(float width, float height) {
                            listener.onAdExpose(data);
                        }

                        @Override
                        public void onAdClick() {
                            listener.onAdClicked(data);
                        }

                        @Override
                        public void onRecycle() {
                            listener.onAdClose(data);
                        }
                    });
                }
                listener.onViewPrepared(dataList);
            }

            @Override
            public void onLoadFailed(NativeAdHolder nativeAdHolder, AdErrorInfo adError) {
                listener.onAdError(null, adError);
            }
        });
    }

    /**
     * The ad plays once its video is cached; the reward is reported for cpmId and chapterId.
     */
    public void loadRewardAd(Context context, RewardAdListener listener, String cpmId, String chapterId) {
        this.activity = AppUtils.getActivity(context);
        provider.loadRewardAd(context, listener, cpmId, chapterId);
    }

    public void loadAndShow(Context context, RewardAdListener listener, String cpmId, String chapterId) {
        loadRewardAd(context, listener, cpmId, chapterId);
    }

    /**
     * The activity the last ad was requested from.
     */
    public Activity getActivity() {
        return activity;
    }

    public void destroy() {
        provider.reset();
        activity = null;
    }
}
