package app.api;

import com.sina.anime.bean.more.MoreDiscountListBean;
import com.sina.anime.bean.more.MoreListBean;
import com.tortetor.common.CommonConstants;
import com.tortetor.common.base.lifecycle.DisposableHost;

import app.network.RetrofitProvider;

import callback.ParserSubscriber;

import io.reactivex.e_2;
import io.reactivex.subscribers.a_2;

import retrofit2.q.f;
import retrofit2.q.t;

import sources.retrofit2.bean.customparser.ParserBean;

public class MoreApi extends BaseApi {

    MoreService api = RetrofitProvider.getRetrofit().d(MoreService.class);

    public MoreApi(DisposableHost disposableHost) {
        super(disposableHost);
    }

    public a_2 getMoreList(String locationEn, int pageNum, ParserSubscriber<MoreListBean> subscriber) {
        // Only these two location values go to the VIP discount endpoint, with a fixed 10 rows per
        // page. A null locationEn fails both checks, because equals is called on the literal, and
        // falls through to the general list.
        if ("recommend_vip_home_discount".equals(locationEn)||"recommend_vip_discount_comic".equals(locationEn)){//vip折扣
            return subscribe(api.getDiscountComicList(locationEn, pageNum, 10),subscriber);
        }
        // Every other location uses the shared page size from CommonConstants.
        return subscribe(api.getRecommendList(locationEn, pageNum, CommonConstants.pageSize),subscriber);
    }


    public interface MoreService {

        @f("home/recommend_list_by_page")
        e_2<ParserBean<MoreListBean>> getRecommendList(@t("location_en") String locationEn,
                                                       @t("page_num") int pageNum,
                                                       @t("rows_num") int pageSize
        );

        @f("vip/discount_comic_list")
        e_2<ParserBean<MoreDiscountListBean>> getDiscountComicList(@t("location_en") String locationEn,
                                                       @t("page_num") int pageNum,
                                                       @t("rows_num") int pageSize
        );

    }
}
