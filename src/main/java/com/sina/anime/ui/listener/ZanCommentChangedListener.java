/*
 * Same shape as ZanChangedListener, but every hook takes a ZanCommentListenerParams object instead
 * of id and position, and the failure hook also gets a message.
 */
package com.sina.anime.ui.listener;

import com.sina.anime.ui.helper.ZanCommentListenerParams;

/**
 * 评论/回复点赞结果。调用方只覆盖关心的回调。
 */
public abstract class ZanCommentChangedListener {

    public void onZanSuccess(ZanCommentListenerParams params) {
    }

    public void onDelZan(ZanCommentListenerParams params) {
    }

    /**
     * 已经赞过
     */
    public void onZanDouble(ZanCommentListenerParams params) {
    }

    public void onZanFailed(ZanCommentListenerParams params, String msg) {
    }
}
