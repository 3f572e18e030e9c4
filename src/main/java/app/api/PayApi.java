/*
 * Submits the payment requests: membership, coin top-up, red packet and chapter orders, order
 * status lookups, auto-buy, recall refusals and display data. Each public method maps its
 * arguments onto a PayService Retrofit call and sometimes fills fixed values such as pay_type,
 * product_source or client_ip. It then hands the Flowable and the caller's ParserSubscriber to the
 * inherited subscribe and returns the resulting DisposableSubscriber. Creating an order and
 * checking it are separate calls; the check methods take only the order number the caller
 * supplies.
 */
package app.api;

import androidx.annotation.Nullable;

import com.sina.anime.bean.mobi.AutoBuyBean;
import com.sina.anime.bean.mobi.RechargeItem;
import com.sina.anime.bean.supervip.OpenSuperVipBean;
import com.sina.anime.bean.svip.VipSusWxQrBean;
import com.sina.anime.widget.pay.RechargeManager;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.bean.pay.CheckOrderBean;
import com.tortetor.common.bean.pay.PayMoBiBean;
import com.tortetor.common.bean.pay.PayOrderBean;
import com.tortetor.common.bean.pay.RedPacketAwardBean;
import com.tortetor.common.bean.pay.SuperVipContractBean;
import com.tortetor.common.bean.pay.SuperVipRechargeLogBean;
import com.tortetor.common.pay.PayType;

import app.network.RetrofitProvider;

import callback.ParserSubscriber;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import sources.retrofit2.bean.customparser.BuyVipParserBean;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.bean.customparser.PayMoBiParserBean;

public class PayApi extends BaseApi {

    /**
     * The proxy is created once per instance from the shared Retrofit and reused by every method
     * below.
     */
    private PayService api = RetrofitProvider.getRetrofit().create(PayService.class);

    public PayApi(@Nullable DisposableHost disposableHost) {
        super(disposableHost);
    }

    public DisposableSubscriber setAutoBuy(String productId, String autoBuyStatus, ParserSubscriber<AutoBuyBean> subscriber) {
        // productId is sent in the comic_id form field and autoBuyStatus in autobuy_status, both
        // exactly as given.
        return subscribe(api.setAutoBuy(productId, autoBuyStatus), subscriber);
    }

    /**
     * Every promotion, free-read and voucher argument passes straight into the matching form field
     * of vip/create_vip_order. Only client_ip is computed here.
     */
    public DisposableSubscriber createPayOrder(ParserSubscriber<PayOrderBean> subscriber
            , String productId, String payType, String activityId, String freeJoinId
            , String freeComicId, String freeStartChapterId
            , String freePartnerProductId, String voucherId, String packageId, String voucherCateId) {
        String clientIp = "";
        if ("wxpay".equals(payType)) {
            clientIp = "124.0.0.1";
        }
        // The response is read through BuyVipParserBean, not ParserBean, and delivered to a
        // subscriber typed for PayOrderBean.
        return subscribe(api.createBuyVipOrder(productId, payType, clientIp,
                activityId, freeJoinId, freeComicId,
                freeStartChapterId, freePartnerProductId, voucherId, packageId, voucherCateId), subscriber);
    }

    public DisposableSubscriber getPayOrder(String packetActId, PayType payType, ParserSubscriber<PayOrderBean> subscriber) {
        // Applies the same client_ip rule as createPayOrder, but keyed on the enum: only
        // PayType.WX gets the literal. payType must not be null, because getValue() is called on
        // it to fill pay_type.
        String clientIp = "";
        if (payType == PayType.WX) {
            clientIp = "124.0.0.1";
        }
        return subscribe(api.createPacketOrder(packetActId, payType.getValue(), clientIp),
                subscriber);
    }

    public DisposableSubscriber createSuperVipOrder(ParserSubscriber<SuperVipContractBean> subscriber
            , String productId, String axId, String dxVoucherId, String dxPackageId, String dxVoucherCateId) {
        // Always sends pay type "wxpay" without any client_ip field. By the service's parameter
        // order, axId is posted as activity_id.
        return subscribe(api.createVipOrder(productId, "wxpay", axId, dxVoucherId, dxPackageId, dxVoucherCateId), subscriber);
    }

    public DisposableSubscriber createSuperVipOrderWx(String productId, String axId, String showPayPrice,
                                     String dxVoucherId, String dxPackageId, String dxVoucherCateId,
                                     ParserSubscriber<SuperVipContractBean> subscriber) {
        // Posts to vcoin/create_vcoin_order with pay type "wxpay" and the fixed client_ip literal.
        // Following the service's field mapping, axId (third argument) is sent as activity_id and
        // showPayPrice (fourth) as show_pay_price.
        return subscribe(api.createVcoinOrderWithClientIp(productId, "wxpay", axId, showPayPrice, "124.0.0.1", dxVoucherId, dxPackageId, dxVoucherCateId),
                subscriber);
    }

    public DisposableSubscriber checkVipOrder(String orderId, ParserSubscriber<CheckOrderBean> subscriber) {
        // The caller's orderId is sent as the order_no query parameter of the membership order
        // lookup.
        return subscribe(api.getVipOrderInfo(orderId), subscriber);
    }

    public DisposableSubscriber checkVcoinOrder(String orderId, ParserSubscriber<CheckOrderBean> subscriber) {
        // This lookup differs from checkVipOrder only in its vcoin path; the same order_no
        // parameter and CheckOrderBean result apply.
        return subscribe(api.getVcoinOrderInfo(orderId), subscriber);
    }

    public DisposableSubscriber createVcoinOrder(String chapterId, String couponId, ParserSubscriber<PayMoBiBean> subscriber) {
        // Chapter purchases always use pay type "vcoin". chapterId fills the chapter_ids field,
        // and the response is read through PayMoBiParserBean.
        return subscribe(api.createChapterOrder(chapterId, couponId, "vcoin"), subscriber);
    }

    public DisposableSubscriber getSuperVipRechargeShow(ParserSubscriber<OpenSuperVipBean> subscriber) {
        // product_source is fixed to "android", so the server returns the recharge display for
        // this platform.
        return subscribe(api.getRechargeShow("android"), subscriber);
    }

    public DisposableSubscriber getRedPacketAward(String orderId, ParserSubscriber<RedPacketAwardBean> subscriber) {
        // orderId is posted as order_no to claim the red packet award tied to that order.
        return subscribe(api.getPacketAward(orderId), subscriber);
    }

    public DisposableSubscriber createRechargeOrder(RechargeItem rechargeItem, String payType, int fromType, String voucherId, String voucherPackageId, String voucherCateId, ParserSubscriber<PayOrderBean> subscriber) {
        // Takes the plain branch unless the item is a first payment, or the request comes from
        // FROM_TYPE_PAY_SUPRISE and the item is a surprise. For example, isFirstPay false with
        // fromType surprise and isSurprise true goes to the promotional branch, while the same
        // item from any other fromType stays plain.
        if (!rechargeItem.isFirstPay() && (fromType != RechargeManager.FROM_TYPE_PAY_SUPRISE || !rechargeItem.isSurprise())) {
            // Plain top-up: activity_id and show_pay_price are sent empty, and all three voucher
            // ids pass through as given.
            return subscribe(api.createVcoinOrderWithVoucher(rechargeItem.productId, payType, "", "",
                    "wxpay".equals(payType) ? "124.0.0.1" : "", voucherId, voucherPackageId, voucherCateId), subscriber);
        } else {
            // Promotional top-up: sends the item's activity id as activity_id and its reduced
            // price as show_pay_price. voucher_id is kept only for a first payment, so a
            // surprise-only order sends an empty voucher_id while the package and category ids
            // still pass through.
            return subscribe(api.createVcoinOrderWithVoucher(rechargeItem.productId, payType, rechargeItem.getActivityId(),
                    rechargeItem.getReducedPrice(), "wxpay".equals(payType) ? "124.0.0.1" : "",
                    rechargeItem.isFirstPay() ? voucherId : "", voucherPackageId, voucherCateId), subscriber);
        }
    }

    public DisposableSubscriber refuseRecallJoin(String joinId,ParserSubscriber<ObjectBean> subscriber) {
        return subscribe(api.refuseRecallJoinRequest(joinId),subscriber);
    }

    public DisposableSubscriber refuseRecallShare(String shareId,ParserSubscriber<ObjectBean> subscriber) {
        return subscribe(api.refuseRecallShareRequest(shareId),subscriber);
    }

    public DisposableSubscriber getSuperVipRechargeLog(int page, ParserSubscriber<SuperVipRechargeLogBean> subscriber) {
        // rows_num goes out as the string "20" because the service declares that parameter a
        // String.
        return subscribe(api.getRechargeLogList(page, "20"), subscriber);
    }

    public DisposableSubscriber getVipPopup(ParserSubscriber<VipSusWxQrBean> subscriber, String location) {
        // location is sent as the notice query parameter.
        return subscribe(api.getVipPopupInfo(location), subscriber);
    }

    public interface PayService {

        //设置自动购买
        @POST("order_comic/set_autobuy")
        @retrofit2.http.FormUrlEncoded
        Flowable<ParserBean<AutoBuyBean>> setAutoBuy(
                @Field("comic_id") String comicId,
                @Field("autobuy_status") String autoPurchase
        );


        /**
         * The third argument is posted as activity_id. No client_ip field is sent on this variant.
         */
        @POST("vip/create_vip_order")
        @retrofit2.http.FormUrlEncoded
        Flowable<ParserBean<SuperVipContractBean>> createVipOrder(@Field("product_id") String productId,
                                                             @Field("pay_type") String payType,
                                                             @Field("activity_id") String showPayPrice,
                                                             @Field("voucher_id") String dxVoucherId,
                                                             @Field("package_id") String dxPackageId,
                                                             @Field("voucher_cate_id") String dxVoucherCateId);

        /**
         * Go by the field names: the third argument is sent as activity_id and the fourth as
         * show_pay_price.
         */
        @POST("vcoin/create_vcoin_order")
        @retrofit2.http.FormUrlEncoded
        Flowable<ParserBean<SuperVipContractBean>> createVcoinOrderWithClientIp(@Field("product_id") String productId,
                                                                           @Field("pay_type") String payType,
                                                                           @Field("activity_id") String showPayPrice,
                                                                           @Field("show_pay_price") String activityId,
                                                                           @Field("client_ip") @Nullable String clientIp,
                                                                           @Field("voucher_id") @Nullable String dxVoucherId,
                                                                           @Field("package_id") String dxPackageId,
                                                                           @Field("voucher_cate_id") String dxVoucherCateId);

        /**
         * Same path and field layout as the method above, but the response is parsed into
         * PayOrderBean for top-up orders.
         */
        @POST("vcoin/create_vcoin_order")
        @retrofit2.http.FormUrlEncoded
        Flowable<ParserBean<PayOrderBean>> createVcoinOrderWithVoucher(@Field("product_id") String productId,
                                                                  @Field("pay_type") String payType,
                                                                  @Field("activity_id") String showPayPrice,
                                                                  @Field("show_pay_price") String activityId,
                                                                  @Field("client_ip") @Nullable String clientIp,
                                                                  @Field("voucher_id") String dxVoucherId,
                                                                  @Field("package_id") String dxPackageId,
                                                                  @Field("voucher_cate_id") String dxVoucherCateId);

        @GET("vip/vip_order_info")
        Flowable<ParserBean<CheckOrderBean>> getVipOrderInfo(@Query("order_no") String orderId);

        @GET("vcoin/vcoin_order_info")
        Flowable<ParserBean<CheckOrderBean>> getVcoinOrderInfo(@Query("order_no") String orderId);

        @GET("vip//get_vip_popup")
        Flowable<ParserBean<VipSusWxQrBean>> getVipPopupInfo(
                @Query("notice") String notice);


        @POST("packet/create_packet_order")
        @retrofit2.http.FormUrlEncoded
        Flowable<ParserBean<PayOrderBean>> createPacketOrder(@Field("act_id") String packetActId,
                                                        @Field("pay_type") String payType,
                                                        @Field("client_ip") String clientIp);

        @POST("vip/create_vip_order")
        @retrofit2.http.FormUrlEncoded
        Flowable<BuyVipParserBean> createBuyVipOrder(@Field("product_id") String productId,
                                                @Field("pay_type") String payType,
                                                @Field("client_ip") String clientIp,
                                                @Field("activity_id") String activityId,
                                                @Field("join_id") String freeJoinId,
                                                @Field("free_comic_id") String freeComicId,
                                                @Field("start_chapter_id") String freeStartChapterId,
                                                @Field("partner_product_id") String freePartnerProductId,
                                                @Field("voucher_id") String voucherId,
                                                @Field("package_id") String packageId,
                                                @Field("voucher_cate_id") String voucherCateId);

        @GET("vip/recharge_show")
        Flowable<ParserBean<OpenSuperVipBean>> getRechargeShow(@Query("product_source") String productSource);


        @POST("packet/packet_award")
        @retrofit2.http.FormUrlEncoded
        Flowable<ParserBean<RedPacketAwardBean>> getPacketAward(@Field("order_no") String orderNo);

        @POST("vip_recall/refuse_recall_join")
        @retrofit2.http.FormUrlEncoded
        Flowable<ParserBean<ObjectBean>> refuseRecallJoinRequest(@Field("join_id") String joinId);

        @POST("vip_recall/refuse_recall_share")
        @retrofit2.http.FormUrlEncoded
        Flowable<ParserBean<ObjectBean>> refuseRecallShareRequest(@Field("share_id") String shareId);

        @GET("vip/recharge_log_list")
        Flowable<ParserBean<SuperVipRechargeLogBean>> getRechargeLogList(@Query("page_num") int pageNum, @Query("rows_num") String rows_num);

        @retrofit2.http.FormUrlEncoded
        @POST("order_chapter/create_order")
        Flowable<PayMoBiParserBean> createChapterOrder(@Field("chapter_ids") String chapterId,
                                                  @Field("coupon_id") String couponId,
                                                  @Field("pay_type") String payType);

    }

}
