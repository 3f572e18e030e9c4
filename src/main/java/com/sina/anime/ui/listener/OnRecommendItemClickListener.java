/*
 * Callbacks for home recommendation taps: on a sub-item, on look-more, and on replace, which gets
 * the current index and returns a boolean.
 */
package com.sina.anime.ui.listener;

import com.sina.anime.bean.recommend.home.HomeRecommendItemBean;
import com.sina.anime.bean.recommend.home.HomeRecommendSubItemBean;

public interface OnRecommendItemClickListener {
    void onRecommendSubItemClicked(HomeRecommendSubItemBean subBean);
    void onLookMoreClicked(HomeRecommendSubItemBean subBean);
    boolean onReplaceClicked(HomeRecommendItemBean bean,int curIndex);
}
