/*
 * Callbacks that report progress, deletion, error, pause and completion for a whole comic rather
 * than a single chapter.
 */
package com.sina.anime.widget.download.listener;

import com.sina.anime.db.ComicEntry;

public interface ComicDownLoadListener {
    void onProgress(ComicEntry mEntry);

    void onDelete(String comicId);

    void onError(ComicEntry mComic);

    void onPause(ComicEntry mComic);

    void onComplete(ComicEntry mComic);
}
