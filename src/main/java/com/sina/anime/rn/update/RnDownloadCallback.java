/*
 * Result callback for RnDownloader.download, run on the thread that called download.
 */
package com.sina.anime.rn.update;

/**
 * 下载结果：成功时给出保存好的文件路径
 */
public interface RnDownloadCallback {
    void onError(Exception e);

    void onSuccess(String result);
}
