package app.api;

import androidx.annotation.Nullable;

import com.sina.anime.bean.mobi.RechargeListBean;
import com.sina.anime.bean.mobi.VcoinListBean;
import com.tortetor.common.base.lifecycle.DisposableHost;

import app.network.RetrofitProvider;

import callback.ParserSubscriber;

import io.reactivex.e_2;
import io.reactivex.subscribers.a_2;

import retrofit2.q.f;
import retrofit2.q.t;

import sources.retrofit2.bean.customparser.ParserBean;

public class VcoinApi extends BaseApi {

    private VcoinService api = RetrofitProvider.getRetrofit().d(VcoinService.class);

    public VcoinApi(@Nullable DisposableHost disposableHost) {
        super(disposableHost);
    }

    /**
     * Data comes from vcoin/my_vcoin and is parsed as RechargeListBean.
     */
    public a_2 getRechargeList(ParserSubscriber<RechargeListBean> subscriber) {
        return subscribe(api.getMyVcoin(),subscriber);
    }

    /**
     * Coin log pages are 50 rows. The page number goes to the server unchanged, so the first page
     * is whatever value the server counts from.
     */
    public a_2 getVcoinList(int page, ParserSubscriber<VcoinListBean> subscriber) {
        return subscribe(api.getVcoinLogList(page, 50),
                subscriber);
    }

    public interface VcoinService {


        @f("vcoin/my_vcoin")
        e_2<ParserBean<RechargeListBean>> getMyVcoin();

        @f("vcoin/vcoin_log_list")
        e_2<ParserBean<VcoinListBean>> getVcoinLogList(@t("page_num") int pageNum,
                                                       @t("rows_num") int rowsNum);
    }

}
