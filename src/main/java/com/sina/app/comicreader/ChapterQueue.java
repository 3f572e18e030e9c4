/*
 * Ordered chapter list looked up by chapter_id with a linear scan, where the first match wins if
 * ids repeat. Null chapters are dropped on every insert, and null or empty ids never match.
 * Neighbour queries and replaceChapter all go through indexOf, so an unknown id gives null, false
 * or no change.
 */
package com.sina.app.comicreader;

import android.text.TextUtils;

import com.sina.app.comicreader.comic.messages.Chapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读器的章节列表，按阅读顺序（第一话在前）排列，章节按 chapter_id 查找。
 * getData 返回的始终是同一个 List，外部对其元素的修改由 updateData 接回。
 */
public class ChapterQueue<T extends Chapter> {

    /**
     * Never reassigned, so a list obtained from getData stays the live queue across updateData and
     * clear.
     */
    private final List<T> mData = new ArrayList<>();

    public void setData(List<T> data) {
        updateData(data);
    }

    /**
     * 用 data 的内容替换队列；传入的就是 getData 的列表时内容已一致，不再复制
     */
    public void updateData(List<T> data) {
        // Without this early return, clear() would empty the very list about to be copied and
        // leave the queue empty.
        if (data == mData) {
            return;
        }
        mData.clear();
        if (data != null) {
            for (T chapter : data) {
                // Null entries are skipped so indexOf can read chapter_id on every element.
                if (chapter != null) {
                    mData.add(chapter);
                }
            }
        }
    }

    public List<T> getData() {
        return mData;
    }

    public void add(T chapter) {
        if (chapter != null) {
            mData.add(chapter);
        }
    }

    public void clear() {
        mData.clear();
    }

    public boolean isEmpty() {
        return mData.isEmpty();
    }

    public T get(int index) {
        // Also catches the −1 from indexOf, so get(String) returns null for an unknown id.
        if (index < 0 || index >= mData.size()) {
            return null;
        }
        return mData.get(index);
    }

    public T get(String chapterId) {
        return get(indexOf(chapterId));
    }

    public boolean contains(String chapterId) {
        return indexOf(chapterId) >= 0;
    }

    /**
     * 上一章；第一章或不在队列中时为 null
     */
    public T pre(String chapterId) {
        int index = indexOf(chapterId);
        // With ids [a, b, c], pre("b") gives a, and pre("a") has index 0 and gives null.
        return index > 0 ? mData.get(index - 1) : null;
    }

    /**
     * 下一章；最后一章或不在队列中时为 null
     */
    public T next(String chapterId) {
        int index = indexOf(chapterId);
        // With ids [a, b, c], next("b") gives c, and next("c") has index 2 = size − 1 and gives
        // null.
        return index >= 0 && index < mData.size() - 1 ? mData.get(index + 1) : null;
    }

    public boolean isFirst(String chapterId) {
        int index = indexOf(chapterId);
        return index >= 0 && index == 0;
    }

    public boolean isLast(String chapterId) {
        int index = indexOf(chapterId);
        return index >= 0 && index == mData.size() - 1;
    }

    /**
     * 用同一 chapter_id 的新数据替换队列中的章节
     */
    public void replaceChapter(T chapter) {
        if (chapter == null) {
            return;
        }
        int index = indexOf(chapter.chapter_id);
        if (index >= 0) {
            // The slot keeps its position; a chapter whose id is not queued is ignored, not
            // appended.
            mData.set(index, chapter);
        }
    }

    private int indexOf(String chapterId) {
        if (TextUtils.isEmpty(chapterId)) {
            return -1;
        }
        for (int i = 0; i < mData.size(); i++) {
            // equals is called on the argument, so an element with a null chapter_id simply does
            // not match.
            if (chapterId.equals(mData.get(i).chapter_id)) {
                return i;
            }
        }
        return -1;
    }
}
