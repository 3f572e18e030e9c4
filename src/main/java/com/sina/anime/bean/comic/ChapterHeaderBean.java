/*
 * Serializable header text for a comic's chapter list, either given directly or derived from a
 * ComicDetailBean's comic, chapter array and wait-for-free data.
 */
package com.sina.anime.bean.comic;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;

public class ChapterHeaderBean implements Serializable {
    public String text1, text2, text3;
    public boolean isDesc;
    public boolean isShowWaiter;
    public String waitAllDes;
    public String waitFreeReadDes;
    public String waitFreeHlepText;
    public String comic_id;
    public String curChapterId;

    public ChapterHeaderBean(String newChapter, String allComic, String updateTime) {
        text1 = newChapter;
        text2 = allComic;
        text3 = updateTime;
    }

    public ChapterHeaderBean(ComicDetailBean bean) {
        // With a null bean, comic or chapter array, every field stays null.
        if (bean == null || bean.mComic == null) return;
        if (bean.mChapterArray == null) return;
        text1 = bean.mComic.end_text;
        text2 = "(共" + bean.mChapterArray.size() + "话)";
        ChapterBean data = null;
        if (!bean.mChapterArray.isEmpty()) {
            // The update date comes from the first or the last chapter depending on isDefaultDesc;
            // an empty list leaves text3 null.
            data = bean.isDefaultDesc ? bean.mChapterArray.get(0) : bean.mChapterArray.get(bean.mChapterArray.size() - 1);
        }
        if (data != null) {
            long updateTime = data.create_time;
            // create_time is in seconds, so it is multiplied by 1000 for the formatter.
            text3 = new SimpleDateFormat("yyyy/MM/dd").format(updateTime * 1000);
        }
        // A pulled-off comic never shows the waiter, and otherwise it needs a wait comic with at
        // least one wait-free chapter.
        isShowWaiter = bean.mComic.isPullOff ? false : (bean.isWaitComic && bean.waitFreeNum > 0);
        waitAllDes = "等就免费看(共" + bean.waitFreeNum + "章)";
        // An empty wait time shows the one-chapter-free text, and otherwise the remaining wait.
        waitFreeReadDes = TextUtils.isEmpty(bean.waitFreeLeftDay) ? "可免费看1章" : "需等待" + bean.waitFreeLeftDay;
        waitFreeHlepText = bean.waitHelpText;
        comic_id = bean.mComic.comic_id;
        String chapterId = bean.getHistoryChapterId(false);
        curChapterId = TextUtils.isEmpty(chapterId) ? "" : chapterId;
    }
}
