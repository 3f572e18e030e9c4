/*
 * One no-argument callback, called once the user accepts the tips.
 */
package com.sina.anime.ui.listener;

/**
 * 男女版切换提示被确认
 */
public interface OnSexTipsConfirmListener {

    void onConfirm();
}
