/*
 * Four no-op hooks keyed by id and list position; only the failure hook adds a message. Subclasses
 * override just what they need.
 */
package com.sina.anime.ui.listener;

/**
 * 点赞/取消点赞结果。调用方只覆盖关心的回调。
 */
public abstract class ZanChangedListener {

    public void onZanSuccess(String id, int position) {
    }

    public void onDelZan(String id, int position) {
    }

    /**
     * 已经赞过
     */
    public void onZanDouble(String id, int position) {
    }

    public void onZanFailed(String id, String msg, int position) {
    }
}
