/*
 * Submits content to FeedApi.receiveFeed and relays the parsed TwFeedSusBean or ApiException to an
 * optional TouWeiFeedListener. Both methods create a FeedApi with a null argument when the caller
 * supplies none, so a caller may pass its own instance or null. feedTypeUpdata is a fixed-type
 * form of feed for type 4.
 */
package com.sina.anime.ui.helper;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sina.anime.bean.touwei.TwFeedSusBean;
import com.sina.anime.ui.listener.TouWeiFeedListener;

import app.api.FeedApi;
import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class TouWeiHelper {
    /**
     * Type codes passed as the first argument of receiveFeed; feed accepts any int and does not
     * check it against these.
     */
    public static final int TYPE_VOCIN = 1;
    public static final int TYPE_CAT = 2;
    public static final int TYPE_WELFARE=3;//福利活动
    public static final int TYPE_UPDATA = 4;

    /**
     * 投稿
     *
     * @param type        1 语音投稿 2 猫片投稿 4更新
     * @param vocinPath   语音文件地址
     * @param description 描述
     * @param duration    时长
     */
    public static void feed(Context context, int type, String vocinPath, String description, String duration, FeedApi feedApi, TouWeiFeedListener touWeiFeedListener) {
        // A caller's FeedApi is reused as given; otherwise a new one is made for each call.
        if (feedApi == null) {
            feedApi = new FeedApi(null);
        }
        feedApi.receiveFeed(type, vocinPath, description, duration, new ParserSubscriber<TwFeedSusBean>(context) {
            @Override
            protected void onSuccess(@NonNull TwFeedSusBean result, CodeMsgBean codeMsgBean) {
                // With a null listener the result is dropped silently, on success and on error
                // alike.
                if (touWeiFeedListener != null) {
                    touWeiFeedListener.onFeedSuccess(result);
                }
            }

            @Override
            protected void onError(@NonNull ApiException ex) {
                if (touWeiFeedListener != null) {
                    touWeiFeedListener.onFeedFailed(ex);
                }
            }
        });
    }

    /**
     * 进行更新投稿 接口
     * @param content 描述
     * @param feedApi   api
     * @param touWeiFeedListener 监听
     */
    public static void feedTypeUpdata(Context context, String content, FeedApi feedApi, TouWeiFeedListener touWeiFeedListener){
        if (feedApi == null) {
            feedApi = new FeedApi(null);
        }
        // content goes in the position feed uses for vocinPath, and description and duration are
        // sent as empty strings.
        feedApi.receiveFeed(TYPE_UPDATA, content, "", "", new ParserSubscriber<TwFeedSusBean>(context) {
            @Override
            protected void onSuccess(@NonNull TwFeedSusBean result, CodeMsgBean codeMsgBean) {
                if (touWeiFeedListener != null) {
                    touWeiFeedListener.onFeedSuccess(result);
                }
            }

            @Override
            protected void onError(@NonNull ApiException ex) {
                if (touWeiFeedListener != null) {
                    touWeiFeedListener.onFeedFailed(ex);
                }
            }
        });
    }
}
