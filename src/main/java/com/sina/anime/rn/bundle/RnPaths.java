/*
 * Builds the locations used by the React Native bundle code, all under the app's private files
 * directory.
 */
package com.sina.anime.rn.bundle;

import android.content.Context;

import com.tortetor.common.utils.AppContext;

import java.io.File;

/**
 * RN bundle 的存放位置：正在用的 bundle 目录，以及后台下载新版本用的目录
 */
public class RnPaths {
    public static final String BUNDLE_FILE = "index.android.bundle";

    public static String getBundleDir(Context context) {
        return new File(context.getFilesDir(), "rn_bundle").getAbsolutePath();
    }

    /**
     * The download folder is resolved from the global app context rather than from a caller's
     * context.
     */
    public static String getDownloadDir() {
        return new File(AppContext.getContext().getFilesDir(), "rn_download").getAbsolutePath();
    }

    /**
     * This checks only that the bundle file exists, not whether it is complete or current.
     */
    public static boolean hasBundle(Context context) {
        return new File(getBundleDir(context), BUNDLE_FILE).exists();
    }
}
