/*
 * Passes the clicked position together with the text shown at that position.
 */
package com.sina.anime.ui.listener;

/**
 * 话题排序弹层上的一项被点击
 */
public interface OnTopicTextClickListener {

    void onTopicTextClick(int position, String text);
}
