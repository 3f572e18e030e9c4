/*
 * Wraps the WeChat open SDK to send a payment or contract-signing request from a process-wide
 * singleton. Each send stores the caller's PayCallback, and the PayCallback methods implemented
 * here forward to whichever callback was stored last. release() drops the callback, detaches and
 * clears the SDK handle, and clears the instance, so the next getInstance builds a fresh one.
 */
package com.tortetor.common.widget.pay;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tortetor.common.bean.pay.PayOrderBean;
import com.tortetor.common.bean.pay.SuperVipContractBean;

import java.util.HashMap;

/**
 * 封装微信支付接口请求过程
 */
public class WeChatPayer implements PayCallback {
    /**
     * Static, so it is shared by every instance and reassigned by each construction.
     */
    private static IWXAPI api;
    private PayCallback callback;

    private static WeChatPayer instance;

    private WeChatPayer(Context context) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
    }

    /**
     * Double-checked creation: the Context is used only on the first call after startup or after
     * release(). Later calls return the existing instance and ignore their argument.
     */
    public static WeChatPayer getInstance(Context context) {
        if (instance == null) {
            synchronized (WeChatPayer.class) {
                if (instance == null) {
                    instance = new WeChatPayer(context);
                }
            }
        }
        return instance;
    }

    /**
     * 发送签约请求
     */
    public void sendContractRequest(SuperVipContractBean bean, PayCallback callback) {
        // Overwrites any callback from an earlier request, so only the caller of the latest
        // request is notified.
        this.callback = callback;

        WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
        req.businessType = 12;
        // Each entry copies one bean field under a key of the same name, passing values as they
        // are, null included, since HashMap accepts null.
        HashMap<String, String> queryInfo = new HashMap<>();
        queryInfo.put("appid", bean.appid);
        queryInfo.put("contract_code", bean.contract_code);
        queryInfo.put("contract_display_account", bean.contract_display_account);
        queryInfo.put("mch_id", bean.mch_id);
        queryInfo.put("notify_url", bean.notify_url);
        queryInfo.put("plan_id", bean.plan_id);
        queryInfo.put("request_serial", bean.request_serial);
        queryInfo.put("return_app", bean.return_app);
        queryInfo.put("timestamp", bean.timestamp);
        queryInfo.put("version", bean.version);
        queryInfo.put("sign", bean.sign);
        req.queryInfo = queryInfo;
        api.sendReq(req);
    }

    /**
     * 发送支付请求
     */
    public void sendPayRequest(Context context, PayOrderBean bean, PayCallback callback) {
        this.callback = callback;
        PayReq req = new PayReq();
        req.appId = bean.appid;
        req.partnerId = bean.partner_id;
        req.prepayId = bean.prepay_id;
        req.nonceStr = bean.noncestr;
        req.timeStamp = bean.timestamp;
        req.packageValue = bean.packageStr;
        req.sign = bean.sign;
        // The same fixed extra data is sent with every pay request.
        req.extData = "app data";

        api.sendReq(req);
    }

    /**
     * Afterwards api is null, so further requests must first call getInstance to obtain a new
     * instance with a new SDK handle.
     */
    public void release() {
        callback = null;
        if (api!=null){
            api.detach();
            api = null;
        }
        instance = null;
    }

    /**
     * Does nothing before any request has set a callback or after release() has cleared it;
     * onPaySuccess behaves the same way.
     */
    @Override
    public void onPayError(String channel, String info) {
        if (callback != null) {
            callback.onPayError(channel, info);
        }
    }

    @Override
    public void onPaySuccess(String channel) {
        if (callback != null) {
            callback.onPaySuccess(channel);
        }
    }

}
