/*
 * Records per-chapter reading progress for a comic and reports it to the server. upload saves a
 * JSON record as the comic's row and, when the user is logged in and online, sends it at once. The
 * row is deleted and recent reads are updated only on success. uploadLocal later sends every
 * leftover row in one request on an io thread, and can request a recent-read sync after login.
 */
package com.sina.anime.db;

import android.text.TextUtils;

import data.orm.DbHelper;

import com.orm.dsl.Column;
import com.orm.dsl.Table;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.bean.comic.SectionListBean;
import com.sina.anime.control.RecentReadeManager;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.helper.WelfareCreditDialogShowHelper;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.bean.credit.WelfareCreditBean;

import app.api.ComicRequest;

import callback.ParserSubscriber;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

@Table(name = "A")
public class ReadStatistics extends DbHelper implements Serializable {
    /**
     * Unique, so the table holds at most one record per comic.
     */
    @Column(name = "COMIC_ID", unique = true)
    public String comicId;

    @Column(name = "B")
    public String readJson;

    public ReadStatistics() {
    }

    /**
     * 上报章节阅读记录，格式为 chapter_id：章节ID current_page：当前阅读页 read_num：已阅读数 is_full：是否阅读完
     *
     * @param lastReadPage  read_num = lastReadPage > totalPages ? totalPages : lastReadPage;
     */
    public static void upload(String comicId, String chapterId, int totalPages, int currentPages, int lastReadPage, SectionListBean mSectionListBean, ComicDetailBean mComicBean, HistoryBean historyBean) {
        // Without both ids nothing is saved, reported or added to recent reads.
        if (TextUtils.isEmpty(comicId) || TextUtils.isEmpty(chapterId)) return;

        String readJsonData = readJson(chapterId, totalPages, currentPages, lastReadPage);
        // Saved before any network call, so the record survives a failed or skipped report until
        // uploadLocal sends it.
        saveLocal(comicId, chapterId, readJsonData);
        //登录且有网
        if (NetworkUtils.isConnected() && LoginHelper.isLogin()) {
            // Sends the single record wrapped as a one-element JSON array, the same shape
            // uploadLocal sends for a batch.
            new ComicRequest(null).reportReadChapter("[" + readJsonData + "]", new ParserSubscriber<WelfareCreditBean>(WeiBoAnimeApplication.gContext) {
                @Override
                protected void onSuccess(WelfareCreditBean data, CodeMsgBean status) {
                    if (data != null) {
                        WelfareCreditDialogShowHelper.showCreditDialog(data, 0, "");
                    }
                    addRecentRead(mSectionListBean, mComicBean, historyBean);
                    deleteLocal(comicId);
                }

                // On failure the local row is kept and recent reads are not updated.
                @Override
                protected void onError(ApiException exception) {
                }

            });
        }

        // Logged-out readers update recent reads at once; logged-in ones do so only after a
        // successful report, and not at all when offline.
        if (!LoginHelper.isLogin()) {
            addRecentRead(mSectionListBean, mComicBean, historyBean);
        }
    }

    /**
     * Picks the first available source: the section list, else the comic detail, else the first
     * stored ComicEntry; with none of them nothing is added.
     */
    private static void addRecentRead(SectionListBean mSectionListBean, ComicDetailBean mComicBean, HistoryBean historyBean) {
        if (mSectionListBean != null) {
            RecentReadeManager.getManger().add(mSectionListBean, historyBean);
        } else {
            if (mComicBean == null) {
                ComicEntry comicEntry = DbHelper.first(ComicEntry.class);
                if (comicEntry != null) {
                    RecentReadeManager.getManger().add(comicEntry, historyBean);
                }
            } else {
                RecentReadeManager.getManger().add(mComicBean, historyBean);
            }
        }
    }

    private static void deleteLocal(String comicId) {
        List<ReadStatistics> list = DbHelper.find(ReadStatistics.class, "comic_id = ?", comicId);
        if (list != null && !list.isEmpty()) {
            ReadStatistics readStatistics = list.get(0);
            readStatistics.delete();
        }
    }

    /**
     * With totalPages 20, currentPages 4 and lastReadPage 25 this gives current_page 5, read_num
     * 20 and is_full 1; with lastReadPage 12 it gives read_num 12 and is_full 0.
     */
    private static String readJson(String chapterId, int totalPages, int currentPages, int lastReadPage) {
        JSONObject json = new JSONObject();
        try {
            json.put("chapter_id", chapterId);
            json.put("current_page", currentPages + 1);
            json.put("read_num", lastReadPage > totalPages ? totalPages : lastReadPage);
            json.put("is_full", lastReadPage < totalPages ? 0 : 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private static void saveLocal(String comicId, String chapterId, String readJson) {
        ReadStatistics readStatistics = new ReadStatistics();
        readStatistics.comicId = comicId;
        readStatistics.readJson = readJson;
        readStatistics.save();
    }

    public static void uploadLocal(boolean isAfterLogin) {
        if (!LoginHelper.isLogin()) {
            return;
        }

        // Reads the table and reports on an io thread; errors go to an empty handler, so failures
        // are silent.
        io.reactivex.Observable.create(emitter -> {
            List<ReadStatistics> list = DbHelper.listAll(ReadStatistics.class);
            uploadLocal(list, isAfterLogin);
            emitter.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(result -> {
                }, throwable -> {
                });
    }

    private static void uploadLocal(List<ReadStatistics> list, boolean isAfterLogin) {
        // An empty table still triggers the post-login sync, so the sync does not depend on having
        // anything to send.
        if (list == null || list.isEmpty()) {
            if (isAfterLogin) {
                RecentReadeManager.getManger().requestSync();
            }
            return;
        }
        JSONArray jsonArray = new JSONArray();
        for (ReadStatistics data : list) {
            try {
                jsonArray.put(new JSONObject(data.readJson));
            } catch (JSONException e) {
                e.printStackTrace();
                // A row whose stored text is not valid JSON is dropped from the table and left out
                // of the request.
                data.delete();
            }
        }

        new ComicRequest(null).reportReadChapter(jsonArray.toString(), new ParserSubscriber<WelfareCreditBean>(WeiBoAnimeApplication.gContext) {
            @Override
            protected void onSuccess(WelfareCreditBean data, CodeMsgBean status) {
                if (data != null) {
                    WelfareCreditDialogShowHelper.showCreditDialog(data, 0, "");
                }

                // Deletes only the rows loaded before the request, so rows saved while it was in
                // flight are kept for the next run.
                for (ReadStatistics item : list) {
                    item.delete();
                }

                if (isAfterLogin) {
                    RecentReadeManager.getManger().requestSync();
                }
            }

            @Override
            protected void onError(ApiException exception) {
                // After login the sync is requested whether or not the report succeeds; the rows
                // stay for a later attempt.
                if (isAfterLogin) {
                    RecentReadeManager.getManger().requestSync();
                }
            }
        });
    }
}
