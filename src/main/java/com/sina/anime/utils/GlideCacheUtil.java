/*
 * Eager singleton with no state of its own; all work happens in clearImageAllCache.
 */
package com.sina.anime.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Glide 图片缓存清理
 */
public class GlideCacheUtil {
    private static final GlideCacheUtil instance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    /**
     * 清除内存缓存(主线程)和磁盘缓存(后台线程)
     */
    public void clearImageAllCache(Context context) {
        Context appContext = context.getApplicationContext();
        Glide.get(appContext).clearMemory();
        // Glide requires clearMemory on the main thread and clearDiskCache off it, so the caller
        // must be on the main thread.
        new Thread(() -> Glide.get(appContext).clearDiskCache()).start();
    }
}
