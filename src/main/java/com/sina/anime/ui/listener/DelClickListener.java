/*
 * One no-argument callback, so the receiver must already know what to delete.
 */
package com.sina.anime.ui.listener;

/**
 * 删除被点击
 */
public interface DelClickListener {

    void onClick();
}
