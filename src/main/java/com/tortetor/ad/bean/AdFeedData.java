package com.tortetor.ad.bean;

import android.view.View;

import com.tortetor.ad.nativead.NativeAdHolder;

/**
 * One feed ad handed to an AdFeedListener: the loaded ad and its view, bound with
 * AdFeedView.bindFeedAd.
 */
public class AdFeedData extends NativeAdHolder {

    public AdFeedData(NativeAdHolder holder) {
        super(holder.nativeAd, holder.adView);
    }

    public AdFeedData(Object nativeAd, View adView) {
        super(nativeAd, adView);
    }
}
