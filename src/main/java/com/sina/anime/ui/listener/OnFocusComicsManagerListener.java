/*
 * Both callbacks pass only the comic id, not a list position.
 */
package com.sina.anime.ui.listener;

/**
 * 追漫管理：点开或删除一部漫画
 */
public interface OnFocusComicsManagerListener {

    void onComicClick(String comicId);

    void onComicDelete(String comicId);
}
