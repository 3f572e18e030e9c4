/*
 * Callbacks for one chapter's download lifecycle (start, connecting, queued, pause, cancel,
 * finish, and error with a code), plus batch start and pause events keyed by comic id.
 */
package com.sina.anime.widget.download.listener;

import com.sina.anime.db.ChapterEntry;

public interface ChapterDownLoadListener {
    void onStart(ChapterEntry mEntry);

    void onBatchStart(String mComicId);

    void onConnecting(ChapterEntry mEntry);

    void onQueue(ChapterEntry mEntry);

    void onPause(ChapterEntry mEntry);

    void onBatchPause(String comicId);

    void onCancel(ChapterEntry mEntry);

    void onFinish(ChapterEntry mEntry);

    void onError(ChapterEntry mEntry, int errorCode);
}
