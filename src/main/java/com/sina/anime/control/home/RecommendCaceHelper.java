/*
 * Loads the cached home recommendation page from ApiCacheHelper on the io scheduler and delivers
 * it on the main thread, after tidying its first banner section. preLoadCache runs that load early
 * and parks the result in sRecommendDataListBean, setting preLoaded. A getCache call with
 * usePreCache true then takes the parked value once instead of reading the disk again. In child
 * mode every getCache call delivers null without touching the cache.
 */
package com.sina.anime.control.home;

import com.sina.anime.bean.recommend.home.HomeRecommendDataListBean;
import com.sina.anime.bean.recommend.home.HomeRecommendItemBean;
import com.sina.anime.bean.recommend.home.HomeRecommendSubItemBean;
import com.sina.anime.utils.ApiCacheHelper;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.guard.ChildModeManager;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;

/**
 * 首页推荐预缓存
 */
public class RecommendCaceHelper {
    public static HomeRecommendDataListBean sRecommendDataListBean;
    public static boolean preLoaded;


    public static void getCache(DisposableHost disposableHost, boolean usePreCache, Consumer<HomeRecommendDataListBean> consumer){
        if (ChildModeManager.getInstance().isChildModeOn()) {
            try {
                consumer.accept(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // Nothing in this class resets preLoaded, and the parked value is cleared after delivery,
        // so a second call with usePreCache true delivers null. A call made before preloading
        // finishes reads the disk itself.
        if (usePreCache && preLoaded) {
            try {
                consumer.accept(sRecommendDataListBean);
                sRecommendDataListBean = null;
            } catch (Exception ignore) {}
        } else {
            disposableHost.addDisposable(Observable.create((ObservableOnSubscribe<HomeRecommendDataListBean>) e -> {
                        HomeRecommendDataListBean cacheModel = ApiCacheHelper.getPageData(HomeRecommendDataListBean.class);
                        // A non-null page with an empty list skips the tidy-up and is still
                        // delivered.
                        if (cacheModel != null && !cacheModel.mDataList.isEmpty()) {
                            for (Object obj : cacheModel.mDataList) {
                                if (obj instanceof HomeRecommendItemBean) {
                                    HomeRecommendItemBean itemBean = (HomeRecommendItemBean) obj;
                                    // Only the first banner section is tidied. Its invalid
                                    // sub-items are removed, and if none remain, one blank
                                    // HomeRecommendSubItemBean is added so the list is never
                                    // empty; the break then ends the scan. For example, three
                                    // sub-items with one invalid leave two, and three invalid ones
                                    // leave a single blank item.
                                    if (itemBean.locationBean.isBanner()) {//整理Banner数据
                                        for (Iterator<HomeRecommendSubItemBean> iterator = itemBean.mRecommendSubItemList.iterator(); iterator.hasNext(); ) {
                                            HomeRecommendSubItemBean subItemBean = iterator.next();
                                            if (!subItemBean.isValid()) {
                                                iterator.remove();
                                            }
                                        }
                                        if (itemBean.mRecommendSubItemList.isEmpty()) {
                                            itemBean.mRecommendSubItemList.add(new HomeRecommendSubItemBean());
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        if (cacheModel != null) {
                            e.onNext(cacheModel);
                            e.onComplete();
                        } else {
                            // A missing page reaches the consumer as null through the error
                            // handler below.
                            e.onError(new Throwable());
                        }
                    }
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(consumer, throwable -> consumer.accept(null)));
        }
    }

    public static void getCache(DisposableHost disposableHost, Consumer<HomeRecommendDataListBean> consumer){
        getCache(disposableHost,false, consumer);
    }



    public static void preLoadCache(DisposableHost disposableHost){
        // preLoadCache goes through the two-argument overload, so it never takes a parked value
        // and always reads the disk. In child mode it receives null and still sets preLoaded.
        getCache(disposableHost, recommendDataListBean -> {
            sRecommendDataListBean = recommendDataListBean;
            preLoaded = true;
        });
    }


}
