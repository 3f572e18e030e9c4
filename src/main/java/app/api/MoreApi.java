/*
 * Loads one page of a "more" list for a recommendation location. The method picks one of two
 * endpoints by the exact location key and hands the resulting call, with the caller's
 * ParserSubscriber, to the inherited subscribe.
 */
package app.api;

import com.sina.anime.bean.more.MoreDiscountListBean;
import com.sina.anime.bean.more.MoreListBean;
import com.tortetor.common.CommonConstants;
import com.tortetor.common.base.lifecycle.DisposableHost;

import app.network.RetrofitProvider;

import callback.ParserSubscriber;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.http.GET;
import retrofit2.http.Query;

import sources.retrofit2.bean.customparser.ParserBean;

public class MoreApi extends BaseApi {

    MoreService api = RetrofitProvider.getRetrofit().create(MoreService.class);

    public MoreApi(DisposableHost disposableHost) {
        super(disposableHost);
    }

    public DisposableSubscriber getMoreList(String locationEn, int pageNum, ParserSubscriber<MoreListBean> subscriber) {
        // Only these two exact keys take the discount endpoint, at 10 rows per page. Calling
        // equals on the literal means a null locationEn falls through instead of throwing.
        if ("recommend_vip_home_discount".equals(locationEn)||"recommend_vip_discount_comic".equals(locationEn)){//vip折扣
            return subscribe(api.getDiscountComicList(locationEn, pageNum, 10),subscriber);
        }
        // Every other key, null included, goes to home/recommend_list_by_page with the shared
        // CommonConstants.pageSize.
        return subscribe(api.getRecommendList(locationEn, pageNum, CommonConstants.pageSize),subscriber);
    }


    public interface MoreService {

        @GET("home/recommend_list_by_page")
        Flowable<ParserBean<MoreListBean>> getRecommendList(@Query("location_en") String locationEn,
                                                       @Query("page_num") int pageNum,
                                                       @Query("rows_num") int pageSize
        );

        @GET("vip/discount_comic_list")
        Flowable<ParserBean<MoreDiscountListBean>> getDiscountComicList(@Query("location_en") String locationEn,
                                                       @Query("page_num") int pageNum,
                                                       @Query("rows_num") int pageSize
        );

    }
}
