/*
 * Passes the clicked sort position and its label text.
 */
package com.sina.anime.ui.listener;

/**
 * 话题帖子排序（0 最热，1 最新）被点击
 */
public interface TopicSortItemClickListener {

    void onItemClick(int position, String text);
}
