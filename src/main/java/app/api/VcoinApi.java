/*
 * Fetches coin account data: the recharge listing and a paged coin log. Both calls go through
 * VcoinService and the inherited subscribe, with the caller's ParserSubscriber receiving the
 * parsed bean.
 */
package app.api;

import androidx.annotation.Nullable;

import com.sina.anime.bean.mobi.RechargeListBean;
import com.sina.anime.bean.mobi.VcoinListBean;
import com.tortetor.common.base.lifecycle.DisposableHost;

import app.network.RetrofitProvider;

import callback.ParserSubscriber;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.http.GET;
import retrofit2.http.Query;

import sources.retrofit2.bean.customparser.ParserBean;

public class VcoinApi extends BaseApi {

    /**
     * The proxy is created once per instance from the shared Retrofit.
     */
    private VcoinService api = RetrofitProvider.getRetrofit().create(VcoinService.class);

    public VcoinApi(@Nullable DisposableHost disposableHost) {
        super(disposableHost);
    }

    public DisposableSubscriber getRechargeList(ParserSubscriber<RechargeListBean> subscriber) {
        // vcoin/my_vcoin takes no parameters, and its response is parsed as a RechargeListBean.
        return subscribe(api.getMyVcoin(),subscriber);
    }

    public DisposableSubscriber getVcoinList(int page, ParserSubscriber<VcoinListBean> subscriber) {
        // Log pages are fixed at 50 rows, and page is sent to page_num as given.
        return subscribe(api.getVcoinLogList(page, 50),
                subscriber);
    }

    public interface VcoinService {


        @GET("vcoin/my_vcoin")
        Flowable<ParserBean<RechargeListBean>> getMyVcoin();

        @GET("vcoin/vcoin_log_list")
        Flowable<ParserBean<VcoinListBean>> getVcoinLogList(@Query("page_num") int pageNum,
                                                       @Query("rows_num") int rowsNum);
    }

}
