/*
 * Lazily created singleton that tells the server the user declined a recall campaign's join offer
 * or share offer, identified by act_id. Both methods return without a request when the user is not
 * logged in. Both ignore the response, so a failure is neither retried nor shown.
 */
package com.sina.anime.control.pay;

import androidx.annotation.NonNull;

import com.sina.anime.sharesdk.login.LoginHelper;
import com.tortetor.common.bean.app.ObjectBean;

import app.api.PayApi;
import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class VipRecallControl {

    private static VipRecallControl instance;

    private VipRecallControl() {}

    /**
     * The method is synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized VipRecallControl getInstance() {
        if (instance == null) {
            instance = new VipRecallControl();
        }
        return instance;
    }

    private PayApi payService = new PayApi(null);

    /**
     * 拒绝参与计划
     * */
    public void sendRejectJoinJoinPlanMessage(String act_id) {
        if (!LoginHelper.isLogin()) {
            return;
        }
        // Both callbacks are empty, so this is fire-and-forget and the caller gets no result.
        payService.refuseRecallJoin(act_id, new ParserSubscriber<ObjectBean>() {
            @Override
            protected void onError(@NonNull ApiException exception) {
            }

            @Override
            protected void onSuccess(@NonNull ObjectBean objectBean, CodeMsgBean msg) {
            }
        });
    }

    /**
     * 拒绝分享计划
     * */
    public void sendRejectSharePlanMessage(String act_id) {
        if (!LoginHelper.isLogin()) {
            return;
        }
        payService.refuseRecallShare(act_id, new ParserSubscriber<ObjectBean>() {
            @Override
            protected void onError(@NonNull ApiException exception) {
            }

            @Override
            protected void onSuccess(@NonNull ObjectBean objectBean, CodeMsgBean msg) {
            }
        });
    }
}
