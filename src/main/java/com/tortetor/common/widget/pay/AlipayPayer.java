/*
 * Runs an Alipay payment for one order string. pay() starts a background thread that calls
 * PayTask.payV2 and posts the result map to a Handler. The Handler then reports success or failure
 * to the PayCallback. The map's resultStatus decides the outcome; the Handler also accepts a
 * second message kind that reports a PaymentResult to resultListener.
 */
package com.tortetor.common.widget.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AlipayPayer {

    public Activity activity;
    public PayCallback payCallback;

    public PayResultListener resultListener;
    public String orderInfo;

    public AlipayPayer(Activity activity, String orderInfo, PayCallback callback) {
        this.activity = activity;
        payCallback = callback;
        this.orderInfo = orderInfo;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this payer. The
     * payer must therefore be created on a thread that has one, usually the main thread, and every
     * callback runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Status codes 9000 and 8000 both call onPaySuccess with channel "alipay". Any
                // other value, including a null status, goes to onPayError with the raw status as
                // info.
                case 1: {
                    AlipayResult result = new AlipayResult((Map<String, String>) msg.obj);
                    result.getResult();

                    String resultStatus = result.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (payCallback != null) {
                            payCallback.onPaySuccess("alipay");
                        }
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // resultStatus 为“8000”同样按支付成功处理
                        if (payCallback != null) {
                            payCallback.onPaySuccess("alipay");
                        }

                    } else {
                        // 其他值判断为支付失败
                        if (payCallback != null) {
                            payCallback.onPayError("alipay", resultStatus);
                        }

                    }
                    break;
                }
                // Success needs both resultStatus 9000 and result code 200; if either check fails,
                // the PaymentResult goes to onFailure instead.
                case 2: {
                    @SuppressWarnings("unchecked")
                    PaymentResult payResult = new PaymentResult((Map<String, String>) msg.obj, true);

                    // 判断resultStatus 为9000且result_code为200，则代表支付成功
                    if (TextUtils.equals(payResult.getResultStatus(), "9000")
                            && TextUtils.equals(payResult.getResultCode(), "200")) {
                        if (resultListener != null) {
                            resultListener.onSuccess(payResult);
                        }
                    } else {
                        if (resultListener != null) {
                            resultListener.onFailure(payResult);
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * Runs on the worker thread: payV2 blocks until the payment flow returns, and its true flag
     * asks the SDK to show its loading UI.
     */
    private void doPay() {
        PayTask alipay = new PayTask(activity);
        Map<String, String> result =
                alipay.payV2(orderInfo, true);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    /**
     * Returns at once; the blocking payV2 call runs on a fresh thread for each call, and the
     * outcome arrives later through the Handler.
     */
    public void pay() {
        Runnable payRunnable = () -> doPay();
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
