package com.tortetor.ad.listener;

import com.tortetor.ad.error.AdErrorInfo;

/**
 * Splash errors arrive as AdErrorInfo alone, with no ad object.
 */
public interface SplashAdListener {
    void onAdShow();

    void onAdSkip();

    void onAdDismiss();

    void onAdError(AdErrorInfo adError);

    void onAdClick();
}
