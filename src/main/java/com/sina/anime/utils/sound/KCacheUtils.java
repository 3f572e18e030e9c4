package com.sina.anime.utils.sound;

import android.content.Context;

import java.io.File;

/**
 * 录音等临时文件所在的缓存目录
 */
public class KCacheUtils {

    private static String sCacheDirectory;

    /**
     * 优先用外部缓存目录，没有时用内部缓存目录
     */
    public static void init(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        sCacheDirectory = dir.getAbsolutePath();
    }

    public static String getCacheDirectory() {
        return sCacheDirectory;
    }

    /**
     * 删除目录及其中的全部文件（file 为文件时只删它）
     */
    public static void deleteDirWihtFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirWihtFile(child);
            }
        }
        file.delete();
    }
}
