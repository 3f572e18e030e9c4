/*
 * Tests the reader against ReaderPage's canned answers, which setUp resets first. The handler adds
 * one switch: while playError is set, comic/comic_play returns that error body instead. pages
 * finds the page ListView as the first child of container p6. firstPageId reads the image id of
 * its first row, or returns null while nothing is laid out, so waitFor can poll it. The failure
 * test sets the error before opening and clears it before tapping refresh, so the second play
 * request succeeds.
 */
package com.sina.anime.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.ui.activity.ComicReaderActivity;
import com.sina.anime.view.EmptyLayoutView;
import com.tortetor.common.utils.ClickUtils;
import com.sina.app.comicreader.comic.listview.image.ReaderImageItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import okhttp3.mockwebserver.RecordedRequest;

import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.open;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The legacy reader, which nothing in the app opens, started through its own launch helper: the
 * comic's chapters from comic/comic_show, the chapter's pages from comic/comic_play (ReaderPage's
 * comic 101). Other paths get an empty success.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LegacyReaderJobsTest {

    private TestServer server;
    /** comic/comic_play answers this error while it is set. */
    private volatile String playError;

    @Before
    public void setUp() throws Exception {
        // Clears ReaderPage's state before the new server starts answering from it.
        ReaderPage.reset();
        server = new TestServer((path, request) -> playError != null && path.equals("comic/comic_play")
                ? json(playError) : ReaderPage.answerOrEmpty(path, request));
    }

    @After
    public void tearDown() throws Exception {
        AppManager.getAppManager().finishAllActivity();
        server.shutdown();
    }

    /** The reader page list inside the reader's container. */
    private static ListView pages(ComicReaderActivity reader) {
        ViewGroup container = reader.findViewById(R.id.p6);
        // null while the container is empty or its first child is not a ListView, for example
        // before any pages have loaded.
        return container.getChildCount() > 0 && container.getChildAt(0) instanceof ListView
                ? (ListView) container.getChildAt(0) : null;
    }

    private static String firstPageId(ComicReaderActivity reader) {
        ListView list = pages(reader);
        // Also null when the first row is not an image row.
        if (list == null || list.getChildCount() == 0 || !(list.getChildAt(0) instanceof ReaderImageItemView)) {
            return null;
        }
        return ((ReaderImageItemView<?>) list.getChildAt(0)).getSection().image_id;
    }

    @Test
    public void readsTheFirstChapterOfTheComic() {
        ComicReaderActivity reader = open(ComicReaderActivity.class, c -> ComicReaderActivity.startReader(c, "101"));
        // Polls until the first image row shows page 201a, the first page of chapter 201.
        waitFor(() -> "201a".equals(firstPageId(reader)));

        assertEquals("201a", firstPageId(reader));
        // Two pages and the chapter's end row.
        assertEquals(3, pages(reader).getAdapter().getCount());
        RecordedRequest play = server.requests("comic/comic_play").get(0);
        assertEquals("101", play.getRequestUrl().queryParameter("comic_id"));
        // The first chapter asked for is 201, for comic 101.
        assertEquals("201", play.getRequestUrl().queryParameter("chapter_id"));
        TextView title = reader.findViewById(R.id.toolbarTitle);
        // The title reads chapter 1, page 1 of 2.
        assertEquals("第1话 1/2", title.getText().toString());
        // the bars hide on their own; a tap at the page's middle brings them back with the share
        ReaderMenuJobsTest.later(1500);
        TestServer.tap(pages(reader));
        ReaderMenuJobsTest.later(1000);
        TestServer.draw(title, "legacy_reader");
        TestServer.assertReadable(TestServer.findText(title.getRootView(), "分享"));
    }

    @Test
    public void failedPagesShowTheServersMessageAndRefreshLoadsThem() {
        // Error code 2 with a message. The empty view should show that message as its text.
        playError = "{\"code\":2,\"message\":\"章节加载失败\"}";
        ComicReaderActivity reader = open(ComicReaderActivity.class, c -> ComicReaderActivity.startReader(c, "101"));
        EmptyLayoutView empty = reader.findViewById(R.id.eu);
        waitFor(() -> "章节加载失败".equals(empty.mTextEmpty.getText().toString()));

        assertEquals(View.VISIBLE, empty.getVisibility());
        assertNull(firstPageId(reader));

        // Cleared before the refresh tap, so the next comic_play request gets pages.
        playError = null;
        TestServer.idle();
        TestServer.draw(empty, "legacy_reader_failed");
        TestServer.assertReadable(TestServer.findText(empty.getRootView(), "刷新"));
        ClickUtils.resetClickTime();
        TestServer.tap(empty.mBtnMultiFunction);
        waitFor(() -> "201a".equals(firstPageId(reader)));
        assertEquals("201a", firstPageId(reader));
        // Exactly two play requests: the failed one and the one refresh sent.
        assertEquals(2, server.requests("comic/comic_play").size());
    }
}
