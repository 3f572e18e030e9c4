package com.sina.anime.control.update;

/**
 * Progress of the APK download: bytes written so far and the whole length.
 */
public interface DownLoadingListener {

    void onLoading(int loading, int amount);
}
