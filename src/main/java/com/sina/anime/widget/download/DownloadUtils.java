/*
 * Answers download questions from the chapter records in DaoManager; a chapter counts only when
 * its record is finished and its file is still present.
 */
package com.sina.anime.widget.download;

import com.sina.anime.db.ChapterEntry;
import com.sina.anime.widget.download.bean.DaoManager;

import java.util.List;

/**
 * 下载状态：章节或漫画是否已下载完成、文件仍在
 */
public class DownloadUtils {

    public static boolean isChapterDownloaded(String comicId, String chapterId) {
        ChapterEntry entry = DaoManager.queryChapterById(chapterId);
        // A null comicId skips the comic check and matches the chapter on its id alone; otherwise
        // the record must also belong to that comic.
        return entry != null && (comicId == null || comicId.equals(entry.getComicId()))
                && entry.isFinish() && entry.isFileExists();
    }

    /**
     * 至少有一话已下载完成
     */
    public static boolean isComicDownloaded(String comicId) {
        List<ChapterEntry> entries = DaoManager.queryChapterListByComicId(comicId);
        if (entries != null) {
            for (ChapterEntry entry : entries) {
                if (entry.isFinish() && entry.isFileExists()) {
                    return true;
                }
            }
        }
        return false;
    }
}
