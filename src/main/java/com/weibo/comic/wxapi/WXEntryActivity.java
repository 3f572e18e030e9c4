/*
 * Receives WeChat messages through the share SDK's handler activity. Any received message
 * relaunches this app. A shown message that carries the "from=weixin_papay" marker reports a
 * payment success to WeChatPayer and then opens the "com.weibo.comic" package.
 */
package com.weibo.comic.wxapi;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.tortetor.common.widget.pay.WeChatPayer;

public class WXEntryActivity extends WechatHandlerActivity {

    /**
     * Launches the "com.weibo.comic" package through its launch intent. It is only reached through
     * the Handler post in onShowMessageFromWXReq.
     */
    private void openWeiboApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage("com.weibo.comic");
        startActivity(intent);
    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        super.onGetMessageFromWXReq(msg);

        if(msg != null) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(intent);
        }
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        super.onShowMessageFromWXReq(msg);

        if(msg != null) {
            boolean isPayMsg = false;
            if (msg.mediaObject instanceof WXAppExtendObject) {
                WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
                if (TextUtils.equals(obj.extInfo, "from=weixin_papay")) {
                    isPayMsg = true;
                }
            }
            // The pay marker counts if it appears either in the app-extend object's extInfo or in
            // the message's messageExt.
            if (isPayMsg || TextUtils.equals(msg.messageExt, "from=weixin_papay")) {
                // Posting defers the launch until this callback returns, so the onPaySuccess call
                // below runs before the other app opens.
                new Handler().post(WXEntryActivity.this::openWeiboApp);

                WeChatPayer.getInstance(this).onPaySuccess("wxpay");
            }

        }
    }
}
