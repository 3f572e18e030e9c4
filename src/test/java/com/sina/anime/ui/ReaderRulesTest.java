package com.sina.anime.ui;

import com.sina.app.comicreader.ChapterQueue;
import com.sina.app.comicreader.comic.messages.Chapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The reader's chapter queue (first chapter first), as ReaderActivity moves through it: previous
 * and next chapter, the ends, and the updates after a lock, pay or a fresh section list.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderRulesTest {

    private static Chapter chapter(String id) {
        Chapter chapter = new Chapter();
        chapter.chapter_id = id;
        chapter.chapter_name = "第" + id + "话";
        return chapter;
    }

    private static ChapterQueue<Chapter> queue(String... ids) {
        List<Chapter> list = new ArrayList<>();
        for (String id : ids) {
            list.add(chapter(id));
        }
        ChapterQueue<Chapter> queue = new ChapterQueue<>();
        queue.setData(list);
        return queue;
    }

    @Test
    public void preNextAndEnds() {
        ChapterQueue<Chapter> queue = queue("1", "2", "3");
        assertEquals("2", queue.next("1").chapter_id);
        assertEquals("2", queue.pre("3").chapter_id);
        assertNull(queue.pre("1"));
        assertNull(queue.next("3"));
        assertTrue(queue.isFirst("1") && queue.isLast("3"));
        assertFalse(queue.isFirst("2") || queue.isLast("2"));
        // A chapter the queue does not hold has no neighbours and is no end.
        assertNull(queue.next("9"));
        assertFalse(queue.isFirst("9") || queue.isLast(null));
        assertEquals("1", queue.get(0).chapter_id);
        assertNull(queue.get(3));
    }

    @Test
    public void updatesKeepTheSharedListAndReplaceByChapterId() {
        ChapterQueue<Chapter> queue = queue("1", "2");
        List<Chapter> shared = queue.getData();
        // The detail's chapter array is this very list; handing it back must not empty it.
        queue.updateData(shared);
        assertEquals(2, queue.getData().size());

        Chapter fresh = chapter("2");
        queue.replaceChapter(fresh);
        assertSame(fresh, queue.get("2"));
        assertSame(shared, queue.getData());

        // A new detail replaces the content, still in the same list.
        queue.updateData(Arrays.asList(chapter("5"), chapter("6"), chapter("7")));
        assertSame(shared, queue.getData());
        assertTrue(queue.contains("6") && !queue.contains("1"));
        assertTrue(queue.isLast("7"));
    }
}
