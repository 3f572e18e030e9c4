/*
 * Tracks, in a database table of ClickHistoryBean rows, the last chapter id seen for each comic
 * id. saveClickHistory inserts a row or replaces the comic's first matching row when its chapter
 * changes. inquiryClickHistory reports whether a comic should count as updated and drops its stale
 * row, and delHistoryData empties the table. Each lookup reloads every row through getHistoryData
 * and scans for the first matching comic id.
 */
package com.sina.anime.ui.helper;

import data.orm.DbHelper;

import com.sina.anime.db.ClickHistoryBean;
import com.tortetor.common.utils.LogUtils;

import java.util.List;

//右下角更新小图标 更新浏览历史记录管理类
public class HistoryUpdateIconHelper {

    /**
     * 添加浏览历史记录
     *
     * @param comicId
     * @param lastChapterId
     */
    private static void addData(String comicId, long lastChapterId) {
        ClickHistoryBean clickHistoryBean = new ClickHistoryBean();
        clickHistoryBean.setComicId(comicId);
        clickHistoryBean.setLast_chapter_id(lastChapterId);
        clickHistoryBean.save();
    }

    //删除历史记录数据库
    public static void delHistoryData() {
        try {
            DbHelper.deleteAll(ClickHistoryBean.class);
        } catch (Exception e) {
            LogUtils.e(e.getMessage() + "---ClickHistoryBean--清除数据库失败");
        }
    }

    //历史记录 有更新浏览历史记录，如果有记录了就删除，若无就不处理
    private static void deleteClickHistory(String comicId) {
        // Reloads the table and deletes only the first row whose comic id matches; clearing the
        // list affects just this in-memory copy.
        List<ClickHistoryBean> list = getHistoryData();
        if (list == null || list.isEmpty()) {
            return;
        }
        for (ClickHistoryBean di : list) {
            if (comicId.equals(di.getComicId())) {
                di.delete();
                list.clear();
                break;
            }
        }
    }

    //历史记录 获取用户ClickHistoryBean数据
    public static List<ClickHistoryBean> getHistoryData() {
        try {
            return DbHelper.listAll(ClickHistoryBean.class);
        } catch (Exception e) {
            LogUtils.e(e.getMessage() + ("---ClickHistoryBean--获取 数据库失败"));
        }
        return null;
    }

    //历史记录 查询链接历史记录，ComicId，lastChapterId
    public static boolean inquiryClickHistory(String comicId, long lastChapterId) {
        // Returns true when there is no history, no row for the comic, or a different chapter; in
        // the last case the old row is deleted but no new one is written. E.g. stored comic 7 at
        // chapter 100: asking with 101 deletes it and returns true, asking with 100 returns false.
        List<ClickHistoryBean> list = getHistoryData();
        if (list == null || list.isEmpty()) {
            return true;
        }
        for (ClickHistoryBean di : list) {
            if (comicId.equals(di.getComicId())) {
                if (lastChapterId != di.getLast_chapter_id()) {
                    list.clear();
                    deleteClickHistory(comicId);
                    return true;
                }
                return false;
            }
        }
        return true;
    }

    //历史记录 保存浏览历史记录，如果没有保存，如果改变就更新
    public static void saveClickHistory(String comicId, long lastChapterId) {
        List<ClickHistoryBean> list = getHistoryData();
        // A null list means the read failed, and a new row is still added; an empty list falls
        // through the loop to the same add.
        if (list == null) {
            addData(comicId, lastChapterId);
            return;
        }
        for (ClickHistoryBean di : list) {
            if (comicId.equals(di.getComicId())) {
                if (lastChapterId != di.getLast_chapter_id()) {
                    deleteClickHistory(comicId);
                    addData(comicId, lastChapterId);
                }
                return;
            }
        }
        addData(comicId, lastChapterId);
    }

}
