/*
 * One no-argument click callback with no view or position attached.
 */
package com.sina.anime.ui.listener;

/**
 * 自定义点击
 */
public interface OnCustomClickListener {

    void onClick();
}
