/*
 * Abstract class with a single no-op onClose, so subclasses override it only when needed.
 */
package com.sina.anime.ui.listener;

/**
 * 支付框关闭
 */
public abstract class PayMoBiDialogListener {

    public void onClose() {
    }
}
