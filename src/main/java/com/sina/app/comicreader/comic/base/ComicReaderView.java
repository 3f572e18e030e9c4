/*
 * Commands the host uses to drive the reader page; ComicReaderFragment implements them by
 * forwarding to its adapter and list view.
 */
package com.sina.app.comicreader.comic.base;

import com.sina.app.comicreader.comic.messages.Section;

import java.util.List;

/**
 * 阅读器页面：显示各章的图片，宿主通过它换章、翻页、控制菜单
 */
public interface ComicReaderView {

    boolean isEmpty();

    void scrollToNext();

    void scrollToPrev();

    /**
     * The fragment shows message only for Error.
     */
    void setPrevStatus(Status status, String message);

    void setNextStatus(Status status, String message);

    void setMenuShown(boolean shown, boolean animate);

    void setReadingEnabled(boolean enabled);

    /**
     * 只显示这些图片，定位到 position 页
     */
    void setSections(List<? extends Section> sections, int position);

    void addPrevSections(List<? extends Section> sections);

    void addNextSections(List<? extends Section> sections);

    void reset();

    boolean canHideMenu();

    void notifyChanged();
}
