package com.sina.anime.utils;

import androidx.annotation.NonNull;

import com.sina.anime.bean.msg.MyUnReadMessageNumberBean;
import com.sina.anime.rxbus.EventMessageDot;
import com.sina.anime.sharesdk.login.LoginHelper;

import app.api.MessageApi;
import callback.ParserSubscriber;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * “我的”红点：请求消息、优惠券、福利等未读数，广播 EventMessageDot
 */
public class UnreadMessageRequestUtils {

    /**
     * @param request 为 false 时不请求（当前页面不显示这些红点）
     */
    public static void requestUnreadMessageNumber(boolean request) {
        if (!request || !LoginHelper.isLogin()) {
            return;
        }
        new MessageApi(null).getUnreadMessageNumber(new ParserSubscriber<MyUnReadMessageNumberBean>() {
            @Override
            protected void onSuccess(@NonNull MyUnReadMessageNumberBean bean, CodeMsgBean codeMsgBean) {
                new EventMessageDot().setNums(bean.zanNum, bean.commentNum, bean.noticeNum, bean.readCouponNum,
                        bean.discountCouponNum, bean.welfareNum, bean.voucherNum).sendRxBus();
            }

            @Override
            protected void onError(@NonNull ApiException e) {
            }
        });
    }
}
