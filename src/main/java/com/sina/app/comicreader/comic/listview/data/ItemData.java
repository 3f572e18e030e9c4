/*
 * Implemented by both Section pages and chapter footers, so ReaderAdapter can read a chapter id
 * from any item.
 */
package com.sina.app.comicreader.comic.listview.data;

/**
 * 阅读列表的一项：一页图片（Section）或一章末尾的 footer
 */
public interface ItemData {

    String getChapterId();

    /**
     * 该项在本章图片中的位置，footer 取本章最后一页
     */
    int getSectionBeanPosition();
}
