package com.sina.anime.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.user.OpenVIPActivity;
import com.sina.anime.ui.dialog.WaitFreePromitDialog;
import com.sina.anime.ui.dialog.pay.reader.ChapterPayDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import static com.sina.anime.ui.ReaderPage.dialog;
import static com.sina.anime.ui.ReaderPage.touch;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chapter 201 of a paid comic (pay_status 2) as the reader meets it: the pay dialog over its
 * preview, buying it with coins (order_chapter/create_order), an ad unlock the ad stand-in never
 * fills, the membership offer for a non-member, and the wait-free prompt of a chapter whose wait
 * is over.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderPayJobsTest {

    private static final String PAID = "{\"comic\":{\"pay_status\":\"2\"}}";

    private TestServer server;

    @Before
    public void setUp() throws Exception {
        ReaderPage.reset();
        ReaderPage.allowRead = PAID;
        ReaderPage.chapterExtra = ",\"chapter_pay_vcoin\":30";
        server = new TestServer((path, request) -> {
            if (path.equals("order_chapter/create_order")) {
                // The server takes the coins: from now on the chapter is the user's.
                ReaderPage.allowRead = "{\"comic\":{\"pay_status\":\"2\"},\"chapter_order\":{\"chapter_id_arr\":[\"201\"]}}";
                return json(ok("{\"orderno\":\"o1\",\"pay_vcoin\":30}"));
            }
            return ReaderPage.answerOrEmpty(path, request);
        });
    }

    @After
    public void tearDown() throws Exception {
        AppManager.getAppManager().finishAllActivity();
        LoginHelper.logOut(false);
        ReaderPage.reset();
        server.shutdown();
    }

    @Test
    public void buysTheLockedChapterWithCoins() throws Exception {
        ReaderPage.login(100);
        ReaderActivity reader = ReaderPage.openFromDetail();
        waitFor(() -> dialog(reader, ChapterPayDialog.class) != null);
        ChapterPayDialog pay = dialog(reader, ChapterPayDialog.class);
        View buy = pay.getView().findViewById(R.id.btn_mobi);
        assertEquals(View.VISIBLE, buy.getVisibility());
        assertEquals("30", ((TextView) pay.getView().findViewById(R.id.text_mobi)).getText().toString());
        // the dialog offers what this user can do, each in words: buy, become a member, buy the next ones too
        TestServer.idle();
        TestServer.draw(pay.getView(), "reader_chapter_pay");
        TestServer.assertReadable(TestServer.findText(pay.getView(), "墨币购买本章节"));
        TestServer.assertReadable(TestServer.findText(pay.getView(), "开通会员"));
        TestServer.assertReadable(TestServer.findText(pay.getView(), "自动购买下一话"));
        assertEquals(View.GONE, pay.getView().findViewById(R.id.btn_ad).getVisibility());
        int plays = server.requests("comic/comic_play").size();

        touch(buy);
        waitFor(() -> !server.requests("order_chapter/create_order").isEmpty());
        RecordedRequest order = server.request("order_chapter/create_order");
        assertTrue(order.getBody().readUtf8().contains("chapter_ids=201"));
        // Paid: the chapter is asked for again and read, with the dialog gone.
        waitFor(() -> server.requests("comic/comic_play").size() > plays && dialog(reader, ChapterPayDialog.class) == null);
        waitFor(() -> reader.mAdapter.getCount() >= 3);
        assertEquals("201", reader.getCurChapterId());
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnfilledAdLeavesTheChapterLocked() throws Exception {
        // Chapter 201 carries an ad lock (unlock type 2) with one ad still to watch.
        ReaderPage.allowRead = "{\"comic\":{\"pay_status\":\"2\"},\"unlock_chapter_list\":[\"201\"],"
                + "\"comic_unlock_info\":{\"unlock_type\":\"2\",\"play_type\":0,\"cpm_ids\":\"c1\"},"
                + "\"cpm_adv_info_list\":{\"c1\":{\"cpm_id\":\"c1\",\"cpm_type\":1,\"receive_limit\":3,\"android_adv_id\":\"a1\"}}}";
        ReaderPage.login(0);
        ReaderActivity reader = ReaderPage.openFromDetail();
        waitFor(() -> dialog(reader, ChapterPayDialog.class) != null);
        ChapterPayDialog pay = dialog(reader, ChapterPayDialog.class);
        View ad = pay.getView().findViewById(R.id.btn_ad);
        assertEquals(View.VISIBLE, ad.getVisibility());
        TestServer.assertReadable((TextView) ad);
        assertEquals("看视频免费解锁", ((TextView) ad).getText().toString());
        int plays = server.requests("comic/comic_play").size();

        touch(ad);
        TestServer.idle();
        // The ad stand-in has no ad to show: no reward is reported and the chapter stays locked.
        assertTrue(server.requests("cpm/adv_callback").isEmpty());
        assertEquals(plays, server.requests("comic/comic_play").size());
        assertNotNull(dialog(reader, ChapterPayDialog.class));
        assertEquals(View.VISIBLE, reader.mMaskPayView.getVisibility());
    }

    @Test
    public void aNonMemberIsOfferedMembership() throws Exception {
        ReaderPage.login(0);
        ReaderActivity reader = ReaderPage.openFromDetail();
        waitFor(() -> dialog(reader, ChapterPayDialog.class) != null);
        View vip = dialog(reader, ChapterPayDialog.class).getView().findViewById(R.id.btn_open_vip);
        assertEquals(View.VISIBLE, vip.getVisibility());
        assertEquals("开通会员", ((TextView) vip).getText().toString());
        TestServer.assertReadable((TextView) vip);
        touch(vip);
        Intent next = shadowOf(reader).getNextStartedActivity();
        assertEquals(OpenVIPActivity.class.getName(), next.getComponent().getClassName());
        // Nothing is bought yet: the chapter stays behind the dialog.
        assertNotNull(dialog(reader, ChapterPayDialog.class));
    }

    @Test
    public void loggedOutTheDialogAsksForLogin() {
        ReaderActivity reader = ReaderPage.openFromDetail();
        waitFor(() -> dialog(reader, ChapterPayDialog.class) != null);
        View pay = dialog(reader, ChapterPayDialog.class).getView();
        TextView login = pay.findViewById(R.id.btn_login);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals("登录领会员 免费看漫画", login.getText().toString());
        // only the login offer shows: the buttons a logged-in user gets stay hidden
        TestServer.idle();
        TestServer.draw(pay, "reader_chapter_pay_logged_out");
        TestServer.assertReadable(login);
        for (int id : new int[]{R.id.btn_open_vip, R.id.btn_open_vip_tip, R.id.btn_ad, R.id.btn_mobi}) {
            assertEquals(View.GONE, pay.findViewById(id).getVisibility());
        }
    }

    @Test
    public void aWaitFreeChapterReadsWithItsPrompt() throws Exception {
        // Wait-free (read status 2) whose wait ended before the server's time 100.
        ReaderPage.allowRead = "{\"comic\":{\"pay_status\":\"2\"},\"wait_chapter\":{\"wait_time\":50,\"wait_days\":\"3\",\"wait_status\":2}}";
        ReaderPage.chapterExtra = ",\"read_status\":2";
        ReaderPage.login(0);
        ReaderActivity reader = ReaderPage.openFromDetail();
        waitFor(() -> dialog(reader, WaitFreePromitDialog.class) != null);
        assertNull(dialog(reader, ChapterPayDialog.class));
        waitFor(() -> reader.mAdapter.getCount() >= 3);
        // The prompt names the wait (wait_free_read_three with the chapter's wait_days).
        View prompt = dialog(reader, WaitFreePromitDialog.class).getView();
        String hint = reader.getString(R.string.wait_free_read_three).replace("|", "3");
        assertEquals(hint, ((TextView) prompt.findViewById(R.id.textHint)).getText().toString());
        TestServer.draw(prompt, "reader_wait_free_prompt");
        TestServer.assertReadable(TestServer.findText(prompt, "每等3天免费读一话"));
        TestServer.assertReadable(TestServer.findText(prompt, "本话已免费解锁，开始阅读吧"));
    }

    @Test
    public void aChapterReadWithAFreeCouponSaysSo() throws Exception {
        // the server used one of the user's free-read coupons (code type 2) on chapter 201
        ReaderPage.allowRead = ReaderPage.FREE;
        ReaderPage.playExtra = "\"use_user_read_code_log\":{\"code_type\":2,\"expire_time\":1000},";
        ReaderPage.login(0);
        ReaderActivity reader = ReaderPage.openFromDetail();
        waitFor(() -> dialog(reader, WaitFreePromitDialog.class) != null);
        View prompt = dialog(reader, WaitFreePromitDialog.class).getView();
        TestServer.draw(prompt, "reader_free_coupon_prompt");
        TestServer.assertReadable(TestServer.findText(prompt, "已使用免费阅读券"));
        TestServer.assertReadable(TestServer.findText(prompt, "本话可限时免费阅读"));
    }
}
