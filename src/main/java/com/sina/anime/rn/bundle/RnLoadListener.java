/*
 * Result callback for RnLoader.load, called on the thread that ran the extraction.
 */
package com.sina.anime.rn.bundle;

/**
 * bundle 压缩包解压的结果
 */
public interface RnLoadListener {
    void onSuccess();

    void onFailure();
}
