package com.sina.anime.utils;

import androidx.annotation.NonNull;

import com.sina.anime.bean.msg.MyUnReadMessageNumberBean;

import app.api.MessageApi;
import callback.ParserSubscriber;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 请求“我的”未读数：成功时回调 MyUnReadMessageNumberBean，失败时回调 ApiException
 */
public class UnreadMessageLoader {

    public interface Callback {
        void onLoaded(Object object);
    }

    public static void load(Callback callback) {
        new MessageApi(null).getUnreadMessageNumber(new ParserSubscriber<MyUnReadMessageNumberBean>() {
            @Override
            protected void onSuccess(@NonNull MyUnReadMessageNumberBean bean, CodeMsgBean codeMsgBean) {
                callback.onLoaded(bean);
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                callback.onLoaded(e);
            }
        });
    }
}
