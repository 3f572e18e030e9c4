/*
 * Downloads the chapter-pay dialog's two recommend images to local storage so they can be shown
 * later without a network wait. downloadImages() loads the recommend list if
 * NewRecommendListHelper holds none, then looks up the "chapter_show_pay_dialog_first_open_vip"
 * and "chapter_show_pay_dialog_normal" entries. It downloads their image URLs one after another on
 * an IO thread. Each image is stored under the MD5 of its URL, so getImageFile finds the same path
 * that downloadImage wrote. The static isDownloading flag is shared by every call and lets only
 * one batch run at a time.
 */
package com.sina.anime.ui.dialog.pay.reader;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.bean.recommend.NewRecommendList;
import com.sina.anime.bean.recommend.common.BaseRecommendItemBean;
import com.sina.anime.control.FileHelper;
import com.sina.anime.control.main.NewRecommendListHelper;
import com.sina.anime.utils.ScreenUtils;
import com.tencent.smtt.utils.Md5Utils;

import app.api.ComicRequest;
import callback.ParserSubscriber;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.concurrent.atomic.AtomicBoolean;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class ChapterPayDialogRecommendHelper {

    /**
     * Set when a batch is claimed and cleared after its loop ends or its Flowable errors; while it
     * is set, further batch requests are dropped rather than queued.
     */
    private static AtomicBoolean isDownloading = new AtomicBoolean(false);

    /**
     * Copies the whole source from position 0 to its size into desFile, which is opened for
     * writing and overwritten. Returns false on any IOException, and both channels are closed in
     * finally with close errors ignored.
     */
    private static boolean copyFile(File sourceFile, File desFile) {
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            inputChannel = new FileInputStream(sourceFile).getChannel();
            outputChannel = new FileOutputStream(desFile).getChannel();
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (inputChannel != null) {
                try {
                    inputChannel.close();
                } catch (IOException ex) {

                }
            }
            if (outputChannel != null) {
                try {
                    outputChannel.close();
                } catch (IOException ex) {

                }
            }
        }
    }

    /**
     * Blocks on Glide's get(), so it must run off the main thread; here it is only called from the
     * IO-scheduled Flowable in downloadImages(String...).
     */
    private static void downloadImage(final String url) {
        if (TextUtils.isEmpty(url)
                || !url.startsWith("http")) {
            return;
        }
        String path = getImagePath(url);

        final File file = new File(path);
        // A readable file already at the MD5 path counts as done, so each URL is downloaded at
        // most once while the file remains.
        if (file.exists() && file.canRead()) {
            return;
        }

        try {
            File sourceFile = (File) ((RequestBuilder) Glide.with(WeiBoAnimeApplication.gContext)
                    .downloadOnly()
                    .load(url)
                    .circleCrop())
                    .submit(ScreenUtils.getScreenWidth(), ScreenUtils.dpToPxInt(80)).get();
            // The copy goes to a ".temp" sibling and is renamed only if copyFile succeeds, so the
            // final path appears only after a complete copy.
            File desFile = new File(path + ".temp");
            if (!desFile.exists()) {
                desFile.createNewFile();
            }

            if (copyFile(sourceFile, desFile)) {
                desFile.renameTo(file);
            }

        } catch (Throwable e) {

        }

    }

    /**
     * Uses the cached recommend list when present; otherwise it requests one, stores it with the
     * current time, and then picks the two entries. A missing entry passes null, which
     * downloadImage skips. A failed request does nothing and is not retried.
     */
    public static void downloadImages() {
        if (NewRecommendListHelper.getInstance().isNull()) {
            new ComicRequest(null)
                    .getNewRecommendList(new ParserSubscriber<NewRecommendList>(null) {
                        @Override
                        protected void onSuccess(NewRecommendList body, CodeMsgBean codeMsgBean) {
                            NewRecommendListHelper.getInstance().setCurrentTime(System.currentTimeMillis());
                            NewRecommendListHelper.getInstance().setNewRecommendList(body);

                            final BaseRecommendItemBean firstOpenVipBean = NewRecommendListHelper.getInstance().getRecommend("chapter_show_pay_dialog_first_open_vip");
                            final BaseRecommendItemBean chapterNormalBean = NewRecommendListHelper.getInstance().getRecommend("chapter_show_pay_dialog_normal");

                            downloadImages(
                                    firstOpenVipBean != null ? firstOpenVipBean.image_url : null,
                                    chapterNormalBean != null ? chapterNormalBean.image_url : null
                            );
                        }

                        @Override
                        protected void onError(ApiException e) {

                        }
                    }, NewRecommendListHelper.getNewRecommendListENList());
        } else {
            final BaseRecommendItemBean firstOpenVipBean = NewRecommendListHelper.getInstance().getRecommend("chapter_show_pay_dialog_first_open_vip");
            final BaseRecommendItemBean chapterNormalBean = NewRecommendListHelper.getInstance().getRecommend("chapter_show_pay_dialog_normal");

            downloadImages(
                    firstOpenVipBean != null ? firstOpenVipBean.image_url : null,
                    chapterNormalBean != null ? chapterNormalBean.image_url : null
            );
        }

    }

    public static File getImageFile(final String url) {
        String path = getImagePath(url);
        final File file = new File(path);
        if (file.exists() && file.canRead()) {
            return file;
        } else {
            return null;
        }
    }

    /**
     * Creates the directory that FileHelper returns for "chapter_pay" if it is missing, as a side
     * effect of every lookup. The path is that directory plus the MD5 of the URL, so the same URL
     * always maps to the same file name.
     */
    private static String getImagePath(final String url) {
        String chapterPayDialogRecommendFileDir = FileHelper.getAppPathRoot(WeiBoAnimeApplication.gContext,
                "chapter_pay");
        File file = new File(chapterPayDialogRecommendFileDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        chapterPayDialogRecommendFileDir += File.separator;
        String path = chapterPayDialogRecommendFileDir + Md5Utils.getMD5(url);
        return path;
    }

    private static void downloadImages(final String... urls) {
        if (urls == null || urls.length == 0) {
            return;
        }

        // The atomic false-to-true swap claims the batch; a concurrent caller sees true and
        // returns with its URLs ignored.
        if (!isDownloading.compareAndSet(false, true)) {
            return;
        }

        // The emitter emits no items and only completes, so the success consumer never runs; the
        // error consumer is the only place the flag is reset after a failure.
        Flowable.create(emitter -> {
            isDownloading.set(true);

            for (String url : urls)
                downloadImage(url);

            isDownloading.set(false);
            emitter.onComplete();
        }, BackpressureStrategy.ERROR)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(item -> {

                }, throwable -> {
                    isDownloading.set(false);
                });

    }
}
