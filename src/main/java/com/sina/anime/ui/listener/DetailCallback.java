/*
 * Extends InfoFactoryListener, so it can go wherever that type is expected, and adds four no-op
 * hooks keyed by id and position.
 */
package com.sina.anime.ui.listener;

/**
 * 微博/图片详情点赞结果。调用方只覆盖关心的回调。
 */
public abstract class DetailCallback extends InfoFactoryListener {

    public void onZanFailed(String id, int position) {
    }

    public void onError(String id, String message, int position) {
    }

    public void onFailure(String id, int position) {
    }

    public void onCancelSuccess(String id, int position) {
    }
}
