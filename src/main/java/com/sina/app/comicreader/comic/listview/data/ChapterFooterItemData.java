/*
 * Footer item placed after a chapter's sections. Its chapter id and section position are fixed at
 * creation. hideFooter can change and is read by ReaderAdapter.getView on each bind, where true
 * makes the footer GONE with zero height.
 */
package com.sina.app.comicreader.comic.listview.data;

/**
 * 章节末尾的 footer 项；hideFooter 为 true 时 footer 不显示
 */
public class ChapterFooterItemData implements ItemData {

    private final String chapterId;
    private final int sectionBeanPosition;
    private boolean hideFooter;

    public ChapterFooterItemData(String chapterId, int sectionBeanPosition) {
        this.chapterId = chapterId;
        this.sectionBeanPosition = sectionBeanPosition;
    }

    @Override
    public String getChapterId() {
        return chapterId;
    }

    @Override
    public int getSectionBeanPosition() {
        return sectionBeanPosition;
    }

    public boolean isHideFooter() {
        return hideFooter;
    }

    public void setHideFooter(boolean hideFooter) {
        this.hideFooter = hideFooter;
    }
}
