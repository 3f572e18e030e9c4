package com.tortetor.ad.listener;

import com.tortetor.ad.error.AdError2;

/**
 * Splash errors arrive as AdError2 alone, with no ad object.
 */
public interface SplashAdListener {
    void onAdShow();

    void onAdSkip();

    void onAdDismiss();

    void onAdError(AdError2 adError);

    void onAdClick();
}
