package com.tortetor.ad;

import com.tortetor.ad.provider.base.AdProvider;
import com.tortetor.ad.provider.base.GroMoreProvider;

/**
 * Entry to the ad module: hands out the provider that loads splash, native and reward ads for a
 * placement. GroMore is the one ad vendor the app has.
 */
public class AdManager {

    public static AdProvider getProvider(String placementId) {
        AdProvider provider = new GroMoreProvider();
        provider.placementId = placementId;
        return provider;
    }
}
