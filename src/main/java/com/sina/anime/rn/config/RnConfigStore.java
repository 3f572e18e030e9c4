/*
 * Stores the installed bundle version in SpUtils preferences and keeps the downloading flag in
 * memory only.
 */
package com.sina.anime.rn.config;

import com.tortetor.common.utils.SpUtils;

/**
 * 记录已装好的 RN bundle 版本，以及是否正在下载
 */
public class RnConfigStore {
    private static final String RN_BUNDLE_VERSION = "RN_BUNDLE_VERSION";
    private static final String RN_APP_VERSION_CODE = "RN_APP_VERSION_CODE";
    /**
     * Volatile, so a flag set on a download thread is seen by reads on other threads. It resets to
     * false when the process restarts.
     */
    private static volatile boolean downloading;

    public static void setDownloading(boolean isDownloading) {
        downloading = isDownloading;
    }

    public static boolean isDownloading() {
        return downloading;
    }

    public static int getVersion() {
        return SpUtils.getInstance().getInt(RN_BUNDLE_VERSION, 0);
    }

    public static void saveVersion(int bundleVersion, int appVersionCode, boolean finished) {
        SpUtils.getInstance().putInt(RN_BUNDLE_VERSION, bundleVersion);
        SpUtils.getInstance().putInt(RN_APP_VERSION_CODE, appVersionCode);
        // With finished false the downloading flag is left as it was.
        if (finished) {
            setDownloading(false);
        }
    }
}
