/*
 * Removes downloaded early-access chapters in a single pass, and only while the stored guide build
 * number is at most 483. On an io thread it walks every downloaded comic and picks the chapters
 * that isFirstLookEntry recognises. When every chapter of a comic matches, OkDown deletes the
 * whole comic; otherwise only the matching chapters are deleted.
 */
package com.sina.anime.control;

import data.orm.DbHelper;

import com.sina.anime.db.ChapterEntry;
import com.sina.anime.db.ComicEntry;
import com.sina.anime.db.SectionBean;
import com.sina.anime.widget.download.OkDown;
import com.sina.anime.widget.download.bean.DaoManager;
import com.tortetor.common.CommonConstants;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.SpUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除下载 抢先看数据
 */
public class DownloadFirstLookHelper {


    public static void deleteDownloadedFirstLookChapters() {
        // 注意判断一下，buildno
        if(SpUtils.getInstance().getLongValue(CommonConstants.guideInitKey)>483) {
            return;
        }
        Observable.create(emitter -> {
            final List<ComicEntry> listAll = DbHelper.listAll(ComicEntry.class);
            if (listAll != null && !listAll.isEmpty()) {
                for (ComicEntry comicEntry : listAll) {
                    final List<ChapterEntry> chapterList = new ArrayList<>();
                    final List<ChapterEntry> chapterEntries
                            = DaoManager.queryChapterListByComicId(comicEntry.getComicId());
                    if (chapterEntries != null && !chapterEntries.isEmpty()) {
                        for (ChapterEntry entry : chapterEntries) {
                            if(isFirstLookEntry(entry)){
                                chapterList.add(entry);
                            }
                        }
                        if(!chapterList.isEmpty()){
                            // With 3 of 3 chapters matching, the comic is deleted whole; with 2 of
                            // 3, only those two chapters go.
                            if(chapterList.size() == chapterEntries.size()){
                                OkDown.get().deleteComic(comicEntry.getComicId());
                            }else{
                                OkDown.get().deleteChapterList(chapterList);
                            }
                        }
                    }
                }
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(result -> LogUtils.log("删除就旧本下载的抢先看数据"));
    }


    /**
     * 章节是否是抢先看章节
     */
    public static boolean isFirstLookEntry(ChapterEntry build) {
        // A chapter counts as early access when it has exactly one page in total and its first
        // stored section's image_id is an underscore followed by the chapter id, e.g. "_88" for
        // chapter 88.
        if (build.getChapterTotalSize() == 1) {
            final List<SectionBean> sectionBeans = DaoManager.querySectionListByChapterId(build.getChapterId());
            if (sectionBeans != null && sectionBeans.size() > 0) {
                final SectionBean sectionBean = sectionBeans.get(0);
                if (sectionBean.image_id != null &&
                        sectionBean.image_id.equals("_" + build.getChapterId())) {
                    return true;
                }
            }
        }
        return false;
    }
}
