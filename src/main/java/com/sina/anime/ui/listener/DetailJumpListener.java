/*
 * onDimsislistener takes no arguments; onJumplistener receives the comic header bean plus a twId
 * string.
 */
package com.sina.anime.ui.listener;

import com.sina.anime.bean.comic.ComicHeadBean;

/**
 * 投喂详情：关闭，或跳到漫画
 */
public interface DetailJumpListener {

    void onDimsislistener();

    void onJumplistener(ComicHeadBean comicHeadBean, String twId);
}
