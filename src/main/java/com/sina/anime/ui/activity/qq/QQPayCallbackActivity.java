/*
 * Receives QQ wallet payment result intents and passes them to the QQ open-pay SDK, which reports
 * the outcome through onOpenResponse. That callback sorts a PayResponse into success, cancel or
 * error, reports it to PayManager under PayType.QQ, and fills an EventQQPay with the same outcome.
 * For a PayResponse, and for any other response type, it then posts the event on RxBus and
 * finishes the activity.
 */
package com.sina.anime.ui.activity.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.anime.R;
import com.sina.anime.rxbus.EventQQPay;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.pay.PayManager;
import com.tortetor.common.pay.PayType;

/**
 * qq支付回调页面
 */
public class QQPayCallbackActivity extends Activity implements IOpenApiListener {
    IOpenApi openApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qq_pay_callback);
        openApi = OpenApiFactory.getInstance(this, "");
        openApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the latest result intent when an existing
        // instance is reused.
        setIntent(intent);
        openApi.handleIntent(intent, this);
    }

    @Override
    public void onOpenResponse(BaseResponse response) {
        // Starts with success and cancel set to false; each branch below sets the fields that
        // apply to it.
        EventQQPay event = new EventQQPay(false, "", false);
        if(response == null) {
            event.setSuccess(false);
            event.setError("response is null.");
            PayManager.getInstance().payError(PayType.QQ, "response is null.");
            return;
        }

        if(response instanceof PayResponse){
            PayResponse payResponse = (PayResponse) response;
            // Collects the response's call name, serial number and return code and message, for
            // use as the error text if the payment failed.
            String message = " apiName:" + payResponse.apiName
                    + " serialnumber:" + payResponse.serialNumber
                + " isSucess:" + payResponse.isSuccess()
                    + "" +  payResponse.retCode
                    + ""+ payResponse.retMsg;
            if(payResponse.isSuccess()){
                if(!payResponse.d()) {
                    message += " transactionId:" + payResponse.transactionId
                            + " payTime:" + payResponse.payTime
                            + " callbackUrl:" + payResponse.callbackUrl
                            + " totalFee:" + payResponse.totalFee
                            + " spData:" + payResponse.spData;
                }

                event.setSuccess(true);
                event.setError("");
                PayManager.getInstance().paySuccess(PayType.QQ);
            } else {
                event.setSuccess(false);
                event.setError(message);

                // A return code of -1 is reported as a user cancel rather than an error, and also
                // sets the event's cancel flag.
                if(payResponse.retCode == -1){
                    event.setCancel(true);
                    PayManager.getInstance().payCancel(PayType.QQ);
                } else {
                    PayManager.getInstance().payError(PayType.QQ, message);
                }
            }

        } else {
            // Any response other than a PayResponse counts as a payment error.
            event.setSuccess(false);
            event.setError("response is not PayResponse.");
            PayManager.getInstance().payError(PayType.QQ, "response is not PayResponse.");
        }

        // The event is posted only after PayManager has been told the outcome, then the activity
        // closes.
        RxBus.post(event);
        finish();
    }
}
