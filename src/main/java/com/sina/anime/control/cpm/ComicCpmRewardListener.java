/*
 * Base listener for rewarded ads tied to a comic chapter. When the ad library asks for a
 * server-side reward, it reports the ad id and chapter id to the server and converts the reply
 * into a success or a typed error on the library's RewardServiceCallback. Subclasses supply the
 * close, error, reward-verify and show handlers.
 */
package com.sina.anime.control.cpm;

import androidx.annotation.NonNull;

import com.tortetor.ad.cache.RewardServiceCallback;
import com.tortetor.ad.enumeration.AdErrorType;
import com.tortetor.ad.error.AdErrorInfo;
import com.tortetor.ad.listener.RewardAdListener;
import com.tortetor.common.bean.app.ObjectBean;

import app.api.CpmAdvApi;
import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public abstract class ComicCpmRewardListener implements RewardAdListener {
    public String cpm_id;
    public String chapter_id;

    public ComicCpmRewardListener(String cpmId, String chapterId) {
        cpm_id = cpmId;
        chapter_id = chapterId;
    }

    @Override
    public void requestServiceReward(Object o, RewardServiceCallback listener) {
        // Both ids come from the constructor and go to the server as they are.
        new CpmAdvApi(null).reportAdvCallback(cpm_id, chapter_id, new ParserSubscriber<ObjectBean>() {
            @Override
            protected void onSuccess(@NonNull ObjectBean result, CodeMsgBean codeMsgBean) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                if (listener != null) {
                    // Server-side failures get their own error type, and every other failure gets
                    // the general callback type; both pass along the code and message.
                    if (e.isServerError()) {
                        listener.onError(AdErrorType.AD_ADV_CALLBACK_SERVER_ERROR, e.code, e.getMessage());
                    } else {
                        listener.onError(AdErrorType.AD_ADV_CALLBACK, e.code, e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public abstract void onAdClose(Object ad);

    @Override
    public abstract void onAdError(Object ad, AdErrorInfo error);

    @Override
    public abstract void onAdRewardVerify(Object ad);

    @Override
    public abstract void onAdShow();

    /**
     * Empty by default, so subclasses need not handle the cached event.
     */
    @Override
    public void onAdVideoCached() {
    }
}
