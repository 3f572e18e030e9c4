/*
 * Runs the reader under Robolectric against a local TestServer to check danmaku:
 * comic/danmu_batch_list answers with one danmaku for image 201a, and every other path goes to
 * ReaderPage.answerOrEmpty. Each test opens the reader through ReaderPage and works its menu by
 * touches. The next helper follows a started activity by building it from the intent the previous
 * screen left. tearDown undoes what the tests change (login, speed and opacity, the danmaku
 * switch). The timing test draws frames into an off-screen bitmap and moves the main looper's
 * clock with later, so the danmaku's life is measured in simulated milliseconds.
 */
package com.sina.anime.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.danmaku.DanmakuSendView;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.danmaku.DanmakuSettingActivity;
import com.sina.anime.ui.activity.danmaku.DanmakuSettingMoreActivity;
import com.sina.anime.ui.dialog.reader.ReaderDanmakuSendDialog;
import com.sina.app.comicreader.danmaku.DanmakuSettings;
import com.sina.app.comicreader.danmaku.anim.animator.BaseDimissAnimator;
import com.sina.app.comicreader.danmaku.anim.animator.BaseShowAnimator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import master.flame.danmaku.ui.widget.DanmakuView;
import okhttp3.mockwebserver.RecordedRequest;

import static com.sina.anime.ui.ReaderPage.dialog;
import static com.sina.anime.ui.ReaderPage.touch;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Danmaku over the reader's pages: the page's danmaku from comic/danmu_batch_list shown in the
 * danmaku view over it for as long as the speed setting says, sending one
 * (comic/danmu_send), and the style and speed screens reached from the reader's menu.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DanmakuJobsTest {

    /**
     * Made fresh in setUp and shut down in tearDown, so no test sees another's recorded requests.
     */
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        // Called before the server is made so the test starts from ReaderPage's reset state and
        // not from what an earlier test left.
        ReaderPage.reset();
        server = new TestServer((path, request) -> {
            if (path.equals("comic/danmu_batch_list")) {
                // One page (page_num 1 of page_total 1) holding a single danmaku on image 201a at
                // x 10, y 20 by user 9; user_list gives that user's avatar, keyed by the same
                // user_id.
                return json(ok("{\"201a\":{\"page_num\":1,\"page_total\":1,\"danmu_list\":["
                        + "{\"dm_content\":\"好看\",\"image_id\":\"201a\",\"dm_x\":10,\"dm_y\":20,\"user_id\":\"9\"}],"
                        + "\"user_list\":{\"9\":{\"user_avatar\":\"/a.jpg\"}}}}"));
            }
            // Comic, chapter and page paths come from ReaderPage's answers, or an empty answer
            // when ReaderPage has none.
            return ReaderPage.answerOrEmpty(path, request);
        });
    }

    @After
    public void tearDown() throws Exception {
        // Finished first, while the server still runs, so no screen of this test is left in the
        // app's activity stack for the next one.
        AppManager.getAppManager().finishAllActivity();
        LoginHelper.logOut(false);
        // The first test saves opacity 0.4 and speed 1.3; this puts those settings back.
        DanmakuSettings.restoreMoreSettings();
        // Turns danmaku on again after danmakuTurnedOffTheMenuOffersAComment switched it off.
        DanmakuSettings.saveEnableSetting(true);
        server.shutdown();
    }

    @Test
    public void thePagesDanmakuShowsAndGoesAtTheSavedSpeed() throws Exception {
        ReaderPage.login(0);
        ReaderActivity reader = ReaderPage.openAndRead();
        // Both chapters in (a page bound again stops its danmaku until the reader checks it again).
        waitFor(() -> reader.mAdapter.getCount() == 6);
        // Reader menu (danmaku on: the danmaku button and its settings) → danmaku settings (the reader goes to the back) → more settings: opacity 40% and speed 1.3x dragged, saved.
        TestServer.draw(reader.mMenuView, "reader_menu_danmaku");
        TestServer.assertReadable(TestServer.findText(reader.mMenuView.getRootView(), "弹幕"));
        TestServer.assertReadable(reader.mMenuView.findViewById(R.id.tvDanmaku));
        touch(reader.mMenuView.findViewById(R.id.img));
        // Pausing and stopping the reader's controller stands in for the reader leaving the front
        // while the settings screens are open.
        ReaderPage.controller.pause().stop();
        DanmakuSettingActivity style = next(reader, DanmakuSettingActivity.class);
        touch(style.findViewById(R.id.toolbarMenuTxt));
        DanmakuSettingMoreActivity more = next(style, DanmakuSettingMoreActivity.class);
        drag(more.findViewById(R.id.seekBarAlpha), 0.75f);
        drag(more.findViewById(R.id.seekBarSpeed), 0.8f);
        TestServer.draw(more.findViewById(R.id.seekBarSpeed), "danmaku_setting_more");
        touch(more.findViewById(R.id.btnSave));
        // The drags to 0.75 and 0.8 of each bar's track are checked through the saved values, not
        // the bars' progress.
        assertEquals(0.4f, DanmakuSettings.getDanmakuAlpha(), 0.001f);
        assertEquals(1.3f, DanmakuSettings.getDanmakuSpeed(), 0.001f);
        // Back in the reader, which checks its pages' danmaku as it comes to the front.
        ReaderPage.controller.restart().resume();
        TestServer.idle();

        waitFor(() -> !server.requests("comic/danmu_batch_list").isEmpty());
        // ReaderPage.find searches the reader's list for the danmaku view laid over the page.
        DanmakuView danmaku = ReaderPage.find(reader.mListView, DanmakuView.class);
        assertNotNull(danmaku);
        // Frames drawn before the view is prepared and running would not take the danmaku, so the
        // count check below waits for both.
        waitFor(() -> danmaku.isPrepared() && !danmaku.isPaused());
        // The first frame takes the page's one danmaku; it shows 100 ms later.
        frame(danmaku);
        assertEquals(1, danmaku.getDanmakuListCount());
        // On screen 1500 ms / 1.3 plus its show and hide animations, then gone.
        long life = 1153 + new BaseShowAnimator().getDuration() + new BaseDimissAnimator().getDuration();
        // 20 ms before the danmaku's end (100 ms show delay plus its life), so it must still be
        // counted.
        later(100 + life - 20);
        frame(danmaku);
        assertEquals(1, danmaku.getDanmakuListCount());
        // 40 ms more puts the clock 20 ms past its end, so this frame drops it and the count is 0.
        later(40);
        frame(danmaku);
        assertEquals(0, danmaku.getDanmakuListCount());
    }

    @Test
    public void danmakuTurnedOffTheMenuOffersAComment() {
        ReaderActivity reader = ReaderPage.openAndRead();
        TestServer.assertReadable(reader.mMenuView.findViewById(R.id.danmakuSwitcher));
        touch(reader.mMenuView.findViewById(R.id.danmakuSwitcher));
        // The switch turns the static enable flag off; tearDown turns it back on.
        assertTrue(!DanmakuSettings.sEnable);
        TestServer.assertReadable(TestServer.findText(reader.mMenuView, "写评论"));
        touch(TestServer.findText(reader.mMenuView, "写评论"));
        // Tapping the offered comment opens the comment dialog instead of the danmaku one.
        assertNotNull(dialog(reader, com.sina.anime.ui.dialog.reader.ReaderCommentSendDialog.class));
    }

    @Test
    public void sendsADanmakuOnThePage() throws Exception {
        ReaderPage.login(0);
        ReaderActivity reader = ReaderPage.openAndRead();
        // The reader is given window focus before the danmaku button is touched.
        ReaderPage.controller.windowFocusChanged(true);
        touch(reader.mMenuView.findViewById(R.id.tvDanmaku));
        waitFor(() -> dialog(reader, ReaderDanmakuSendDialog.class) != null);
        ReaderDanmakuSendDialog send = dialog(reader, ReaderDanmakuSendDialog.class);
        ((EditText) send.getView().findViewById(R.id.editComment)).setText("  第一 ");
        TestServer.draw(send.getView(), "danmaku_send");
        touch(TestServer.findText(send.getView(), "发送"));

        // The text waits on the page in the send view, to be placed and sent.
        DanmakuSendView place = ReaderPage.find(reader.getWindow().getDecorView(), DanmakuSendView.class);
        // The send dialog hands the text to the DanmakuSendView on the page, which is found from
        // the window's decor view.
        waitFor(place::isVisible);
        TestServer.idle();
        TestServer.draw(place, "danmaku_place");
        TestServer.assertReadable(TestServer.findText(place, "发送"));
        touch(TestServer.findText(place, "发送"));
        waitFor(() -> !server.requests("comic/danmu_send").isEmpty());
        String body = server.request("comic/danmu_send").getBody().readUtf8();
        // The match begins right after "dm_content=", so leading spaces sent in the form body
        // would make it fail; the body is the failure message, so a failure shows what was sent.
        assertTrue(body, body.contains("dm_content=%E7%AC%AC%E4%B8%80"));
    }

    @Test
    public void aVipStyleNeedsMembership() throws Exception {
        ReaderPage.login(0);
        ReaderActivity reader = ReaderPage.openAndRead();
        touch(reader.mMenuView.findViewById(R.id.img));
        DanmakuSettingActivity style = next(reader, DanmakuSettingActivity.class);
        androidx.recyclerview.widget.RecyclerView grid = style.findViewById(R.id.recyclerView);
        // More than one cell must be laid out so the last child below is a different style from
        // the first.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 1);
        TestServer.draw(grid, "danmaku_styles");
        TestServer.assertReadable(TestServer.findText(grid.getRootView(), "保存"));
        // The last style is a VIP one: a non-member gets the membership offer, the style stays.
        touch(grid.getChildAt(grid.getChildCount() - 1));
        // A non-member touching the VIP style gets this dialog instead of the style.
        assertNotNull(dialog(style, com.sina.anime.ui.dialog.NormalDialog.class));
        touch(style.findViewById(R.id.btnSave));
        // Saving after the refused pick keeps the default style at 1.
        assertEquals(1, DanmakuSettings.getDefaultStyle(false, 0));
    }

    private static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        // Reads and consumes the intent that from started, so each call follows exactly one
        // navigation step.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume; idle then runs what those
        // posted to the main looper.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestServer.idle();
        return activity;
    }

    /** A finger put on the bar's track start and drawn along it to this share of the track, in the bar's window. */
    private static void drag(SeekBar bar, float share) {
        // The window position is used because the events are sent to the root view, whose
        // coordinates are the window's.
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float y = at[1] + bar.getHeight() / 2f;
        float from = at[0] + bar.getPaddingLeft();
        // The track is the bar's width less its padding, so share 0.75 on a 400 px track with no
        // padding ends 300 px right of the start.
        float to = from + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        View root = bar.getRootView();
        long now = SystemClock.uptimeMillis();
        // Twelve events 20 ms apart: DOWN at i 0, ten MOVEs from i 1 to 10, each a tenth further
        // along, and UP at i 11 at the end point (min keeps i 11 at the end).
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(now, now + i * 20, action, from + (to - from) * Math.min(i, 10) / 10f, y, 0);
            root.dispatchTouchEvent(event);
            // Each obtained event is recycled once dispatched, as MotionEvent.obtain expects.
            event.recycle();
        }
        TestServer.idle();
    }

    private static void frame(DanmakuView view) {
        // Bitmap.createBitmap rejects a width or height of 0, so an unlaid-out view still gets a
        // 1×1 canvas.
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    private static void later(long ms) {
        // Moves the paused main looper's clock forward by ms and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
