/*
 * Stores, as an ORM row, a comic id together with the last chapter id seen for it, held as a long
 * and reached through plain getters and setters.
 */
package com.sina.anime.db;

import data.orm.DbHelper;

import java.io.Serializable;

/**
 * <p>点击漫画历史记录
 */
public class ClickHistoryBean extends DbHelper implements Serializable {

    private String comicId;
    private long last_chapter_id;

    public String getComicId() {
        return comicId;
    }

    public long getLast_chapter_id() {
        return last_chapter_id;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public void setLast_chapter_id(long last_chapter_id) {
        this.last_chapter_id = last_chapter_id;
    }
}
