package com.sina.anime.ui.listener;

/**
 * 对话框的操作结果。调用方只覆盖关心的回调。
 */
public abstract class DialogActionListener {

    public void onResult(boolean isOk, String result) {
    }

    public void onAction(boolean isLeft, String result) {
    }

    public void onClose() {
    }

    public void onCancel() {
    }
}
