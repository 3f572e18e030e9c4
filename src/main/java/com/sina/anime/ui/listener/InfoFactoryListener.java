/*
 * Eight no-op hooks take an id and list position, the two failure hooks also a message.
 * InfoLikeHelper calls onZanSuccess, onZanCancel and onZanError; PicLikeHelper also calls
 * onDelZan.
 */
package com.sina.anime.ui.listener;

/**
 * 资讯点赞结果。调用方只覆盖关心的回调。
 */
public abstract class InfoFactoryListener {

    public void onZanSuccess(String id, int position) {
    }

    public void onZanError(String id, String message, int position) {
    }

    public void onZanCancel(String id, int position) {
    }

    public void onDelZan(String id, int position) {
    }

    public void onLiked(String id, int position) {
    }

    public void onLikeFailed(String id, String message, int position) {
    }

    public void onAlreadyLiked(String id, int position) {
    }

    public void onUnliked(String id, int position) {
    }
}
