package com.sina.anime.control;

import android.text.TextUtils;

import data.orm.DbHelper;

import com.sina.anime.db.ComicUpdateBean;

import java.util.List;

/**
 * Stores, per comic, a ComicUpdateBean row holding the latest chapter id, and checks it later.
 * isLastChapterReadLocal is true only when the first row found for the comic holds exactly the
 * given chapter id, and false when the comic has no row.
 */
public class ComicUpdateManager {

    public static void addUpdateComic(String comicId, String lastChapterId) {
        final ComicUpdateBean bean = new ComicUpdateBean(comicId, lastChapterId);
        bean.save();
    }


    public static boolean isLastChapterReadLocal(String comicId, String lastChapterId) {
        ComicUpdateBean data = queryComicById(comicId);
        if (data != null) {
            return TextUtils.equals(lastChapterId, data.last_chapter_id);
        }
        return false;
    }


    public static ComicUpdateBean queryComicById(String comicId) {
        final List<ComicUpdateBean> list
                = DbHelper.find(ComicUpdateBean.class, "COMIC_ID = ?", comicId);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }
}
