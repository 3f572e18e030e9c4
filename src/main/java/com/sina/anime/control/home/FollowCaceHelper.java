/*
 * Holds a one-shot in-memory copy of the fan list page and the blog author list page, backed by
 * page data stored through ApiCacheHelper. preLoadCache reads both from disk early and parks each
 * result in a static field. A later getFanCache or getBlogCache hands that parked value to its
 * consumer once and then clears it. When nothing is parked, those methods read the disk cache
 * again on the io scheduler and deliver on the main thread. The save and delete methods write or
 * remove the stored pages that these reads return.
 */
package com.sina.anime.control.home;

import com.sina.anime.bean.follow.BlogAuthorListBean;
import com.sina.anime.bean.follow.FollowFanListBean;
import com.sina.anime.utils.ApiCacheHelper;
import com.tortetor.common.base.lifecycle.DisposableHost;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 关注相关的预缓存
 */
public class FollowCaceHelper {
    public static FollowFanListBean sFanListBean;
    public static BlogAuthorListBean sBlogListBean;

    public static void delFanCache(){
        ApiCacheHelper.deletePageData(FollowFanListBean.class);
    }

    public static void saveFanData(String json){
        ApiCacheHelper.savePageData(json, FollowFanListBean.class);
    }

    /**
     * The parked value is cleared only after the consumer returns without throwing; an exception
     * from the consumer is swallowed and leaves the value parked.
     */
    public static void getFanCache(DisposableHost disposableHost, Consumer<FollowFanListBean> consumer){
        if (sFanListBean != null) {
            try {
                consumer.accept(sFanListBean);
                sFanListBean = null;
            } catch (Exception ignore) {}
        } else {
            // The read is registered with disposableHost so it is disposed with that host. A
            // missing cache becomes an error, which the subscribe call below turns into
            // consumer.accept(null), so the consumer always gets called, with null when nothing is
            // stored.
            disposableHost.addDisposable(Observable.create((ObservableOnSubscribe<FollowFanListBean>) e -> {
                FollowFanListBean fanListBean = null;
                FollowFanListBean cacheModel = ApiCacheHelper.getPageData(FollowFanListBean.class);
                if (cacheModel != null) {
                    fanListBean = cacheModel;
                    e.onNext(fanListBean);
                } else {
                    e.onError(new Throwable());
                }
                e.onComplete();
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(consumer, throwable -> consumer.accept(null)));
        }
    }



    public static void delBlogCache(){
        ApiCacheHelper.deletePageData(BlogAuthorListBean.class);
    }

    public static void saveBlogData(String json){
        ApiCacheHelper.savePageData(json, BlogAuthorListBean.class);
    }

    public static void getBlogCache(DisposableHost disposableHost, Consumer<BlogAuthorListBean> consumer){
        if (sBlogListBean != null) {
            try {
                consumer.accept(sBlogListBean);
                sBlogListBean = null;
            } catch (Exception ignore) {}
        } else {
            disposableHost.addDisposable(Observable.create((ObservableOnSubscribe<BlogAuthorListBean>) e -> {
                BlogAuthorListBean listBean = null;
                BlogAuthorListBean cacheModel = ApiCacheHelper.getPageData(BlogAuthorListBean.class);
                if (cacheModel != null) {
                    listBean = cacheModel;
                    e.onNext(listBean);
                } else {
                    e.onError(new Throwable());
                }
                e.onComplete();
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(consumer, throwable -> consumer.accept(null)));
        }
    }


    public static void preLoadCache(DisposableHost disposableHost){
        // When no page is stored, these lambdas receive null, so the fields stay null and the next
        // get call reads the disk again.
        getFanCache(disposableHost, fanListBean -> sFanListBean = fanListBean);

        getBlogCache(disposableHost, listBean -> sBlogListBean = listBean);
    }
}
