package com.sina.anime.ui;

import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.comic.ComicBean;
import com.sina.anime.bean.comic.PayStatus;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.app.comicreader.ChapterQueue;
import com.sina.app.comicreader.comic.messages.Chapter;

import org.json.JSONObject;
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
 * and next chapter, the ends, and the updates after a lock, pay or a fresh section list; and
 * when a chapter needs the pay dialog.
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

    /** Chapter 201 as comic_play gives it, with this is_allow_read, at server time 100. */
    private static ChapterBean chapter(String allowRead, String chapterExtra) throws Exception {
        JSONObject json = new JSONObject("{\"chapter_id\":\"201\",\"chapter_cover\":\"/c.jpg\"" + chapterExtra + "}");
        PayStatus status = new PayStatus().parse(new JSONObject(allowRead), 100);
        return new ChapterBean().parse(json, new ComicBean(), status, 100, null);
    }

    @Test
    public void whenAChapterNeedsThePayDialog() throws Exception {
        LoginHelper.logOut(false);
        // A free comic's chapter never does; a paid comic's does until it is bought or the
        // reader is a member.
        assertFalse(chapter("{\"comic\":{\"pay_status\":\"1\"}}", "").needShowPayDialog());
        assertTrue(chapter("{\"comic\":{\"pay_status\":\"2\"}}", "").needShowPayDialog());
        assertFalse(chapter("{\"comic\":{\"pay_status\":\"2\"},\"chapter_order\":{\"chapter_id_arr\":[\"201\"]}}", "").needShowPayDialog());
        assertFalse(chapter("{\"comic\":{\"pay_status\":\"2\"},\"user_vip\":{\"user_vip_type\":1,\"vip_end_time\":200}}", "").needShowPayDialog());
        // ...unless the comic is not free for members, or the membership ended.
        assertTrue(chapter("{\"comic\":{\"pay_status\":\"2\"},\"vip_not_free\":1,\"user_vip\":{\"user_vip_type\":1,\"vip_end_time\":200}}", "").needShowPayDialog());
        assertTrue(chapter("{\"comic\":{\"pay_status\":\"2\"},\"user_vip\":{\"user_vip_type\":1,\"vip_end_time\":50}}", "").needShowPayDialog());

        // Wait-free: logged out it always does; logged in, only until the wait is over.
        String waitOver = "{\"comic\":{\"pay_status\":\"2\"},\"wait_chapter\":{\"wait_time\":50,\"wait_status\":2}}";
        String waiting = "{\"comic\":{\"pay_status\":\"2\"},\"wait_chapter\":{\"wait_time\":5000,\"wait_status\":2}}";
        assertTrue(chapter(waitOver, ",\"read_status\":2").needShowPayDialog());
        ReaderPage.login(0);
        try {
            assertFalse(chapter(waitOver, ",\"read_status\":2").needShowPayDialog());
            assertTrue(chapter(waiting, ",\"read_status\":2").needShowPayDialog());
        } finally {
            LoginHelper.logOut(false);
        }
    }
}
