/*
 * Represents one comic in the download list as an ORM row with a unique COMIC_ID column, holding
 * its name, covers, image counts and task status. The two selection flags are marked @Ignore, so
 * they live only in memory. Names pass through HTML decoding both in the constructor and in
 * setComicName.
 */
package com.sina.anime.db;

import android.text.Html;
import android.text.TextUtils;

import data.orm.DbHelper;

import com.orm.dsl.Column;
import com.orm.dsl.Ignore;

import java.io.Serializable;

public class ComicEntry extends DbHelper implements Serializable {

    @Column(name = "COMIC_ID", unique = true)
    public String comicId;
    public String comicName;
    public String comicCover;
    public String comicHCover;
    /**
     * Counts and status are written only through setters; this class never derives one from
     * another.
     */
    private int completeSize;
    private int totalSize;
    private int taskStatus;

    @Ignore
    private boolean isShowSelect;

    @Ignore
    private boolean isSelect;

    public ComicEntry() {
    }

    /**
     * A null or empty comicName leaves the field null, because decoding is skipped and nothing
     * else is assigned.
     */
    public ComicEntry(String comicId, String comicName, String comicCover, String comicHCover) {
        this.comicId = comicId;
        if (!TextUtils.isEmpty(comicName)){
            this.comicName = Html.fromHtml(comicName).toString();
        }
        this.comicCover = comicCover;
        this.comicHCover = comicHCover;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is by comicId only; an entry whose comicId is null equals no entry.
        return obj != null && obj instanceof ComicEntry && comicId != null && comicId.equals(((ComicEntry) obj).comicId);
    }

    public String getComicCover() {
        return comicCover;
    }

    public String getComicId() {
        return comicId;
    }

    public String getComicName() {
        return comicName;
    }

    public int getCompleteSize() {
        return completeSize;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isShowSelect() {
        return isShowSelect;
    }

    public void setComicCover(String comicCover) {
        this.comicCover = comicCover;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public void setComicName(String comicName) {
        // Unlike the other setters, a null or empty name is ignored and the earlier name is kept.
        if (!TextUtils.isEmpty(comicName)){
            this.comicName = Html.fromHtml(comicName).toString();
        }
    }

    public void setCompleteSize(int completeSize) {
        this.completeSize = completeSize;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setShowSelect(boolean showSelect) {
        isShowSelect = showSelect;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }
}
