/*
 * Keeps splash images on disk in an ads_splash folder, named by the MD5 of each image URL. The
 * folder sits in the external cache when that is writable and in the internal cache otherwise.
 * download walks a bean list on an RxJava io thread, fetching each image through Glide into a
 * .temp file that is renamed once the copy succeeds. It calls the listener for each success, with
 * a flag that marks the first. getCacheImage finds a file by the same naming, and
 * deleteOldImageFile removes files whose names match no URL in the list.
 */
package com.sina.anime.control.splash;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.sina.anime.db.GuideImageBean;
import com.sina.anime.utils.MD5Utils;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.NetworkUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;

/**
 * 闪屏页, 启动图缓存
 */
public class SplashAdsImageCache {

    public static final String CACHE_DIR = "ads_splash";
    public interface Listener{
        void onSuccess(GuideImageBean guideImageBean, boolean isFirst);
    }

    // 下载启动图
    public static void download(final Context context, final List<GuideImageBean> guideImages,
                                final Listener listener) {
        // When offline, it returns without calling the listener, so the caller's stored beans and
        // files stay as they are.
        if (!NetworkUtils.isConnected()) {
            return;
        }
        Flowable.create(
                e -> {
                    // The flag stays true until the first bean that downloads, so if the first
                    // bean fails, the flag passes to the next success.
                    boolean isFirstSuccess = true;
                    for (GuideImageBean imageBean : guideImages) {
                        boolean downloadSuccess = downloadImage(context, imageBean);
                        if (downloadSuccess && listener != null) {
                            listener.onSuccess(imageBean, isFirstSuccess);
                            isFirstSuccess = false;
                        }
                    }
                    e.onComplete();
                }, BackpressureStrategy.ERROR)
                .subscribeOn(Schedulers.io()) // 耗时操作在子线程
                .observeOn(Schedulers.io())
                .subscribe();
    }

    // 下载启动图, 按照md5命名
    private static boolean downloadImage(Context context, GuideImageBean imageBean) {
        // Provider-ad beans have no file to fetch and count as a success, so the caller still
        // saves them.
        if (imageBean.isGroMore()) {
            return true;
        }
        try {
            String md5Name = MD5Utils.md5Encrypt(imageBean.getImageUrl());
            File cacheDir = getCacheFolder(context);
            File destFile = new File(cacheDir, md5Name);
            // An existing readable file skips the download, so later launches reuse it.
            if (destFile.exists() && destFile.canRead()) {
                LogUtils.log("缓存启动图成功, 已存在" + imageBean.getImageUrl());
            } else {
                File tmpDestFile = new File(cacheDir, md5Name + ".temp");
                if (!tmpDestFile.exists()) {
                    tmpDestFile.createNewFile();
                }
                // get() blocks this io thread until Glide hands back its own cached file, which is
                // then copied into the splash folder.
                File cacheFile = Glide.with(context)
                        .downloadOnly()
                        .load(imageBean.getImageUrl())
                        .submit()
                        .get();
                // Copying into the .temp name and then renaming means a file appears under the
                // final name only after the copy has completed.
                if (copyFile(cacheFile, tmpDestFile)) {
                    tmpDestFile.renameTo(destFile);
                }
                LogUtils.log("缓存启动图成功, 下载" + imageBean.getImageUrl());
            }
            return true;
        } catch (Throwable throwable) {
            LogUtils.log("缓存启动图失败" + imageBean.getImageUrl());
        }
        return false;
    }


    // 清除无用的启动图, 只保留列表中的
    public static void deleteOldImageFile(Context context, List<GuideImageBean> guideImages) {
        File cacheDir = getCacheFolder(context);
        File[] cacheFiles = cacheDir.listFiles();
        // A null listing or an empty folder leaves nothing to delete.
        if (cacheFiles == null || cacheFiles.length <= 0) {
            return;
        }
        for (File file : cacheFiles) {
            boolean isNeedDelete = true;
            for (GuideImageBean imageBean : guideImages) {
                // Leftover .temp files never equal a bare MD5 name, so they are deleted too.
                if (file.getName().equals(MD5Utils.md5Encrypt(imageBean.getImageUrl()))) {
                    isNeedDelete = false;
                    break;
                }
            }
            if (isNeedDelete) {
                file.delete();
            }
        }
    }


    // 缓存文件夹, 外部缓存可写时放在外部缓存, 否则放在普通缓存
    public static File getCacheFolder(Context context) {
        File cacheDir = null;
        File externalDir = context.getExternalCacheDir();
        // The external cache is used only when it exists and is writable.
        if (externalDir != null && externalDir.exists() && externalDir.canWrite()) {
            cacheDir = new File(externalDir, CACHE_DIR);
        }
        if (cacheDir == null) {
            cacheDir = new File(context.getCacheDir(), CACHE_DIR);
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    // 获取缓存下的图片文件
    public static File getCacheImage(Context context, String imageUrl) {
        // Returns the path even when no such file exists; SplashAdsHelper checks canRead before
        // using it.
        String md5Name = MD5Utils.md5Encrypt(imageUrl);
        return new File(getCacheFolder(context), md5Name);
    }


    private static boolean copyFile(final File source, final File dest) {
        FileChannel in = null, out = null;
        try {
            in = new FileInputStream(source).getChannel();
            out = new FileOutputStream(dest).getChannel();
            long size = in.size();
            out.transferFrom(in, 0, size);
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {

            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {

            }
        }
        return true;
    }
}
