/*
 * One no-argument callback asking the implementer to close the comic.
 */
package com.sina.anime.ui.listener;

/**
 * 关闭关联漫画
 */
public interface OnJumpComicListener {

    void closeComic();
}
