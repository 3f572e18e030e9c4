package com.sina.anime.bean.comic;

import com.sina.anime.bean.active.ActiveJumpBean;

/**
 * One recommended finished comic on the end-of-comic page: an activity entry whose extra holds the
 * comic.
 */
public class EndComicChapterItemBean extends ActiveJumpBean {
}
