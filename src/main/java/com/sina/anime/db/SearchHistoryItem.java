/*
 * Stores search strings in SEARCH_HISTORY_ITEM; SEARCH_CONTENT is unique, so one text has at most
 * one row, read and written through the plain getter and setter.
 */
package com.sina.anime.db;

import data.orm.DbHelper;

import com.orm.dsl.Column;
import com.orm.dsl.Table;

import java.io.Serializable;

/**
 * 搜索历史的Entity
 */
@Table(name = "SEARCH_HISTORY_ITEM")
public class SearchHistoryItem extends DbHelper implements Serializable {
    private Long id = null;

    @Column(name = "SEARCH_CONTENT", unique = true)
    public String searchContent;

    public SearchHistoryItem() {
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

}
