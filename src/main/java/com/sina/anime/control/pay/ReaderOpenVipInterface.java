package com.sina.anime.control.pay;

/**
 * A screen from which the reader's open-VIP dialog can buy VIP for a comic: it supplies the
 * purchase control for that comic and chapter.
 */
public interface ReaderOpenVipInterface {

    ComicBuyVipControl getComicBuyVipControl(String comicId, String chapterId, String payFrom, String payFromArea);
}
