/*
 * isHot tells hot words from history words; index is the word's position in its list.
 */
package com.sina.anime.ui.listener;

/**
 * 点了热搜词或历史词
 */
public interface OnSearchListener {

    void onSearch(boolean isHot, String keyword, int index);
}
