/*
 * Contract the reader's activity implements; ComicReaderFragment casts its activity to this type.
 * The fragment calls loadCurrentChapter once its view exists, and calls onSectionsLoaded, then
 * onPageReady, after a full section set.
 */
package com.sina.app.comicreader.comic.base;

import com.sina.app.comicreader.comic.messages.Chapter;
import com.sina.app.comicreader.comic.messages.Section;
import com.sina.app.comicreader.tucao.TucaoController;

import java.util.List;

/**
 * 阅读器页面的宿主：供给章节和图片，接收翻页、换章和菜单事件
 */
public interface ComicReaderCallback {

    /**
     * 页面建好后加载当前章节
     */
    void loadCurrentChapter();

    /**
     * 第一页已显示
     */
    void onPageReady();

    /**
     * 当前页变为 section
     */
    void openSection(Section section, int type);

    void preloadPrevPay(Section section);

    void preloadNextPay(Section section);

    void goToPrevSection(Section section, boolean byUser);

    void goToNextSection(Section section, boolean byUser);

    Chapter getNextChapterItem(String chapterId);

    Chapter getPreChapterItem(String chapterId);

    void onSectionsLoaded(List sections);

    void onMenuToggle(Boolean show);

    /**
     * Asked for only when createReader returns null.
     */
    ReaderAdapter createDelegate();

    ReaderAdapter createReader();

    TucaoController getTucaoController();
}
