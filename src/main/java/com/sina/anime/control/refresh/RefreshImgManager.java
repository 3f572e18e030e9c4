/*
 * Prefetches the pull-to-refresh header images into Glide's disk cache, records which URLs
 * finished loading, and uses that record to choose the header style. downLoadRefreshImg looks up
 * four URLs, a large and a small one for each of the two skins, and calls download for any not yet
 * marked loaded. Only a successful Glide load writes true into imgCache. getRefreshStyle reads the
 * same map for the current skin, so it can pick an image style only after that skin's downloads
 * have completed. The single shared instance keeps the map for the life of the process.
 */
package com.sina.anime.control.refresh;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.control.main.NewRecommendListHelper;
import com.sina.anime.utils.SexSkinUtils;
import com.tortetor.common.guard.ChildModeManager;

import java.util.HashMap;
import java.util.Map;

public class RefreshImgManager {


    /**
     * Created eagerly when the class loads; getInstance always returns this one object, so every
     * caller shares the same imgCache.
     */
    private static final RefreshImgManager ourInstance = new RefreshImgManager();

    public static RefreshImgManager getInstance() {
        return ourInstance;
    }

    /**
     * Maps an image URL to true once Glide has delivered it. A URL that failed or is still loading
     * has no entry, so an absent entry and false are both read as not ready.
     */
    private Map<String, Boolean> imgCache;

    private RefreshImgManager() {
        imgCache = new HashMap<>();
    }

    public void downLoadRefreshImg() {

        String maleLargeUrl = NewRecommendListHelper.getInstance().getPullDownImage("recommend_male_drop_down");
        if (!TextUtils.isEmpty(maleLargeUrl)) {
            // Download unless the URL is already marked true. Missing entries, whether never
            // tried, still in flight or failed, are requested again each time this method runs.
            if (imgCache.get(maleLargeUrl) == null || (imgCache.get(maleLargeUrl) != null && !imgCache.get(maleLargeUrl))) {
                download(maleLargeUrl);
            }
        }


        String femaleLargeUrl = NewRecommendListHelper.getInstance().getPullDownImage("recommend_female_drop_down");
        if(!TextUtils.isEmpty(femaleLargeUrl)) {
            if (imgCache.get(femaleLargeUrl) == null || (imgCache.get(femaleLargeUrl) != null && !imgCache.get(femaleLargeUrl))) {
                download(femaleLargeUrl);
            }
        }

        String maleSmallUrl = NewRecommendListHelper.getInstance().getPullDownImage("recommend_male_drop_down_small");
        if(!TextUtils.isEmpty(maleSmallUrl)){
            if (imgCache.get(maleSmallUrl) == null || (imgCache.get(maleSmallUrl) != null && !imgCache.get(maleSmallUrl))) {
                download(maleSmallUrl);
            }
        }

        String femaleSmallUrl = NewRecommendListHelper.getInstance().getPullDownImage("recommend_female_drop_down_small");
        if(!TextUtils.isEmpty(femaleSmallUrl)) {
            if (imgCache.get(femaleSmallUrl) == null || (imgCache.get(femaleSmallUrl) != null && !imgCache.get(femaleSmallUrl))) {
                download(femaleSmallUrl);
            }
        }
    }

    @SuppressLint("CheckResult")
    public void download(String url) {
        // A null or empty URL is skipped, so no Glide request or map entry is made for it.
        if (TextUtils.isEmpty(url)) return;
        // Loads into a target that has no view, so the image is fetched and stored in the disk
        // cache under DiskCacheStrategy.ALL. The drawable itself is dropped, and only the success
        // flag is kept.
        Glide.with(WeiBoAnimeApplication.gContext)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new CustomTarget<Drawable>() {

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Only success marks the URL. A failed load leaves no entry, so
                        // getRefreshStyle keeps treating that image as missing.
                        imgCache.put(url, true);
                    }

                    // There is nothing to release here because the target never holds on to the
                    // drawable.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * 0-展示小的里面的，1-展示大的，2-展示猫咪
     */
    public int getRefreshStyle() {
        // Child mode overrides any cached images and always gives the cat style.
        if (ChildModeManager.getInstance().isChildModeOn()) {
            return  2;
        }

        // Keys follow the current skin, so switching skin can change the style even when the other
        // skin's images are cached.
        String largeKey = SexSkinUtils.isBoys() ? "recommend_male_drop_down" : "recommend_female_drop_down";
        String smallKey = SexSkinUtils.isBoys() ? "recommend_male_drop_down_small" : "recommend_female_drop_down_small";
        String largeUrl = NewRecommendListHelper.getInstance().getPullDownImage(largeKey);
        String smallUrl = NewRecommendListHelper.getInstance().getPullDownImage(smallKey);

        boolean isSmallImgCache = !TextUtils.isEmpty(smallUrl)
                && imgCache.get(smallUrl) != null
                && imgCache.get(smallUrl);
        boolean isBigImgCache = !TextUtils.isEmpty(largeUrl)
                && imgCache.get(largeUrl) != null
                && imgCache.get(largeUrl);

        // Small loaded and large not gives 0; both loaded gives 1. Only large loaded, or neither
        // loaded, falls through to 2, so the large image is never used without the small one.
        if (isSmallImgCache && !isBigImgCache) {
            return 0;
        }

        if (isSmallImgCache && isBigImgCache) {
            return 1;
        }
        return 2;
    }

    public String getSmallImgUrl() {
        String smallKey = SexSkinUtils.isBoys() ? "recommend_male_drop_down_small" : "recommend_female_drop_down_small";
        return NewRecommendListHelper.getInstance().getPullDownImage(smallKey);
    }
}
