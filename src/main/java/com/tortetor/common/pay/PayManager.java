/*
 * Singleton that starts a payment by channel and funnels every outcome through three methods,
 * which forward it to the current listener when one is set. The ALI payer gets this object as its
 * callback, so its results arrive through the String-channel overloads and are mapped back to a
 * PayType. The PayType-taking methods let the other channels' result screens report directly. Only
 * one listener is held, so setting a listener replaces the previous one.
 */
package com.tortetor.common.pay;

import android.app.Activity;

import com.tortetor.common.bean.pay.PayOrderBean;
import com.tortetor.common.widget.pay.AlipayPayer;
import com.tortetor.common.widget.pay.PayCallback;
import com.tortetor.common.widget.pay.WeChatPayer;

import qq.open.pay.sdk.api.QqOpenApi;
import qq.open.pay.sdk.api.QqOpenApiFactory;
import qq.open.pay.sdk.data.request.QqPayRequest;

/**
 * Starts a payment of an order through its channel's SDK and hands the outcome to the one
 * listener set for it. The channel callbacks (WXPayEntryActivity, QQPayCallbackActivity, the
 * Alipay result) report here; with no listener set (cleared when its screen is destroyed) an
 * outcome goes nowhere.
 */
public class PayManager implements PayCallback {

    private static final String QQ_PAY_APP_ID = "";

    private static PayManager instance;

    private PayListener payListener;
    /**
     * Created on the first QQ payment with that call's activity and reused for later ones.
     */
    private QqOpenApi qqOpenApi;

    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    public void setPayListener(PayListener listener) {
        this.payListener = listener;
    }

    public void clear() {
        payListener = null;
    }

    public void pay(Activity activity, PayOrderBean bean, PayType payType) {
        // Each channel reads its own fields of the order bean: res_data for ALI, the whole bean
        // for WX, and the prepay, nonce, merchant and sign fields for QQ.
        switch (payType) {
            case ALI:
                new AlipayPayer(activity, bean.res_data, this).pay();
                break;
            case WX:
                // The outcome comes back through WXPayEntryActivity.
                WeChatPayer.getInstance(activity).sendPayRequest(activity, bean, null);
                break;
            case QQ:
                if (qqOpenApi == null) {
                    qqOpenApi = QqOpenApiFactory.create(activity, QQ_PAY_APP_ID);
                }
                QqPayRequest request = new QqPayRequest();
                request.appId = QQ_PAY_APP_ID;
                request.serialNumber = "1";
                request.callbackScheme = "qwallet" + QQ_PAY_APP_ID;
                request.prepayId = bean.prepay_id;
                request.nonce = bean.nonce_str;
                // Current time in whole seconds.
                request.timestamp = System.currentTimeMillis() / 1000;
                request.merchantId = bean.mch_id;
                request.signType = "HMAC-SHA1";
                request.sign = bean.sign;
                qqOpenApi.execute(request);
                break;
            default:
                break;
        }
    }

    /**
     * These three methods are the single delivery point; an outcome that arrives after clear() or
     * before any listener is set is dropped, not queued.
     */
    public void paySuccess(PayType payType) {
        if (payListener != null) {
            payListener.onPaySuccess(payType);
        }
    }

    public void payCancel(PayType payType) {
        if (payListener != null) {
            payListener.onPayCancel(payType);
        }
    }

    public void payError(PayType payType, String message) {
        if (payListener != null) {
            payListener.onPayError(payType, message);
        }
    }

    public void onPaySuccess(PayType payType) {
        paySuccess(payType);
    }

    public void onPayCancel(PayType payType) {
        payCancel(payType);
    }

    public void onPayFailed(PayType payType, String message) {
        payError(payType, message);
    }

    /**
     * From the Alipay payer, which names its channel.
     */
    @Override
    public void onPaySuccess(String channel) {
        paySuccess(toPayType(channel));
    }

    @Override
    public void onPayError(String channel, String info) {
        payError(toPayType(channel), info);
    }

    /**
     * Compares the string with each constant's getValue(); an unmatched or null channel falls back
     * to WX, so "alipay" gives ALI but "Alipay" gives WX.
     */
    private static PayType toPayType(String channel) {
        for (PayType type : PayType.values()) {
            if (type.getValue().equals(channel)) {
                return type;
            }
        }
        return PayType.WX;
    }
}
