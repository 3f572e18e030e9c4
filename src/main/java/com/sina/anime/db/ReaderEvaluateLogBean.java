/*
 * Stores one time value per comic, keyed by the unique COMIC_ID column; the two-argument
 * constructor fills both fields.
 */
package com.sina.anime.db;

import data.orm.DbHelper;

import com.orm.dsl.Column;

import java.io.Serializable;

/**
 * 评论浮层
 *
 * 记录一下时间
 */
public class ReaderEvaluateLogBean extends DbHelper implements Serializable {
    @Column(name = "COMIC_ID", unique = true)
    public String comicId;
    public long time;

    public ReaderEvaluateLogBean() {
    }

    public ReaderEvaluateLogBean(String comicId, long time) {
        this.comicId = comicId;
        this.time = time;
    }

}
