package com.sina.anime.ui.activity.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import c.f.a.a.a.a_2;
import c.f.a.a.a.b_2;
import c.f.a.a.a.c_2;

import com.sina.anime.R;
import com.sina.anime.rxbus.EventQQPay;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.pay.PayManager;
import com.tortetor.common.pay.PayType;

/**
 * qq支付回调页面
 */
public class QQPayCallbackActivity extends Activity implements b_2 {
    a_2 openApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qq_pay_callback);
        openApi = c_2.a(this, "");
        openApi.b(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openApi.b(intent, this);
    }

    @Override
    public void onOpenResponse(c.f.a.a.b.a.b_2 response) {
        EventQQPay event = new EventQQPay(false, "", false);
        if(response == null) {
            event.setSuccess(false);
            event.setError("response is null.");
            PayManager.getInstance().payError(PayType.QQ, "response is null.");
            return;
        }

        if(response instanceof c.f.a.a.b.b.b_2){
            c.f.a.a.b.b.b_2 payResponse = (c.f.a.a.b.b.b_2) response;
            String message = " apiName:" + payResponse.c
                    + " serialnumber:" + payResponse.j
                + " isSucess:" + payResponse.c()
                    + "" +  payResponse.a
                    + ""+ payResponse.b;
            if(payResponse.c()){
                if(!payResponse.d()) {
                    message += " transactionId:" + payResponse.e
                            + " payTime:" + payResponse.f
                            + " callbackUrl:" + payResponse.h
                            + " totalFee:" + payResponse.g
                            + " spData:" + payResponse.i;
                }

                event.setSuccess(true);
                event.setError("");
                PayManager.getInstance().paySuccess(PayType.QQ);
            } else {
                event.setSuccess(false);
                event.setError(message);

                if(payResponse.a == -1){
                    event.setCancel(true);
                    PayManager.getInstance().payCancel(PayType.QQ);
                } else {
                    PayManager.getInstance().payError(PayType.QQ, message);
                }
            }

        } else {
            event.setSuccess(false);
            event.setError("response is not PayResponse.");
            PayManager.getInstance().payError(PayType.QQ, "response is not PayResponse.");
        }

        RxBus.post(event);
        finish();
    }
}
