/*
 * Robolectric tests of the reader's menu buttons, its dialogs and the chapter footer. They run
 * against a TestServer whose handler answers comment, feed and add-comment paths with fixed data
 * and passes the rest to ReaderPage.answerOrEmpty. Tests open the reader with
 * ReaderPage.openAndRead, press views with touch, and find open dialogs with ReaderPage.dialog.
 * They move the main looper's clock with later, so timers such as the loading bar, the guide and
 * the login prompt fire without real waiting. footer and later are package-visible statics, and
 * ReaderFooterJobsTest reuses them.
 */
package com.sina.anime.ui;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.control.reader.ReaderSetting;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.dialog.ReaderFollowDialog;
import com.sina.anime.ui.dialog.ReaderLoginDialog;
import com.sina.anime.ui.dialog.ReaderProgressDialog;
import com.sina.anime.ui.dialog.ReaderSettingsDialog;
import com.sina.anime.ui.dialog.TwReaderDialog;
import com.sina.anime.ui.dialog.reader.ReaderCommentSendDialog;
import com.sina.anime.ui.dialog.reader.ReaderHelpDialog;
import com.sina.anime.widget.reader.footer.ListReaderFooter;
import com.tortetor.common.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static com.sina.anime.ui.ReaderPage.dialog;
import static com.sina.anime.ui.ReaderPage.touch;
import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reader's menu and chapter footer: settings, page scrub, the first-open tutorial, chapter
 * comments (comment/comment_list, comment/add_comment), liking a chapter (comic/chapter_zan_add),
 * the follow and login prompts, and the feed dialog (feed/feed_info).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderMenuJobsTest {

    private TestServer server;

    @Before
    public void setUp() throws Exception {
        // ReaderPage is reset before the server starts, so this test's handler sees its default
        // answers.
        ReaderPage.reset();
        server = new TestServer((path, request) -> {
            if (path.equals("comment/comment_list")) {
                // One comment on chapter 201, id 9 by user u2. Its text and its author sit in maps
                // keyed by comment id and user id. aChapterCommentTakesAReply expects comment_id 9
                // in reply mode.
                return json(ok("{\"page_num\":1,\"page_total\":1,"
                        + "\"data\":[{\"comment_id\":\"9\",\"comic_id\":\"101\",\"chapter_id\":\"201\",\"user_id\":\"u2\"}],"
                        + "\"content\":{\"9\":{\"comment_content\":\"画得真好\"}},"
                        + "\"user\":{\"u2\":{\"user_id\":\"u2\",\"user_nickname\":\"读者\"}}}"));
            }
            if (path.equals("feed/feed_info")) {
                // Two gifts worth 10 and 20 coins, and a balance of 100. feedOpensFromTheMenu
                // reads the balance line and picks the second gift.
                return json(ok("{\"feed_list\":[{\"feed_id\":\"1\",\"feed_name\":\"小鱼干\",\"feed_type\":1,\"feed_vcoin_num\":10},"
                        + "{\"feed_id\":\"2\",\"feed_name\":\"鸡腿\",\"feed_type\":1,\"feed_vcoin_num\":20}],\"user_row\":{\"user_total_vcoin\":100},"
                        + "\"document_list\":{\"comic_feed\":{\"document\":\"投喂说明\"}}}"));
            }
            if (path.equals("feed/vcoin_feed_comic")) {
                // Rank values 640 and 850. The thanks dialog shows their difference, 850 - 640 =
                // 210, as the value still needed to pass the comic above. It shows feed_value 20
                // as the value just fed.
                return json(ok("{\"feed_comic_rank_row\":{\"rank_value\":640},\"last_comic_rank_row\":{\"rank_value\":850},"
                        + "\"feed_row\":{\"feed_id\":\"2\",\"feed_name\":\"鸡腿\",\"feed_type\":1,\"feed_value\":20}}"));
            }
            if (path.equals("comment/add_comment")) {
                // The new comment's id; the test checks only the form that was sent.
                return json(ok("{\"comment_id\":\"10\"}"));
            }
            return ReaderPage.answerOrEmpty(path, request);
        });
    }

    @After
    public void tearDown() throws Exception {
        AppManager.getAppManager().finishAllActivity();
        LoginHelper.logOut(false);
        // settingsHideTheBottomBar turns the BOTTOM switch on, so every test ends with it off
        // again.
        ReaderSetting.setSwitch(ReaderSetting.Switch.BOTTOM, false);
        server.shutdown();
    }

    @Test
    public void settingsHideTheBottomBar() {
        ReaderActivity reader = ReaderPage.openAndRead();
        assertEquals(View.VISIBLE, reader.mBatteryFloatView.getVisibility());
        touch(reader.mMenuView.findViewById(R.id.reader_btn_settings));
        ReaderSettingsDialog settings = dialog(reader, ReaderSettingsDialog.class);
        assertNotNull(settings);
        TestServer.draw(settings.getView(), "reader_settings");
        TestServer.assertReadable(TestServer.findText(settings.getView().getRootView(), "新人阅币"));
        ((android.widget.CompoundButton) settings.getView().findViewById(R.id.switch_btn_4)).setChecked(true);
        idle();
        assertEquals(View.GONE, reader.mBatteryFloatView.getVisibility());
        assertTrue(ReaderSetting.getSwitch(ReaderSetting.Switch.BOTTOM));
    }

    @Test
    public void aTapOnThePageMiddleTogglesTheMenuBesideTheWindowAd() {
        ReaderPage.windowAd(server);
        ReaderPage.mainScreen();
        ReaderActivity reader = ReaderPage.openAndRead();
        waitFor(() -> reader.mAdView.getVisibility() == View.VISIBLE);
        // Five seconds let the loading bar run out before the tap.
        later(5000);
        TestServer.draw(reader.mListView, "reader_window_ad");
        // The menu state before the tap is recorded, so the check holds whichever way the menu
        // starts.
        boolean hidden = reader.mMenuView.isMenuHide();
        View page = reader.mListView;
        int[] at = new int[2];
        page.getLocationInWindow(at);
        // tapAt takes window coordinates, so half the list's size is added to its window position.
        TestServer.tapAt(reader.getWindow().getDecorView(), at[0] + page.getWidth() / 2f, at[1] + page.getHeight() / 2f);
        later(1000);
        // A null next activity shows the tap did not open the ad.
        assertNull(shadowOf(reader).getNextStartedActivity());
        assertTrue(hidden ? reader.mMenuView.isMenuShow() : reader.mMenuView.isMenuHide());
        // The ad itself opens its comic.
        touch(reader.mAdView.findViewById(R.id.image));
        android.content.Intent next = shadowOf(reader).getNextStartedActivity();
        assertEquals(com.sina.anime.ui.activity.ComicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("302", next.getStringExtra("COMIC_ID"));
    }

    @Test
    public void scrubMovesToThePageAndTheNextChapter() {
        ReaderActivity reader = ReaderPage.openAndRead();
        touch(reader.mMenuView.findViewById(R.id.reader_btn_process));
        ReaderProgressDialog progress = dialog(reader, ReaderProgressDialog.class);
        assertNotNull(progress);
        TestServer.draw(progress.getView(), "reader_progress");
        TestServer.assertReadable(TestServer.findText(progress.getView().getRootView(), "下一话"));
        SeekBar bar = progress.getView().findViewById(R.id.reader_seek_bar);
        // setProgress is wrapped in the start and stop tracking callbacks that a finger drag would
        // produce.
        progress.onStartTrackingTouch(bar);
        bar.setProgress(1);
        progress.onStopTrackingTouch(bar);
        idle();
        assertEquals(1, reader.getCurrentSectionPosition());

        touch(progress.getView().findViewById(R.id.reader_next_view));
        waitFor(() -> "202".equals(reader.getCurChapterId()));
    }

    @Test
    public void firstOpenShowsTheTutorialOnce() {
        // The three key strings are used exactly as they stand, spelling included.
        for (String key : new String[]{"KEY_FIRSRT_OPEN_READER_ACTIVITY", "KEY_FIRSRT_OPEN_READER_ACTIVITY_795", "KEY_FIRST_OPEN_READER_ACTIVITY_870"}) {
            SpUtils.getInstance().putBoolean(key, true);
        }
        ReaderActivity reader = ReaderPage.openAndRead();
        // The loading bar runs out, then the guide covers the page.
        later(5000);
        ReaderHelpDialog help = dialog(reader, ReaderHelpDialog.class);
        assertNotNull(help);
        TestServer.draw(help.getView(), "reader_help");
        for (int page : new int[]{R.id.readerPage1, R.id.readerPage2, R.id.readerPage3, R.id.readerPage4,
                R.id.readerPage5, R.id.readerPage6, R.id.readerPage7}) {
            // the settings and night mode pages say what they point at
            if (page == R.id.readerPage5 || page == R.id.readerPage6) {
                TestServer.draw(help.getView(), page == R.id.readerPage5 ? "reader_help_settings" : "reader_help_night");
                TestServer.assertShown(TestServer.findText(help.getView(), page == R.id.readerPage5 ? "点这里调整阅读设置" : "点这里切换夜间模式"));
            }
            // Each page is touched to move the guide on; the last touch closes it.
            touch(help.getView().findViewById(page));
        }
        assertNull(dialog(reader, ReaderHelpDialog.class));
        // Reading with a default of true and getting false shows the flag was written as false,
        // not merely removed.
        assertFalse(SpUtils.getInstance().getBoolean("KEY_FIRSRT_OPEN_READER_ACTIVITY", true));

        // The next reader opens with no guide.
        ReaderActivity again = ReaderPage.openAndRead();
        later(5000);
        assertNull(dialog(again, ReaderHelpDialog.class));
    }

    @Test
    public void chapterCommentsShowAndTakeANewOne() throws Exception {
        ReaderPage.login(0);
        ReaderActivity reader = ReaderPage.openAndRead();
        ListReaderFooter footer = footer(reader, 2);
        // The footer asks for the chapter's comments (the detail screen asked for the comic's).
        waitFor(() -> server.requests("comment/comment_list").stream()
                .anyMatch(r -> "201".equals(r.getRequestUrl().queryParameter("object_id2"))));
        RecyclerView comments = footer.mCommentFooter.mRecyclerView;
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() >= 1);

        touch(footer.findViewById(R.id.btnSendComment));
        ReaderCommentSendDialog send = dialog(reader, ReaderCommentSendDialog.class);
        assertNotNull(send);
        ((EditText) send.getView().findViewById(R.id.editComment)).setText("第二话呢");
        touch(send.getView().findViewById(R.id.btnSend));
        waitFor(() -> !server.requests("comment/add_comment").isEmpty());
        String form = server.request("comment/add_comment").getBody().readUtf8();
        assertTrue(form, form.contains("object_id2=201"));
        assertTrue(form, form.contains("content=%E7%AC%AC%E4%BA%8C%E8%AF%9D%E5%91%A2"));
    }

    @Test
    public void aChapterCommentTakesAReply() throws Exception {
        ReaderPage.login(0);
        ReaderActivity reader = ReaderPage.openAndRead();
        ListReaderFooter footer = footer(reader, 2);
        RecyclerView comments = footer.mCommentFooter.mRecyclerView;
        waitFor(() -> comments.getAdapter() != null && comments.getChildCount() >= 1);
        touch(comments.getChildAt(0).findViewById(R.id.textContent));
        ReaderCommentSendDialog reply = dialog(reader, ReaderCommentSendDialog.class);
        assertNotNull(reply);
        assertEquals("9", reply.mReplyComment.comment_id);
    }

    @Test
    public void likesTheChapterOnce() throws Exception {
        ReaderPage.login(0);
        ReaderActivity reader = ReaderPage.openAndRead();
        touch(reader.mMenuView.findViewById(R.id.likeView));
        waitFor(() -> !server.requests("comic/chapter_zan_add").isEmpty());
        assertTrue(server.request("comic/chapter_zan_add").getBody().readUtf8().contains("chapter_id=201"));
        // mChapterQueue is private, so reflection reads the isLike flag of chapter 201 once the
        // like answer has come back.
        java.lang.reflect.Field queue = ReaderActivity.class.getDeclaredField("mChapterQueue");
        queue.setAccessible(true);
        waitFor(() -> {
            try {
                return ((com.sina.app.comicreader.ChapterQueue<com.sina.anime.bean.comic.ChapterBean>) queue.get(reader)).get("201").isLike;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // A liked chapter is not liked again.
        touch(reader.mMenuView.findViewById(R.id.likeView));
        idle();
        // Still one request, so the second touch sent nothing.
        assertEquals(1, server.requests("comic/chapter_zan_add").size());
    }

    @Test
    public void leavingAfterAnotherChapterAsksToFollow() throws Exception {
        ReaderPage.login(0);
        ReaderActivity reader = ReaderPage.openAndRead();
        waitFor(() -> reader.mAdapter.getCount() == 6);
        // Position 3 is chapter 202's first page, since chapter 201 takes positions 0 to 2.
        reader.mListView.setSelection(3, 0);
        idle();
        assertEquals("202", reader.getCurChapterId());

        reader.onBackPressed();
        idle();
        // Back was held while the prompt shows.
        assertFalse(reader.isFinishing());
        ReaderFollowDialog follow = dialog(reader, ReaderFollowDialog.class);
        assertNotNull(follow);
        // the prompt says why, and offers to follow or not
        TestServer.draw(follow.getView(), "reader_exit_follow");
        TestServer.assertReadable(TestServer.findText(follow.getView(), "喜欢就关注吧，更新第一时间告诉你"));
        TestServer.assertReadable(TestServer.findText(follow.getView(), "暂不关注"));
        touch(follow.getView().findViewById(R.id.btnFollow));
        waitFor(() -> !server.requests("comic/fav_add").isEmpty());
        assertTrue(server.request("comic/fav_add").getBody().readUtf8().contains("comic_id=101"));
        waitFor(() -> "关注成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aMinuteLoggedOutAsksToLogIn() {
        ReaderActivity reader = ReaderPage.openAndRead();
        assertNull(dialog(reader, ReaderLoginDialog.class));
        for (int i = 0; i < 62; i++) {
            later(1000);
        }
        assertNotNull(dialog(reader, ReaderLoginDialog.class));
    }

    @Test
    public void feedOpensFromTheMenu() throws Exception {
        ReaderActivity reader = ReaderPage.openAndRead();
        ReaderPage.login(100);
        // Earlier feed_info requests are counted, so the checks below look only at the request the
        // menu button causes.
        int asked = server.requests("feed/feed_info").size();
        touch(reader.mMenuView.findViewById(R.id.reader_btn_feed));
        TwReaderDialog feed = dialog(reader, TwReaderDialog.class);
        assertNotNull(feed);
        waitFor(() -> server.requests("feed/feed_info").size() > asked);
        assertEquals("101", server.requests("feed/feed_info").get(asked).getRequestUrl().queryParameter("comic_id"));
        // the gift count goes up and down with its plus and minus buttons
        android.widget.TextView count = feed.getView().findViewById(R.id.tvMultiple);
        // The count starts at 1 once the gifts have loaded.
        waitFor(() -> "1".contentEquals(count.getText()));
        TestServer.draw(feed.getView(), "reader_feed");
        TestServer.assertReadable(TestServer.findText(feed.getView(), "墨币余额：100"));
        touch(feed.getView().findViewById(R.id.imgAdd));
        assertEquals("2", count.getText().toString());
        touch(feed.getView().findViewById(R.id.imgReduce));
        assertEquals("1", count.getText().toString());
        // its help button explains feeding
        touch(feed.getView().findViewById(R.id.tvTwWaht));
        assertNotNull(dialog(reader, com.sina.anime.ui.dialog.TwHelpDialog.class));
        // the second gift, chosen and fed, is sent with its id and count
        touch((View) TestServer.findText(feed.getView(), "鸡腿").getParent().getParent());
        touch(feed.getView().findViewById(R.id.textConfirm));
        waitFor(() -> !server.requests("feed/vcoin_feed_comic").isEmpty());
        String sent = server.request("feed/vcoin_feed_comic").getBody().readUtf8();
        // feed_num is 1 because the count went back to 1 before sending.
        assertTrue(sent, sent.contains("feed_id=2") && sent.contains("feed_num=1"));
        // the feed's animation, then its thanks, show in turn: none stays queued for the next screen
        waitFor(() -> dialog(reader, com.sina.anime.ui.dialog.TwFeedSusDialog.class) != null);
        // the thanks shows the value fed and how far the comic is behind the one above it, as the server answered
        View thanks = dialog(reader, com.sina.anime.ui.dialog.TwFeedSusDialog.class).getView();
        TestServer.draw(thanks, "reader_feed_thanks");
        TestServer.assertReadable(TestServer.findText(thanks, "投喂值+20"));
        TestServer.assertReadable(TestServer.findText(thanks, "还差210投喂值超越上一名"));
        TestServer.assertReadable(TestServer.findText(thanks, "投喂成功"));
        touch(TestServer.findText(thanks, "知道了"));
        // Closing the thanks leaves no TwFeedSusDialog open.
        assertNull(dialog(reader, com.sina.anime.ui.dialog.TwFeedSusDialog.class));
    }

    /** The footer at this adapter position, brought on screen. */
    static ListReaderFooter footer(ReaderActivity reader, int position) {
        // Offset 0 puts the row at the list's top, and idle lets the list lay out so its children
        // exist.
        reader.mListView.setSelection(position, 0);
        idle();
        // Returns the first footer among the visible children. If an earlier footer is still on
        // screen, that footer can come back instead of the one at position.
        for (int i = 0; i < reader.mListView.getChildCount(); i++) {
            if (reader.mListView.getChildAt(i) instanceof ListReaderFooter) {
                return (ListReaderFooter) reader.mListView.getChildAt(i);
            }
        }
        // Fails the test, rather than returning null, when no footer is shown.
        throw new AssertionError("no footer on screen");
    }

    static void later(long ms) {
        // Moves the main looper's clock forward by ms and runs the tasks that fall due, so delayed
        // work runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
