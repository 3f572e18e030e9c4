/*
 * Stores one row per comic with a chapter id and an update-tag flag defaulting to false.
 */
package com.sina.anime.db;

import data.orm.DbHelper;

import com.orm.dsl.Column;

import java.io.Serializable;

public class UpdateChapter extends DbHelper implements Serializable {

    @Column(name = "COMIC_ID", unique = true)
    public String comicId;

    public String chapterId;

    public boolean isShowUpdateTag = false;

}
