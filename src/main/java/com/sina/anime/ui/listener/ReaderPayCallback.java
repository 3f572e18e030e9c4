/*
 * Two no-op hooks; a subclass can override success alone, finish alone, or both.
 */
package com.sina.anime.ui.listener;

/**
 * 阅读器付费结果。调用方只覆盖关心的回调。
 */
public abstract class ReaderPayCallback {

    public void onPaySuccess() {
    }

    public void onPayFinished() {
    }
}
