package com.tortetor.ad;

import com.tortetor.ad.enumeration.AdVendor;
import com.tortetor.ad.loader.AdLoader;
import com.tortetor.ad.provider.base.AdProvider;
import com.tortetor.ad.provider.base.GroMoreProvider;

/**
 * Entry to the ad module: hands out the provider that loads splash, native and reward ads for a
 * placement. GroMore is the one ad vendor the app has; it mediates the others (ByteDance, Baidu,
 * Tencent), so a loader asked for any vendor requests through it.
 */
public class AdManager {

    public static AdProvider getProvider(String placementId) {
        AdProvider provider = new GroMoreProvider();
        provider.placementId = placementId;
        return provider;
    }

    public static AdLoader createAdLoader(AdVendor vendor) {
        return new AdLoader(getProvider(""));
    }

    /**
     * The loader for the vendor of a cpm configuration (its cpm_type) and its ad id.
     */
    public static AdLoader createAd(int cpmType, String adId) {
        return new AdLoader(getProvider(adId));
    }
}
