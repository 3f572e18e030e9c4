/*
 * Downloads comic chapters one at a time on a single-thread executor and keeps the comic and
 * chapter rows in the database in step with them. Each chapter is a DownLoadTask, stored in
 * mCurrentTaskMap by chapter id; addTask and addBatchTask give it the shared OkHttpClient and
 * queue it, while the pause, cancel and delete calls take it back out of the executor's queue. The
 * chapter* methods and notifyComic pass state changes on to the registered chapter and comic
 * listeners, and notifyComic recounts finished chapters to mark a comic complete. All state lives
 * in the singleton from get(), which runs init() first so the client, executor, queue, map and
 * listener lists exist before any other call.
 */
package com.sina.anime.widget.download;

import androidx.annotation.NonNull;

import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.comic.ComicBean;
import com.sina.anime.control.FileHelper;
import com.sina.anime.db.ChapterEntry;
import com.sina.anime.db.ComicEntry;
import com.sina.anime.db.HistoryBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.widget.download.bean.DaoManager;
import com.sina.anime.widget.download.listener.ChapterDownLoadListener;
import com.sina.anime.widget.download.listener.ComicDownLoadListener;
import com.sina.app.comicreader.comic.messages.Chapter;
import com.tortetor.common.utils.ImageUrlUtils;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.SpUtils;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * 描    述：仿照OKHttp下载写的一个,自用下载器
 */

public class OkDown {
    private final String TAG = getClass().getSimpleName();
    /**
     * Single-worker executor that runs the DownLoadTask runnables; addTask and addBatchTask
     * replace it when they find it shut down.
     */
    private ThreadPoolExecutor mExecutor;
    /**
     * Tasks by chapter id. Entries are added when a task is queued or looked up through getTask,
     * and removed on cancel or delete.
     */
    public Map<String, DownLoadTask> mCurrentTaskMap;
    /**
     * One thread, so chapters download strictly one after another in queue order.
     */
    private static final int mThreadCount = 1;
    /**
     * Timeouts in seconds, applied to the OkHttpClient in init.
     */
    public static final int CONNECT_TIMEOUT = 60;
    public static final int WRITE_TIMEOUT = 60;
    public static final int READ_TIMEOUT = 100;
    /**
     * Keep-alive passed to every executor built here, read as milliseconds.
     */
    private static final long MAX_TIME_KEEP_ALIVE = 50;
    private OkHttpClient mClient;
    /**
     * volatile so that a thread passing the unlocked null check in get() sees the fully
     * initialised instance.
     */
    private static volatile OkDown ourInstance;
    /**
     * The executor's own work queue, so contains and remove here act only on tasks that have not
     * started yet; it must be re-pointed whenever mExecutor is replaced.
     */
    private LinkedBlockingQueue<Runnable> mQueue;
    private List<ChapterDownLoadListener> mChapterDownLoadListenerList;
    private List<ComicDownLoadListener> mComicDownLoadListenerList;
    /**
     * Progress value that counts as finished; isFinishTask, isPauseTask and recoveryTask compare
     * against it.
     */
    private static final int MAX_PROGRESS = 100;

    private OkDown() {
    }

    /**
     * Double-checked locking: init() runs on a local instance before it is published to
     * ourInstance, so no caller gets an object whose fields are still unset.
     */
    public static OkDown get() {
        if (ourInstance == null) {
            synchronized (SpUtils.class) {
                if (ourInstance == null) {
                    OkDown instance = new OkDown();
                    instance.init();
                    ourInstance = instance;
                }
            }
        }
        return ourInstance;
    }

    /**
     * 添加批量下载任务
     */
    public void addBatchTask(@NonNull final DownLoadTask task) {
        final ChapterEntry entry = task.getChapterEntry();
        // 跳过下载中(3)与已完成(8)的任务
        if (entry == null || entry.getTaskStatus() == 3 || entry.getTaskStatus() == 8) {
            return;
        }
        // Every task shares the one client built in init, and its shut-down flag is cleared before
        // it can run again after an earlier pause or cancel.
        task.setOkHttpClient(mClient);
        task.setShutDown(false);
        // The task is put in the map before the queue check, even if it is already waiting, so
        // getTask returns this same instance.
        mCurrentTaskMap.put(entry.getChapterId(), task);
        // A task already waiting is not queued twice. A running task has already left the queue,
        // but the status-3 check above keeps it from being added again.
        if (!mQueue.contains(task)) {
            // If the executor has been shut down, the next added task lands here. A new
            // single-thread executor is built, anything left in the old queue is copied over, and
            // mQueue is pointed at the new queue so later contains/remove act on the live one.
            if (mExecutor.isShutdown()) {
                LinkedBlockingQueue<Runnable> cloneHashSet = new LinkedBlockingQueue<>();
                cloneHashSet.addAll(mQueue);
                mExecutor = new ThreadPoolExecutor(mThreadCount, mThreadCount, MAX_TIME_KEEP_ALIVE, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
                mExecutor.getQueue().addAll(cloneHashSet);
                mQueue = ((LinkedBlockingQueue<Runnable>) mExecutor.getQueue());
            }
            // With one worker, execute starts the task directly only when no worker thread exists
            // yet; otherwise the task is appended to mQueue for the worker to take.
            mExecutor.execute(task);
            // The task is marked queued only while it is still waiting in the executor's queue.
            if (mQueue.contains(task)) {
                task.queueBatch();
            }
        }
    }

    public void addChapterDownLoadListener(ChapterDownLoadListener listener) {
        mChapterDownLoadListenerList.add(listener);
    }

    public void addComicDownLoadListener(ComicDownLoadListener listener) {
        mComicDownLoadListenerList.add(listener);
    }

    /**
     * 添加下载任务
     */
    public void addTask(@NonNull final DownLoadTask task) {
        // Same steps as addBatchTask, including calling queueBatch on a task that is still
        // waiting; resumeTask is the only caller shown here.
        final ChapterEntry entry = task.getChapterEntry();
        // Status 3 and 8 are skipped, as in addBatchTask, so a chapter that is downloading or
        // finished is never queued again.
        if (entry == null || entry.getTaskStatus() == 3 || entry.getTaskStatus() == 8) {
            return;
        }
        task.setOkHttpClient(mClient);
        task.setShutDown(false);
        mCurrentTaskMap.put(entry.getChapterId(), task);
        if (!mQueue.contains(task)) {
            // Rebuild after shutdown, as in addBatchTask: the old queue's contents move into the
            // new executor's queue and mQueue follows it.
            if (mExecutor.isShutdown()) {
                LinkedBlockingQueue<Runnable> cloneHashSet = new LinkedBlockingQueue<>();
                cloneHashSet.addAll(mQueue);
                mExecutor = new ThreadPoolExecutor(mThreadCount, mThreadCount, MAX_TIME_KEEP_ALIVE, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
                mExecutor.getQueue().addAll(cloneHashSet);
                mQueue = ((LinkedBlockingQueue<Runnable>) mExecutor.getQueue());
            }
            mExecutor.execute(task);
            if (mQueue.contains(task)) {
                task.queueBatch();
            }
        }
    }

    /**
     * 取消下载
     */
    public void cancelTask(DownLoadTask task) {
        if (task == null) {
            return;
        }
        ChapterEntry entry = task.getChapterEntry();
        if (entry == null) {
            return;
        }
        int status = entry.getTaskStatus();
        // A task with status 3 is paused first and then removed from the executor; tasks in other
        // states go straight to the queue removal below.
        if (status == 3) {
            pauseTask(task);
            mExecutor.remove(task);
        }
        if (mQueue.contains(task)) {
            mQueue.remove(task);
        }
        // The map entry is dropped before cancel(), so a later getTask builds a new task from the
        // database row if that row still exists.
        mCurrentTaskMap.remove(entry.getChapterId());
        task.cancel();
    }

    /**
     * Sends onBatchPause for the comic to each registered chapter listener, skipping null entries;
     * the other chapterTask* methods below work the same way with their own callbacks.
     */
    public void chapterTaskAllPause(String comicId) {
        for (ChapterDownLoadListener chapterDownLoadListener : mChapterDownLoadListenerList) {
            if (chapterDownLoadListener != null) {
                chapterDownLoadListener.onBatchPause(comicId);
            }
        }
    }

    /**
     * Called by startComic only after all of the comic's chapters have been queued.
     */
    public void chapterTaskBatchQueue(String comicId) {
        for (ChapterDownLoadListener chapterDownLoadListener : mChapterDownLoadListenerList) {
            if (chapterDownLoadListener != null) {
                chapterDownLoadListener.onBatchStart(comicId);
            }
        }
    }

    public void chapterTaskCancel(ChapterEntry entry) {
        for (ChapterDownLoadListener chapterDownLoadListener : mChapterDownLoadListenerList) {
            if (chapterDownLoadListener != null) {
                chapterDownLoadListener.onCancel(entry);
            }
        }
    }

    public void chapterTaskConnecting(ChapterEntry entry) {
        for (ChapterDownLoadListener chapterDownLoadListener : mChapterDownLoadListenerList) {
            if (chapterDownLoadListener != null) {
                chapterDownLoadListener.onConnecting(entry);
            }
        }
    }

    public void chapterTaskDownLoading(ChapterEntry entry) {
        for (ChapterDownLoadListener chapterDownLoadListener : mChapterDownLoadListenerList) {
            if (chapterDownLoadListener != null) {
                chapterDownLoadListener.onStart(entry);
            }
        }
    }

    public void chapterTaskError(ChapterEntry entry, int code) {
        for (ChapterDownLoadListener chapterDownLoadListener : mChapterDownLoadListenerList) {
            if (chapterDownLoadListener != null) {
                chapterDownLoadListener.onError(entry, code);
            }
        }
    }

    public void chapterTaskFinish(ChapterEntry entry) {
        for (ChapterDownLoadListener chapterDownLoadListener : mChapterDownLoadListenerList) {
            if (chapterDownLoadListener != null) {
                chapterDownLoadListener.onFinish(entry);
            }
        }
    }

    public void chapterTaskPause(ChapterEntry entry) {
        for (ChapterDownLoadListener chapterDownLoadListener : mChapterDownLoadListenerList) {
            if (chapterDownLoadListener != null) {
                chapterDownLoadListener.onPause(entry);
            }
        }
    }

    public void chapterTaskQueue(ChapterEntry entry) {
        for (ChapterDownLoadListener chapterDownLoadListener : mChapterDownLoadListenerList) {
            if (chapterDownLoadListener != null) {
                chapterDownLoadListener.onQueue(entry);
            }
        }
    }

    /**
     * Deletes each listed chapter completely: it stops the task, deletes its image and chapter
     * rows and its files on disk, then removes the task from the queue, the map and the executor.
     */
    public void deleteChapterList(List<ChapterEntry> chapterEntryList) {
        //删除列表中章节的任务

        if (chapterEntryList != null && chapterEntryList.size() > 0) {
            for (int i = 0; i < chapterEntryList.size(); i++) {
                ChapterEntry chapterEntry = chapterEntryList.get(i);
                // Only this chapter's task stops, quietly: no pause notice or row update for a
                // chapter that is being deleted.
                pauseBatchTask(mCurrentTaskMap.get(chapterEntry.getChapterId()));
                // Image rows are deleted before the chapter row, then the chapter's files on disk.
                DaoManager.deleteImages(chapterEntry);
                DaoManager.delete(chapterEntry);
                FileHelper.deleteCurrentChapter(chapterEntry);
                // When getTask returns null, contains and remove on the queue and executor just
                // return false, so nothing is removed.
                DownLoadTask task = getTask(chapterEntry.getChapterId());
                if (mQueue.contains(task)) {
                    mQueue.remove(task);
                }
                // The map entry goes last, after the queue removal, so the same task instance is
                // looked up for every step of this iteration.
                mCurrentTaskMap.remove(chapterEntry.getChapterId());
                mExecutor.remove(task);
            }
        }

    }

    public void deleteComic(String comicId) {
        // The comic row is deleted first; its chapters are still found afterwards because they are
        // queried by comic id, not through the comic row.
        ComicEntry byId = DaoManager.queryComicEntryById(comicId);
        DaoManager.deleteComicEntry(byId);
        List<ChapterEntry> chapterEntryList = DaoManager.queryChapterListByComicId(comicId);
        deleteChapterList(chapterEntryList);
        // 删除历史阅读信息
        if (LoginHelper.isLogin()) {
            HistoryBean.deleteWithComicId(comicId);
        }
    }

    /**
     * Registers chapters for download without starting any of them: it adds one row per new
     * chapter, then saves the comic row with the updated chapter count.
     */
    public void downLoadChapterList(ComicBean comicBean, List<ChapterBean> chapterBeans) {
        int totalSize = 0;
        ComicEntry comicEntry = DaoManager.queryComicEntryById(comicBean.comic_id);
        // A new comic row gets hcover in both cover slots; the next steps then decide the final
        // cover.
        if (comicEntry == null) {
            comicEntry = new ComicEntry(comicBean.comic_id, comicBean.comic_name, comicBean.hcover, comicBean.hcover);
        } else {
            // An existing comic starts from its stored total, so chapters already registered are
            // not counted twice.
            totalSize = comicEntry.getTotalSize();
            comicEntry.comicCover = comicBean.hcover;
        }
        // The cover ends up as the first non-empty value of hcover and cover, replacing what
        // either branch above set.
        comicEntry.comicCover = ImageUrlUtils.firstNonEmpty(comicBean.hcover, comicBean.cover);

        for (int i = 0; i < chapterBeans.size(); i++) {
            Chapter chapter = chapterBeans.get(i);
            // Chapters already in the database are skipped and not counted. For example, a stored
            // total of 5 and three chapters passed in, one of them already stored, gives 7.
            if (DaoManager.queryChapterById(chapter.chapter_id) != null) {
                continue;
            }
            totalSize++;
            ChapterEntry chapterEntry = new ChapterEntry();
            chapterEntry.setComicId(comicBean.comic_id);
            chapterEntry.setChapterId(chapter.chapter_id);
            chapterEntry.setChapterName(chapter.chapter_name);
            chapterEntry.setChapterCreateTime(chapter.create_time);
            // New rows start at status 1, which is neither the 3 nor the 8 that addTask skips, so
            // they can be queued later.
            chapterEntry.setTaskStatus(1);
            chapterEntry.setChapterIndex(chapter.chapterIndex);
            DaoManager.insertChapterEntry(chapterEntry);
        }
        comicEntry.setTotalSize(totalSize);
        DaoManager.insertOrUpdateComicEntry(comicEntry);
    }

    public int getComicStatus(String comicId) {
        ComicEntry comicEntry = DaoManager.queryComicEntryById(comicId);
        if (comicEntry != null) {
            return comicEntry.getTaskStatus();
        } else {
            // A comic with no row reports 5, the same status that stopComicTask and recoveryTask
            // write.
            return 5;
        }
    }

    public DownLoadTask getTask(String chapterId) {
        // Returns the cached task, or builds one from the chapter row; it returns null when
        // neither exists.
        DownLoadTask downLoadTask = mCurrentTaskMap.get(chapterId);
        if (downLoadTask == null) {
            ChapterEntry entry = DaoManager.queryChapterById(chapterId);
            if (entry != null) {
                downLoadTask = new DownLoadTask(entry);
                // A finished chapter (status 8) gets a new task that is not cached, so each call
                // for it builds a new object.
                if (entry.getTaskStatus() != 8) {
                    mCurrentTaskMap.put(entry.getChapterId(), downLoadTask);
                }
            }
        }
        return downLoadTask;
    }

    //判断是否有下载中的任务
    public boolean hasTaskDownLoading() {
        // Only comic rows are checked, not chapter rows or the queue; it returns true at the first
        // comic with status 3.
        List<ComicEntry> comicEntryList = DaoManager.queryComicEntry();
        if (comicEntryList != null && comicEntryList.size() > 0) {
            int size = comicEntryList.size();
            for (int i = 0; i < size; i++) {
                ComicEntry comicEntry = comicEntryList.get(i);
                if (comicEntry != null && comicEntry.getTaskStatus() == 3) {
                    return true;
                }
            }
        }
        return false;
    }

    public void init() {
        try {
            // Uses the platform's default X509 trust manager over the system key store (the null
            // KeyStore), and passes the same manager to the client's socket factory below.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager x509TrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            SSLContext sslContext = null;
            try {
                sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, new TrustManager[]{x509TrustManager}, new SecureRandom());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }

            // The read timeout is longer than the connect and write timeouts, 100 seconds against
            // 60.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
            builder.sslSocketFactory(sslContext.getSocketFactory(), x509TrustManager);
            mClient = builder.build();
            // The executor and mQueue are set together so that mQueue is the executor's own queue.
            mExecutor = new ThreadPoolExecutor(mThreadCount, mThreadCount, MAX_TIME_KEEP_ALIVE, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
            mQueue = ((LinkedBlockingQueue<Runnable>) mExecutor.getQueue());
            mCurrentTaskMap = new HashMap<>();
            mComicDownLoadListenerList = new ArrayList<>();
            mChapterDownLoadListenerList = new ArrayList<>();
        } catch (Exception e) {
            // Any exception here is only logged; fields assigned after the failing step stay null.
            LogUtils.d(getClass().getSimpleName(), getClass().getSimpleName() + "-init()-" + e.getClass().getSimpleName());
        }

    }

    public boolean isFinishTask(String chapterId) {
        ChapterEntry chapterEntry = DaoManager.queryChapterById(chapterId);
        if (chapterEntry == null) return false;
        // Judged by progress alone, not by task status; a missing row counts as not finished.
        return chapterEntry.getProgress() == MAX_PROGRESS;
    }

    public boolean isPauseTask(String chapterId) {
        ChapterEntry chapterEntry = DaoManager.queryChapterById(chapterId);
        if (chapterEntry == null) return false;
        // True only when progress lies strictly between 0 and 100; 0 (not started) and 100 both
        // give false.
        return chapterEntry.getProgress() < MAX_PROGRESS && chapterEntry.getProgress() > 0;
    }

    public void notifyChapterListAfterDelete(String comicId) {
        // Only recounts through notifyComic. After a delete, that either updates the counts or, if
        // no chapters are left, deletes the comic row and sends onDelete.
        notifyComic(comicId);
    }

    public void notifyComic(String comicId) {
        List<ChapterEntry> chapterList = DaoManager.queryChapterListByComicId(comicId);
        if (chapterList != null && chapterList.size() > 0) {
            int completeSize = 0;
            for (int i = 0; i < chapterList.size(); i++) {
                ChapterEntry chapterEntry = chapterList.get(i);
                // A chapter counts as complete when its completed size is positive and equals its
                // total size. For example, 12 of 12 counts, but 0 of 0 does not.
                if (chapterEntry.getChapterCompleteSize() > 0 && chapterEntry.getChapterCompleteSize() == chapterEntry.getChapterTotalSize()) {
                    completeSize++;
                }
            }
            ComicEntry comicEntry = DaoManager.queryComicEntryById(comicId);
            if (comicEntry == null) {
                return;
            }
            comicEntry.setCompleteSize(completeSize);
            // The total is reset to the current number of chapter rows, replacing the running
            // count that downLoadChapterList stored.
            comicEntry.setTotalSize(chapterList.size());
            DaoManager.insertOrUpdateComicEntry(comicEntry);
            if (!mComicDownLoadListenerList.isEmpty()) {
                for (ComicDownLoadListener comicDownLoadListener : mComicDownLoadListenerList) {
                    if (comicDownLoadListener != null) {
                        comicDownLoadListener.onProgress(comicEntry);
                    }
                }
            }

            // For example, 4 rows all complete: status 8 is saved and onComplete follows the
            // onProgress above; with 3 of 4 only onProgress is sent.
            if (completeSize == chapterList.size() && completeSize > 0) {
                //所有章节下载完成
                comicEntry.setTaskStatus(8);
                DaoManager.insertOrUpdateComicEntry(comicEntry);

                if (!mComicDownLoadListenerList.isEmpty()) {
                    for (ComicDownLoadListener comicDownLoadListener : mComicDownLoadListenerList) {
                        if (comicDownLoadListener != null) {
                            comicDownLoadListener.onComplete(comicEntry);
                        }
                    }
                }
            }
        } else {
            // With no chapters left, the comic row is deleted if it exists, and comic listeners
            // get onDelete either way.
            ComicEntry comicEntry = DaoManager.queryComicEntryById(comicId);
            if (comicEntry != null) {
                comicEntry.delete();
            }
            if (!mComicDownLoadListenerList.isEmpty()) {
                for (ComicDownLoadListener comicDownLoadListener : mComicDownLoadListenerList) {
                    if (comicDownLoadListener != null) {
                        comicDownLoadListener.onDelete(comicId);
                    }
                }
            }
        }
    }


    /**
     * 批量下载时,等待下载暂停
     */
    public void pauseBatchTask(DownLoadTask task) {
        if (task == null) {
            return;
        }
        // Unlike pauseTask, this does nothing when mQueue is null. Otherwise the task leaves the
        // waiting queue before being asked to pause as part of a batch.
        if (this.mQueue != null) {
            if (mQueue.contains(task)) {
                mQueue.remove(task);
            }
            task.pauseBatch();
        }
    }


    /**
     * 等待批量暂停下载列表
     */
    public void pauseChapterList(List<ChapterEntry> chapterEntryList) {
        if (chapterEntryList != null && chapterEntryList.size() > 0) {
            for (int i = 0; i < chapterEntryList.size(); i++) {
                // getTask may build and cache tasks for rows that are not in the map yet. The
                // single batch-pause notice after the loop uses the first entry's comic id for the
                // whole list.
                pauseBatchTask(getTask(chapterEntryList.get(i).getChapterId()));
            }
            chapterTaskAllPause(chapterEntryList.get(0).getComicId());
        }
    }

    /**
     * 暂停下载
     */
    public void pauseTask(DownLoadTask task) {
        if (task != null) {
            // The task is removed from the queue first so the worker cannot start it after the
            // pause. A task that is already running is not in the queue and stops through pause()
            // alone.
            if (mQueue.contains(task)) {
                mQueue.remove(task);
            }
            task.pause();
        }
    }

    public void recoveryTask() {
        // Only when nothing is waiting in the queue: every comic row that is not finished (8) is
        // set to 5.
        if (mQueue != null && mQueue.size() == 0) {
            List<ComicEntry> comicEntryList = DaoManager.queryComicEntry();
            if (comicEntryList == null || comicEntryList.isEmpty()) {
                return;
            }
            for (ComicEntry entry : comicEntryList) {
                if (entry.getTaskStatus() != 8) {
                    entry.setTaskStatus(5);
                    DaoManager.insertOrUpdateComicEntry(entry);
                }
            }
        }

        // Chapter rows are then matched to their progress whatever the queue holds: below 100
        // becomes 5 and exactly 100 becomes 8. For example, progress 40 with status 3 becomes 5; a
        // row that already matches is not written.
        List<ChapterEntry> chapterEntryList = DaoManager.queryAllChapterList();
        if (chapterEntryList != null && !chapterEntryList.isEmpty()) {
            for (ChapterEntry chapterEntry : chapterEntryList) {
                int i = chapterEntry.getProgress();
                if (i < MAX_PROGRESS && chapterEntry.getTaskStatus() != 5) {
                    chapterEntry.setTaskStatus(5);
                    DaoManager.updateChapterEntry(chapterEntry);
                }
                if (i == MAX_PROGRESS && chapterEntry.getTaskStatus() != 8) {
                    chapterEntry.setTaskStatus(8);
                    DaoManager.updateChapterEntry(chapterEntry);
                }
            }
        }
    }

    public void releaseChapterDownloadListener(ChapterDownLoadListener chapterDownLoadListener) {
        // ArrayList.remove drops only the first equal entry, so a listener added twice needs two
        // releases.
        if (mChapterDownLoadListenerList.contains(chapterDownLoadListener)) {
            mChapterDownLoadListenerList.remove(chapterDownLoadListener);
        }
    }

    public void releaseComicDownLoadListener(ComicDownLoadListener comicDownLoadListener) {
        if (this.mComicDownLoadListenerList.contains(comicDownLoadListener)) {
            mComicDownLoadListenerList.remove(comicDownLoadListener);
        }
    }

    /**
     * 恢复下载
     */
    public void resumeTask(@NonNull DownLoadTask task) {
        // Same path as addTask, so chapters with status 3 or 8 are not resumed.
        addTask(task);
    }

    public void startComic(String comicId) {
        // Every chapter row of the comic goes through addBatchTask, which itself skips rows with
        // status 3 or 8.
        List<ChapterEntry> chapterList = DaoManager.queryChapterListByComicId(comicId);
        for (int i = 0; i < chapterList.size(); i++) {
            addBatchTask(getTask(chapterList.get(i).getChapterId()));
        }
        // The batch-start notice goes out only after all tasks are queued, and then the comic row
        // is marked 3.
        chapterTaskBatchQueue(comicId);
        this.startComicTask(comicId);
    }

    public void startComicTask(String comicId) {
        // Status 3 is saved and onProgress is sent only when the comic row exists.
        ComicEntry comicEntry = DaoManager.queryComicEntryById(comicId);
        if (comicEntry != null) {
            comicEntry.setTaskStatus(3);
            DaoManager.insertOrUpdateComicEntry(comicEntry);
        }
        if (!mComicDownLoadListenerList.isEmpty() && comicEntry != null) {
            for (ComicDownLoadListener comicDownLoadListener : mComicDownLoadListenerList) {
                if (comicDownLoadListener != null) {
                    comicDownLoadListener.onProgress(comicEntry);
                }
            }
        }
    }

    public void startTaskAndNotify(String comicId) {
        // Same as startComic; it adds nothing of its own.
        startComic(comicId);
    }

    public void stopAllTask() {
        // Only comics whose row has status 3 are stopped. Any Throwable ends the loop without a
        // trace, so comics after the failing one are not stopped.
        try {
            List<ComicEntry> comicEntryList = DaoManager.queryComicEntry();
            if (comicEntryList != null && comicEntryList.size() > 0) {
                int count = comicEntryList.size();
                for (int i = 0; i < count; i++) {
                    ComicEntry entry = comicEntryList.get(i);
                    String comicId = entry.getComicId();
                    //更新comic状态
                    if (entry.getTaskStatus() == 3) {
                        stopComic(comicId);
                    }
                }
            }
        } catch (Throwable throwable) {

        }
    }

    /**
     * 停止下载整部漫画
     */
    public void stopComic(@NonNull String comicId) {
        if (StringUtils.isEmpty(comicId)) {
            return;
        }
        List<ChapterEntry> chapterList = DaoManager.queryChapterListByComicId(comicId);
        //章节等待取消批量下载
        this.pauseChapterList(chapterList);
        stopComicTask(comicId);
    }

    /**
     * 停止下载整部
     */
    public void stopComicTask(@NonNull String comicId) {
        if (StringUtils.isEmpty(comicId)) {
            return;
        }
        // Only sets the row to 5 and sends onPause; chapter tasks stay in the queue unless the
        // caller pauses them, as stopComic does.
        ComicEntry comicEntry = DaoManager.queryComicEntryById(comicId);
        if (comicEntry != null) {
            comicEntry.setTaskStatus(5);
            DaoManager.insertOrUpdateComicEntry(comicEntry);
        }
        if (!mComicDownLoadListenerList.isEmpty() && comicEntry != null) {
            for (ComicDownLoadListener comicDownLoadListener : mComicDownLoadListenerList) {
                if (comicDownLoadListener != null) {
                    comicDownLoadListener.onPause(comicEntry);
                }
            }
        }
    }


}
