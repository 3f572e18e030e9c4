/*
 * Wraps the mall's HTTP endpoints. Each public method builds a Retrofit call from AggService and
 * hands it, with the caller's ParserSubscriber, to the inherited subscribe. It returns the
 * resulting DisposableSubscriber so the caller can cancel it. The host given to the constructor is
 * passed on to BaseApi. AggService declares the paths and the field names the server reads: GET
 * methods send query parameters and POST methods send form-encoded fields. Paged lists always send
 * CommonConstants.pageSize as rows_num, so callers only choose the page number.
 */
package com.tortetor.agg.http.api;

import androidx.annotation.Nullable;

import com.tortetor.agg.db.MyWalletBean;
import com.tortetor.agg.http.bean.VcodeBean;
import com.tortetor.agg.http.bean.pay.PayInfoBean;
import com.tortetor.agg.http.bean.coupon.CouponListBean;
import com.tortetor.agg.http.bean.pay.PayBeanParser;
import com.tortetor.agg.http.bean.pay.PayBean;
import com.tortetor.agg.http.bean.purchaser.PurchaserShowListBean;
import com.tortetor.agg.http.bean.share.AggSpuShareInfoBean;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.agg.http.bean.sort.CateListBean;
import com.tortetor.agg.http.bean.spu.SpuListBean;
import com.tortetor.common.CommonConstants;
import com.tortetor.common.bean.pay.PayOrderBean;
import com.tortetor.common.base.lifecycle.DisposableHost;

import app.api.BaseApi;
import app.network.RetrofitProvider;

import callback.ParserSubscriber;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import sources.retrofit2.bean.customparser.ParserBean;

/**
 * 商城接口
 */
public class AggApi extends BaseApi {

    /**
     * Each AggApi instance creates its own service proxy from the Retrofit returned by
     * RetrofitProvider, so building a new AggApi per request repeats this creation.
     */
    AggService service = RetrofitProvider.getRetrofit().create(AggService.class);

    /**
     * host may be null, as ShareUtils passes; it is handed unchanged to BaseApi.
     */
    public AggApi(@Nullable DisposableHost host) {
        super(host);
    }

    /**
     * 商城首页分类
     */
    public DisposableSubscriber getCateList(ParserSubscriber<CateListBean> callback) {
        return subscribe(service.fetchCateList(), callback);
    }

    /**
     * 分类下的商品，分页
     */
    public DisposableSubscriber getCateSpuList(String cateId, int pageNum, ParserSubscriber<SpuListBean> callback) {
        // The page size is fixed here rather than taken from the caller, so every paged list in
        // this class asks for the same number of rows.
        return subscribe(service.fetchCateSpuList(cateId, pageNum, CommonConstants.pageSize), callback);
    }

    /**
     * 下单信息：商品、可选规格、优惠券和钱包余额。productType 2 盲盒，3 扭蛋
     */
    public DisposableSubscriber getPayInfo(ParserSubscriber<PayInfoBean> callback, String spuId, String subIds, int productType) {
        return subscribe(service.fetchPayInfo(spuId, subIds, productType), callback);
    }

    /**
     * 钱包：余额、返现、绑定手机和支付密码状态
     */
    public DisposableSubscriber getWalletInfo(ParserSubscriber<MyWalletBean> callback) {
        return subscribe(service.fetchWalletInfo(), callback);
    }

    /**
     * 钱包充值下单，payType 是支付渠道的 pay_type
     */
    public DisposableSubscriber createRechargeOrder(ParserSubscriber<PayOrderBean> callback, long amount, String payType) {
        return subscribe(service.createRechargeOrder(amount, payType), callback);
    }

    /**
     * 商城登录验证码，发到手机号 phone
     */
    public DisposableSubscriber sendVcode(ParserSubscriber<VcodeBean> callback, String phone, int type) {
        return subscribe(service.sendVcode(phone, type), callback);
    }

    /**
     * 验证码登录商城，返回钱包
     */
    public DisposableSubscriber loginByVcode(ParserSubscriber<MyWalletBean> callback, String phone, String vcode, int type) {
        return subscribe(service.loginByVcode(phone, vcode, type), callback);
    }

    /**
     * 收藏商品（obj_type 1 为 SPU）
     */
    public DisposableSubscriber addFavorite(ParserSubscriber<ObjectBean> callback, String spuId) {
        // Object type 1 is hard-coded, so these favorite calls only address SPUs; cancelFavorite
        // sends the same pair, so a cancel names the same object as the add.
        return subscribe(service.addFavorite(1, spuId), callback);
    }

    /**
     * 取消收藏商品
     */
    public DisposableSubscriber cancelFavorite(ParserSubscriber<ObjectBean> callback, String spuId) {
        return subscribe(service.cancelFavorite(1, spuId), callback);
    }

    /**
     * 盲盒/扭蛋下单并用钱包支付：subIds 为要开的盒子，relId 为支付密码校验后的凭证，limitId 为限时抢ID（无则 0）
     */
    public DisposableSubscriber payBoxOrder(ParserSubscriber<PayBean> callback, String userId, String spuId, String couponIds,
                                            String subIds, int productType, String relId, int limitId) {
        // Arguments go to the service in the same order as its form fields. Several neighbours
        // share a type (String or int), so swapping two of them still compiles but sends values
        // under the wrong field names.
        return subscribe(service.payBoxOrder(userId, spuId, couponIds, subIds, productType, relId, limitId), callback);
    }

    /**
     * 商品的买家秀，按标签筛选，分页
     */
    public DisposableSubscriber getSpuXiuList(ParserSubscriber<PurchaserShowListBean> callback, String spuId, String tagIds, int pageNum) {
        // tagIds is sent as given in tag_ids, and the page size is fixed as for the category list.
        return subscribe(service.fetchSpuXiuList(spuId, tagIds, pageNum, CommonConstants.pageSize), callback);
    }

    /**
     * 商品可领的优惠券
     */
    public DisposableSubscriber getSpuCouponList(ParserSubscriber<CouponListBean> callback, String spuId) {
        return subscribe(service.fetchSpuCouponList(spuId), callback);
    }

    /**
     * 商品分享信息
     */
    public DisposableSubscriber getSpuShareInfo(ParserSubscriber<AggSpuShareInfoBean> callback, String spuId) {
        return subscribe(service.fetchSpuShareInfo(spuId), callback);
    }

    /**
     * Retrofit interface whose paths are relative to the base URL of RetrofitProvider's Retrofit.
     * Every method returns a Flowable of ParserBean except payBoxOrder.
     */
    public interface AggService {
        @FormUrlEncoded
        @POST("mall/fav_add")
        Flowable<ParserBean<ObjectBean>> addFavorite(@Field("obj_type") int objType, @Field("obj_id") String objId);

        @FormUrlEncoded
        @POST("mall/fav_del")
        Flowable<ParserBean<ObjectBean>> cancelFavorite(@Field("obj_type") int objType, @Field("obj_id") String objId);

        /**
         * Returns PayBeanParser instead of ParserBean<PayBean>, so the pay response has its own
         * parser class, while payBoxOrder above still takes a ParserSubscriber of PayBean.
         */
        @FormUrlEncoded
        @POST("mall/box_order_pay")
        Flowable<PayBeanParser> payBoxOrder(@Field("user_id") String userId,
                                            @Field("spu_id") String spuId,
                                            @Field("coupon_ids") String couponIds,
                                            @Field("sub_ids") String subIds,
                                            @Field("product_type") int productType,
                                            @Field("rel_id") String relId,
                                            @Field("limit_id") int limitId);

        @GET("mall/spu_xiu_list")
        Flowable<ParserBean<PurchaserShowListBean>> fetchSpuXiuList(@Query("spu_id") String spuId,
                                                                    @Query("tag_ids") String tagIds,
                                                                    @Query("page_num") int pageNum,
                                                                    @Query("rows_num") int rowsNum);

        @GET("mall/spu_coupon_list")
        Flowable<ParserBean<CouponListBean>> fetchSpuCouponList(@Query("spu_id") String spuId);

        @GET("mall/spu_share_info")
        Flowable<ParserBean<AggSpuShareInfoBean>> fetchSpuShareInfo(@Query("spu_id") String spuId);

        @GET("mall/cate_list")
        Flowable<ParserBean<CateListBean>> fetchCateList();

        @GET("mall/cate_spu_list")
        Flowable<ParserBean<SpuListBean>> fetchCateSpuList(@Query("cate_id") String cateId,
                                                           @Query("page_num") int pageNum,
                                                           @Query("rows_num") int rowsNum);

        @GET("mall/pay_info")
        Flowable<ParserBean<PayInfoBean>> fetchPayInfo(@Query("spu_id") String spuId,
                                                       @Query("sub_ids") String subIds,
                                                       @Query("product_type") int productType);

        @GET("mall/wallet_info")
        Flowable<ParserBean<MyWalletBean>> fetchWalletInfo();

        /**
         * amount is a long, unlike the int fields of the other calls, and goes out together with
         * the channel's pay_type.
         */
        @FormUrlEncoded
        @POST("mall/wallet_recharge")
        Flowable<ParserBean<PayOrderBean>> createRechargeOrder(@Field("amount") long amount,
                                                               @Field("pay_type") String payType);

        /**
         * The phone number goes in the user_tel field, the same field name that vcode_login uses.
         */
        @FormUrlEncoded
        @POST("mall/send_vcode")
        Flowable<ParserBean<VcodeBean>> sendVcode(@Field("user_tel") String phone,
                                                  @Field("type") int type);

        @FormUrlEncoded
        @POST("mall/vcode_login")
        Flowable<ParserBean<MyWalletBean>> loginByVcode(@Field("user_tel") String phone,
                                                        @Field("vcode") String vcode,
                                                        @Field("type") int type);
    }
}
