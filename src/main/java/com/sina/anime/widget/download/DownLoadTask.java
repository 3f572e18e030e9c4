/*
 * Downloads every image of one comic chapter to local files and reports its state through the
 * chapter's ChapterEntry. Callers use the package-private state methods (queue, pause, cancel and
 * others). Most of these set a numeric status on the entry, write it through DaoManager and post
 * that number to a main-thread Handler, which forwards it to the matching OkDown callback. run()
 * fetches the chapter's section list, then fetches the images one by one with the injected
 * OkHttpClient, saving each file and the progress before the next, so a later run resumes at the
 * first unfinished section. The isPause flag is shared between callers and the download loop, and
 * it stops the loop between sections.
 */
package com.sina.anime.widget.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.sina.anime.bean.comic.SectionListBean;
import com.sina.anime.control.FileHelper;
import com.sina.anime.db.ChapterEntry;
import com.sina.anime.db.SectionBean;
import com.sina.anime.widget.download.bean.DaoManager;
import com.sina.app.comicreader.comic.messages.Section;

import app.api.ComicRequest;
import callback.ParserSubscriber;
import data.orm.DbHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class DownLoadTask implements Runnable {
    private final String TAG = this.getClass().getSimpleName();
    private OkHttpClient okHttpClient;
    private ComicRequest mComicService;
    private ChapterEntry mChapterEntry;
    /**
     * Set by pause, pauseBatch, cancel and setShutDown. The download loop checks it before each
     * section, and the Handler drops queued, connecting and downloading notices while it is set,
     * so a late progress message cannot override a pause.
     */
    private AtomicBoolean isPause = new AtomicBoolean(false);

    /**
     * Built on the main Looper, so every OkDown callback below runs on the main thread, whatever
     * thread posted the status. The what values are the same numbers stored with setTaskStatus.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 开始请求数据
                case 1:
                    if (isPause.get()) {
                        return;
                    }
                    OkDown.get().chapterTaskQueue(mChapterEntry);
                    break;
                // 正在连接服务器
                case 2:
                    if (isPause.get()) {
                        return;
                    }
                    OkDown.get().chapterTaskConnecting(mChapterEntry);
                    break;
                // 正在下载中
                case 3:
                    if (isPause.get()) {
                        return;
                    }
                    OkDown.get().chapterTaskDownLoading(mChapterEntry);
                    break;
                // 取消下载
                case 4:
                    OkDown.get().chapterTaskCancel(mChapterEntry);
                    break;
                // 暂停下载
                case 5:
                    OkDown.get().chapterTaskPause(mChapterEntry);
                    break;
                // 下载出错
                case 6:
                    OkDown.get().chapterTaskError(mChapterEntry, 0);
                    break;
                // 下载完成
                case 8:
                    //通知comic更新
                    OkDown.get().notifyComic(mChapterEntry.getComicId());
                    OkDown.get().chapterTaskFinish(mChapterEntry);
                    break;
                default:
                    break;
            }
        }
    };

    public DownLoadTask(ChapterEntry entity) {
        mChapterEntry = entity;
        mComicService = new ComicRequest(null);
    }

    /**
     * Must be set before run() reaches its first section; every image request goes through this
     * client.
     */
    public void setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
    }

    public void setShutDown(boolean pause) {
        isPause.set(pause);
    }

    /**
     * The flag is raised first so the loop in run() stops before its next section. The row and its
     * images are then removed, and the cancel notice still arrives because the Handler does not
     * check the flag for status 4.
     */
    void cancel() {
        setShutDown(true);
        mChapterEntry.setTaskStatus(4);
        DaoManager.delete(mChapterEntry);
        DaoManager.deleteImages(mChapterEntry);
        mHandler.sendEmptyMessage(4);
    }

    void downLoading() {
        // The lock is the class object, so the state changes of all tasks are serialized against
        // each other, not only this task's.
        synchronized (DownLoadTask.class) {
            if (!isPause.get()) {
                // 通知服务，开始刷新任务UI
                mChapterEntry.setTaskStatus(3);
                DaoManager.updateChapterEntry(mChapterEntry);
                mHandler.sendEmptyMessage(3);
            }
        }
    }

    void error() {
        synchronized (DownLoadTask.class) {
            if (!isPause.get()) {
                mChapterEntry.setTaskStatus(6);
                DaoManager.updateChapterEntry(mChapterEntry);
                mHandler.sendEmptyMessage(6);
            }
        }
    }

    /**
     * Unlike downLoading and error, finish ignores the pause flag, so a task whose last section
     * completes after a pause is still recorded as finished.
     */
    void finish() {
        synchronized (DownLoadTask.class) {
            mChapterEntry.setTaskStatus(8);
            DaoManager.updateChapterEntry(mChapterEntry);
            mHandler.sendEmptyMessage(8);
        }
    }

    void pause() {
        synchronized (DownLoadTask.class) {
            // 如果当前进度已经是100%，不能暂停
            if (mChapterEntry.getProgress() == 100) {
                mChapterEntry.setTaskStatus(8);
                mHandler.sendEmptyMessage(8);
                DaoManager.updateChapterEntry(mChapterEntry);
            } else {
                setShutDown(true);
                mChapterEntry.setTaskStatus(5);
                DaoManager.updateChapterEntry(mChapterEntry);
                mHandler.sendEmptyMessage(5);
            }
        }
    }

    /**
     * Changes only the flag and the in-memory status, with no database write or notice, unlike
     * pause().
     */
    void pauseBatch() {
        synchronized (DownLoadTask.class) {
            setShutDown(true);
            mChapterEntry.setTaskStatus(5);
        }
    }

    /**
     * Stores status 1 and posts it; the Handler drops the notice if the task is paused by the time
     * it is handled.
     */
    void queue() {
        mChapterEntry.setTaskStatus(1);
        DaoManager.updateChapterEntry(mChapterEntry);
        mHandler.sendEmptyMessage(1);
    }

    //不需要即时更新数据库
    void queueBatch() {
        mChapterEntry.setTaskStatus(1);
    }

    @Override
    public void run() {
        // Fetches the chapter's section list. A failure goes to error(); on success the images are
        // downloaded in order inside onSuccess.
        mComicService.loadSectionList(mChapterEntry.getChapterId(), new ParserSubscriber<SectionListBean>(null) {
            @Override
            protected void onError(ApiException e) {
                Log.i(TAG, "onError: 请求出问题了 要不重试下？");
                DownLoadTask.this.error();
            }

            @Override
            protected void onSuccess(SectionListBean entity, CodeMsgBean msg) {
                // A null body ends the task with no status change or notice.
                if(entity == null) return;

                // A chapter flagged isFirstLook is treated as an error, and nothing is downloaded.
                if(entity.mChapterBean.isFirstLook() ){
                    DownLoadTask.this.error();
                    return;
                }

                // The entry is inserted only when no row exists yet for this chapter id.
                ChapterEntry entry = DaoManager.queryChapterById(mChapterEntry.getChapterId());
                if (entry == null) {
                    DaoManager.insertChapterEntry(mChapterEntry);
                }

                int size = 0;
                // This is the resume point, with completed sections counted from index 0. With 4
                // complete, the loop starts at index 4 and count starts at 4. If that count
                // already reaches the list size, the loop does not run and no status is sent.
                if (mChapterEntry.getChapterCompleteSize() > 0 ) size = mChapterEntry.getChapterCompleteSize();
                List<SectionBean> sections = entity.mSections;
                if (sections != null && !sections.isEmpty()) {
                    int count = size;
                    for (int i = size; i < sections.size(); i++) {
                        Section section = sections.get(i);
                        final String url = section.url;
                        // Checked before each request, so a pause or cancel takes effect between
                        // sections, never partway through a file.
                        if (isPause.get()) {
                            return;
                        }
                        Response response = null;
                        FileOutputStream fileOutputStream = null;
                        try {
                            Request.Builder builder = new Request.Builder();
                            builder.url(url);
                            Request request = builder.build();

                            response = okHttpClient.newCall(request).execute();
                            // Only 200 and 206 are accepted; any other code closes the response
                            // and ends the task with error().
                            if (response.code() != 200 && response.code() != 206) {
                                response.close();
                                DownLoadTask.this.error();
                                return;
                            }
                            byte[] buf = new byte[2048];
                            int len;
                            File diskCacheDir = FileHelper.createComicDir(mChapterEntry.getComicId());
                            File chapterDir = FileHelper.createChapterDir(diskCacheDir, mChapterEntry.getChapterId());

                            InputStream inputStream = response.body().byteStream();
                            // The file name is the section's index in the list, so downloading a
                            // section again overwrites its earlier file.
                            File file = new File(chapterDir, String.valueOf(i));
                            fileOutputStream = new FileOutputStream(file);
                            while ((len = inputStream.read(buf)) != -1) {
                                fileOutputStream.write(buf, 0, len);
                            }
                            fileOutputStream.flush();
                            inputStream.close();
                            fileOutputStream.close();
                            // The absolute path is kept on the section, and DbHelper.save below
                            // stores it.
                            section.localUrl = file.getAbsolutePath();
                        } catch (Exception e) {
                            // Any exception, including a missing client or body, closes what was
                            // opened and stops the task with error(). Sections already saved keep
                            // their recorded progress.
                            closeQuietly(fileOutputStream);
                            closeQuietly(response);
                            e.printStackTrace();
                            Log.i(TAG, "onSuccess: " + e.getMessage());
                            DownLoadTask.this.error();
                            return;
                        }
                        DbHelper.save(section);
                        count++;
                        // The float division keeps the ratio from truncating to 0. For example, 5
                        // of 10 sections gives 50, and 1 of 3 gives 33 after truncation.
                        int progress = (int) ((count / (float) sections.size()) * 100);
                        mChapterEntry.setChapterCompleteSize(count);
                        mChapterEntry.setChapterTotalSize(sections.size());
                        mChapterEntry.setProgress(progress);
                        DaoManager.updateChapterEntry(mChapterEntry);
                        // The last section reports finish(). Every other section reports
                        // downLoading(), which is skipped while paused.
                        if (count >= sections.size()) {
                            DownLoadTask.this.finish();
                        } else {
                            DownLoadTask.this.downLoading();
                        }
                    }
                }

            }
        });
    }

    public ChapterEntry getChapterEntry() {
        return mChapterEntry;
    }

    /**
     * Used only on the failure path. A null argument is ignored, and a close error is swallowed so
     * that error() still runs.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

}
