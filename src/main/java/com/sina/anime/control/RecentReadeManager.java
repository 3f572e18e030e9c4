/*
 * Keeps the list of recently read comics, capped at MAX_LENDGTH. It has two stores that must stay
 * in step: an ordered list of comic ids, newest first, saved as JSON in shared preferences, and
 * one BrowsingBean row per comic in the database. Each add overload updates or creates the row,
 * moves the id to the front, trims the overflow, saves the ids and posts EventUpdateBrowsing.
 * requestSync replaces both stores with the server's read history on a background thread and then
 * saves and notifies on the main thread.
 */
package com.sina.anime.control;

import android.text.TextUtils;

import data.orm.DbHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.bean.comic.SectionListBean;
import com.sina.anime.bean.user.BrowsingListBean;
import com.sina.anime.db.BrowsingBean;
import com.sina.anime.db.ComicEntry;
import com.sina.anime.db.HistoryBean;
import com.sina.anime.rxbus.EventUpdateBrowsing;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.app.comicreader.comic.messages.Chapter;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.SpUtils;

import app.api.UserRequest;

import callback.ParserSubscriber;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class RecentReadeManager {
    private static final String SP_KEY = "RecentReadeManager";
    private static final String TAG = SP_KEY;

    /**
     * volatile so the double-checked locking in getManger never hands out a half-built instance.
     */
    private static volatile RecentReadeManager sManger;

    /**
     * Holds ids only; names, covers and chapters are read from the database rows through
     * findByComicId.
     */
    private List<Object> recentReadComicIds = Collections.synchronizedList(new ArrayList());

    public static final int MAX_LENDGTH = 20;

    /**
     * Stops a second history request from starting while one is in flight; it is cleared on both
     * success and error.
     */
    private boolean isSyncing = false;

    public static RecentReadeManager getManger() {
        if (null == sManger) {
            synchronized (RecentReadeManager.class) {
                if (null == sManger) {
                    sManger = new RecentReadeManager();
                }
            }
        }
        return sManger;
    }

    /**
     * A stored JSON string that fails to parse is ignored, leaving the list empty rather than
     * failing construction.
     */
    public RecentReadeManager() {
        try {
            String json = SpUtils.getInstance().getString(SP_KEY);
            if (!TextUtils.isEmpty(json)) {
                recentReadComicIds.addAll(new Gson().fromJson(json, new TypeToken<List<String>>() {
                }.getType()));
            }
        } catch (Throwable e) {
        }
    }

    private void notifyChanged() {
        RxBus.post(new EventUpdateBrowsing());
    }

    private void saveRecentReadComicIds() {
        try {
            String json = new Gson().toJson(recentReadComicIds);
            SpUtils.getInstance().putString(SP_KEY, json);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Records a read from section-list data, refreshing the comic's details and its history
     * chapter.
     */
    public void add(SectionListBean sectionListBean, HistoryBean historyItem) {
        if (sectionListBean == null || historyItem == null || TextUtils.isEmpty(sectionListBean.mComic.comic_id)) return;

        BrowsingBean browsingBean = findByComicId(sectionListBean.mComic.comic_id);
        if (browsingBean == null) {
            browsingBean = new BrowsingBean();
        }
        browsingBean.comic_id = sectionListBean.mComic.comic_id;
        browsingBean.name = sectionListBean.mComic.comic_name;
        browsingBean.cover = sectionListBean.mComic.cover;
        browsingBean.hcover = sectionListBean.mComic.hcover;
        browsingBean.update_time = sectionListBean.mComic.update_time;

        browsingBean.history_chapter_id = historyItem.chapter_id;
        browsingBean.history_chapter_name = historyItem.chapter_name;
        browsingBean.history_chapter_time = String.valueOf(System.currentTimeMillis());

        // When the section data has no latest chapter, the previously stored one is kept.
        if (!TextUtils.isEmpty(sectionListBean.mComic.last_chapter_id)) {
            browsingBean.last_chapter_id = sectionListBean.mComic.last_chapter_id;
            browsingBean.last_chapter_name = sectionListBean.mComic.last_chapter_name;
        }

        DbHelper.save(browsingBean);

        // Removing before inserting moves an existing id to the front instead of duplicating it:
        // with [a, b, c], adding c gives [c, a, b].
        recentReadComicIds.remove(browsingBean.comic_id);
        recentReadComicIds.add(0, browsingBean.comic_id);
        // Passes false because the ids are saved and listeners notified right after, so the trim
        // must not do either itself.
        checkMaxLength(false);
        saveRecentReadComicIds();
        notifyChanged();
    }

    /**
     * @param historyItem ComicEntry
     */
    public void add(ComicEntry historyItem, HistoryBean historyBean) {
        // A new row only gets the comic's id, name and covers from the entry; an existing row
        // keeps its stored details, and the latest-chapter fields are never touched here.
        if (historyItem == null || historyBean == null || TextUtils.isEmpty(historyItem.getComicId())) return;

        BrowsingBean browsingBean = findByComicId(historyItem.comicId);
        if (null == browsingBean) {
            browsingBean = new BrowsingBean();
            browsingBean.comic_id = historyItem.getComicId();
            browsingBean.name = historyItem.getComicName();
            browsingBean.cover = historyItem.comicCover;
            browsingBean.hcover = historyItem.comicHCover;
        }

        browsingBean.history_chapter_id = historyBean.chapter_id;
        browsingBean.history_chapter_name = historyBean.chapter_name;
        browsingBean.history_chapter_time = String.valueOf(System.currentTimeMillis());

        DbHelper.save(browsingBean);

        recentReadComicIds.remove(browsingBean.comic_id);
        recentReadComicIds.add(0, browsingBean.comic_id);
        checkMaxLength(false);
        saveRecentReadComicIds();
        notifyChanged();
    }

    /**
     * @param comicDetailBean comicDetailBean
     * @param historyBean     HistoryBean
     */
    public void add(ComicDetailBean comicDetailBean, HistoryBean historyBean) {
        if (comicDetailBean == null || historyBean == null || TextUtils.isEmpty(comicDetailBean.mComic.comic_id)) {
            return;
        }

        Chapter lastChapterBean = comicDetailBean.getLastChapterBean();
        // Without a latest chapter nothing is recorded, not even the history chapter.
        if (lastChapterBean == null) {
            return;
        }

        BrowsingBean browsingBean = findByComicId(comicDetailBean.mComic.comic_id);
        if (null == browsingBean) {
            browsingBean = new BrowsingBean();
        }

        browsingBean.comic_id = comicDetailBean.mComic.comic_id;
        browsingBean.name = comicDetailBean.mComic.comic_name;
        browsingBean.cover = comicDetailBean.mComic.cover;
        browsingBean.hcover = comicDetailBean.mComic.hcover;
        browsingBean.update_time = comicDetailBean.mComic.update_time;

        // 浏览记录
        browsingBean.history_chapter_id = historyBean.chapter_id;
        browsingBean.history_chapter_name = historyBean.chapter_name;
        browsingBean.history_chapter_time = String.valueOf(System.currentTimeMillis());

        browsingBean.last_chapter_id = lastChapterBean.chapter_id;
        browsingBean.last_chapter_name = lastChapterBean.chapter_name;
        DbHelper.save(browsingBean);

        recentReadComicIds.remove(browsingBean.comic_id);
        recentReadComicIds.add(0, browsingBean.comic_id);
        checkMaxLength(false);
        saveRecentReadComicIds();
        notifyChanged();
    }

    /**
     * Refreshes details of a comic already in the list and never adds one; a comic with no row is
     * left alone.
     */
    public void updateBrowsingBean(ComicDetailBean comicDetailBean) {
        BrowsingBean browsingBean = findByComicId(comicDetailBean.mComic.comic_id);
        if (browsingBean == null) return;
        boolean isUpdated = false;
        if (!TextUtils.equals(browsingBean.name, comicDetailBean.mComic.comic_name)
                || !TextUtils.equals(browsingBean.cover, comicDetailBean.mComic.cover)
                || !TextUtils.equals(browsingBean.hcover, comicDetailBean.mComic.hcover)) {
            isUpdated = true;
        }
        browsingBean.name = comicDetailBean.mComic.comic_name;
        browsingBean.cover = comicDetailBean.mComic.cover;
        browsingBean.hcover = comicDetailBean.mComic.hcover;
        browsingBean.update_time = comicDetailBean.mComic.update_time;

        Chapter lastChapterBean = comicDetailBean.getLastChapterBean();
        if (lastChapterBean != null) {
            if (!TextUtils.equals(browsingBean.last_chapter_id, lastChapterBean.chapter_id)) {
                isUpdated = true;
                browsingBean.last_chapter_id = lastChapterBean.chapter_id;
                browsingBean.last_chapter_name = lastChapterBean.chapter_name;
            }
        }
        DbHelper.save(browsingBean);
        // Listeners are notified only for changes they show (name, either cover or latest
        // chapter); a change to update_time alone is saved without an event.
        if (isUpdated) {
            notifyChanged();
        }
    }


    /**
     * Removes every id past index MAX_LENDGTH together with its row: with 21 ids, the sublist from
     * 20 to 21 holds the single oldest id.
     */
    private void checkMaxLength(boolean needRecalculate) {
        if (recentReadComicIds.size() > MAX_LENDGTH) {
            List<Object> subList = recentReadComicIds.subList(MAX_LENDGTH, recentReadComicIds.size());
            // toArray copies the sublist first, because delete changes the backing list
            // structurally and that would invalidate the sublist view.
            delete(needRecalculate, subList.toArray());
        }
    }

    public void clear() {
        SpUtils.getInstance().putString(SP_KEY, "");
        DbHelper.deleteAll(BrowsingBean.class);
        recentReadComicIds.clear();
        notifyChanged();
    }

    /**
     * Removes ids by equality and deletes a row only for ids that were found in the list, so ids
     * that are not listed leave the database alone.
     */
    public void delete(boolean needRecalculate, Object... comicIds) {
        if (comicIds == null || comicIds.length == 0) return;
        boolean needChange = false;
        for (int i = 0; i < comicIds.length; i++) {
            if (recentReadComicIds.remove(comicIds[i])) {
                needChange = true;
                DbHelper.deleteAll(BrowsingBean.class, "COMIC_ID=?", String.valueOf(comicIds[i]));
            }
        }
        if (!needChange) return;
        // With false the caller must save the ids and notify listeners itself.
        if (needRecalculate) {
            saveRecentReadComicIds();
            notifyChanged();
        }
    }

    /**
     * Returns the first matching row, or null when there is none.
     */
    private static BrowsingBean findByComicId(Object comicId) {
        List<BrowsingBean> bean = DbHelper.find(BrowsingBean.class, "COMIC_ID=?", String.valueOf(comicId));
        if (bean == null || bean.isEmpty()) return null;
        return bean.get(0);
    }

    /**
     * Walks the first count ids in order and skips any id whose row is missing, so the result can
     * be shorter than count; a count of zero or less gives an empty list.
     */
    public List<BrowsingBean> getList(int count) {
        List<BrowsingBean> list = new ArrayList<>();
        List<Object> ids = getManger().recentReadComicIds;
        int size = Math.min(ids.size(), count);
        for (int i = 0; i < size; i++) {
            BrowsingBean browsingBean = findByComicId(ids.get(i));
            if (browsingBean != null) list.add(browsingBean);
        }
        return list;
    }

    public String getListJSON(int count) {
        Gson gson = new Gson();
        List<BrowsingBean> list = getList(count);
        return gson.toJson(list);
    }

    /**
     * Does nothing when not logged in or when a request is already running.
     */
    public void requestSync() {
        if (isSyncing || !LoginHelper.isLogin()) {
            return;
        }
        isSyncing = true;
        new UserRequest(null).loadReadHistory(new ParserSubscriber<BrowsingListBean>(null) {
            @Override
            protected void onError(ApiException e) {
                isSyncing = false;
            }

            @Override
            protected void onSuccess(BrowsingListBean object, CodeMsgBean codeMsg) {
                isSyncing = false;
                sync(object);
            }
        }, "1", 1);
    }

    /**
     * The ids are cleared at once on the calling thread, while the database is rebuilt later on
     * the io thread.
     */
    public void sync(BrowsingListBean browsingListBean) {
        SpUtils.getInstance().putString(SP_KEY, "");
        recentReadComicIds.clear();
        Flowable.<String>create(emitter -> saveBrowsingList(browsingListBean, emitter), BackpressureStrategy.ERROR)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((data) -> {
                    onSyncFinished(data);
                }, throwable -> {
                    // On error the ids collected so far are still saved and listeners notified, so
                    // both stores end up matching the partial result.
                    onSyncFinished("");
                });
    }

    private void saveBrowsingList(BrowsingListBean browsingListBean, FlowableEmitter emitter) throws Exception {
        // Every row is wiped before refilling, so a null server result leaves the history empty.
        DbHelper.deleteAll(BrowsingBean.class);
        if (browsingListBean == null) {
            emitter.onNext("");
            emitter.onComplete();
            return;
        }
        if (browsingListBean.readHistoryList.size() > 0) {
            for (BrowsingBean historyBean : browsingListBean.readHistoryList) {
                // Server entries past the first MAX_LENDGTH are neither listed nor saved.
                if (recentReadComicIds.size() >= MAX_LENDGTH) break;
                recentReadComicIds.add(historyBean.comic_id);
                DbHelper.save(historyBean);
            }
        }
        emitter.onNext("");
        emitter.onComplete();
    }

    /**
     * The emitted value is ignored; it only marks that the rebuild has ended.
     */
    private void onSyncFinished(String data) throws Exception {
        saveRecentReadComicIds();
        notifyChanged();
    }
}
