/*
 * Loads pages of the follow-mode Weibo list: loadPage asks apiLoader.getWeiboFollowList for the
 * given page and hands the result or the error to the parent's onListLoaded or onListError.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;

import com.sina.anime.bean.kol.KolBaseListBean;

import callback.ParserSubscriber;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 微博关注：WeiboChildFragment 的关注模式列表，数据来自关注的人的微博
 */
public class WeiboFollowFragment extends WeiboChildFragment {

    public WeiboFollowFragment() {
        // 须在 configViews 建工厂之前设置
        isFollowMode = true;
    }

    /**
     * Creates the fragment with an empty argument Bundle.
     */
    public static WeiboFollowFragment newInstance() {
        Bundle args = new Bundle();
        WeiboFollowFragment fragment = new WeiboFollowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadPage(int pageNo) {
        // getActivity() is read when the request starts and passed to the subscriber.
        apiLoader.getWeiboFollowList(pageNo, new ParserSubscriber<KolBaseListBean>(getActivity()) {
            @Override
            protected void onSuccess(KolBaseListBean result, CodeMsgBean code) {
                onListLoaded(result, code);
            }

            @Override
            protected void onError(ApiException e) {
                onListError(e);
            }
        });
    }
}
