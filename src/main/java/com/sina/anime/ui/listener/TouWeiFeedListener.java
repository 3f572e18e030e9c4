/*
 * Result callback for a follow request, giving either the parsed success bean or the API exception
 * on failure.
 */
package com.sina.anime.ui.listener;

import com.sina.anime.bean.touwei.TwFeedSusBean;

import sources.retrofit2.exception.ApiException;

public interface TouWeiFeedListener {
    //关注请求成功
    void onFeedSuccess(TwFeedSusBean response);
    //关注请求失败
    void onFeedFailed(ApiException e);
}
