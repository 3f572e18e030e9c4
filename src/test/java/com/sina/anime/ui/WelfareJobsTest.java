/*
 * Robolectric tests for the welfare screens: daily check-in, credit exchange, the credit, growth
 * and experience logs, read coupons, avatar frames, the svip pages, the welfare centre and the
 * newcomer gift card. A local server answers from the answers map, and any path not in the map
 * gets a code 1 success with empty data. Before each test the click guard is reset, the server is
 * started and user u5 is signed in. After each test every screen is closed, the user is signed out
 * and the server is stopped. Most screens are opened through openFromTheMineTab, which runs a
 * launch helper from a bare activity and builds the screen it started. Tests then poll with
 * waitFor and inspect the recorded requests through requested.
 */
package com.sina.anime.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.gt.PushBean;
import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.AvatarFrameActivity;
import com.sina.anime.ui.activity.CatCookieDetailsActivity;
import com.sina.anime.ui.activity.ExperienceValueDetailActivity;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.activity.RuleDesActivity;
import com.sina.anime.ui.activity.SevenDayGiftDetailActivity;
import com.sina.anime.ui.activity.SignInActivity;
import com.sina.anime.ui.activity.SvipGrowActivity;
import com.sina.anime.ui.activity.SvipGrowLogActivity;
import com.sina.anime.ui.activity.SvipMineActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.activity.user.MobiExchangeActivity;
import com.sina.anime.ui.activity.user.MyReadCouponActivity;
import com.sina.anime.ui.activity.user.MobiRechargeActivity;
import com.sina.anime.ui.fragment.recommend.RecommendFragment;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.SpUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.sina.anime.ui.TestServer.findText;
import static com.sina.anime.ui.TestServer.itemOf;
import static com.sina.anime.ui.TestServer.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Daily check-in as the mine tab opens it, against a local server: the calendar's state decides
 * what the page offers, a tap checks in, and a refused check-in shows the server's message; and
 * the credit exchange as the credit header opens it.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class WelfareJobsTest {
    private TestServer server;
    /**
     * Canned responses keyed by API path without the "/v2/" prefix. The server's handler reads
     * this map while the test writes it.
     */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        // the last tap time is static and outlives the previous test's screens
        ClickUtils.reset();
        // Any path not in answers gets code 1 with an empty message and empty data, so screens
        // that load extra data still see a success.
        server = new TestServer((path, request) -> {
            MockResponse answer = answers.get(path);
            return answer != null ? answer : json("{\"code\":1,\"message\":\"\",\"data\":{}}");
        });
        // The cast makes the call resolve to parse(Object). The user has only an id and a
        // nickname, with no balance fields.
        UserBean user = new UserBean().parse((Object) new JSONObject("{\"user_row\":{\"user_id\":\"u5\","
                + "\"user_nickname\":\"Five\"}}"));
        // Signing in here lets every screen that needs a logged-in user open without a login
        // prompt.
        LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(), user, "mobile");
    }

    @After
    public void tearDown() throws Exception {
        // the activity stack is static: the next test starts with no screen of this one open
        AppManager.getAppManager().finishAllActivity();
        // The signed-in state outlives the test, so it is cleared before the next test signs in
        // again.
        LoginHelper.logOut(false);
        server.shutdown();
    }

    /** a two-day calendar with today first; status 1 = not checked in, 2 = checked in */
    private static MockResponse calendar(int todayStatus) {
        // Day 1 is today and its award is 2 of type "2". Day 2's award is 5 of type "3". With
        // status 1 the page offers "2喵饼", and with status 2 it promises "5墨币" for tomorrow, so
        // type 2 reads as 喵饼 and type 3 as 墨币.
        return json("{\"code\":1,\"message\":\"\",\"data\":{\"calendar_list\":["
                + "{\"index_day\":1,\"checkin_day\":20261216,\"checkin_status\":" + todayStatus + ",\"is_today\":\"yes\"},"
                + "{\"index_day\":2,\"checkin_day\":20261217,\"checkin_status\":1,\"is_today\":\"no\"}],"
                + "\"award_list\":{\"1\":[{\"award_type\":\"2\",\"award_num\":2}],"
                + "\"2\":[{\"award_type\":\"3\",\"award_num\":5}]},"
                + "\"checkin_config\":{\"checkin_rule\":\"Sign once a day\"}}}");
    }

    @Test
    public void checkIn_notYetToday_offersTodaysAwardAndChecksIn() {
        // Status 1 means today is still open, so a tap must send a check-in.
        answers.put("checkin/checkin_calendar", calendar(1));
        FragmentActivity sign = openSignIn("2喵饼还没有领哦！快来签到领取吧～");

        assertEquals("2喵饼还没有领哦！快来签到领取吧～", bottomText(sign));
        TestServer.tapAfterGuard(sign.findViewById(R.id.imgSign));
        waitFor(() -> requested("checkin/new_checkin"));
        // The check-in is a form body with one field.
        assertEquals("checkin_status=1", server.request("checkin/new_checkin").getBody().readUtf8());
    }

    @Test
    public void checkIn_alreadyToday_announcesTomorrowsAwardAndSendsNothing() {
        answers.put("checkin/checkin_calendar", calendar(2));
        // Switch type 3 is reported off, so the rules panel's button offers to turn the reminder
        // on.
        answers.put("home/switch_list", json("{\"code\":1,\"message\":\"\",\"data\":[{\"switch_type\":3,\"switch_status\":\"off\"}]}"));
        FragmentActivity sign = openSignIn("1天啦！继续加油明天签到可获得5墨币");

        assertEquals("1天啦！继续加油明天签到可获得5墨币", bottomText(sign));
        TestServer.tapAfterGuard(sign.findViewById(R.id.imgSign));
        // With today already checked in, the tap must record no check-in request.
        assertFalse(requested("checkin/new_checkin"));

        // the rules panel's title opens it; its button turns the check-in reminder on
        TestServer.tapAfterGuard(findText(sign.getWindow().getDecorView(), "签到规则"));
        TestServer.idle();
        TestServer.draw(sign.getWindow().getDecorView(), "welfare_sign_in_rules");
        TestServer.assertReadable(findText(sign.getWindow().getDecorView(), "Sign once a day"));
        TextView push = findText(sign.getWindow().getDecorView(), "开启签到提醒");
        TestServer.assertReadable(push);
        TestServer.tapAfterGuard(push);
        waitFor(() -> requested("home/open_push"));
        // The button's text flips only after the open_push request has been answered.
        waitFor(() -> "关闭签到提醒".equals(push.getText().toString()));
    }

    @Test
    public void checkIn_refusedByTheServer_showsItsMessage() {
        answers.put("checkin/checkin_calendar", calendar(1));
        // Code 5 is a refusal. The screen's toast must carry the server's message word for word.
        answers.put("checkin/new_checkin", json("{\"code\":5,\"message\":\"签到暂停\",\"data\":{}}"));
        FragmentActivity sign = openSignIn("2喵饼还没有领哦！快来签到领取吧～");
        TestServer.tapAfterGuard(sign.findViewById(R.id.imgSign));

        waitFor(() -> "签到暂停".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void checkIn_leavingThePage_stopsTheSignButtonsShake() {
        answers.put("checkin/checkin_calendar", calendar(1));
        // a returning visitor: the guide was shown on an earlier visit
        SpUtils.getInstance().putBoolean("HAS_SHOW_GIGN_GUIDE_PAGE", true);
        // animation frames follow the clock, so the shake is still going when the user leaves
        ShadowChoreographer.setPaused(true);
        // This opens without openSignIn, so the guide is never tapped away. The guide-shown flag
        // set above keeps it from appearing at all.
        FragmentActivity sign = openFromTheMineTab(SignInActivity::start, SignInActivity.class);
        waitFor(() -> "2喵饼还没有领哦！快来签到领取吧～".equals(bottomText(sign)));
        // today can still be signed: the sign button shakes without end
        waitFor(() -> ReflectionHelpers.getField(sign, "signShakeAnimator") != null);
        TestServer.draw(sign.getWindow().getDecorView(), "welfare_sign_in_returning");
        // The animator is a private field, read through reflection to check that it runs while the
        // page is open and stops once the back button finishes the page.
        ValueAnimator shake = ReflectionHelpers.getField(sign, "signShakeAnimator");
        assertTrue(shake.isRunning());

        TestServer.tapAfterGuard(sign.findViewById(R.id.imgBack));
        assertTrue(sign.isFinishing());
        assertFalse(shake.isRunning());
    }

    @Test
    public void creditsToCoins_withoutEnoughCoins_sendsTheUserToRecharge() {
        // One product costs 300 coins for 30 credits. The signed-in user carries no coin count, so
        // the exchange button asks for a recharge.
        answers.put("credit/credit_product_list", json("{\"code\":1,\"message\":\"\",\"data\":{\"config_desc\":\"rules\","
                + "\"credit_product_list\":[{\"product_id\":\"c3\",\"product_vcoin_num\":300,\"product_credit_num\":30}]}}"));
        FragmentActivity exchange = openFromTheMineTab(MobiExchangeActivity::start, MobiExchangeActivity.class);
        waitFor(() -> findText(exchange.getWindow().getDecorView(), "300墨币") != null);

        TestServer.draw(exchange.getWindow().getDecorView(), "credits_to_coins");
        TestServer.assertReadable(TestServer.findText(exchange.getWindow().getDecorView().getRootView(), "帮助"));
        // itemOf climbs from the price text to its row. Tapping the row's group view selects that
        // product.
        TestServer.tapAfterGuard(itemOf(findText(exchange.getWindow().getDecorView(), "300墨币")).findViewById(R.id.group));
        TextView button = exchange.findViewById(R.id.btnExchange);
        assertEquals("余额不足，充值后兑换", button.getText().toString());
        TestServer.tapAfterGuard(button);
        // The recharge screen is the next activity started from the exchange screen.
        Intent intent = shadowOf(exchange).getNextStartedActivity();
        assertEquals(MobiRechargeActivity.class.getName(), intent.getComponent().getClassName());
        // No exchange request may be sent when the balance is short.
        assertFalse(requested("credit/exchange_credit"));
    }

    @Test
    public void creditLog_fromTheWebPage_listsTheServersEntries() {
        // update_type 1 with update_credit_num 5 must read as "+5喵饼".
        answers.put("credit/log_list", json("{\"code\":1,\"message\":\"\",\"data\":{\"page_num\":1,\"page_total\":1,"
                + "\"data\":[{\"create_time\":1765800000,\"update_type\":1,\"update_credit_num\":5,"
                + "\"update_action\":\"checkin\",\"update_action_name\":\"Daily check-in\"}]}}"));
        FragmentActivity log = openFromTheMineTab(CatCookieDetailsActivity::start, CatCookieDetailsActivity.class);

        waitFor(() -> findText(log.getWindow().getDecorView(), "Daily check-in") != null);
        TestServer.draw(log.getWindow().getDecorView(), "credit_log");
        TestServer.assertReadable(TestServer.findText(log.getWindow().getDecorView().getRootView(), "喵饼记录"));
        assertTrue(findText(log.getWindow().getDecorView(), "+5喵饼") != null);
    }

    @Test
    public void svipGrowthLog_fromTheGrowthPage_listsTheServersEntries() {
        // update_type 1 with update_growth_num 10 must read as "+10成长值".
        answers.put("vip_growth/growth_log_list", json("{\"code\":1,\"message\":\"\",\"data\":{\"page_num\":1,"
                + "\"page_total\":1,\"data\":[{\"update_action_name\":\"Read a chapter\",\"create_time\":1765800000,"
                + "\"update_type\":1,\"update_growth_num\":10}]}}"));
        FragmentActivity log = openFromTheMineTab(SvipGrowLogActivity::start, SvipGrowLogActivity.class);

        waitFor(() -> findText(log.getWindow().getDecorView(), "Read a chapter") != null);
        TestServer.draw(log.getWindow().getDecorView(), "svip_growth_log");
        TestServer.assertReadable(TestServer.findText(log.getWindow().getDecorView().getRootView(), "成长值明细"));
        assertTrue(findText(log.getWindow().getDecorView(), "+10成长值") != null);
    }

    @Test
    public void experienceLog_fromTheWebPage_listsTheServersEntries() {
        // This entry has no expire field. It reads as "+20经验值".
        answers.put("credit/exp_log_list", json("{\"code\":1,\"message\":\"\",\"data\":{\"page_num\":1,"
                + "\"page_total\":1,\"data\":[{\"update_type\":1,\"update_action_name\":\"Posted a comment\","
                + "\"update_exp_num\":20,\"create_time\":1765800000}]}}"));
        FragmentActivity log = openFromTheMineTab(ExperienceValueDetailActivity::launch, ExperienceValueDetailActivity.class);

        waitFor(() -> findText(log.getWindow().getDecorView(), "Posted a comment") != null);
        TestServer.draw(log.getWindow().getDecorView(), "experience_log");
        TestServer.assertReadable(TestServer.findText(log.getWindow().getDecorView().getRootView(), "经验值明细"));
        // an entry with no expiry shows none
        assertFalse(log.findViewById(R.id.expirationTime).isShown());
        assertTrue(findText(log.getWindow().getDecorView(), "+20经验值") != null);
    }

    @Test
    public void readCoupons_fromTheRoleDialog_listTheUsableCoupons() {
        // Two coupons, but comic_list names only comic 9. r2 points at comic 10 and so has no
        // name. Titles show with their remaining count, so r1 reads "阅读券x2" and r2 reads "免费券x1".
        answers.put("account/my_read_code", json("{\"code\":1,\"message\":\"\",\"data\":{\"page_num\":1,\"page_total\":1,"
                + "\"data\":[{\"code_id\":\"r1\",\"code_title\":\"阅读券\",\"comic_id\":\"9\",\"code_remain_num\":2,"
                + "\"create_time\":1765800000,\"expire_time\":1766400000},"
                + "{\"code_id\":\"r2\",\"code_title\":\"免费券\",\"comic_id\":\"10\",\"code_remain_num\":1,"
                + "\"create_time\":1765800000,\"expire_time\":1766400000}],"
                + "\"comic_list\":{\"9\":{\"comic_id\":\"9\",\"comic_name\":\"星河漫游\"}}}}"));
        FragmentActivity coupons = openFromTheMineTab(MyReadCouponActivity::start, MyReadCouponActivity.class);

        waitFor(() -> findText(coupons.getWindow().getDecorView(), "阅读券x2") != null);
        TestServer.draw(coupons.getWindow().getDecorView(), "read_coupons");
        TestServer.assertReadable(TestServer.findText(coupons.getWindow().getDecorView().getRootView(), "我的阅读券"));
        TestServer.assertReadable(TestServer.findText(coupons.getWindow().getDecorView(), "阅读券x2"));
        TestServer.assertReadable(TestServer.findText(coupons.getWindow().getDecorView(), "星河漫游"));
        // a coupon whose comic the answer doesn't name reads as a comic's
        View other = itemOf(findText(coupons.getWindow().getDecorView(), "免费券x1"));
        TestServer.assertReadable(findText(other, "漫画"));
        // the shown tab asks for the usable coupons; the used tab beside it may ask first
        assertTrue(server.requests("account/my_read_code").stream()
                .anyMatch(asked -> "1".equals(asked.getRequestUrl().queryParameter("is_usable"))));
    }

    @Test
    public void readCoupons_onceListed_areNotAskedForAgain() {
        // A single page with one coupon. Every request to this path gets the same answer.
        answers.put("account/my_read_code", json("{\"code\":1,\"message\":\"\",\"data\":{\"page_num\":1,\"page_total\":1,"
                + "\"data\":[{\"code_id\":\"r1\",\"code_title\":\"阅读券\",\"comic_id\":\"9\",\"code_remain_num\":2,"
                + "\"create_time\":1765800000,\"expire_time\":1766400000}]}}"));
        FragmentActivity coupons = openFromTheMineTab(MyReadCouponActivity::start, MyReadCouponActivity.class);

        waitFor(() -> findText(coupons.getWindow().getDecorView(), "阅读券x2") != null);
        // the page stays open a while: each of its two tabs has asked once
        long settled = System.currentTimeMillis() + 2000;
        // Two seconds of wall clock pass while waitFor keeps running the main looper, giving any
        // repeat request time to arrive.
        waitFor(() -> System.currentTimeMillis() > settled);
        // One request per tab. A third would mean a tab asked again after its list was shown.
        assertEquals(2, server.requests("account/my_read_code").size());
    }

    @Test
    public void avatarFrame_wornWithAnEmptyAnswer_leavesNoLoadingOverThePage() {
        // Frame 1 is logged as worn. The wear request is answered with data as an empty array
        // instead of an object.
        answers.put("account/user_avatar_frame_list", json("{\"code\":1,\"message\":\"\",\"data\":{"
                + "\"avatar_frame_list\":[{\"id\":1,\"frame_name\":\"Gold frame\",\"frame_status\":1}],"
                + "\"user_avatar_log\":{\"1\":{\"wear_status\":1,\"end_time\":0}}}}"));
        answers.put("account/wear_avatar_frame", json("{\"code\":1,\"message\":\"\",\"data\":[]}"));
        FragmentActivity frames = openFromTheMineTab(AvatarFrameActivity::start, AvatarFrameActivity.class);
        waitFor(() -> findText(frames.getWindow().getDecorView(), "Gold frame") != null);

        View wear = null;
        // Looks for the tab fragment whose arguments say position 0 and takes its button. A later
        // match overwrites an earlier one.
        for (Fragment tab : frames.getSupportFragmentManager().getFragments()) {
            if (tab.getArguments() != null && tab.getArguments().getInt("position", -1) == 0) {
                wear = tab.getView().findViewById(R.id.btn);
            }
        }
        TestServer.tapAfterGuard(wear);
        waitFor(() -> requested("account/wear_avatar_frame"));
        // The most recently shown dialog, the loading one, must be hidden once the wear answer
        // arrives.
        waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void avatarFrames_fromTheMineTab_listTheShopsFrames() {
        answers.put("account/user_avatar_frame_list", json("{\"code\":1,\"message\":\"\",\"data\":{"
                + "\"avatar_frame_list\":[{\"frame_id\":\"f1\",\"frame_name\":\"Gold frame\",\"frame_status\":1}]}}"));
        FragmentActivity frames = openFromTheMineTab(AvatarFrameActivity::start, AvatarFrameActivity.class);

        waitFor(() -> findText(frames.getWindow().getDecorView(), "Gold frame") != null);
        TestServer.draw(frames.getWindow().getDecorView(), "avatar_frames");
        TestServer.assertReadable(TestServer.findText(frames.getWindow().getDecorView().getRootView(), "商城"));
    }

    @Test
    public void svipCentre_fromItsLink_asksTheServerForTheCentre() {
        // vip/vip_home gets the default empty success. The centre must ask for it and stay open.
        FragmentActivity centre = openFromTheMineTab(SvipMineActivity::start, SvipMineActivity.class);

        waitFor(() -> requested("vip/vip_home"));
        assertFalse(centre.isFinishing());
    }

    @Test
    public void svipGrowth_fromItsLink_asksTheServerForTheGrowthPage() {
        FragmentActivity growth = openFromTheMineTab(SvipGrowActivity::start, SvipGrowActivity.class);

        waitFor(() -> requested("vip_growth/growth_home"));
        assertFalse(growth.isFinishing());

        // the title bar's 规则说明 opens the growth rules; with the phone offline, the page shows
        // their title over its failure
        TestServer.tapAfterGuard(findText(growth.getWindow().getDecorView(), "规则说明"));
        Intent rules = shadowOf(growth).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
        // With no active network, the web screen shows its title over its failure view instead of
        // loading.
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // setup drives the screen through create, start and resume using the intent captured
        // above.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, rules).setup().get();
        TestServer.draw(page.getWindow().getDecorView(), "svip_growth_rules");
        TestServer.assertReadable(findText(page.getWindow().getDecorView(), "成长值规则"));
    }

    @Test
    public void welfareCentre_fromItsPush_opensUnderItsTitle() {
        NativeMainActivity main = TestServer.openMain();
        // A push carrying the values shown is routed from the main screen.
        PushTransferHelper.jumpActivity(main, PushBean.setValue(-2, "", "", "", "", PushBean.FROM_PUSH));
        Intent open = shadowOf(main).getNextStartedActivity();
        // The routing can start other screens first. This loop skips them until the web page's
        // intent is found.
        while (!WebViewActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(main).getNextStartedActivity();
        }
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        TestServer.draw(page.getWindow().getDecorView(), "welfare_centre");
        TestServer.assertReadable(findText(page.getWindow().getDecorView(), "福利中心"));
    }

    @Test
    public void newcomerGifts_feedCard_showsTheDaysAndOpensTheTouchedDay() {
        // The newcomer switch is on, and one hot location holds one comic, so the feed has a row
        // before the gift card.
        answers.put("home/recommend_list", json("{\"code\":1,\"message\":\"\",\"data\":{\"switch_config\":{\"newcomer_switch\":\"on\","
                + "\"newcomer_config\":{\"activity_type\":1}},\"location_list\":[{\"location_en\":\"recommend_male_hot\",\"location_cn\":\"Hot\",\"location_style\":1}],"
                + "\"recommend_male_hot\":[{\"title\":\"Comic A\",\"click_type\":2,\"object_id\":\"101\",\"image_url\":\"a.jpg\"}]}}"));
        // One day's fields without its closing part. Each use below appends its own award_status
        // and closing brace.
        String day = "{\"create_day\":\"20261215\",\"award_list\":[{\"award_type\":\"2\",\"award_num\":5,\"award_name\":\"5喵饼\"}],";
        // Three days: day 1 with status 2, day 2 marked today with status 1 and one read task, and
        // day 3 with status 1. Day 1 reads "已领取" and day 2 reads "点击领取", each set one character
        // per line.
        answers.put("newcomer/welfare_list", json("{\"code\":1,\"message\":\"\",\"data\":{\"home_title\":\"新人七日礼\",\"award_list\":[" + day + "\"award_status\":2},"
                + day + "\"is_today\":\"yes\",\"award_status\":1,\"task_list\":[{\"task_name\":\"Read\",\"task_type\":1,\"task_num\":1,"
                + "\"award_type\":\"3\",\"award_num\":3}],\"task_log\":{\"1\":{\"award_status\":1,\"complete_times\":1}}}," + day + "\"award_status\":1}]}}"));
        // the main screen refreshes the signed-in user; the card is for a signed-in user only
        answers.put("account/user_info", json("{\"code\":1,\"message\":\"\",\"data\":{\"user_row\":{\"user_id\":\"u5\",\"user_nickname\":\"Five\"}}}"));
        NativeMainActivity main = TestServer.openMain();
        View feed = main.getWindow().getDecorView();
        // the user scrolls the feed down to the card
        waitFor(() -> {
            RecyclerView list = feedList(main.getSupportFragmentManager());
            if (list != null && findText(feed, "Day2") == null) {
                list.scrollBy(0, 100);
            }
            return findText(feed, "Day2") != null;
        });
        // Day2's item sits in an inner list inside the feed card. Taking the item, then its
        // parent, then itemOf of that parent gives the feed row that holds the card.
        View card = itemOf((View) itemOf(findText(feed, "Day2")).getParent());
        // Scrolling by top minus height leaves the card's top one card height below the list's
        // top. With top 900 and height 300, the list scrolls 600 and the card's top lands at 300.
        feedList(main.getSupportFragmentManager()).scrollBy(0, card.getTop() - card.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.draw(feed, "feed_seven_gifts");
        for (String text : new String[]{"Day1", "已\n领\n取", "Day2", "点\n击\n领\n取"}) {
            TestServer.assertReadable(findText(feed, text));
        }

        TestServer.tapAfterGuard(itemOf(findText(feed, "Day2")));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SevenDayGiftDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The index is zero-based, so Day2 arrives as 1.
        assertEquals(1, intent.getIntExtra("index", -1));

        // the touched day's page: the days, today's gifts, its claim button and task, the rule
        SevenDayGiftDetailActivity gifts = Robolectric.buildActivity(SevenDayGiftDetailActivity.class, intent).setup().get();
        View page = gifts.getWindow().getDecorView();
        waitFor(() -> findText(page, "领取奖励") != null);
        TestServer.draw(page, "seven_day_gifts");
        // The toolbar must be drawn above the top container.
        TestServer.assertAbove(gifts.findViewById(R.id.toolbar), gifts.findViewById(R.id.topContainer));
        for (String text : new String[]{"新人七日礼", "活动说明", "1", "今", "3", "5喵饼", "3墨币", "一键全部收下", "领取奖励"}) {
            TestServer.assertReadable(findText(page, text));
        }
        // Claiming all today's gifts sends newcomer/checkin. The task's claim button then sends
        // newcomer/complete_task.
        TestServer.tapAfterGuard(findText(page, "一键全部收下"));
        waitFor(() -> requested("newcomer/checkin"));
        TestServer.tapAfterGuard(findText(page, "领取奖励"));
        waitFor(() -> requested("newcomer/complete_task"));
        TestServer.tapAfterGuard(findText(page, "活动说明"));
        // The activity rules link must start the rules screen.
        assertEquals(RuleDesActivity.class.getName(), shadowOf(gifts).getNextStartedActivity().getComponent().getClassName());
    }

    /** the home feed's list, in the recommend tab's fragment */
    private static RecyclerView feedList(FragmentManager manager) {
        // Searches depth-first through each fragment and its children and returns the recommend
        // fragment's list. Fragments that are not added are skipped, because their child manager
        // would throw. Returns null when no recommend fragment exists.
        for (Fragment f : manager.getFragments()) {
            RecyclerView inner = f instanceof RecommendFragment ? ((RecommendFragment) f).mRecyclerView
                    : f.isAdded() ? feedList(f.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** the sign-in page once its calendar has loaded: the bottom line names this award */
    private FragmentActivity openSignIn(String bottom) {
        // The wait ends only when the bottom line equals the expected award text, which means the
        // calendar has loaded.
        FragmentActivity sign = openFromTheMineTab(SignInActivity::start, SignInActivity.class);
        waitFor(() -> bottom.equals(bottomText(sign)));
        // a first visit shows the four-step guide over the page; four taps close it
        for (int step = 0; step < 4; step++) {
            // Each tap on the guide view advances one step. Four taps clear it so the page
            // underneath can take taps.
            TestServer.tapAfterGuard(sign.findViewById(R.id.signGuideView));
        }
        TestServer.draw(sign.getWindow().getDecorView(), "welfare_sign_in");
        TestServer.assertReadable(TestServer.findText(sign.getWindow().getDecorView().getRootView(), "签到礼包"));
        return sign;
    }

    private static String bottomText(FragmentActivity sign) {
        // The bottom text view states what today's tap will give.
        return ((TextView) sign.findViewById(R.id.textBottom)).getText().toString();
    }

    /** the screen a launch helper starts, called as its caller (mine tab, header, router) calls it */
    private static <T extends FragmentActivity> T openFromTheMineTab(Consumer<Activity> launch, Class<T> screen) {
        // A bare activity plays the caller's part. The launch helper starts its intent from it,
        // and the next started activity is the screen to build.
        Activity mineTabHost = Robolectric.buildActivity(Activity.class).setup().get();
        launch.accept(mineTabHost);
        Intent intent = shadowOf(mineTabHost).getNextStartedActivity();
        // Fails at once if the helper starts some other screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup takes the built screen through create, start and resume with the helper's own
        // intent extras.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private boolean requested(String path) {
        // Scans every recorded request. The encoded path has no query string, so the match holds
        // whatever parameters were sent.
        for (RecordedRequest r : server.requests) {
            if (r.getRequestUrl().encodedPath().equals("/v2/" + path)) {
                return true;
            }
        }
        return false;
    }

    private static void waitFor(BooleanSupplier condition) {
        // The deadline is 30 seconds of wall clock, not looper time.
        long end = System.currentTimeMillis() + 30000;
        // The condition is checked before any idling, so one that already holds returns at once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round moves the main looper 50 ms ahead, which runs due tasks and timers. The
            // short real sleep gives the server's replies time to arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
