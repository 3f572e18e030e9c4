/*
 * Result of a native ad load: a batch of holders, or a holder plus error info.
 */
package com.tortetor.ad.listener;

import com.tortetor.ad.error.AdErrorInfo;
import com.tortetor.ad.nativead.NativeAdHolder;

import java.util.List;

public interface NativeAdLoadListener {
    void onLoaded(List<NativeAdHolder> ads);

    void onLoadFailed(NativeAdHolder nativeAdHolder, AdErrorInfo adError);
}
