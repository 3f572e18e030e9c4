/*
 * Runs a real-money top-up for coins. pay() stores the listener and asks the server for a recharge
 * order, attaching any selected voucher or pre-sale package coupon. doThirdPay hands the returned
 * order to the Alipay, WeChat or QQ wallet SDK. Alipay and WeChat results come back through
 * mCallback, and QQ results come back as an EventQQPay on RxBus. A reported success starts
 * requestPayQuery, which checks the order on the server every 500 ms, up to 30 retries, before
 * telling the OnPayMoBiListener and toasting. resetInfo lets one instance be reused, keeping the
 * first activity and loading dialog.
 */
package com.sina.anime.widget.pay;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import qqpay.sdk.open.core.api.QqOpenApi;
import qqpay.sdk.open.core.api.QqOpenApiFactory;
import qqpay.sdk.open.core.model.request.QqPayRequest;

import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.mobi.CouponItemBean;
import com.sina.anime.bean.mobi.RechargeItem;
import com.sina.anime.bean.pay.PayBeforePackage;
import com.sina.anime.bean.user.VoucherCouponBean;
import com.sina.anime.rxbus.EventQQPay;
import com.sina.anime.rxbus.EventVoucher;
import com.sina.anime.ui.helper.DiaLogHelper;
import com.sina.anime.ui.listener.OnPayMoBiListener;
import com.sina.anime.utils.tu.PointLogPayUtils;
import com.tortetor.common.bean.pay.CheckOrderBean;
import com.tortetor.common.bean.pay.PayOrderBean;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.statistic.AnalyticsHelper;
import com.tortetor.common.utils.toast.ToastUtils;
import com.tortetor.common.widget.pay.AlipayPayer;
import com.tortetor.common.widget.pay.PayCallback;
import com.tortetor.common.widget.pay.WeChatPayer;

import app.api.PayApi;
import callback.ParserSubscriber;

import java.util.ArrayList;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class RechargeManager {

    public static final String QQ_PAY_APP_ID = "";
    public static final String QQ_PAY = "";
    /**
     * pay_type is matched against these values in doThirdPay and in the SDK callbacks.
     */
    public static final String ALI_PAY = "alipay";
    public static final String WX_PAY = "wxpay";

    /**
     * createRechargeOrder only tells FROM_TYPE_PAY_NORMAL apart from every other value; it uses
     * that to decide voucher cleanup and which log call to make.
     */
    public static int FROM_TYPE_PAY_NORMAL = 0;
    public static int FROM_TYPE_PAY_SUPRISE = 1;
    public static int FROM_TYPE_PAY_VOUCHER = 2;

    private BaseActivity mActivity;
    private String pay_type;
    private Dialog loadingDialog;
    private QqOpenApi openApi;
    private RechargeItem mRechargeItem;
    /**
     * Set when the order is created and read by requestPayQuery, so polling must not start before
     * an order exists.
     */
    private String orderNum;
    private PayApi mPayService;
    private OnPayMoBiListener mPayMoBiListener;
    /**
     * Counts failed status checks for the current order; createRechargeOrder resets it to 0.
     */
    private int mRetryCount = 0;
    /**
     * An SDK success is not passed to the listener directly; it starts the server check, which
     * decides the outcome. Alipay code "6001" and WeChat code "-2" are reported as a cancel. Any
     * other code toasts and fails with the raw code as the message. Other pay types are ignored
     * here.
     */
    private PayCallback mCallback = new PayCallback() {
        @Override
        public void onPaySuccess(String payType) {
            if (!loadingDialog.isShowing())
                loadingDialog.show();
            requestPayQuery();
        }

        @Override
        public void onPayError(String payType, String code) {
            if (ALI_PAY.equals(payType)) {
                if (TextUtils.equals(code, "6001")) {
                    if (mPayMoBiListener != null) mPayMoBiListener.onPayCancel(true, pay_type);
                } else {
                    showCommonToast(R.string.pay_order_failed);
                    if (mPayMoBiListener != null)
                        mPayMoBiListener.onPayFailed(new ApiException(null, 5, 0, code));
                }
            } else if (WX_PAY.equals(payType)) {
                if (TextUtils.equals(code, "-2")) {
                    if (mPayMoBiListener != null) mPayMoBiListener.onPayCancel(true, pay_type);
                } else {
                    showCommonToast(R.string.pay_order_failed);
                    if (mPayMoBiListener != null)
                        mPayMoBiListener.onPayFailed(new ApiException(null, 5, 0, code));
                }
            }

        }
    };

    /**
     * resetInfo runs first because it sets mActivity, which PayApi needs.
     */
    public RechargeManager(BaseActivity activity, RechargeItem item, String payType) {
        resetInfo(activity, item, payType);

        mPayService = new PayApi(mActivity);

    }


    private void log(String msg) {
        LogUtils.d("PayManager", msg);
    }

    /**
     * Ignores events while the activity or its disposable container is null, and ignores anything
     * that is not an EventQQPay. Success, cancel and failure are handled the same way as in
     * mCallback.
     */
    private void onQQPayEvent(Object object) throws Exception {
        if (mActivity != null && mActivity.getCompositeDisposable() != null) {
            if (object instanceof EventQQPay) {
                EventQQPay event = (EventQQPay) object;
                if (event.isSuccess()) {
                    if (mActivity != null && !mActivity.isFinishing() && !loadingDialog.isShowing())
                        loadingDialog.show();
                    requestPayQuery();
                } else if (event.isCancel()) {
                    if (mPayMoBiListener != null) mPayMoBiListener.onPayCancel(true, pay_type);
                } else {
                    showCommonToast(R.string.pay_order_failed);
                    if (mPayMoBiListener != null)
                        mPayMoBiListener.onPayFailed(new ApiException(null, 5, 0, event.getError()));
                }
            }
        }

    }

    /**
     * clear() disposes of every subscription already held in the activity's container, not only
     * earlier ones from this class, before the QQ listener is added.
     */
    private void addRxBus() {
        mActivity.getCompositeDisposable().clear();
        mActivity.addDisposable(RxBus.toObservable()
                .subscribe(o -> onQQPayEvent(o)));
    }

    /**
     * The current voucher's id, if any, goes into the order request.
     */
    private void createRechargeOrder(int fromType, String comicId, String chapterId) {
        VoucherCouponBean bean = VoucherHelper.getInstance().getCurCoupon();
        String voucher_id = "";
        if (bean != null) {
            voucher_id = bean.voucher_id;
        }
        // Only used for logging: "1" when the voucher list is null or empty, "0" otherwise.
        String have_coupon = "1";
        ArrayList<VoucherCouponBean> couponList = VoucherHelper.getInstance().getAllVoucher();
        if (couponList != null && !couponList.isEmpty()) {
            have_coupon = "0";
        }
        mRetryCount = 0;
        // Finds vouchers usable at the product price in cents. The package coupon is attached only
        // when none are usable and the package allows vouchers; it then takes the package id and
        // the map id of the voucher at currentVoucherPos, if that exists.
        ArrayList<VoucherCouponBean> payVoucherCouponBeans = VoucherHelper.getInstance().getVoucherCouponBeans(true, "1", getPriceLong(mRechargeItem.productPrice));

        String packId = "";
        String couponMapId = "";
        if ((payVoucherCouponBeans == null || payVoucherCouponBeans.size() <= 0) && mRechargeItem.payBeforePkg.canUseVoucher()) {
            //优惠券支付，有优惠券

            packId = mRechargeItem.before_sale_package_id;
            final CouponItemBean voucherByPos = mRechargeItem.payBeforePkg.getVoucherByPos(mRechargeItem.payBeforePkg.currentVoucherPos);
            if (voucherByPos != null) {
                couponMapId = voucherByPos.coupon_map_id;
            }
        }


        // Copies captured by the callback below.
        final String voucher_id_tongji = voucher_id;
        final String have_coupon_tongji = have_coupon;
        mPayService.createRechargeOrder(mRechargeItem, pay_type, fromType, voucher_id, packId, couponMapId, new ParserSubscriber<PayOrderBean>(mActivity) {
            @Override
            protected void onSuccess(@NonNull PayOrderBean bean, CodeMsgBean msgBean) {
                // The selected voucher is cleared on both success and error, so the next order
                // starts without one.
                VoucherHelper.getInstance().setCurCoupon(null);
                loadingDialog.dismiss();
                if (msgBean.code == 1) {
                    if (bean != null) {
                        orderNum = bean.order_no;
                        // The SDK is launched first. For a normal top-up the used voucher is then
                        // removed locally and an EventVoucher is posted before logging.
                        doThirdPay(bean);
                        if (FROM_TYPE_PAY_NORMAL == fromType) {
                            //普通充值
                            if (!TextUtils.isEmpty(voucher_id_tongji)) {
                                VoucherHelper.getInstance().delUsedCoupon(voucher_id_tongji);
                                new EventVoucher(true).sendRxBus();
                            }
                            PointLogPayUtils.mobiPaySurClick(mRechargeItem, pay_type, orderNum, comicId, chapterId, have_coupon_tongji);
                        } else {
                            PointLogPayUtils.mobiSuprisePaySurClick(mRechargeItem, pay_type, orderNum, have_coupon_tongji);
                        }
                    }
                }

            }

            @Override
            protected void onError(@NonNull ApiException e) {
                ToastUtils.showShort(e.getMessage());
                log(e.getMessage());
                VoucherHelper.getInstance().setCurCoupon(null);
                // Error code 20 reloads voucher data and notifies listeners before the failure is
                // reported.
                if (e.code == 20) {
                    VoucherHelper.getInstance().getVoucherData(mActivity, "2", true);
                    new EventVoucher(true).sendRxBus();
                }
                loadingDialog.dismiss();
                if (mPayMoBiListener != null) mPayMoBiListener.onPayFailed(e);
            }
        });

    }


    /**
     * pay_type must not be null. For QQ, the API object is created once and reused, and the
     * request is built from fields of the server order. After sending, addRxBus subscribes so the
     * wallet's result can be received.
     */
    private void doThirdPay(PayOrderBean bean) {
        if (pay_type.equals(ALI_PAY)) {
            new AlipayPayer(mActivity, bean.res_data, mCallback).pay();
        } else if (pay_type.equals(WX_PAY)) {
            WeChatPayer.getInstance(mActivity).sendPayRequest(mActivity, bean, mCallback);
        } else if (pay_type.equals(QQ_PAY)) {


            if (openApi == null) {
                openApi = QqOpenApiFactory.create(mActivity, QQ_PAY_APP_ID);
            }

            QqPayRequest request = new QqPayRequest();
            request.appId = QQ_PAY_APP_ID;
            request.requestType = "2";
            request.callbackScheme = "qwalletYOUR_QQ_APP_ID";
            request.prepayId = bean.prepay_id;
            request.publicAccount = "";
            request.publicAccountHint = "";
            request.nonce = bean.nonce_str;
            // Milliseconds divided by 1000 with integer truncation, e.g. 12345678 ms gives 12345
            // s.
            request.timeStamp = System.currentTimeMillis() / 1000;  //以秒为单位
            request.merchantId = bean.mch_id;
            request.signType = "HMAC-SHA1";
            request.sign = bean.sign;

            openApi.sendRequest(request);
            addRxBus();

        }
    }

    /**
     * Converts a yuan price string to cents, e.g. "6.5" gives 650. The cast truncates any
     * fraction, and an unparseable or null string leaves 0.
     */
    private long getPriceLong(String productPrice) {
        long price = 0;
        try {
            price = (long) (Double.valueOf(productPrice) * 100);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return price;
    }

    /**
     * Checks the order status; success needs both code 1 and isPaySuccess.
     */
    private void requestPayQuery() {
        mPayService.checkVcoinOrder(orderNum, new ParserSubscriber<CheckOrderBean>(mActivity) {

            @Override
            protected void onSuccess(CheckOrderBean bean, CodeMsgBean msgBean) {
                if (msgBean.code != 1 || !bean.isPaySuccess) {
                    // Each failed check is retried 500 ms later with a new request. After the 31st
                    // failure the loop stops, so 30 retries of 500 ms give about 15 s plus request
                    // time.
                    mRetryCount++;
                    if (mRetryCount > 30) {//超过15秒轮询
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (mPayMoBiListener != null) {
                            mPayMoBiListener.onPayFailed(new ApiException(null, 3, 0, R.string.pay_query_failed));
                        }
                        showCommonToast(R.string.pay_query_failed);
                    } else {
                        new Handler().postDelayed(() -> retryPayQueryLater(), 500);
                    }
                    return;

                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (mPayMoBiListener != null) {
                    // The bonus count comes from the recharge item, because the listener reads it
                    // from the status bean.
                    bean.product_give_num = mRechargeItem.productGiveNum;
                    mPayMoBiListener.onPaySuccess(bean);
                }
                new EventVoucher(true).sendRxBus();
                showCommonToast(R.string.pay_order_success);
            }

            @Override
            protected void onStart() {
                super.onStart();
                if (!mActivity.isFinishing() && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            protected void onError(ApiException e) {
                // Request errors share the same counter and delay as unpaid responses; the final
                // failure passes the original exception to the listener.
                mRetryCount++;
                if (mRetryCount > 30) {//超过15秒轮询
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (mPayMoBiListener != null) {
                        mPayMoBiListener.onPayFailed(e);
                    }
                    showCommonToast(R.string.pay_query_failed);
                } else {
                    new Handler().postDelayed(() -> retryPayQuery(), 500);
                }
            }

            // Both helpers call requestPayQuery again, which builds a fresh subscriber for each
            // attempt.
            private void retryPayQuery() {
                requestPayQuery();
            }

            private void retryPayQueryLater() {
                requestPayQuery();
            }
        });

    }

    private void showCommonToast(int strId) {
        if (mActivity != null) {
            ToastUtils.showShort(mActivity.getString(strId));
        }
    }

    /**
     * The listener is stored before the order is created because every later callback reads it; a
     * null listener is allowed, since each use is checked.
     */
    public void pay(OnPayMoBiListener listener, int fromType, String comicId, String chapterId) {
        this.mPayMoBiListener = listener;
        AnalyticsHelper.trackEventByRes(R.string.openPayDialogClickPath);
        createRechargeOrder(fromType, comicId, chapterId);
    }

    /**
     * Later calls replace only the pay type and item; the first activity and dialog are kept. The
     * dialog is made non-cancelable so it cannot be dismissed while the order is being created or
     * checked.
     */
    public void resetInfo(BaseActivity activity, RechargeItem item, String payType) {
        this.pay_type = payType;
        this.mRechargeItem = item;

        if (mActivity == null) {
            mActivity = activity;
        }

        if (loadingDialog == null) {
            loadingDialog = DiaLogHelper.showLoadingDialog(mActivity);
            loadingDialog.setCancelable(false);
        }

    }


}
