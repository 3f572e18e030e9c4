/*
 * Static helpers that read and write downloaded comics (ComicEntry), their chapters (ChapterEntry)
 * and each chapter's page rows (SectionBean) through DbHelper, always matching on the COMIC_ID or
 * CHAPTER_ID column. Most write methods do nothing for a null entry and log any exception instead
 * of rethrowing it. Some list queries also return null after a logged failure, so callers must
 * check for null. isAddAllToDownload calls hasThisChapter once per chapter of a comic detail to
 * tell whether every chapter already has a stored row.
 */
package com.sina.anime.widget.download.bean;

import data.orm.DbHelper;

import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.db.ChapterEntry;
import com.sina.anime.db.ComicEntry;
import com.sina.anime.db.SectionBean;
import com.tortetor.common.utils.LogUtils;

import java.util.List;

public class DaoManager {
    private static final String TAG = "DaoManager";

    /**
     * 查询下载列表
     */
    public static List<ComicEntry> queryComicEntry() {
        // Returns every stored ComicEntry. A failure is logged and gives null, not an empty list.
        try {
            return DbHelper.listAll(ComicEntry.class);
        } catch (Exception e) {
            LogUtils.d(TAG, "queryComicEntry-:" + e.getClass().getSimpleName() + "--e.message--" + e.getMessage());
        }
        return null;
    }

    /**
     * Returns the first row whose COMIC_ID matches, or null when there is none. Unlike the list
     * queries, exceptions are not caught here and reach the caller.
     */
    public static ComicEntry queryComicEntryById(String comicId) {
        List<ComicEntry> mList = DbHelper.find(ComicEntry.class, "COMIC_ID=?", comicId);
        if (mList != null && mList.size() > 0) {
            return mList.get(0);
        }
        return null;
    }


    /**
     * 查询章节
     */
    public static List<ChapterEntry> queryChapterListByComicId(String comicId) {
        // Rows are ordered by CHAPTER_INDEX and then by CHAPTER_ID, both ascending, so chapters
        // sharing an index keep a stable order.
        return DbHelper.find(ChapterEntry.class, "COMIC_ID=?", new String[]{comicId}, null, "CHAPTER_INDEX, CHAPTER_ID ASC", null);
    }

    public static List<ChapterEntry> queryAllChapterList() {
        try {
            return DbHelper.listAll(ChapterEntry.class);
        } catch (Exception e) {
            LogUtils.d(TAG, "queryAllChapterList-:" + e.getClass().getSimpleName() + "--e.message--" + e.getMessage());
        }
        return null;
    }

    /**
     * save() serves both insert and update. A null entry is ignored and a failed save is only
     * logged, so the caller gets no sign of failure.
     */
    public static void insertOrUpdateComicEntry(ComicEntry entry) {
        if (entry != null) {
            try {
                entry.save();
            } catch (Exception e) {
                LogUtils.d(TAG, "insertOrUpdateComicEntry-:" + e.getClass().getSimpleName() + "--e.message--" + e.getMessage());
            }
        }
    }

    public static void deleteComicEntry(ComicEntry entry) {
        if (entry != null) {
            try {
                entry.delete();
            } catch (Exception e) {
                LogUtils.d(TAG, "deleteComicEntry-:" + e.getClass().getSimpleName() + "--e.message--" + e.getMessage());
            }
        }
    }


    /**
     * Uses the same save() as insertChapterEntry, so the two methods behave identically.
     */
    public static void updateChapterEntry(ChapterEntry entry) {
        if (entry != null) {
            try {
                entry.save();
            } catch (Exception e) {
                LogUtils.d(TAG, "updateChapterEntry-:" + e.getClass().getSimpleName() + "--e.message--" + e.getMessage());
            }
        }
    }

    public static void insertChapterEntry(ChapterEntry entry) {
        if (entry != null) {
            try {
                entry.save();
            } catch (Exception e) {
                LogUtils.d(TAG, "insertChapterEntry-:" + e.getClass().getSimpleName() + "--e.message--" + e.getMessage());
            }
        }
    }


    public static void delete(ChapterEntry entry) {
        if (entry != null) {
            try {
                entry.delete();
            } catch (Exception e) {
                LogUtils.d(TAG, "delete-:" + e.getClass().getSimpleName() + "--e.message--" + e.getMessage());
            }
        }
    }

    /**
     * Runs the same query as queryComicEntry, with the same null-on-failure result.
     */
    public static List<ComicEntry> queryComicDownLoadList() {
        try {
            return DbHelper.listAll(ComicEntry.class);
        } catch (Exception e) {
            LogUtils.d(TAG, "queryComicDownLoadList-:" + e.getClass().getSimpleName() + "--e.message--" + e.getMessage());
        }
        return null;
    }

    public static ChapterEntry queryChapterById(String id) {
        ChapterEntry mEntry;
        // The lookup runs while holding the ChapterEntry class lock, so concurrent calls of this
        // method run one at a time. The result is the first match, or null when there is no match
        // or the query throws.
        synchronized (ChapterEntry.class) {
            mEntry = null;
            try {
                List<ChapterEntry> mList = DbHelper.find(ChapterEntry.class, "CHAPTER_ID = ?", id);

                if (mList != null && !mList.isEmpty()) {
                    mEntry = mList.get(0);
                }
            } catch (Exception e) {
                LogUtils.d(TAG, "" + e.getClass().getSimpleName() + "--" + "queryChapterById" + e.getMessage() + "--" + "Message");
            }
        }

        return mEntry;
    }

    public static List<SectionBean> querySectionListByChapterId(String chapterId) {
        // Sections come back in ascending ID order.
        return DbHelper.find(SectionBean.class, "CHAPTER_ID=?", new String[]{chapterId}, null, "ID ASC", null);
    }

    /**
     * Deletes each SectionBean row of the chapter one at a time and leaves the ChapterEntry row
     * itself in place. entry must be non-null because its chapter id is read before any check.
     */
    public static void deleteImages(ChapterEntry entry) {
        List<SectionBean> mList = DbHelper.find(SectionBean.class, "CHAPTER_ID=?", entry.getChapterId());

        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                DbHelper.delete(mList.get(i));
            }
        }
    }

    public static long countSectionByChapterId(String chapterId) {
        return DbHelper.count(SectionBean.class, "CHAPTER_ID=?", new String[]{chapterId});
    }

    /**
     * True when at least one ChapterEntry row has this CHAPTER_ID.
     */
    public static boolean hasThisChapter(String chapterId) {
        boolean isHas = false;

        List<ChapterEntry> mList = DbHelper.find(ChapterEntry.class, "CHAPTER_ID = ?", chapterId);

        ChapterEntry mEntry = null;
        if (mList != null && !mList.isEmpty()) {
            mEntry = mList.get(0);
        }

        if (mEntry != null) {
            isHas = true;
        }

        return isHas;
    }

    /**
     * True only when the detail lists at least one chapter and every listed chapter has a stored
     * row. A null bean gives false.
     */
    public static boolean isAddAllToDownload(ComicDetailBean bean) {
        boolean isAllAddTo = false;

        if (bean == null) {
            return isAllAddTo;
        }
        // flag starts at -1, so an empty chapter array leaves it at -1 and the result is false.
        int flag = -1;
        for (int i = 0; i < bean.mChapterArray.size(); i++) {
            if (DaoManager.hasThisChapter(bean.mChapterArray.get(i).chapter_id)) {
                // A found chapter turns -1 into 1 and keeps 1 as 1, but cannot lift 0. One missing
                // chapter therefore pins the result to false. Example: found, missing, found gives
                // 1, 0, 0.
                flag = Math.abs(flag * 1);
            } else {
                flag = flag * 0;
            }
        }


        if (flag == 1) {
            isAllAddTo = true;
        }
        return isAllAddTo;
    }
}
