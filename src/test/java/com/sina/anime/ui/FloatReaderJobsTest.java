/*
 * Opens the vertical reader the way a push does, through the main screen's jump helper, and checks
 * both what it fetches and what it draws. The stub server's answers come from ReaderPage, whose
 * shared state is reset before and after each test. A test sets ReaderPage.allowRead before
 * opening to make the chapter paid. Each test scrolls the page list step by step inside waitFor
 * until the end-of-chapter row or the pay button is shown, then draws the list and checks that
 * labels are readable.
 */
package com.sina.anime.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.gt.PushBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.FloatReaderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import static com.sina.anime.ui.ReaderPage.touch;
import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The vertical (float) reader a banner or push of click type -1 opens: the chapter's pages from
 * comic/comic_play (is_vertical=1), and for a paid chapter the unlock button into the full reader.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatReaderJobsTest {

    private TestServer server;

    @Before
    public void setUp() throws Exception {
        // Reset at both ends, so a value set by one test, such as allowRead, does not reach the
        // next.
        ReaderPage.reset();
        server = new TestServer(ReaderPage::answerOrEmpty);
    }

    @After
    public void tearDown() throws Exception {
        AppManager.getAppManager().finishAllActivity();
        LoginHelper.logOut(false);
        ReaderPage.reset();
        server.shutdown();
    }

    @Test
    public void readsTheChapterTopToBottom() {
        FloatReaderActivity reader = open();
        RecyclerView pages = reader.findViewById(R.id.recyclerView);
        // The list is filled asynchronously; the test waits until the adapter holds exactly two
        // data items.
        waitFor(() -> pages.getAdapter() != null && ((AssemblyRecyclerAdapter) pages.getAdapter()).getDataCount() == 2);
        // The recorded request must ask for the vertical layout of comic 101, the id passed by
        // open.
        assertEquals("1", server.request("comic/comic_play").getRequestUrl().queryParameter("is_vertical"));
        assertEquals("101", server.request("comic/comic_play").getRequestUrl().queryParameter("comic_id"));
        assertEquals("第1话", ((TextView) reader.findViewById(R.id.toolbarTitle)).getText().toString());
        idle();
        TestServer.draw(pages, "float_reader");
        TestServer.assertReadable(TestServer.findText(pages.getRootView(), "详情"));
        TestServer.assertReadable(TestServer.findText(pages, "关闭"));
        // read to the end: the last row offers the previous chapter, follow, like and the next one
        waitFor(() -> {
            // Scrolls 400 px on each poll until the previous-chapter label exists and is shown;
            // merely being in the tree is not enough.
            pages.scrollBy(0, 400);
            return TestServer.findText(pages, "上一话") != null && TestServer.findText(pages, "上一话").isShown();
        });
        idle();
        TestServer.draw(pages, "float_reader_end");
        TestServer.assertReadable(TestServer.findText(pages, "收藏"));
    }

    @Test
    public void aPaidChapterUnlocksInTheFullReader() throws Exception {
        // pay_status "2" in the allow-read answer is what makes this chapter paid; the user logs
        // in through ReaderPage before opening.
        ReaderPage.allowRead = "{\"comic\":{\"pay_status\":\"2\"}}";
        ReaderPage.login(0);
        FloatReaderActivity reader = open();
        // The button text is set before the button is shown; the next wait scrolls until it is
        // shown.
        waitFor(() -> "去解锁".contentEquals(((TextView) reader.findViewById(R.id.payBtn)).getText()));
        // the pay panel comes up when the user has read to the chapter's end
        RecyclerView pages = reader.findViewById(R.id.recyclerView);
        waitFor(() -> {
            pages.scrollBy(0, 400);
            return reader.findViewById(R.id.payBtn).isShown();
        });
        idle();
        TestServer.draw(pages, "float_reader_pay");
        TestServer.assertReadable(TestServer.findText(pages.getRootView(), "漫画详情"));
        touch(reader.findViewById(R.id.payBtn));
        Intent next = shadowOf(reader).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), next.getComponent().getClassName());
        // The full reader receives comic id 101 under ReaderActivity.KEY_COMIC_ID.
        assertEquals("101", next.getStringExtra(ReaderActivity.KEY_COMIC_ID));
    }

    /** The main screen routes a click type -1 (comic 101) to the float reader. */
    private static FloatReaderActivity open() {
        Activity main = ReaderPage.mainScreen();
        // Click type -1 with comic id "101", marked as coming from a push; the helper must start
        // FloatReaderActivity from the main screen.
        PushTransferHelper.jumpActivity(main, PushBean.setValue(-1, "", "101", "", "", PushBean.FROM_PUSH));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FloatReaderActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the very intent the main screen started, so the extras the helper set are
        // what the reader reads.
        FloatReaderActivity reader = Robolectric.buildActivity(FloatReaderActivity.class, intent).setup().get();
        idle();
        return reader;
    }
}
