/*
 * Loads pages of the hot Weibo list: loadPage requests the given page through
 * apiLoader.getWeiboHotList and passes success to onListLoaded and failure to onListError in the
 * parent. Unlike WeiboFollowFragment it does not set isFollowMode.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;

import com.sina.anime.bean.kol.KolBaseListBean;

import callback.ParserSubscriber;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 微博热门：WeiboChildFragment 的列表，数据来自热门微博列表
 */
public class WeiboHotFragment extends WeiboChildFragment {

    /**
     * Attaches an empty argument Bundle.
     */
    public static WeiboHotFragment newInstance() {
        Bundle args = new Bundle();
        WeiboHotFragment fragment = new WeiboHotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadPage(int pageNo) {
        apiLoader.getWeiboHotList(pageNo, new ParserSubscriber<KolBaseListBean>(getActivity()) {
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
