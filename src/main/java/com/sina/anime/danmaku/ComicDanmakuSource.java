/*
 * Feeds comic danmaku for the current imageId into a DanmakuManager, one page per
 * requestDanmakus() call. Each call fetches the page after the last one added. The first page is
 * cached so that after clear() paging can restart without a network call. Only one request is in
 * flight at a time, and repeated failures are throttled. setImageId() drops the cache only when
 * the id changes. clear() resets paging and cancels pending requests but keeps the cache, and
 * clearFirstPage() discards the cache.
 */
package com.sina.anime.danmaku;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sina.anime.bean.danmaku.ComicDanmakuBean;
import com.sina.anime.bean.danmaku.ComicDanmakuListBean;
import com.sina.app.comicreader.danmaku.DanmakuManager;
import com.sina.app.comicreader.danmaku.info.BubbleDanmaku;
import com.sina.app.comicreader.danmaku.source.DanmakuSource;
import com.tortetor.common.utils.NetworkUtils;

import app.api.DanmakuApi;
import callback.ParserSubscriber;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class ComicDanmakuSource extends DanmakuSource {
    protected CompositeDisposable mCompositeDisposable;
    /**
     * Response for page 1 of the current image. It is replayed when paging restarts at page 0.
     */
    private ComicDanmakuListBean mFistPageData;

    private DanmakuApi mDanmakuService;
    /**
     * Number of the last page handed to the manager; 0 means none since the last clear().
     */
    private int currentPage = 0;
    private boolean isRequesting = false;
    private boolean hasMore = true;

    /**
     * Counts consecutive failures. Any page that is added resets it.
     */
    private int requestRetryCount = 0;
    private long requestTime;

    public ComicDanmakuSource(DanmakuApi service) {
        mDanmakuService = service;
    }

    @Override
    public void requestDanmakus(DanmakuManager manager) {
        // Because && binds tighter than ||, the time check applies only after three consecutive
        // failures. Those skip any call made within 4000 ms of the last request start. Example:
        // with a third failure on a request started at T, a call at T+3000 returns, while one at
        // T+4500 proceeds.
        if (isRequesting ||
                !hasMore ||
                requestRetryCount >= 3 && System.currentTimeMillis() - requestTime < 4000 ||
                !NetworkUtils.isNetworkAvailable()) {
            return;
        }

        // Replays the cache without a request. addPageData sets currentPage to the cached
        // page_num, so the next call asks for the page after it.
        if (currentPage == 0 && mFistPageData != null) {
            addPageData(manager, mFistPageData);
            return;
        }

        isRequesting = true;
        requestTime = System.currentTimeMillis();
        io.reactivex.subscribers.DisposableSubscriber disposable = mDanmakuService.getDanmakuList(imageId, 30, currentPage + 1, new ParserSubscriber<ComicDanmakuListBean>() {
            @Override
            protected void onError(@NonNull ApiException e) {
                isRequesting = false;
                requestRetryCount++;
            }

            @Override
            protected void onSuccess(@NonNull ComicDanmakuListBean danmakuListBean, CodeMsgBean codeMsgBean) {
                // Only page 1 is cached. Later pages are added and not kept.
                if (danmakuListBean.page_num == 1) {
                    mFistPageData = danmakuListBean;
                }
                addPageData(manager, danmakuListBean);
            }
        });

        // Created lazily because clear() disposes the container and nulls it.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }

        mCompositeDisposable.add(disposable);
    }

    /**
     * Ends the in-flight state and sets hasMore from page_total. Example: page_num 2 of page_total
     * 3 leaves hasMore true, and page 3 makes it false.
     */
    private void addPageData(DanmakuManager manager, ComicDanmakuListBean danmakuListBean) {
        isRequesting = false;
        requestRetryCount = 0;
        currentPage = danmakuListBean.page_num;
        hasMore = currentPage < danmakuListBean.page_total;
        manager.addDanmakus(getBubbleDanmaku(danmakuListBean.mList));
    }

    /**
     * Each bean is built with showWidth and showHeight inherited from DanmakuSource.
     */
    private List<BubbleDanmaku> getBubbleDanmaku(List<ComicDanmakuBean> list) {
        List<BubbleDanmaku> danmakus = new ArrayList<>();
        for (ComicDanmakuBean bean : list) {
            danmakus.add(bean.buildBubbleDanmaku(showWidth, showHeight));
        }
        return danmakus;
    }

    @Override
    public void clear() {
        // Disposing the pending subscriber stops a late response from adding danmaku after the
        // reset.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
        hasMore = true;
        currentPage = 0;
        isRequesting = false;
        requestRetryCount = 0;
    }

    @Override
    public void clearFirstPage() {
        mFistPageData = null;
    }

    @Override
    public void setImageId(String imageId) {
        // The same id keeps the cached first page, while a new id, or no id yet, replaces the id
        // and drops the cache.
        if (TextUtils.isEmpty(this.imageId) || !this.imageId.equals(imageId)) {
            super.setImageId(imageId);
            mFistPageData = null;
        }
    }

    @Override
    public boolean hasMoreDanmakus() {
        if (hasMore) {
            return true;
        }

        // Reports more danmaku when paging is reset but a non-empty cached first page is waiting
        // to be replayed.
        if (currentPage == 0 &&
                mFistPageData != null &&
                !mFistPageData.mList.isEmpty()) {
            return true;
        }

        return false;
    }
}
