/*
 * Likes or unlikes one picture depending on hasZan, reusing one ParserSubscriber for both requests
 * so the reply is mapped the same way either way. A null PicZanApi is replaced by new
 * PicZanApi(null), and a null listener silences every outcome.
 */
package com.sina.anime.ui.helper;

import android.content.Context;

import com.sina.anime.bean.comic.ZanBean;
import com.sina.anime.ui.listener.InfoFactoryListener;

import app.api.PicZanApi;
import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 图片点赞/取消：code 1 报 onZanSuccess/onDelZan，其它 code 报 onZanCancel，请求失败报 onZanError。
 * hasZan 为当前状态，true 时取消。
 */
public class PicLikeHelper {

    public static void like(Context context, PicZanApi picService, String picId, int position,
                            InfoFactoryListener listener, boolean hasZan) {
        if (picService == null)
            picService = new PicZanApi(null);
        ParserSubscriber<ZanBean> subscriber = new ParserSubscriber<ZanBean>(context) {
            @Override
            protected void onSuccess(ZanBean beanResult, CodeMsgBean codeMsgBean) {
                if (listener == null) {
                    return;
                }
                // Any reply code other than 1 reports onZanCancel whichever request was sent; with
                // code 1, hasZan picks the callback, e.g. hasZan true gives onDelZan and hasZan
                // false gives onZanSuccess.
                if (codeMsgBean.code != 1) {
                    listener.onZanCancel(picId, position);
                } else if (hasZan) {
                    listener.onDelZan(picId, position);
                } else {
                    listener.onZanSuccess(picId, position);
                }
            }

            @Override
            protected void onError(ApiException e) {
                // Transport or parse failures land here rather than in onSuccess, so they never
                // reach onZanCancel or onDelZan.
                if (listener != null) {
                    listener.onZanError(picId, e.getMessage(true), position);
                }
            }
        };
        if (hasZan) {
            picService.removePicZan(subscriber, picId);
        } else {
            picService.addPicZan(subscriber, picId);
        }
    }
}
