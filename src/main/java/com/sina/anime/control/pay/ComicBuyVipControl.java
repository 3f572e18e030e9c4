/*
 * Drives the purchase of a VIP product. It creates an order on the server, hands it to Alipay,
 * WeChat Pay, a QQ wallet SDK or a WeChat contract request, then polls the server until the order
 * is confirmed paid and reports the result through VipPayCallback. Each order entry point records
 * the product in buyNowProductBean and, on success, the server order number in orderNumber;
 * polling and log uploads later read both. SDK results arrive through the PayCallback methods, and
 * QQ results through an RxBus event, and they are acted on only while isStartPay is set. A single
 * shared loading dialog covers every network step.
 */
package com.sina.anime.control.pay;

import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import qq.open.pay.sdk.api.QqOpenApi;
import qq.open.pay.sdk.api.QqOpenApiFactory;
import qq.open.pay.sdk.data.request.QqPayRequest;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.pay.PayBeforePackage;
import com.sina.anime.bean.supervip.OpenSuperVipBean;
import com.sina.anime.bean.user.VoucherCouponBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.rxbus.EventQQPay;
import com.sina.anime.rxbus.EventVoucher;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.SignInActivity;
import com.sina.anime.ui.helper.DiaLogHelper;
import com.sina.anime.utils.UserInfoRequestUtil;
import com.sina.anime.widget.pay.VoucherHelper;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.bean.pay.CheckOrderBean;
import com.tortetor.common.bean.pay.PayOrderBean;
import com.tortetor.common.bean.pay.SuperVipContractBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.toast.ToastUtils;
import com.tortetor.common.widget.pay.AlipayPayer;
import com.tortetor.common.widget.pay.PayCallback;
import com.tortetor.common.widget.pay.WeChatPayer;

import app.api.PayApi;
import app.api.SignApi;
import callback.ParserSubscriber;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * Implements PayCallback so the Alipay and WeChat payers can report their results straight back to
 * this controller.
 */
public class ComicBuyVipControl implements PayCallback {
    //qqpay
    private static final String QQ_PAY_APP_ID = "";
    /**
     * Created on the first qqpay purchase and reused for later ones.
     */
    private QqOpenApi openApi;

    private BaseAndroidActivity activity;
    private PayApi payService;
    private Dialog loadingDialog;
    /**
     * Poll counter shared by both polling loops. The standard order check stops once it reaches
     * 30, and the weekly renewal check stops once it exceeds 30.
     */
    private int mRetryCount = 0;
    private Disposable mSubscribe;
    /**
     * Set when an SDK payment is launched and cleared on cancel, error, confirmed payment or retry
     * exhaustion. onPaySuccess and onPayError ignore callbacks while it is false.
     */
    private boolean isStartPay = false;
    /**
     * Server order number from the latest successful order creation. It is polled by the check
     * methods and written into every log upload.
     */
    private String orderNumber;
    /**
     * Set true only after a weekly contract order is created. It makes onPaySuccess poll
     * checkVcoinOrder instead of checkVipOrder.
     */
    private boolean isRenewWeek = false;
    /**
     * Forwarded unchanged to createPayOrder; they are null until setFreeComicId is called.
     */
    private String free_comic_id, free_chapter_id;
    private VipPayCallback vipPayCallback;
    /**
     * Product of the latest order attempt. It is passed to paySuccess, and payLogPoint uploads
     * nothing while it is null.
     */
    private OpenSuperVipBean.ProductBean buyNowProductBean;

    /**
     * Not used for ordering; they are copied into the extra_para and tag log fields.
     */
    private String extra_para, tag;

    /**
     * Subscribes to RxBus at construction, so QQ payment events are handled for the whole life of
     * the owning activity.
     */
    public ComicBuyVipControl(BaseAndroidActivity activity, PayApi service, String extra_para, String tag) {
        this.payService = service;
        this.activity = activity;
        this.extra_para = extra_para;
        this.tag = tag;
        initRxBus();
    }

    private void initRxBus() {
        // Receives every RxBus event; handleQQPayEvent filters for EventQQPay. The subscription is
        // registered with the activity so it is disposed along with it.
        mSubscribe = RxBus.observe().subscribe(o -> handleQQPayEvent(o));
        activity.addDisposable(mSubscribe);
    }

    private void handleQQPayEvent(Object o) throws Exception {
        if (o instanceof EventQQPay) {
            // Only the controller whose activity is in the foreground reacts, so a controller
            // owned by a background activity ignores the same QQ event.
            if (!(AppManager.getAppManager().currentActivity() == activity)) {
                return;
            }
            EventQQPay event = (EventQQPay) o;
            if (event.isSuccess()) {
                // Uses an empty pay type. onPayError then matches neither the alipay nor the wxpay
                // branch, so the failure toast is shown here instead of there.
                onPaySuccess("");
            } else if (event.isCancel()) {
                onPayCancel();
            } else {
                ToastUtils.showLongRes(R.string.pay_order_failed);
                onPayError("", event.getError());
            }
        }
    }

    /**
     * 免费漫画id
     */
    public void setFreeComicId(String comic_id, String chapter_id) {
        this.free_comic_id = comic_id;
        this.free_chapter_id = chapter_id;
    }

    public void setVipPayCallback(VipPayCallback callback) {
        this.vipPayCallback = callback;
    }

    /**
     * 创建订单
     */
    public void createVipOrder(OpenSuperVipBean.ProductBean vipPackage, String payType) {
        // Non-H5 call: creation failures show a toast and the selected coupon id is sent.
        createVipOrder(vipPackage, payType, false);
    }

    /**
     * Applies at most one discount, then creates the order. vcoinpay is settled during creation,
     * while other pay types go to buyVip. Every server response consumes the selected coupon.
     */
    public void createVipOrder(OpenSuperVipBean.ProductBean vipPackageBean, final String payType, final boolean isH5) {
        buyNowProductBean = vipPackageBean;
        showLoading();

        // The coupon the user picked in VoucherHelper; vid stays empty when none is picked.
        VoucherCouponBean ticketBean = VoucherHelper.getInstance().getCurCoupon();
        final String vid = ticketBean != null ? ticketBean.voucher_id : "";

        String bspId = "", mapId = "";
        PayBeforePackage pbp = vipPackageBean.pbp;
        // The pre-sale package voucher is used only when no coupon is picked and the payment is
        // not vcoinpay. For example, a picked coupon with id "v1" leaves bspId and mapId empty and
        // sends only "v1".
        if (ticketBean == null && pbp != null) {
            if (pbp.canUseVoucher() && !TextUtils.equals("vcoinpay", payType)) {
                bspId = pbp.before_sale_package_id;
                mapId = pbp.getVoucherByPos(pbp.currentVoucherPos).coupon_map_id;
            }
        }

        // Sends activity_id "0" for vcoinpay. For H5 it sends an empty coupon id even though the
        // coupon is still deleted afterwards.
        payService.createPayOrder(new ParserSubscriber<PayOrderBean>(activity) {
            @Override
            protected void onSuccess(@NonNull PayOrderBean payOrderBean, CodeMsgBean msg) {
                if (msg.code == 1) {
                    // A virtual-coin order is already paid when it is created, so no SDK step or
                    // polling follows. User info is refreshed, mobiPaySuccess fires, and success
                    // is logged and the check-in award requested directly.
                    if (TextUtils.equals(payType, "vcoinpay")) {
                        UserInfoRequestUtil.requestRefreshUserInfo(null, null);
                        new EventVoucher(true).sendRxBus();
                        if (vipPayCallback != null) {
                            vipPayCallback.mobiPaySuccess(vipPackageBean, payOrderBean);
                        }

                        orderNumber = payOrderBean.order_no;
                        payLogPoint(payType, true);
                        checkNeedRequestSign(orderNumber);
                    } else {
                        orderNumber = payOrderBean.order_no;
                        // Every other pay type needs an external payment app, and the result
                        // returns via onPaySuccess or onPayError.
                        buyVip(payOrderBean, payType);
                    }

                    //@日志 - 购买成功
                    if (vipPackageBean != null) {
                        // The title field is "1" when the product came from the "vip_buy" page and
                        // "0" otherwise.
                        PointLog.upload(new String[]{"title", "is_mine", "type", "order_no"},//字段名称
                                new String[]{TextUtils.equals("vip_buy", vipPackageBean.pageName) ? "1" : "0", vipPackageBean.is_mine, vipPackageBean.product_type, payOrderBean.order_no},//字段对应值
                                "99", "082", "010");
                    }
                } else {
                    if (vipPayCallback != null) {
                        vipPayCallback.payError(msg);
                    }
                    // H5 callers handle the failure themselves, so only native callers get the
                    // toast.
                    if (!isH5) {
                        ToastUtils.showLongRes(R.string.pay_create_order_error);
                    }
                    payLogPoint(payType, false);
                }

                // Runs for any server response, success code or not, so the coupon is removed from
                // the local list and listeners are told to refresh.
                if (!TextUtils.isEmpty(vid)) {
                    VoucherHelper.getInstance().delUsedCoupon(vid);
                    new EventVoucher(true).sendRxBus();
                }

                // Clears the selection on every outcome so the next order does not reuse it.
                VoucherHelper.getInstance().setCurCoupon(null);
                dismissLoading();
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                if (e.getMessage() != null) {
                    ToastUtils.showLong(e.getMessage());
                }
                VoucherHelper.getInstance().setCurCoupon(null);
                dismissLoading();
                // Error code 20 reloads the voucher list with "1", where the weekly order uses
                // "2", and broadcasts a refresh.
                if (e.code == 20) {
                    VoucherHelper.getInstance().getVoucherData(activity, "1", true);
                    new EventVoucher(true).sendRxBus();
                }

                if (vipPackageBean != null) {
                    payLogPoint(payType, false);
                }
            }
        }, vipPackageBean.product_id, payType, TextUtils.equals(payType, "vcoinpay") ? "0" : vipPackageBean.activity_id, vipPackageBean.join_id, free_comic_id, free_chapter_id,
                vipPackageBean.partner_product_id, isH5 ? "" : vid, bspId, mapId);
    }

    /**
     * WeChat contract purchase. The discount rule matches createVipOrder without the vcoinpay
     * exclusion, and success goes straight to buyWXContract.
     */
    public void createContractVipOrder(OpenSuperVipBean.ProductBean vipPackageBean, boolean enableAlpha) {
        buyNowProductBean = vipPackageBean;
        showLoading();

        VoucherCouponBean ticketBean = VoucherHelper.getInstance().getCurCoupon();
        final String vid = ticketBean != null ? ticketBean.voucher_id : "";

        String bspId = "", mapId = "";
        PayBeforePackage pbp = vipPackageBean.pbp;
        if (ticketBean == null && pbp != null) {
            if (pbp.canUseVoucher()) {
                bspId = pbp.before_sale_package_id;
                mapId = pbp.getVoucherByPos(pbp.currentVoucherPos).coupon_map_id;
            }
        }

        activity.addDisposable(payService.createSuperVipOrder(new ParserSubscriber<SuperVipContractBean>(activity) {
            @Override
            protected void onSuccess(@NonNull SuperVipContractBean bean, CodeMsgBean msg) {
                if (msg.code == 1) {
                    orderNumber = bean.order_no;
                    buyWXContract(bean);
                } else {
                    ToastUtils.showLongRes(R.string.pay_create_order_error);
                    payLogPoint("wxpay", false);
                }

                // As in createVipOrder, any server response consumes the picked coupon.
                if (!TextUtils.isEmpty(vid)) {
                    VoucherHelper.getInstance().delUsedCoupon(vid);
                    new EventVoucher(true).sendRxBus();
                }

                VoucherHelper.getInstance().setCurCoupon(null);
                dismissLoading();
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                if (e.getMessage() != null) {
                    ToastUtils.showLong(e.getMessage());
                }
                if (e.code == 20) {
                    VoucherHelper.getInstance().getVoucherData(activity, "1", true);
                    new EventVoucher(true).sendRxBus();
                }

                VoucherHelper.getInstance().setCurCoupon(null);
                dismissLoading();
                // Failures are always logged under "wxpay", since this path only uses WeChat.
                payLogPoint("wxpay", false);
            }
        }, vipPackageBean.product_id, vipPackageBean.activity_id, vid, bspId, mapId));
    }

    /**
     * Weekly WeChat contract purchase. It also sends product_price, and it reloads vouchers with
     * "2" on error code 20.
     */
    public void createContractWeekMobiOrder(OpenSuperVipBean.ProductBean vipPackageBean) {
        buyNowProductBean = vipPackageBean;
        showLoading();

        VoucherCouponBean ticketBean = VoucherHelper.getInstance().getCurCoupon();
        final String vid = ticketBean != null ? ticketBean.voucher_id : "";

        String bspId = "", mapId = "";
        PayBeforePackage pbp = vipPackageBean.pbp;
        if (ticketBean == null && pbp != null) {
            if (pbp.canUseVoucher()) {
                bspId = pbp.before_sale_package_id;
                mapId = pbp.getVoucherByPos(pbp.currentVoucherPos).coupon_map_id;
            }
        }

        activity.addDisposable(payService.createSuperVipOrderWx(vipPackageBean.product_id, vipPackageBean.activity_id, vipPackageBean.product_price, vid, bspId, mapId, new ParserSubscriber<SuperVipContractBean>(activity) {
            @Override
            protected void onSuccess(@NonNull SuperVipContractBean bean, CodeMsgBean msg) {
                if (msg.code == 1) {
                    orderNumber = bean.order_no;
                    buyWXContract(bean);
                    // Routes the later onPaySuccess to checkRenewWeekOrder.
                    isRenewWeek = true;
                } else {
                    ToastUtils.showLongRes(R.string.pay_create_order_error);
                    payLogPoint("wxpay", false);
                }
                if (!TextUtils.isEmpty(vid)) {
                    VoucherHelper.getInstance().delUsedCoupon(vid);
                    new EventVoucher(true).sendRxBus();
                }

                VoucherHelper.getInstance().setCurCoupon(null);
                dismissLoading();
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                if (e.getMessage() != null) {
                    ToastUtils.showLong(e.getMessage());
                }
                if (e.code == 20) {
                    VoucherHelper.getInstance().getVoucherData(activity, "2", true);
                    new EventVoucher(true).sendRxBus();
                }
                VoucherHelper.getInstance().setCurCoupon(null);
                dismissLoading();
                payLogPoint("wxpay", false);
            }
        }));
    }

    /**
     * Launches the SDK that matches payType. An unknown type launches nothing but still sets
     * isStartPay.
     */
    private void buyVip(PayOrderBean bean, final String payType) {
        switch (payType) {
            case "alipay":
                AlipayPayer alipayPayer = new AlipayPayer(activity, bean.res_data, this);
                alipayPayer.pay();
                break;
            case "wxpay":
                WeChatPayer.getInstance(activity).sendPayRequest(activity, bean, this);
                break;
            case "qqpay":
                if (openApi == null) {
                    // Built on the first QQ purchase and kept in openApi for later ones.
                    openApi = QqOpenApiFactory.create(activity, QQ_PAY_APP_ID);
                }
                QqPayRequest request = new QqPayRequest();
                request.appId = QQ_PAY_APP_ID;
                request.serialNumber = "2";
                request.callbackScheme = "qwalletYOUR_QQ_APP_ID";
                // Prepay id, nonce, merchant id and signature all come from the server order; only
                // the timestamp is produced locally.
                request.prepayId = bean.prepay_id;
                request.pubAcc = "";
                request.pubAccHint = "";
                request.nonce = bean.nonce_str;
                // Seconds, not milliseconds: 12345678 ms becomes 12345.
                request.timestamp = System.currentTimeMillis() / 1000;
                request.merchantId = bean.mch_id;
                request.signType = "HMAC-SHA1";
                request.sign = bean.sign;
                openApi.execute(request);
                break;
            default:
                break;
        }
        isStartPay = true;
    }

    /**
     * Sets isStartPay before sending, so the contract result is not ignored.
     */
    private void buyWXContract(SuperVipContractBean bean) {
        isStartPay = true;
        WeChatPayer.getInstance(activity).sendContractRequest(bean, this);
    }

    /**
     * Acts only after a payment was launched. Weekly contracts poll via checkRenewWeekOrder, and
     * other orders poll via requestCheckOrder and log success.
     */
    @Override
    public void onPaySuccess(String payType) {
        if (isStartPay) {
            if (isRenewWeek) {
                checkRenewWeekOrder();
            } else {
                requestCheckOrder();
                payLogPoint(payType, true);
            }
        }
    }

    /**
     * Alipay code "6001" and WeChat code "-2" count as cancellations and notify payCancel; other
     * codes show a failure toast. A failure is logged either way, including cancellations.
     */
    @Override
    public void onPayError(String payType, String code) {
        if (isStartPay) {
            if ("alipay".equals(payType)) {
                if (TextUtils.equals(code, "6001")) {
                    onPayCancel();
                } else {
                    ToastUtils.showLongRes(R.string.pay_order_failed);
                }
            } else if ("wxpay".equals(payType)) {
                if (TextUtils.equals(code, "-2")) {
                    onPayCancel();
                } else {
                    ToastUtils.showLongRes(R.string.pay_order_failed);
                }
            }
            payLogPoint(payType, false);
            isStartPay = false;
        }
    }

    /**
     * Clears the pay gate so late SDK callbacks are ignored, then notifies the listener.
     */
    private void onPayCancel() {
        isStartPay = false;
        if (vipPayCallback != null) {
            vipPayCallback.payCancel();
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 请求检测订单
     */
    private void requestCheckOrder() {
        // Order creation already dismissed the dialog, so polling shows it again.
        showLoading();
        activity.addDisposable(payService.checkVipOrder(orderNumber, new ParserSubscriber<CheckOrderBean>(activity) {
            @Override
            protected void onSuccess(@NonNull CheckOrderBean bean, CodeMsgBean msg) {
                // Both a success code and isPaySuccess are required; anything else, including a
                // pending order, is retried.
                if (msg.code == 1 && bean.isPaySuccess) {
                    mRetryCount = 0;
                    dismissLoading();
                    new EventVoucher(true).sendRxBus();
                    if (vipPayCallback != null) {
                        vipPayCallback.paySuccess(buyNowProductBean, bean, msg);
                    }

                    // Cleared before the check-in request so a repeated success callback starts no
                    // second poll.
                    isStartPay = false;
                    checkNeedRequestSign(bean.order_no);
                } else {
                    requestCheckOrderError();
                }
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                requestCheckOrderError();
            }
        }));
    }

    /**
     * Retries every 500 ms until the counter reaches 30. With the counter starting at 0, the first
     * check plus 30 retries gives 31 checks over about 15 seconds before the query-failed toast.
     */
    private void requestCheckOrderError() {
        if (mRetryCount >= 30) {
            mRetryCount = 0;
            ToastUtils.showLongRes(R.string.pay_query_failed);
            dismissLoading();
            isStartPay = false;
        } else {
            new Handler().postDelayed(() -> retryCheckOrder(), 500);
        }
    }

    /**
     * 重试检测订单
     */
    private void retryCheckOrder() {
        // Polling stops without rescheduling once the activity is finishing. The counter
        // increments after the request is issued, so it counts retries only.
        if (!activity.isFinishing()) {
            requestCheckOrder();
            mRetryCount++;
        }
    }

    /**
     * Polls the weekly renewal order through checkVcoinOrder. The counter increments before the
     * limit test, so from 0 the check runs up to 31 retries before giving up. Unlike
     * requestCheckOrder, it shows its own success toast and never clears isStartPay.
     */
    private void checkRenewWeekOrder() {
        payService.checkVcoinOrder(orderNumber, new ParserSubscriber<CheckOrderBean>(activity) {

            @Override
            protected void onStart() {
                super.onStart();
                // The dialog is shown as each request starts, so every retry re-shows it if it was
                // dismissed.
                if (!activity.isFinishing() && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }

            @Override
            protected void onSuccess(CheckOrderBean checkOrderBean, CodeMsgBean msg) {
                if (msg.code == 1 && checkOrderBean.isPaySuccess) {
                    if (loadingDialog != null) loadingDialog.dismiss();
                    if (vipPayCallback != null) {
                        vipPayCallback.paySuccess(buyNowProductBean, checkOrderBean, msg);
                    }

                    new EventVoucher(true).sendRxBus();
                    // Only this path shows a success toast; requestCheckOrder leaves feedback to
                    // the callback.
                    ToastUtils.showLongRes(R.string.pay_order_success);

                    checkNeedRequestSign(checkOrderBean.order_no);
                } else {
                    mRetryCount++;
                    if (mRetryCount > 30) {
                        if (loadingDialog != null) loadingDialog.dismiss();
                        ToastUtils.showLongRes(R.string.pay_query_failed);
                    } else {
                        new Handler().postDelayed(() -> retryRenewWeekOrderPending(), 500);

                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            protected void onError(ApiException e) {
                mRetryCount++;
                if (mRetryCount > 30) {
                    if (loadingDialog != null) loadingDialog.dismiss();
                    ToastUtils.showLongRes(R.string.pay_query_failed);
                } else {
                    new Handler().postDelayed(() -> retryRenewWeekOrder(), 500);
                }
            }

            // Both retry helpers re-run the same check; they differ only in which failure
            // scheduled them.
            private void retryRenewWeekOrderPending() {
                checkRenewWeekOrder();
            }

            private void retryRenewWeekOrder() {
                checkRenewWeekOrder();
            }
        });
    }

    /**
     * Creates one non-cancelable dialog on first use and reuses it afterwards, so the user cannot
     * back out of a pending request.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DiaLogHelper.showLoadingDialog(activity);
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 日志统计
     */
    private void payLogPoint(String payType, boolean isOK) {
        // Nothing is logged before an order method has set the product.
        if (buyNowProductBean == null) return;
        ArrayList<VoucherCouponBean> goodBeans = VoucherHelper.getInstance().getAllVoucher();
        // Log flags use "0" for yes: have_coupon is "0" when vouchers exist, and likewise logged
        // in, super VIP and a successful result are "0". statu is "1" when activity_id is empty or
        // "0".
        String have_coupon = "1";
        if (goodBeans != null && !goodBeans.isEmpty()) {
            have_coupon = "0";
        }
        PointLog.upload(new String[]{"type", "statu", "user_type", "is_vip", "chancel", //字段名称
                        "order_no", "result", "extra_para", "tag", "have_coupon"}, //字段名称
                new String[]{buyNowProductBean.product_type, TextUtils.isEmpty(buyNowProductBean.activity_id)
                        || TextUtils.equals(buyNowProductBean.activity_id, "0") ? "1" : "0", LoginHelper.isLogin() ? "0" : "1",
                        LoginHelper.isSvip() ? "0" : "1", payType, orderNumber, isOK ? "0" : "1", extra_para, tag, have_coupon},//字段对应值
                "04", "044", "010");
    }

    /**
     * Scans the whole activity stack, not just the top, for a SignInActivity.
     */
    private boolean checkHasSignInStack() {
        LinkedList<AppCompatActivity> stack = AppManager.getAppManager().getActivityStack();
        if (stack != null && !stack.isEmpty()) {
            for (AppCompatActivity act : stack) {
                if (act instanceof SignInActivity) {
                    return true;
                }
            }
        }
        return false;
    }

    private void checkNeedRequestSign(String orderNo) {
        // No award request when a sign-in screen is already open or there is no order number. The
        // response is ignored either way.
        if (checkHasSignInStack() || TextUtils.isEmpty(orderNo)) return;
        new SignApi(activity).fetchCheckinAward(new ParserSubscriber<ObjectBean>() {
            @Override
            protected void onSuccess(@NonNull ObjectBean objectBean, CodeMsgBean codeMsgBean) {
            }

            @Override
            protected void onError(@NonNull ApiException e) {
            }
        }, orderNo, 0, 0);
    }

    /**
     * paySuccess follows server confirmation of an SDK payment, and mobiPaySuccess follows a
     * virtual-coin order. payCancel follows a user cancellation, and payError follows a
     * non-success code when createVipOrder creates an order.
     */
    public interface VipPayCallback {

        void paySuccess(OpenSuperVipBean.ProductBean vipPackage, CheckOrderBean bean, CodeMsgBean msg);

        void mobiPaySuccess(OpenSuperVipBean.ProductBean vipPackage, PayOrderBean bean);

        void payCancel();

        void payError(CodeMsgBean msg);
    }
}
