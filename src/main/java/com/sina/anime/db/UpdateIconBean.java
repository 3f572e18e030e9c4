/*
 * Stores one row per comic with its last chapter id and a show-update flag, which the two-argument
 * constructor leaves false.
 */
package com.sina.anime.db;

import data.orm.DbHelper;

import com.orm.dsl.Column;

import java.io.Serializable;

/**
 * 我的追漫有更新的
 */
public class UpdateIconBean extends DbHelper implements Serializable {

    @Column(name = "COMIC_ID", unique = true)
    public long comicId;

    public long lastChapterId;

    public boolean isShowUpdate;

    public UpdateIconBean() {}


    public UpdateIconBean(long comicId, long lastChapterId) {
        this.comicId = comicId;
        this.lastChapterId = lastChapterId;
    }

}
