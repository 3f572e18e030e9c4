/*
 * Sends a like for one news item through CommentRequest and turns the ParserSubscriber result into
 * InfoFactoryListener callbacks that carry back the same id and list position, so the caller can
 * update just that row. A null request object is replaced by a fresh CommentRequest(null), and a
 * null listener means the outcome is dropped.
 */
package com.sina.anime.ui.helper;

import android.content.Context;

import com.sina.anime.bean.comic.ZanBean;
import com.sina.anime.ui.listener.InfoFactoryListener;

import app.api.CommentRequest;
import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 资讯点赞：成功报 onZanSuccess，服务端 code 3（已赞过）报 onZanCancel，其余失败报 onZanError。
 */
public class InfoLikeHelper {

    public static void like(Context context, CommentRequest commentService, String newsId, int position,
                            InfoFactoryListener listener) {
        if (commentService == null)
            commentService = new CommentRequest(null);
        commentService.addInfoZan(newsId, new ParserSubscriber<ZanBean>(context) {
            @Override
            protected void onSuccess(ZanBean beanResult, CodeMsgBean codeMsgBean) {
                if (listener != null) {
                    listener.onZanSuccess(newsId, position);
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (listener != null) {
                    // Only a server-side error with code 3 counts as already liked; network or
                    // parse failures and any other server code go to onZanError.
                    if (e.isServerError() && e.code == 3) {
                        listener.onZanCancel(newsId, position);
                    } else {
                        listener.onZanError(newsId, e.getMessage(true), position);
                    }
                }
            }
        });
    }
}
