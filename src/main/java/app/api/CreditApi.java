/*
 * Wraps the credit endpoints: adding credit, the credit log, the credit-product list and exchange,
 * the user's credit totals, and read-time reporting. Each public method builds one request through
 * the Retrofit proxy in service. It hands that request, with the caller's ParserSubscriber, to the
 * inherited subscribe and returns the DisposableSubscriber it gives back, so results reach the
 * caller only through that callback. The instance holds no state besides the proxy, so the calls
 * are independent of one another and may be made in any order.
 */
package app.api;

import androidx.annotation.Nullable;

import com.sina.anime.bean.credit.CatCookieInfoBean;
import com.sina.anime.bean.credit.CreditDetailListBean;
import com.sina.anime.bean.credit.CreditProductListBean;
import com.sina.anime.bean.credit.MyCreditBean;
import com.sina.anime.bean.mobi.MobiExchangeResultBean;
import com.sina.anime.bean.sign.CreditBean;
import com.tortetor.common.CommonConstants;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.credit.WelfareCreditBean;

import app.network.RetrofitProvider;

import callback.ParserSubscriber;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import sources.retrofit2.bean.customparser.ParserBean;

public class CreditApi extends BaseApi {
    /**
     * Created by Retrofit from CreditService's annotations when the instance is built; the host
     * given to the constructor is passed straight to BaseApi.
     */
    CreditService service = RetrofitProvider.getRetrofit().create(CreditService.class);

    public CreditApi(@Nullable DisposableHost host) {
        super(host);
    }

    /**
     * 增加积分
     */
    public io.reactivex.subscribers.DisposableSubscriber addCredit(ParserSubscriber<WelfareCreditBean> callback,
                                  String updateAction,
                                  String objectId) {
        // updateAction and objectId are sent as the form fields update_action and object_id of a
        // POST to credit/add.
        return subscribe(service.addCredit(updateAction, objectId), callback);
    }

    /**
     * 获取新版无限制积增加的积分
     */
    public io.reactivex.subscribers.DisposableSubscriber addNewVersionCredit(ParserSubscriber<WelfareCreditBean> callback) {
        // The request carries no parameters; it is a bare POST to credit/add_new_version_credit.
        return subscribe(service.requestNewVersionCredit(), callback);
    }

    /**
     * 积分流水
     */
    public io.reactivex.subscribers.DisposableSubscriber getCreditLog(ParserSubscriber<CreditDetailListBean> callback,
                                     int pageNum) {
        // The caller does not choose the page size: rows_num is always CommonConstants.pageSize,
        // so pageNum alone selects the page.
        return subscribe(service.getCreditLog(pageNum, CommonConstants.pageSize), callback);
    }

    /**
     * 获取积分商城商品列表
     */
    public io.reactivex.subscribers.DisposableSubscriber getProductList(ParserSubscriber<CreditProductListBean> callback) {
        return subscribe(service.getProductList(), callback);
    }

    /**
     * 积分兑换
     */
    public io.reactivex.subscribers.DisposableSubscriber exchangeCredit(String productId, ParserSubscriber<MobiExchangeResultBean> callback) {
        return subscribe(service.exchangeCredit(productId), callback);
    }

    /**
     * 获取我的积分
     */
    public io.reactivex.subscribers.DisposableSubscriber getMyCredit(ParserSubscriber<MyCreditBean> callback) {
        // Uses the same endpoint as getCatCookieInfo, credit/my_credit; only the bean the response
        // is parsed into differs.
        return subscribe(service.getMyCredit(), callback);
    }

    /**
     * 我的喵饼页
     */
    public io.reactivex.subscribers.DisposableSubscriber getCatCookieInfo(ParserSubscriber<CatCookieInfoBean> callback) {
        // Requests credit/my_credit like getMyCredit, but the reply is parsed as
        // CatCookieInfoBean.
        return subscribe(service.getCatCookieInfo(), callback);
    }

    /**
     * 阅读时长上报（旧阅读页），返回积分提示
     */
    public io.reactivex.subscribers.DisposableSubscriber reportReadTime(int second, ParserSubscriber<CreditBean> callback) {
        // second is sent as the int form field second, so only whole seconds can be reported.
        return subscribe(service.reportReadTime(second), callback);
    }

    public interface CreditService {
        /**
         * 增加积分
         */
        @FormUrlEncoded
        @POST("credit/add")
        io.reactivex.Flowable<ParserBean<WelfareCreditBean>> addCredit(@Field("update_action") String updateAction,
                                                     @Field("object_id") String objectId);

        /**
         * 获取新版无限制积增加的积分
         */
        @POST("credit/add_new_version_credit")
        io.reactivex.Flowable<ParserBean<WelfareCreditBean>> requestNewVersionCredit();

        /**
         * 积分流水 列表
         */
        @GET("credit/log_list")
        io.reactivex.Flowable<ParserBean<CreditDetailListBean>> getCreditLog(@Query("page_num") int pageNum,
                                                           @Query("rows_num") int rowsNum);

        /**
         * 获取积分商城商品列表
         */
        @GET("credit/credit_product_list")
        io.reactivex.Flowable<ParserBean<CreditProductListBean>> getProductList();

        /**
         * 积分兑换
         */
        @FormUrlEncoded
        @POST("credit/exchange_credit")
        io.reactivex.Flowable<ParserBean<MobiExchangeResultBean>> exchangeCredit(@Field("product_id") String productId);

        /**
         * 我的积分
         */
        @GET("credit/my_credit")
        io.reactivex.Flowable<ParserBean<MyCreditBean>> getMyCredit();

        /**
         * 我的喵饼（数量、广告位、任务）
         */
        @GET("credit/my_credit")
        io.reactivex.Flowable<ParserBean<CatCookieInfoBean>> getCatCookieInfo();

        /**
         * 阅读时长上报
         */
        @FormUrlEncoded
        @POST("tongji/read_time")
        io.reactivex.Flowable<ParserBean<CreditBean>> reportReadTime(@Field("second") int second);
    }
}
