/*
 * One no-argument callback; no selected item is passed with it.
 */
package com.sina.anime.ui.listener;

/**
 * 话题排序弹层关闭
 */
public interface OnTopicDismissListener {

    void onTopicPopDismissed();
}
