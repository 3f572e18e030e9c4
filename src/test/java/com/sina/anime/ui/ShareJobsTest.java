/*
 * Tests sharing flows under Robolectric against a TestServer. Its handler answers the recall-plan
 * and share-lottery paths from two volatile fields and every other path with an empty success.
 * Each test sets those fields and, where needed, signs in before opening a screen, so the main
 * screen's startup requests read them. Platform.setShareResult fixes what the share SDK reports,
 * and the page's answer is read back from the last URL its web view loaded. tearDown resets the
 * share result, logs out, finishes any open activities and stops the server.
 */
package com.sina.anime.ui;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.control.home.MainDialogService;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.activity.SplashActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.dialog.NewUserFlopDialog;
import com.sina.anime.ui.dialog.NewUserLotteryConfirmDialog;
import com.sina.anime.ui.dialog.ShareDialog;
import com.sina.anime.ui.dialog.fission.FissionDialog;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.ClickUtils;
import com.weibo.comic.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Share jobs: the share sheet's result as the platform reports it, the fission recall
 * dialog and the new-user share lottery the main screen shows, and the WeChat callback.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareJobsTest {
    /**
     * The recall-plan answer: tips and button text for the dialog, and a share record whose
     * share_link must reach WebViewActivity as its webUrl extra.
     */
    static final String FISSION = "{\"vip_recall_plan\":{\"plan_id\":\"p1\",\"plan_type\":1,\"tips\":\"邀好友回来看漫画\","
            + "\"button_a_text\":\"立即分享\"},\"vip_recall_share\":{\"share_id\":\"s1\",\"share_status\":1,"
            + "\"share_link\":\"http://manhua.weibo.cn/app/recall/share\"}}";

    private TestServer server;
    /**
     * volatile because the server thread reads these answers while the test thread assigns them.
     */
    private volatile String fission = "{}";
    private volatile String lottery = "{}";

    @Before
    public void setUp() throws Exception {
        server = new TestServer((path, request) -> {
            if (path.equals("vip_recall/recall_plan_show")) {
                return json(ok(fission));
            } else if (path.equals("activity/get_share_vcoin_activity")) {
                return json(ok(lottery));
            }
            return json(ok("{}"));
        });
    }

    @After
    public void tearDown() throws Exception {
        // Resets the share result to error so a later test does not inherit a completed or
        // cancelled share.
        Platform.setShareResult(Platform.RESULT_ERROR);
        LoginHelper.logOut(false);
        if (AppManager.getAppManager().activityStackSize() > 0) {
            AppManager.getAppManager().finishAllActivity();
        }
        server.shutdown();
    }

    @Test
    public void shareSheetTellsThePageTheShareIsDoneOrCancelled() throws Exception {
        // With a completed share, the page is told 分享成功 and the same text is toasted.
        Platform.setShareResult(Platform.RESULT_COMPLETE);
        WebViewActivity web = WebPage.open();
        String answer = pageShare(web);
        assertTrue(answer, answer.contains("分享成功"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // The same page is reused, and a second share with a cancelled result must report 分享取消.
        Platform.setShareResult(Platform.RESULT_CANCEL);
        answer = pageShare(web);
        assertTrue(answer, answer.contains("分享取消"));
    }

    @Test
    public void closingTheSheetWithoutChoosingTellsThePageItIsCancelled() throws Exception {
        WebViewActivity web = WebPage.open();
        // Calls the page's appShare bridge with share JSON and the callback name onShared. This
        // opens the ShareDialog, tagged by its simple class name.
        WebPage.callBridge(web, "appShare", new Class[]{String.class, String.class},
                "{\"title\":\"活动\",\"url\":\"" + WebPage.PAGE + "\"}", "onShared");
        DialogFragment sheet = (DialogFragment) web.getSupportFragmentManager().findFragmentByTag(ShareDialog.class.getSimpleName());
        // Clears the fast-click time so the cancel tap is not ignored.
        ClickUtils.resetClickTime();
        sheet.getDialog().getWindow().getDecorView().findViewById(R.id.textCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The answer reaches the page as a loaded URL, which must name the onShared callback and
        // carry the cancel text.
        String answer = shadowOf(WebPage.webView(web)).getLastLoadedUrl();
        assertTrue(answer, answer.contains("分享取消") && answer.contains("onShared"));
    }

    @Test
    public void fissionPlanShowsItsDialogWhoseShareOpensTheLink() throws Exception {
        // Set before signing in and opening main, so the first recall-plan request already gets
        // the plan.
        fission = FISSION;
        login();
        // The main screen is opened with MainDialogService bound, and the test polls until the
        // FissionDialog appears.
        NativeMainActivity main = mainWithDialogService();
        waitFor(() -> dialog(main, FissionDialog.class) != null);
        FissionDialog dialog = dialog(main, FissionDialog.class);
        View window = dialog.getDialog().getWindow().getDecorView();
        assertEquals("邀好友回来看漫画", ((android.widget.TextView) window.findViewById(R.id.tv_content)).getText().toString());

        window.findViewById(R.id.share_btn).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Other activities may be started before WebViewActivity, so earlier intents are skipped.
        // If none matches, next ends null and the assertion below fails with a null pointer.
        while (next != null && !WebViewActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertEquals("http://manhua.weibo.cn/app/recall/share", next.getStringExtra("webUrl"));
    }

    @Test
    public void newUserWithSixPrizesIsShownTheLottery() throws Exception {
        NativeMainActivity main = openSixPrizeLottery();
        View window = dialog(main, NewUserFlopDialog.class).getDialog().getWindow().getDecorView();
        TestServer.draw(window, "new_user_lottery");
        // The TextSwitcher's current view holds the news line now on screen.
        TextView news = (TextView) ((TextSwitcher) window.findViewById(R.id.tv_news)).getCurrentView();
        assertEquals("小明抽中了墨币", news.getText().toString());
        TestServer.assertReadable(news);
        TestServer.assertReadable(TestServer.findText(window, "新人翻牌抽奖"));

        // the cards close, shuffle and open again before they take a tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        TestServer.tap(window.findViewById(R.id.card2));
        // The draw request is sent asynchronously, so the test polls for it before reading its
        // form, which must name activity a1.
        waitFor(() -> !server.requests("activity/do_share_vcoin_lottery").isEmpty());
        String draw = server.request("activity/do_share_vcoin_lottery").getBody().readUtf8();
        assertTrue(draw, draw.contains("act_id=a1"));
        // the answer is in once the draw's loading closes; then the cards turn over
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        // Three seconds let the cards turn over after the draw. Closing then removes the lottery
        // dialog directly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestServer.tap(window.findViewById(R.id.iv_close));
        assertNull(dialog(main, NewUserFlopDialog.class));
    }

    @Test
    public void closingTheLotteryBeforeADrawAsksToGiveUpWithTwoWordedChoices() throws Exception {
        NativeMainActivity main = openSixPrizeLottery();
        View flop = dialog(main, NewUserFlopDialog.class).getDialog().getWindow().getDecorView();
        View close = flop.findViewById(R.id.iv_close);
        TestServer.draw(flop, "new_user_lottery_close");
        // The card colour is the close button's parent's ColorDrawable; the contrast against the
        // button's own background must be at least 3.
        int card = ((android.graphics.drawable.ColorDrawable) ((View) close.getParent()).getBackground()).getColor();
        assertTrue("the close on the card", TestServer.contrast(TestServer.backOf(close), card) >= 3);
        TestServer.tap(close);
        View confirm = TestServer.dialog(main, NewUserLotteryConfirmDialog.class).getDialog().getWindow().getDecorView();
        TestServer.draw(confirm, "new_user_lottery_give_up");
        TestServer.assertReadable(TestServer.findText(confirm, "还没有翻牌，确定放弃这次抽奖吗？"));
        TestServer.assertReadable(TestServer.findText(confirm, "放弃"));
        TestServer.assertReadable(TestServer.findText(confirm, "继续翻牌"));

        // 继续翻牌 closes the question and the cards stay
        TestServer.tap(TestServer.findText(confirm, "继续翻牌"));
        assertNull(TestServer.findDialog(main, NewUserLotteryConfirmDialog.class));
        assertTrue(dialog(main, NewUserFlopDialog.class).isShowing());
        // Choosing 继续翻牌 sends no lottery request.
        assertTrue(server.requests("activity/do_share_vcoin_lottery").isEmpty());

        // 放弃 tells the server the draw is given up and closes the cards
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.tap(flop.findViewById(R.id.iv_close));
        confirm = TestServer.dialog(main, NewUserLotteryConfirmDialog.class).getDialog().getWindow().getDecorView();
        TestServer.tap(TestServer.findText(confirm, "放弃"));
        waitFor(() -> !server.requests("activity/do_share_vcoin_lottery").isEmpty());
        String refuse = server.request("activity/do_share_vcoin_lottery").getBody().readUtf8();
        // Giving up sends the activity id with join_status=3, and the lottery dialog closes.
        assertTrue(refuse, refuse.contains("act_id=a1") && refuse.contains("join_status=3"));
        assertNull(dialog(main, NewUserFlopDialog.class));
    }

    @Test
    public void lotteryWithFewerThanSixPrizesIsNotShown() throws Exception {
        // A lottery with a single prize: the test waits for the request and one more second, and
        // no lottery dialog may appear.
        lottery = "{\"data\":{\"special_active\":{\"id\":\"a1\"},\"special_lottery_product\":[{\"id\":\"1\"}]}}";
        login();
        NativeMainActivity main = TestServer.openMain();
        waitFor(() -> !server.requests("activity/get_share_vcoin_activity").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(dialog(main, NewUserFlopDialog.class));
    }

    @Test
    public void weChatMessageOpensTheApp() {
        // WXEntryActivity is built without an intent, then handed an empty media message.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // what ShareSDK's handler does with a message WeChat sends to the app
        entry.onGetMessageFromWXReq(new WXMediaMessage());
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A signed-in new user opens the app to a share lottery of six prizes; gives the main page once the cards' faces show. */
    private NativeMainActivity openSixPrizeLottery() throws Exception {
        // Must be set before signing in and opening main, because the lottery is requested during
        // the main screen's startup.
        lottery = sixPrizes();
        login();
        NativeMainActivity main = TestServer.openMain();
        waitFor(() -> dialog(main, NewUserFlopDialog.class) != null);
        View window = dialog(main, NewUserFlopDialog.class).getDialog().getWindow().getDecorView();
        ImageView face = window.findViewById(R.id.card1).findViewById(R.id.card_open);
        // Waits until the first card's face image has a drawable, so callers start with the card
        // faces loaded.
        waitFor(() -> face.getDrawable() != null);
        return main;
    }

    /** A new-user share lottery with six prizes and one winner's line. */
    private static String sixPrizes() {
        // Builds six prize objects with ids 1 to 6, names 墨币1 to 墨币6 and activity a1. A comma goes
        // before every object but the first.
        StringBuilder prizes = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            prizes.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"active_id\":\"a1\",\"name\":\"墨币")
                    .append(i).append("\",\"image_url\":\"\"}");
        }
        return "{\"site_image\":\"\",\"lottery_log_list\":[\"小明抽中了墨币\"],\"data\":{\"special_active\":"
                + "{\"id\":\"a1\",\"name\":\"新人分享\"},\"special_lottery_product\":[" + prizes + "]}}";
    }

    /** The page shares through the sheet and its Weibo entry; returns what the page is told. */
    private static String pageShare(WebViewActivity web) throws Exception {
        WebPage.callBridge(web, "appShare", new Class[]{String.class, String.class},
                "{\"title\":\"活动\",\"content\":\"来看\",\"url\":\"" + WebPage.PAGE + "\"}", "onShared");
        Fragment sheet = web.getSupportFragmentManager().findFragmentByTag(ShareDialog.class.getSimpleName());
        View weibo = TestServer.findText(((DialogFragment) sheet).getDialog().getWindow().getDecorView(), "微博");
        // The 微博 text itself may not be clickable, so the search climbs to its first clickable
        // ancestor.
        while (!weibo.isClickable()) {
            weibo = (View) weibo.getParent();
        }
        ClickUtils.resetClickTime();
        weibo.performClick();
        // Two seconds let the share result post back and the page's callback URL load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(WebPage.webView(web)).getLastLoadedUrl();
    }

    /** The main screen from the launcher, with the system binding its dialog service. */
    private static NativeMainActivity mainWithDialogService() {
        Application app = RuntimeEnvironment.getApplication();
        MainDialogService service = Robolectric.setupService(MainDialogService.class);
        // Registers this service's binder under its component name, so the main screen's
        // bindService call connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainDialogService.class),
                service.onBind(new Intent(app, MainDialogService.class)));
        return TestServer.openMain();
    }

    /**
     * Returns the first fragment of the given type, whether or not its dialog is still showing, or
     * null when there is none.
     */
    private static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static void login() throws Exception {
        UserBean user = new UserBean().parse((Object) new JSONObject("{\"user_row\":{\"user_id\":\"u7\","
                + "\"user_nickname\":\"Seven\",\"user_tel\":\"13812345678\"}}"));
        // Signs the same user in with the "mobile" login type and asserts that LoginHelper now
        // reports a login.
        LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(), user, "mobile");
        assertTrue(LoginHelper.isLogin());
    }
}
