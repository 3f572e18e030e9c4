/*
 * Records one cached comic chapter as an ORM row, unique by chapter id, with its position, name,
 * image counts and cache status. getChapter turns the stored values into a ChapterBean marked as
 * local and downloaded, and isFileExists asks FileHelper whether the chapter's folder is on disk.
 */
package com.sina.anime.db;

import data.orm.DbHelper;

import com.orm.dsl.Unique;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.control.FileHelper;

import java.io.Serializable;

public class ChapterEntry extends DbHelper implements Serializable {
    /**
     * 章节ID
     */
    @Unique
    private String chapterId;

    /**
     * 章节索引
     */
    private int chapterIndex;

    /**
     * 漫画ID
     */
    private String comicId;

    /**
     * 章节名称
     */
    private String chapterName;

    /**
     * 章节图片总数量
     */
    private int chapterTotalSize;
    /**
     * 创建时间
     */
    private long chapterCreateTime;

    /**
     * 章节图片完成数量
     */
    private int chapterCompleteSize;
    /**
     * Stored as given by setProgress; nothing in this class derives it from the image counts.
     */
    private int progress;

    /**
     * 缓存状态
     */
    private int taskStatus;

    /**
     * 缓存状态
     */
    public boolean isFinish() {
        // Only status value 8 counts as finished; any other value, including the default 0,
        // returns false.
        return taskStatus == 8;
    }


    /**
     * Builds a new ChapterBean on each call, copying the total image count, ids, name and creation
     * time. The three flags are set true whatever taskStatus is and whether or not the files
     * exist.
     */
    public ChapterBean getChapter() {
        ChapterBean chapterBean = new ChapterBean();

        chapterBean.image_num = chapterTotalSize;
        chapterBean.comic_id = comicId;
        chapterBean.chapter_id = chapterId;
        chapterBean.chapter_name = chapterName;
        chapterBean.create_time = chapterCreateTime;
        chapterBean.isDownloaded = true;
        chapterBean.isAddToDownload = true;
        chapterBean.isLocal = true;

        return chapterBean;
    }

    public boolean isFileExists() {
        // The check uses the chapter id alone, not the comic id, so it depends on chapterId being
        // set.
        return FileHelper.checkChapterDir(getChapterId());
    }

    public int getChapterCompleteSize() {
        return chapterCompleteSize;
    }

    public long getChapterCreateTime() {
        return chapterCreateTime;
    }

    public String getChapterId() {
        return chapterId;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getChapterTotalSize() {
        return chapterTotalSize;
    }

    public String getComicId() {
        return comicId;
    }

    public int getProgress() {
        return progress;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setChapterCompleteSize(int chapterCompleteSize) {
        this.chapterCompleteSize = chapterCompleteSize;
    }

    public void setChapterCreateTime(long chapterCreateTime) {
        this.chapterCreateTime = chapterCreateTime;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setChapterTotalSize(int chapterTotalSize) {
        this.chapterTotalSize = chapterTotalSize;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }
}
