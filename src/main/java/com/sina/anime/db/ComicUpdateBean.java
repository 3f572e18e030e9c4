/*
 * Pairs a comic id, unique in the COMIC_ID column, with its last chapter id for storage through
 * the ORM.
 */
package com.sina.anime.db;

import data.orm.DbHelper;

import com.orm.dsl.Column;

public class ComicUpdateBean extends DbHelper {
    @Column(name = "COMIC_ID", unique = true)
    public String comic_id;
    public String last_chapter_id;

    public ComicUpdateBean(String comicId, String lastChapterId) {
        this.comic_id = comicId;
        this.last_chapter_id = lastChapterId;
    }

    public ComicUpdateBean() {
    }
}
