/*
 * Preloads a rewarded ad into the shared RewardAdCache. The slot id is chosen from the kind of
 * screen that asks for it. Reader and detail screens share one slot, the daily-welfare web page
 * and the sign-in screen each have their own, and the reader window has a separate entry point.
 */
package com.sina.anime.control.cpm;

import android.app.Activity;
import android.content.Context;

import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.FloatReaderActivity;
import com.sina.anime.ui.activity.SignInActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.tortetor.ad.RewardAdCache;
import com.tortetor.ad.enumeration.AdVendor;

public class ComicRewardCacheManager {

    /**
     * 预加载GroMore广告
     *
     * @param context
     */
    public static void preLoadingGroMore(Activity context) {
        // Checked in order: reader, floating reader and comic detail first, then the welfare web
        // page, then sign-in. An activity of any other type returns without preloading anything.
        if (context instanceof ReaderActivity || context instanceof FloatReaderActivity
                || context instanceof ComicDetailActivity) {
            // Every branch uses the same ad type and differs only in slot id.
            RewardAdCache.getInstance().preloadAd(context, AdVendor.GRO_MORE.getCpmType(), "YOUR_READER_DETAIL_SLOT_ID");
        } else if ((context instanceof WebViewActivity)
                && ((WebViewActivity) context).getUrl() != null
                && ((WebViewActivity) context).getUrl().contains("special/day_welfare")) {
            // A WebViewActivity counts only when its URL is non-null and contains
            // "special/day_welfare"; another web page preloads nothing.
            RewardAdCache.getInstance().preloadAd(context, AdVendor.GRO_MORE.getCpmType(), "YOUR_DAILY_WELFARE_SLOT_ID");
        } else if (context instanceof SignInActivity) {
            RewardAdCache.getInstance().preloadAd(context, AdVendor.GRO_MORE.getCpmType(), "YOUR_SIGN_IN_SLOT_ID");
        }
    }

    public static void preLoadingGroMoreReaderWindow(Context context) {
        // Always preloads the reader-window slot, whatever kind of context is passed.
        RewardAdCache.getInstance().preloadAd(context, AdVendor.GRO_MORE.getCpmType(), "YOUR_READER_WINDOW_SLOT_ID");
    }

}
