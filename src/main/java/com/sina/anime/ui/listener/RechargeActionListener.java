/*
 * Four no-op hooks: plain confirm, confirm carrying entered text, a message, and cancel.
 */
package com.sina.anime.ui.listener;

/**
 * 充值确认框的结果。调用方只覆盖关心的回调。
 */
public abstract class RechargeActionListener {

    public void onConfirm() {
    }

    public void onConfirmWithText(String content) {
    }

    public void onMessage(String message) {
    }

    public void onCancel() {
    }
}
