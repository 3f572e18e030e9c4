/*
 * Receives WeChat Open SDK payment results. onCreate and onNewIntent hand the delivering intent to
 * an IWXAPI, which calls back onReq or onResp on this activity. For pay responses, onResp treats
 * errCode 0 as success, -2 as cancel and any other code as failure. It reports the outcome to both
 * WeChatPayer and PayManager, then finishes. onDestroy releases the WeChatPayer instance.
 */
package com.weibo.comic.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tortetor.common.pay.PayType;
import com.tortetor.common.pay.PayManager;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.widget.pay.WeChatPayer;

/**
 * @des 微信支付结果回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate; onNewIntent creates it again if it is still null.
     */
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WeChatPayer.getInstance(this).release();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it rather than the launch
        // intent.
        setIntent(intent);
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        }
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils.log("WXPayEntryActivity onReq1111");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.log("WXPayEntryActivity onResp");
        // Responses of any other type are ignored and leave the activity open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == 0) {
                WeChatPayer.getInstance(this).onPaySuccess("wxpay");
                PayManager.getInstance().onPaySuccess(PayType.WX);
            } else {
                // The code is sent as text, so -2 becomes "-2".
                WeChatPayer.getInstance(this).onPayError("wxpay", baseResp.errCode + "");
                if (baseResp.errCode == -2) {
                    PayManager.getInstance().onPayCancel(PayType.WX);
                } else {
                    PayManager.getInstance().onPayFailed(PayType.WX, baseResp.errStr);
                }
            }
            // The activity finishes only after a pay response has been dispatched.
            finish();
        }
    }
}
