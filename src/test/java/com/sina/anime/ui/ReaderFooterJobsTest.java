/*
 * Robolectric tests of what the reader shows around its pages: the recommendation after the last
 * chapter, the chapter-end ad, a reward video ad that never fills, and the report of time read.
 * setUp resets ReaderPage, then installs a handler that answers final_chapter_recommend, my_credit
 * and feed_info itself and passes every other path to ReaderPage.answerOrEmpty. Tests tune those
 * shared answers through ReaderPage's static fields, such as playExtra, before opening the reader.
 * Each test opens the reader with ReaderPage.openAndRead, brings a footer on screen with
 * ReaderMenuJobsTest.footer, and moves the main looper with later. tearDown finishes activities,
 * logs out and resets ReaderPage again.
 */
package com.sina.anime.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.widget.reader.footer.ListReaderFooter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static com.sina.anime.ui.ReaderMenuJobsTest.footer;
import static com.sina.anime.ui.ReaderMenuJobsTest.later;
import static com.sina.anime.ui.ReaderPage.touch;
import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the reader offers around the pages: recommendations after the last chapter
 * (comic/final_chapter_recommend), the chapter-end ad from comic_play's recommend_list, a reward
 * video ad (the ad stand-in never fills it), and the reading-time task (credit/my_credit, the
 * seconds read reported to tongji/read_time).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderFooterJobsTest {

    /**
     * A new server per test, stopped in tearDown.
     */
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        // ReaderPage is reset before the server starts, so answers tuned by an earlier test do not
        // reach this one's handler.
        ReaderPage.reset();
        server = new TestServer((path, request) -> {
            if (path.equals("comic/final_chapter_recommend")) {
                // The recommended comic is 301; theLastChapterRecommendsAnotherComic expects that
                // id as COMIC_ID on the detail screen its card opens.
                return json(ok("{\"list\":[{\"object_id\":\"301\",\"title\":\"另一部\","
                        + "\"extra\":{\"comic_id\":\"301\",\"name\":\"另一部\"}}]}"));
            }
            if (path.equals("credit/my_credit")) {
                // One task: read for one minute today.
                return json(ok("{\"today_comic_read_time\":0,\"credit_config_list\":["
                        + "{\"config_en_name\":\"read201808\",\"config_args\":\"{\\\"read_time\\\":1}\"}]}"));
            }
            if (path.equals("feed/feed_info")) {
                // One feed gift, for the feed dialog that the last-footer test opens from its
                // btnTw button.
                return json(ok("{\"feed_list\":[{\"feed_id\":\"1\",\"feed_name\":\"小鱼干\",\"feed_type\":1,\"feed_vcoin_num\":10}]}"));
            }
            return ReaderPage.answerOrEmpty(path, request);
        });
    }

    @After
    public void tearDown() throws Exception {
        AppManager.getAppManager().finishAllActivity();
        // Tests log in through ReaderPage.login, so each one ends logged out.
        LoginHelper.logOut(false);
        ReaderPage.reset();
        server.shutdown();
    }

    @Test
    public void theLastChapterRecommendsAnotherComic() {
        // The window ad shows over the pages too.
        ReaderPage.windowAd(server);
        ReaderActivity reader = ReaderPage.openAndRead();
        // Six adapter rows means two chapters, each with two pages and a footer. Position 5 is
        // therefore the second chapter's footer.
        waitFor(() -> reader.mAdapter.getCount() == 6);
        waitFor(() -> reader.mAdView.getVisibility() == View.VISIBLE);
        ListReaderFooter last = footer(reader, 5);
        // The recommendation request is awaited before it is read, and it must name comic 101.
        waitFor(() -> !server.requests("comic/final_chapter_recommend").isEmpty());
        assertEquals("101", server.request("comic/final_chapter_recommend").getRequestUrl().queryParameter("comic_id"));
        RecyclerView comics = last.mRecommendFooter.findViewById(R.id.comicRecyclerView);
        waitFor(() -> comics.getAdapter() != null && comics.getChildCount() == 1);
        assertEquals(View.VISIBLE, last.mRecommendFooter.getVisibility());
        // Scrolled on until the card is at the page's middle, beside the ad.
        int[] card = new int[2];
        comics.getChildAt(0).getLocationInWindow(card);
        int[] page = new int[2];
        reader.mListView.getLocationInWindow(page);
        // The offset places the card's centre at the list's middle. It is the footer's top, plus
        // half the list's height, minus the card's offset from the list top (card[1] - page[1]),
        // minus half the card's height. With the footer top at 0, a 1000px list, the card 300px
        // down and 200px tall, the offset is 0 + 500 - 300 - 100 = 100. The card then spans 400 to
        // 600, centred on 500.
        reader.mListView.setSelection(5, last.getTop() + reader.mListView.getHeight() / 2 - (card[1] - page[1]) - comics.getChildAt(0).getHeight() / 2);
        idle();
        TestServer.draw(comics, "reader_last_recommend");
        TestServer.assertReadable(TestServer.findText(last, "查看投喂榜"));
        touch(comics.getChildAt(0));
        // The intent started by the card's click is read from the activity's shadow.
        Intent next = shadowOf(reader).getNextStartedActivity();
        assertEquals(ComicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("301", next.getStringExtra("COMIC_ID"));
    }

    @Test
    public void theLastChaptersFeedRowScrollsClearOfTheDanmakuSwitch() {
        ReaderActivity reader = ReaderPage.openAndRead();
        waitFor(() -> reader.mAdapter.getCount() == 6);
        footer(reader, 5);
        // a finger drags the pages up as far as they go; the menu slides away as they move
        for (int i = 0; i < 8; i++) {
            // Eight swipes, each followed by half a second of looper time.
            swipeUp(reader.mListView);
        }
        // One more second lets the list and the sliding menu settle before positions are measured.
        later(1000);
        // The last child on screen must be a footer, which shows the list has reached its end.
        View last = reader.mListView.getChildAt(reader.mListView.getChildCount() - 1);
        assertTrue(last instanceof ListReaderFooter);
        View feed = last.findViewById(R.id.btnTw);
        View danmaku = reader.mMenuView.mDanmakuSwitcher;
        TestServer.draw(reader.mListView, "reader_last_footer_end");
        android.graphics.Rect row = new android.graphics.Rect(), switcher = new android.graphics.Rect();
        feed.getGlobalVisibleRect(row);
        danmaku.getGlobalVisibleRect(switcher);
        // The message prints both rectangles. The isShown guard matters: a hidden switch gives no
        // visible rectangle, which intersects nothing and would otherwise pass.
        assertTrue(row + " under " + switcher, danmaku.isShown() && !android.graphics.Rect.intersects(row, switcher));
        TestServer.assertReadable((android.widget.TextView) feed);
        touch(feed);
        assertNotNull(ReaderPage.dialog(reader, com.sina.anime.ui.dialog.TwReaderDialog.class));
        assertTrue(com.sina.app.comicreader.danmaku.DanmakuSettings.sEnable);
    }

    /** A finger drawn up the view from near its bottom to near its top. */
    private static void swipeUp(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates: x is at the view's centre, and the finger moves from 80% of the way
        // down the view to 20%.
        float x = at[0] + view.getWidth() / 2f, from = at[1] + view.getHeight() * 0.8f, to = at[1] + view.getHeight() * 0.2f;
        long now = android.os.SystemClock.uptimeMillis();
        // Twelve events 16 ms apart: DOWN at i=0, MOVE for i=1 to 10, UP at i=11. Each step moves
        // y by a tenth of the span, and Math.min keeps the UP at the end point, so i=10 and i=11
        // both sit at to.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 11 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now + i * 16, action, x, from + (to - from) * Math.min(i, 10) / 10f, 0);
            // Sent to the root view so the whole hierarchy routes the gesture, as it would a real
            // finger.
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        // Half a second of looper time lets the fling and the menu's slide run after each swipe.
        later(500);
    }

    @Test
    public void theChapterEndAdOpensItsPage() {
        // The chapter_show_end_adv_101 key attaches the ad to comic 101. The ad's link_url must
        // arrive in WebViewActivity as its WEB_URL extra.
        ReaderPage.playExtra = "\"recommend_list\":{\"chapter_show_end_adv_101\":[{\"info_id\":\"9\",\"title\":\"广告\","
                + "\"click_type\":4,\"link_url\":\"http://comic.example/ad\",\"image_url\":\"/ad.jpg\"}]},";
        ReaderPage.mainScreen();
        ReaderActivity reader = ReaderPage.openAndRead();
        ListReaderFooter footer = footer(reader, 2);
        View ad = footer.mAdFooter.findViewById(R.id.adImageView);
        assertEquals(View.VISIBLE, footer.mAdFooter.getVisibility());
        touch(ad);
        Intent next = shadowOf(reader).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://comic.example/ad", next.getStringExtra(WebViewActivity.WEB_URL));
    }

    @Test
    public void aRewardVideoThatNeverFillsGivesNoReward() throws Exception {
        // A chapter-end ad carrying cpm_adv_info; its touch asks for a reward video, which never
        // loads.
        ReaderPage.playExtra = "\"recommend_list\":{\"chapter_show_end_adv_101\":[{\"info_id\":\"8\",\"click_type\":141,"
                + "\"image_url\":\"/cpm.jpg\",\"cpm_adv_info\":{\"cpm_id\":\"c9\",\"cpm_type\":1,\"cpm_adv_type\":1,"
                + "\"receive_limit\":3,\"android_adv_id\":\"r1\"}}]},";
        ReaderPage.login(0);
        ReaderActivity reader = ReaderPage.openAndRead();
        ListReaderFooter footer = footer(reader, 2);
        View ad = footer.mAdFooter.findViewById(R.id.adImageView);
        assertEquals(View.VISIBLE, ad.getVisibility());
        touch(ad);
        // the no-fill error the ad stand-in reports, shown as the app's ad error toast
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("出错啦["));
        // No reward callback may be sent when the video never fills.
        assertTrue(server.requests("cpm/adv_callback").isEmpty());
    }

    @Test
    public void readingTimeIsReportedForTheReadingTask() throws Exception {
        ReaderPage.login(0);
        ReaderActivity reader = ReaderPage.openAndRead();
        // Waits until the task list has been requested before letting time run.
        waitFor(() -> !server.requests("credit/my_credit").isEmpty());
        // The loading bar runs out and reading starts; the task's countdown shows in the menu once
        // the task list (my_credit) has come back, which the request alone does not tell.
        later(5000);
        waitFor(() -> reader.mMenuView.mReadAwardView.getVisibility() == View.VISIBLE);
        // The reader counts the seconds read by the wall clock: read for more than one.
        Thread.sleep(1100);
        // Leaving the reader reports the seconds read.
        ReaderPage.controller.pause();
        // Pausing through ReaderPage.controller is what sends the report, so the test waits for
        // that request.
        waitFor(() -> !server.requests("tongji/read_time").isEmpty());
        String form = server.request("tongji/read_time").getBody().readUtf8();
        // The form body is cut down to the digits after second=, so a body such as
        // uid=x&second=1&t=2 gives 1. A body without second= is left whole, and parseInt then
        // throws.
        int seconds = Integer.parseInt(form.replaceAll(".*second=(\\d+).*", "$1"));
        // Only 1 to 59 seconds passes; the body is the failure message.
        assertTrue(form, seconds >= 1 && seconds < 60);
    }
}
