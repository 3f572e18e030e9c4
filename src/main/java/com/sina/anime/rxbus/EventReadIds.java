/*
 * Carries a chapter-list read flag and the set of chapter ids read this session; sendRxBus posts
 * it on RxBus. The set is stored by reference, so later changes to it show in the event.
 */
package com.sina.anime.rxbus;

import com.tortetor.common.event.RxBus;

import java.io.Serializable;
import java.util.Set;

public class EventReadIds implements Serializable {
    public int is_chapter_read; //章节列表是否已读
    public Set<String> readChapterIdList; //本次阅读漫画的已读章节列表

    public EventReadIds(int is_chapter_read, Set<String> readChapterIdList) {
        this.is_chapter_read = is_chapter_read;
        this.readChapterIdList = readChapterIdList;
    }

    public void sendRxBus() {
        RxBus.post(this);
    }
}
