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

import io.reactivex.e_2;
import io.reactivex.subscribers.a_2;

import retrofit2.q.c_2;
import retrofit2.q.f;
import retrofit2.q.o;
import retrofit2.q.t;

import sources.retrofit2.bean.customparser.BuyVipParserBean;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.bean.customparser.PayMoBiParserBean;

public class PayApi extends BaseApi {

    private PayService api = RetrofitProvider.getRetrofit().d(PayService.class);

    public PayApi(@Nullable DisposableHost disposableHost) {
        super(disposableHost);
    }

    public a_2 setAutoBuy(String productId, String autoBuyStatus, ParserSubscriber<AutoBuyBean> subscriber) {
        return subscribe(api.setAutoBuy(productId, autoBuyStatus), subscriber);
    }

    public a_2 createPayOrder(ParserSubscriber<PayOrderBean> subscriber
            , String productId, String payType, String activityId, String freeJoinId
            , String freeComicId, String freeStartChapterId
            , String freePartnerProductId, String voucherId, String packageId, String voucherCateId) {
        String clientIp = "";
        // client_ip is filled only for "wxpay". Every other pay type sends an empty string rather
        // than leaving the field out.
        if ("wxpay".equals(payType)) {
            clientIp = "124.0.0.1";
        }
        return subscribe(api.createBuyVipOrder(productId, payType, clientIp,
                activityId, freeJoinId, freeComicId,
                freeStartChapterId, freePartnerProductId, voucherId, packageId, voucherCateId), subscriber);
    }

    /**
     * payType must not be null, because getValue() is called on it unconditionally. The WeChat
     * check compares the enum constant here, not the string "wxpay".
     */
    public a_2 getPayOrder(String packetActId, PayType payType, ParserSubscriber<PayOrderBean> subscriber) {
        String clientIp = "";
        if (payType == PayType.WX) {
            clientIp = "124.0.0.1";
        }
        return subscribe(api.createPacketOrder(packetActId, payType.getValue(), clientIp),
                subscriber);
    }

    /**
     * pay_type is always "wxpay" and no client_ip is sent. axId fills the activity_id field.
     */
    public a_2 createSuperVipOrder(ParserSubscriber<SuperVipContractBean> subscriber
            , String productId, String axId, String dxVoucherId, String dxPackageId, String dxVoucherCateId) {
        return subscribe(api.createVipOrder(productId, "wxpay", axId, dxVoucherId, dxPackageId, dxVoucherCateId), subscriber);
    }

    /**
     * Uses the same coin-order path as createRechargeOrder but parses into SuperVipContractBean.
     * axId fills activity_id and showPayPrice fills show_pay_price. client_ip is always the fixed
     * literal.
     */
    public a_2 createSuperVipOrderWx(String productId, String axId, String showPayPrice,
                                     String dxVoucherId, String dxPackageId, String dxVoucherCateId,
                                     ParserSubscriber<SuperVipContractBean> subscriber) {
        return subscribe(api.createVcoinOrderWithClientIp(productId, "wxpay", axId, showPayPrice, "124.0.0.1", dxVoucherId, dxPackageId, dxVoucherCateId),
                subscriber);
    }

    public a_2 checkVipOrder(String orderId, ParserSubscriber<CheckOrderBean> subscriber) {
        return subscribe(api.getVipOrderInfo(orderId), subscriber);
    }

    public a_2 checkVcoinOrder(String orderId, ParserSubscriber<CheckOrderBean> subscriber) {
        return subscribe(api.getVcoinOrderInfo(orderId), subscriber);
    }

    /**
     * pay_type is fixed to "vcoin". The single chapterId is sent under the plural key chapter_ids.
     */
    public a_2 createVcoinOrder(String chapterId, String couponId, ParserSubscriber<PayMoBiBean> subscriber) {
        return subscribe(api.createChapterOrder(chapterId, couponId, "vcoin"), subscriber);
    }

    public a_2 getSuperVipRechargeShow(ParserSubscriber<OpenSuperVipBean> subscriber) {
        // product_source is always "android".
        return subscribe(api.getRechargeShow("android"), subscriber);
    }

    public a_2 getRedPacketAward(String orderId, ParserSubscriber<RedPacketAwardBean> subscriber) {
        return subscribe(api.getPacketAward(orderId), subscriber);
    }

    public a_2 createRechargeOrder(RechargeItem rechargeItem, String payType, int fromType, String voucherId, String voucherPackageId, String voucherCateId, ParserSubscriber<PayOrderBean> subscriber) {
        // rechargeItem must not be null. Activity id and reduced price are sent only for a first
        // payment, or for a surprise item opened from FROM_TYPE_PAY_SUPRISE. Example: a surprise
        // item that is not a first payment, opened from any other fromType, takes this branch and
        // sends an empty activity and price.
        if (!rechargeItem.isFirstPay() && (fromType != RechargeManager.FROM_TYPE_PAY_SUPRISE || !rechargeItem.isSurprise())) {
            return subscribe(api.createVcoinOrderWithVoucher(rechargeItem.productId, payType, "", "",
                    "wxpay".equals(payType) ? "124.0.0.1" : "", voucherId, voucherPackageId, voucherCateId), subscriber);
        } else {
            // getActivityId() lands in activity_id and getReducedPrice() lands in show_pay_price.
            // voucherId is kept only for a first payment. A surprise-only order sends an empty
            // voucher_id, while the package and category ids still go through.
            return subscribe(api.createVcoinOrderWithVoucher(rechargeItem.productId, payType, rechargeItem.getActivityId(),
                    rechargeItem.getReducedPrice(), "wxpay".equals(payType) ? "124.0.0.1" : "",
                    rechargeItem.isFirstPay() ? voucherId : "", voucherPackageId, voucherCateId), subscriber);
        }
    }

    public a_2 refuseRecallJoin(String joinId,ParserSubscriber<ObjectBean> subscriber) {
        return subscribe(api.refuseRecallJoinRequest(joinId),subscriber);
    }

    public a_2 refuseRecallShare(String shareId,ParserSubscriber<ObjectBean> subscriber) {
        return subscribe(api.refuseRecallShareRequest(shareId),subscriber);
    }

    public a_2 getSuperVipRechargeLog(int page, ParserSubscriber<SuperVipRechargeLogBean> subscriber) {
        // Rows per page are sent as the string "20", because the service declares rows_num as a
        // String.
        return subscribe(api.getRechargeLogList(page, "20"), subscriber);
    }

    public a_2 getVipPopup(ParserSubscriber<VipSusWxQrBean> subscriber, String location) {
        return subscribe(api.getVipPopupInfo(location), subscriber);
    }

    public interface PayService {

        //设置自动购买
        @o("order_comic/set_autobuy")
        @retrofit2.q.e_2
        e_2<ParserBean<AutoBuyBean>> setAutoBuy(
                @c_2("comic_id") String comicId,
                @c_2("autobuy_status") String autoPurchase
        );


        /**
         * Form keys come from the annotations, not the parameter names. Here showPayPrice is sent
         * as activity_id.
         */
        @o("vip/create_vip_order")
        @retrofit2.q.e_2
        e_2<ParserBean<SuperVipContractBean>> createVipOrder(@c_2("product_id") String productId,
                                                             @c_2("pay_type") String payType,
                                                             @c_2("activity_id") String showPayPrice,
                                                             @c_2("voucher_id") String dxVoucherId,
                                                             @c_2("package_id") String dxPackageId,
                                                             @c_2("voucher_cate_id") String dxVoucherCateId);

        /**
         * In both create_vcoin_order methods, the parameter named showPayPrice is sent as
         * activity_id and activityId is sent as show_pay_price. Callers must pass values in key
         * order.
         */
        @o("vcoin/create_vcoin_order")
        @retrofit2.q.e_2
        e_2<ParserBean<SuperVipContractBean>> createVcoinOrderWithClientIp(@c_2("product_id") String productId,
                                                                           @c_2("pay_type") String payType,
                                                                           @c_2("activity_id") String showPayPrice,
                                                                           @c_2("show_pay_price") String activityId,
                                                                           @c_2("client_ip") @Nullable String clientIp,
                                                                           @c_2("voucher_id") @Nullable String dxVoucherId,
                                                                           @c_2("package_id") String dxPackageId,
                                                                           @c_2("voucher_cate_id") String dxVoucherCateId);

        @o("vcoin/create_vcoin_order")
        @retrofit2.q.e_2
        e_2<ParserBean<PayOrderBean>> createVcoinOrderWithVoucher(@c_2("product_id") String productId,
                                                                  @c_2("pay_type") String payType,
                                                                  @c_2("activity_id") String showPayPrice,
                                                                  @c_2("show_pay_price") String activityId,
                                                                  @c_2("client_ip") @Nullable String clientIp,
                                                                  @c_2("voucher_id") String dxVoucherId,
                                                                  @c_2("package_id") String dxPackageId,
                                                                  @c_2("voucher_cate_id") String dxVoucherCateId);

        @f("vip/vip_order_info")
        e_2<ParserBean<CheckOrderBean>> getVipOrderInfo(@t("order_no") String orderId);

        @f("vcoin/vcoin_order_info")
        e_2<ParserBean<CheckOrderBean>> getVcoinOrderInfo(@t("order_no") String orderId);

        @f("vip//get_vip_popup")
        e_2<ParserBean<VipSusWxQrBean>> getVipPopupInfo(
                @t("notice") String notice);


        @o("packet/create_packet_order")
        @retrofit2.q.e_2
        e_2<ParserBean<PayOrderBean>> createPacketOrder(@c_2("act_id") String packetActId,
                                                        @c_2("pay_type") String payType,
                                                        @c_2("client_ip") String clientIp);

        /**
         * Shares the vip/create_vip_order path with createVipOrder, but sends a wider field set
         * and parses into BuyVipParserBean instead of ParserBean.
         */
        @o("vip/create_vip_order")
        @retrofit2.q.e_2
        e_2<BuyVipParserBean> createBuyVipOrder(@c_2("product_id") String productId,
                                                @c_2("pay_type") String payType,
                                                @c_2("client_ip") String clientIp,
                                                @c_2("activity_id") String activityId,
                                                @c_2("join_id") String freeJoinId,
                                                @c_2("free_comic_id") String freeComicId,
                                                @c_2("start_chapter_id") String freeStartChapterId,
                                                @c_2("partner_product_id") String freePartnerProductId,
                                                @c_2("voucher_id") String voucherId,
                                                @c_2("package_id") String packageId,
                                                @c_2("voucher_cate_id") String voucherCateId);

        @f("vip/recharge_show")
        e_2<ParserBean<OpenSuperVipBean>> getRechargeShow(@t("product_source") String productSource);


        @o("packet/packet_award")
        @retrofit2.q.e_2
        e_2<ParserBean<RedPacketAwardBean>> getPacketAward(@c_2("order_no") String orderNo);

        @o("vip_recall/refuse_recall_join")
        @retrofit2.q.e_2
        e_2<ParserBean<ObjectBean>> refuseRecallJoinRequest(@c_2("join_id") String joinId);

        @o("vip_recall/refuse_recall_share")
        @retrofit2.q.e_2
        e_2<ParserBean<ObjectBean>> refuseRecallShareRequest(@c_2("share_id") String shareId);

        @f("vip/recharge_log_list")
        e_2<ParserBean<SuperVipRechargeLogBean>> getRechargeLogList(@t("page_num") int pageNum, @t("rows_num") String rows_num);

        /**
         * The response parses into PayMoBiParserBean, not the generic ParserBean used elsewhere.
         */
        @retrofit2.q.e_2
        @o("order_chapter/create_order")
        e_2<PayMoBiParserBean> createChapterOrder(@c_2("chapter_ids") String chapterId,
                                                  @c_2("coupon_id") String couponId,
                                                  @c_2("pay_type") String payType);

    }

}
