/*
 * Runs SVIP, check-in, gift, coin-exchange, avatar-frame and level-up flows under Robolectric with
 * native graphics, each against a TestServer that serves the answers map by path and falls back to
 * an empty success. setUp resets ClickUtils and logs in a fixed user. tearDown logs out, finishes
 * any activities left in AppManager's stack and stops the server. Each test seeds JSON answers,
 * opens a screen, waits for loaded text and taps through the UI. It then checks the request bodies
 * sent, the next started activity, toasts or dialog text. The private click helper lets the
 * fast-click window pass before it taps. Several tests also render views with TestServer.draw and
 * pass texts to assertReadable.
 */
package com.sina.anime.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.control.user.UserReturnHelper;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.AvatarFrameActivity;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.activity.SevenDayGiftDetailActivity;
import com.sina.anime.ui.activity.user.MobiExchangeActivity;
import com.sina.anime.ui.activity.user.MobiRechargeActivity;
import com.sina.anime.ui.activity.SignInActivity;
import com.sina.anime.ui.dialog.MobiExchangeSuccessDialog;
import com.sina.anime.ui.dialog.AdderssDialog;
import com.sina.anime.bean.address.AddressBean;
import com.tortetor.common.event.RxBus;
import com.sina.anime.ui.activity.SvipGrowActivity;
import com.sina.anime.view.SvipGrowLevelRotateView;
import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.gt.PushBean;
import com.sina.anime.ui.activity.SvipAnliDetailActivity;
import com.sina.anime.ui.activity.SvipMineActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.dialog.UserLevelDialog;
import com.sina.anime.ui.dialog.SvipMineWelfare31Dialog;
import com.sina.anime.ui.activity.SvipRightActivity;
import com.sina.anime.ui.activity.user.OpenVIPActivity;
import com.sina.anime.ui.dialog.sign.SignLuckyDrawDialog;
import com.sina.anime.ui.fragment.recommend.RecommendFragment;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.ClickUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

import static com.sina.anime.ui.TestServer.findText;
import static com.sina.anime.ui.TestServer.findDialog;
import static com.sina.anime.ui.TestServer.dialog;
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
 * SVIP centre welfare, rights and growth rewards, the check-in lucky draw, newcomer gifts, the
 * returning user's welfare on the home feed, credits to coins, avatar frames and the level-up
 * dialog, as the app opens them, against a local server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SvipSignJobsTest {
    /**
     * Created anew in setUp for every test.
     */
    private TestServer server;
    /**
     * Read by the server's handler threads while the test thread writes it, hence the
     * ConcurrentHashMap.
     */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        // ClickUtils is static, so it outlives each test. Resetting it first keeps an earlier
        // test's tap from blocking this test's first one.
        ClickUtils.reset();
        server = new TestServer((path, request) -> {
            MockResponse answer = answers.get(path);
            return answer != null ? answer : json(ok("{}"));
        });
        // The cast to Object picks the parse(Object) overload for the JSONObject. The user has no
        // user_total_vcoin, which the avatar-frame shop test relies on to show the recharge offer.
        UserBean user = new UserBean().parse((Object) new JSONObject("{\"user_row\":{\"user_id\":\"u3\","
                + "\"user_nickname\":\"Three\"}}"));
        LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(), user, "mobile");
    }

    @After
    public void tearDown() throws Exception {
        // Logs out before the screens are finished, then finishes them only when the stack holds
        // any.
        LoginHelper.logOut(false);
        if (AppManager.getAppManager().activityStackSize() > 0) {
            AppManager.getAppManager().finishAllActivity();
        }
        server.shutdown();
    }

    @Test
    public void svipRights_fromThePageRoute_showTheRightsAndOfferSvip() {
        answers.put("home/recommend_list", json(ok("{\"data\":[{\"title\":\"Free reads\",\"remark\":\"Read SVIP comics free\"}]}")));
        // what the page route 48 (H5JumpHelper) calls
        SvipRightActivity rights = TestServer.open(SvipRightActivity.class, SvipRightActivity::start);
        // The decor view, so that findText searches the whole window, dialogs of this window
        // included.
        View page = rights.getWindow().getDecorView();
        waitFor(() -> findText(page, "Read SVIP comics free") != null);
        assertEquals("recommend_vip_home_rights", server.request("home/recommend_list").getRequestUrl().queryParameter("location_en"));
        TestServer.draw(page, "svip_rights");
        TestServer.assertReadable(findText(page, "会员权益"));

        TextView button = rights.findViewById(R.id.button);
        assertEquals("立即开通", button.getText().toString());
        click(button);
        // Robolectric records the started intent rather than starting the activity, so the test
        // reads the target from the recorded intent.
        Intent intent = shadowOf(rights).getNextStartedActivity();
        assertEquals(OpenVIPActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void checkInLuckyDraw_afterCheckingIn_drawsTheDaysPrize() {
        answers.put("checkin/checkin_calendar", json(ok("{\"calendar_list\":["
                + "{\"index_day\":1,\"checkin_day\":20261216,\"checkin_status\":1,\"is_today\":\"yes\"},"
                + "{\"index_day\":2,\"checkin_day\":20261217,\"checkin_status\":1,\"is_today\":\"no\"}],"
                + "\"award_list\":{\"1\":[{\"award_type\":\"1\",\"award_num\":1}],"
                + "\"2\":[{\"award_type\":\"3\",\"award_num\":5}]}}")));
        answers.put("checkin/checkin_lottery", json(ok("{\"prize_type\":\"3\",\"prize_num\":6}")));
        SignInActivity sign = TestServer.open(SignInActivity.class, SignInActivity::start);
        // the page names today's award once the calendar has loaded
        TextView bottom = sign.findViewById(R.id.textBottom);
        // "Bottom" is the text the view holds until the calendar answer binds today's award into
        // it.
        waitFor(() -> !"Bottom".equals(bottom.getText().toString()));
        // the page draws at phone size: its award line and the sign button show, and the button takes a finger's tap
        TestServer.idle();
        TestServer.draw(bottom, "sign_in_guide");
        TestServer.assertReadable(TestServer.findText(bottom.getRootView(), "会员签到礼包"));
        // a first visit shows the four-step guide over the page; each tap moves it on, the fourth closes it
        for (int step = 0; step < 4; step++) {
            // Each guide step is a separate tap. Resetting the click time stops the guard from
            // dropping taps that follow each other quickly.
            ClickUtils.resetClickTime();
            TestServer.tap(sign.findViewById(R.id.signGuideView));
        }
        TestServer.draw(bottom, "sign_in");
        TestServer.assertReadable(TestServer.findText(bottom.getRootView(), "签到礼包"));
        TestServer.assertShown(bottom);
        ClickUtils.resetClickTime();
        // Tapping sign opens SignLuckyDrawDialog, which dialog() fetches from the activity's
        // fragments.
        TestServer.tap(sign.findViewById(R.id.imgSign));
        DialogFragment draw = dialog(sign, SignLuckyDrawDialog.class);
        TestServer.draw(draw.getView(), "sign_in_lucky_draw");
        TestServer.assertReadable(TestServer.findText(draw.getView(), "点击礼盒抽奖"));
        ClickUtils.resetClickTime();
        TestServer.tap(draw.getView().findViewById(R.id.imgGift));
        waitFor(() -> !server.requests("checkin/checkin_lottery").isEmpty());

        // The lottery request carries the checkin_day of the calendar entry whose is_today is
        // "yes".
        assertEquals("checkin_day=20261216", server.request("checkin/checkin_lottery").getBody().readUtf8());
        waitFor(() -> ((TextView) draw.getView().findViewById(R.id.textSuccessDesc)).getText().toString().contains("x6"));
        TestServer.assertReadable(findText(draw.getView(), "恭喜获得"));
    }

    @Test
    public void returningUser_claimsTodaysSvipDayFromTheHomeFeed() {
        // Seconds, the unit the server's time fields use here. come_back_time equal to now makes
        // the return current.
        long now = System.currentTimeMillis() / 1000;
        answers.put("checkin/checkin_come_back", json(ok("{\"current_checkin_day\":1,\"checkin_limit_day\":7,"
                + "\"active_limit_day\":7,\"come_back_time\":" + now + "}")));
        answers.put("home/recommend_list", json(ok("{\"location_list\":[{\"location_en\":\"recommend_male_hot\","
                + "\"location_cn\":\"Hot picks\",\"location_style\":1}],"
                + "\"recommend_male_hot\":[{\"title\":\"Comic A\",\"click_type\":2,\"object_id\":\"101\"}]}")));
        NativeMainActivity main = TestServer.openMain();
        View home = main.getWindow().getDecorView();
        // The feed's welfare header depends on UserReturnHelper, so the wait covers its data
        // arriving before the feed is searched.
        waitFor(() -> UserReturnHelper.isValide());
        // the welfare header sits below the banner: scroll the feed down to it
        RecyclerView feed = feed(main).getView().findViewById(R.id.recyclerView);
        // Each poll scrolls the feed 100 px down, until the claim text has been bound into a
        // visible row.
        waitFor(() -> {
            feed.scrollBy(0, 100);
            return findText(home, "立即领取") != null;
        });
        assertNotNull(findText(home, "(1/7)"));
        TestServer.draw(home, "come_back_welfare");
        TestServer.assertReadable(findText(home, "回归签到领会员"));
        TestServer.assertReadable(findText(home, "每日福利"));
        // No countdown text may show for a return that is still current.
        assertNull(findText(home, "Count down"));

        click(findText(home, "立即领取"));

        waitFor(() -> "已领取1天超级会员".equals(ShadowToast.getTextOfLatestToast()));
        // Two calls are expected: the load when the feed opened and the claim. The second call's
        // body names the checkin action.
        assertEquals(2, server.requests("checkin/checkin_come_back").size());
        assertTrue(server.requests("checkin/checkin_come_back").get(1).getBody().readUtf8().contains("checkin"));
    }

    @Test
    public void avatarFrame_ownedFramePicked_isWorn() {
        answers.put("account/user_avatar_frame_list", json(ok("{\"avatar_frame_list\":[{\"id\":7,"
                + "\"frame_name\":\"Gold frame\",\"frame_type\":1,\"frame_status\":1}],"
                + "\"user_avatar_log\":{\"7\":{\"wear_status\":1,\"end_time\":0}}}")));
        AvatarFrameActivity frames = TestServer.open(AvatarFrameActivity.class, AvatarFrameActivity::start);
        View page = frames.getWindow().getDecorView();
        // the frame's row in the list (the header above names the frame worn)
        View list = frames.findViewById(R.id.view_pager);
        waitFor(() -> findText(list, "Gold frame") != null);

        View row = findText(list, "Gold frame");
        // Climbs from the name text to the view that is a direct child of the RecyclerView, the
        // item root that the tap must land on.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        click(row);
        TextView wear = findText(page, "立即佩戴");
        assertNotNull(wear);
        click(wear);

        waitFor(() -> !server.requests("account/wear_avatar_frame").isEmpty());
        assertEquals("frame_id=7&wear_status=2", server.request("account/wear_avatar_frame").getBody().readUtf8());
    }

    @Test
    public void avatarFrame_shopFrameForCoins_showsItsPriceAndSendsAShortUserToRecharge() {
        answers.put("account/user_avatar_frame_list", json(ok("{\"avatar_frame_list\":[{\"id\":8,"
                + "\"frame_name\":\"Star frame\",\"frame_type\":3,\"frame_status\":1,\"object_id\":\"100\"}]}")));
        AvatarFrameActivity frames = TestServer.open(AvatarFrameActivity.class, AvatarFrameActivity::start);
        View page = frames.getWindow().getDecorView();
        waitFor(() -> findText(page, "商城") != null);
        TestServer.tapAfterGuard(findText(page, "商城"));
        // Gives the pager a second of main-looper time to slide to the shop page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.draw(page, "avatar_frame_shop");
        // the pager slides to the shop's page
        waitFor(() -> findText(page, "Star frame") != null && findText(page, "Star frame").getGlobalVisibleRect(new android.graphics.Rect()));
        TestServer.tapAfterGuard(TestServer.itemOf(findText(page, "Star frame")));
        TestServer.tapAfterGuard(findText(page, "立即兑换"));

        // The exchange prompt is read as a plain Dialog through ShadowDialog, not as a fragment.
        View exchange = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The logged-in user has no coins, so the dialog offers recharge instead of the exchange.
        waitFor(() -> findText(exchange, "墨币不足，去充值") != null);
        TestServer.draw(exchange, "avatar_frame_exchange");
        TestServer.assertReadable(findText(exchange, "兑换价格："));
        TestServer.assertReadable(findText(exchange, "100墨币"));
        TestServer.tapAfterGuard(findText(exchange, "墨币不足，去充值"));
        assertEquals(MobiRechargeActivity.class.getName(), shadowOf(frames).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void growthReward_reachedLevel_claimsTheVirtualReward() {
        long now = System.currentTimeMillis() / 1000;
        // vip_end_time is 30 days ahead (30 × 86400 s). Growth 300 passes l2's threshold of 200,
        // so reward r2, listed under l2 with reward_type 1, can be claimed.
        answers.put("vip_growth/growth_home", json(ok("{\"current_time\":" + now + ",\"vip_user_info\":{\"vip_type\":2,"
                + "\"vip_end_time\":" + (now + 30 * 86400) + ",\"vip_level\":2,\"vip_growth_num\":300},"
                + "\"vip_growth_level_list\":[{\"level_id\":\"l1\",\"level_no\":1,\"level_growth_num\":0},"
                + "{\"level_id\":\"l2\",\"level_no\":2,\"level_growth_num\":200},"
                + "{\"level_id\":\"l3\",\"level_no\":3,\"level_growth_num\":500}],"
                + "\"vip_level_reward_list\":{\"l2\":[{\"reward_id\":\"r2\",\"level_id\":\"l2\","
                + "\"reward_title\":\"100墨币\",\"reward_type\":1,\"reward_num\":100}]}}")));
        SvipGrowActivity growth = TestServer.open(SvipGrowActivity.class, SvipGrowActivity::start);
        View page = growth.getWindow().getDecorView();
        waitFor(() -> findText(page, "领取") != null);

        click(findText(page, "领取"));

        waitFor(() -> !server.requests("vip_growth/receive_level_reward").isEmpty());
        // This reward needs no shipping, so address_id is sent empty.
        assertEquals("reward_id=r2&address_id=", server.request("vip_growth/receive_level_reward").getBody().readUtf8());
        // The success text may show on the page itself or in one of the activity's dialog
        // fragments; either one ends the wait.
        waitFor(() -> findText(page, "100墨币已领取至您的账户") != null
                || anyDialogShows(growth.getSupportFragmentManager().getFragments(), "100墨币已领取至您的账户"));
    }

    @Test
    public void growthHeader_pointModeSetAfterLayout_drawsTheLevelPoints() {
        long now = System.currentTimeMillis() / 1000;
        answers.put("vip_growth/growth_home", json(ok("{\"current_time\":" + now + ",\"vip_user_info\":{\"vip_type\":2,"
                + "\"vip_end_time\":" + (now + 30 * 86400) + ",\"vip_level\":1,\"vip_growth_num\":100},"
                + "\"vip_growth_level_list\":[{\"level_id\":\"l1\",\"level_no\":1,\"level_growth_num\":0},"
                + "{\"level_id\":\"l2\",\"level_no\":2,\"level_growth_num\":200}]}")));
        SvipGrowActivity growth = TestServer.open(SvipGrowActivity.class, SvipGrowActivity::start);
        View page = growth.getWindow().getDecorView();
        // The view needs a positive size: Bitmap.createBitmap throws on a zero width or height.
        waitFor(() -> page.findViewById(R.id.rotatePointView) != null && page.findViewById(R.id.rotatePointView).getWidth() > 0);
        SvipGrowLevelRotateView points = page.findViewById(R.id.rotatePointView);

        // Point mode is switched on only after layout. Drawing onto an off-screen bitmap then runs
        // the drawing code that fills pointClickRectFList.
        points.setDrawPoints(true);
        points.draw(new Canvas(Bitmap.createBitmap(points.getWidth(), points.getHeight(), Bitmap.Config.ARGB_8888)));

        assertFalse(points.pointClickRectFList.get(0).isEmpty());
    }

    @Test
    public void growthReward_physical_isSentToTheAddressTheDialogShows() {
        long now = System.currentTimeMillis() / 1000;
        // reward_type 6 is the case that asks for an address. The address list below has one
        // default entry, a1.
        answers.put("vip_growth/growth_home", json(ok("{\"current_time\":" + now + ",\"vip_user_info\":{\"vip_type\":2,"
                + "\"vip_end_time\":" + (now + 30 * 86400) + ",\"vip_level\":2,\"vip_growth_num\":300},"
                + "\"vip_growth_level_list\":[{\"level_id\":\"l1\",\"level_no\":1,\"level_growth_num\":0},"
                + "{\"level_id\":\"l2\",\"level_no\":2,\"level_growth_num\":200}],"
                + "\"vip_level_reward_list\":{\"l2\":[{\"reward_id\":\"r6\",\"level_id\":\"l2\","
                + "\"reward_title\":\"Mug\",\"reward_type\":6,\"reward_num\":1}]}}")));
        answers.put("account/user_address_list", json(ok("{\"max_num\":5,\"data\":[{\"address_id\":\"a1\","
                + "\"receiver_name\":\"Wang\",\"receiver_tel\":\"13800000000\",\"receiver_address\":\"Road 1\",\"default_status\":1}]}")));
        SvipGrowActivity growth = TestServer.open(SvipGrowActivity.class, SvipGrowActivity::start);
        View page = growth.getWindow().getDecorView();
        // the address answer is applied on the main thread some time after the server sent it
        waitFor(() -> findText(page, "领取") != null && ReflectionHelpers.getField(growth, "defAddress") != null);
        click(findText(page, "领取"));
        View shown = dialog(growth, AdderssDialog.class).getView();
        waitFor(() -> findText(shown, "Wang") != null);
        // the address list deletes another address while the dialog still shows Wang's
        AddressBean deleted = new AddressBean();
        deleted.address_id = "a2";
        deleted.mStatus = 3;
        RxBus.post(deleted);
        TestServer.draw(shown, "svip_growth_address_dialog");
        TestServer.assertReadable(findText(shown, "13800000000"));
        TestServer.tapAfterGuard(findText(shown, "确认"));

        waitFor(() -> !server.requests("vip_growth/receive_level_reward").isEmpty());
        assertEquals("reward_id=r6&address_id=a1", server.request("vip_growth/receive_level_reward").getBody().readUtf8());
    }

    @Test
    public void newcomerGift_todaysUnclaimedAward_isClaimed() {
        // One award for today with award_status 1, which the page offers to claim.
        answers.put("newcomer/welfare_list", json(ok("{\"award_list\":[{\"is_today\":\"yes\",\"award_status\":1,"
                + "\"create_day\":\"20261216\",\"award_day\":\"20261216\",\"award_list\":[{\"award_type\":\"2\",\"award_num\":5}]}]}")));
        // what the home feed's seven-day card calls for its first day
        SevenDayGiftDetailActivity gifts = TestServer.open(SevenDayGiftDetailActivity.class, c -> SevenDayGiftDetailActivity.start(c, 0));
        TextView claim = gifts.findViewById(R.id.btnGetGift);
        // The button text changes once the list has loaded, which marks the claim as ready.
        waitFor(() -> "一键全部收下".equals(claim.getText().toString()));
        click(claim);

        waitFor(() -> "奖励领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one claim request, then the button reads as claimed and is disabled.
        assertEquals(1, server.requests("newcomer/checkin").size());
        assertEquals("已领取", claim.getText().toString());
        assertTrue(!claim.isEnabled());
    }

    @Test
    public void creditsToCoins_enoughCoins_exchangesTheProduct() throws Exception {
        // A second login replaces setUp's user with one holding 500 coins.
        UserBean rich = new UserBean().parse((Object) new JSONObject("{\"user_row\":{\"user_id\":\"u3\","
                + "\"user_nickname\":\"Three\",\"user_total_vcoin\":500}}"));
        LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(), rich, "mobile");
        // Two products: c1 (100 coins, 10 credits) and c3 (300 coins, 30 credits).
        answers.put("credit/credit_product_list", json(ok("{\"config_desc\":\"rules\",\"credit_product_list\":"
                + "[{\"product_id\":\"c1\",\"product_vcoin_num\":100,\"product_credit_num\":10},"
                + "{\"product_id\":\"c3\",\"product_vcoin_num\":300,\"product_credit_num\":30}]}")));
        answers.put("credit/exchange_credit", json(ok("{\"product_vcoin_num\":300,\"product_credit_num\":30}")));
        MobiExchangeActivity exchange = TestServer.open(MobiExchangeActivity.class, MobiExchangeActivity::start);
        View page = exchange.getWindow().getDecorView();
        waitFor(() -> findText(page, "300墨币") != null);

        // Climbs to c3's row root, the item the tap must hit to change the selection from the
        // first product.
        View row = findText(page, "300墨币");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // the first product is chosen on opening; the user touches the second
        TestServer.draw(page, "credits_to_coins_products");
        TestServer.assertReadable(findText(page, "300墨币"));
        // Lets the fast-click window pass before the row tap, which does not go through click().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.tap(row);
        click(exchange.findViewById(R.id.btnExchange));

        waitFor(() -> !server.requests("credit/exchange_credit").isEmpty());
        assertEquals("product_id=c3", server.request("credit/exchange_credit").getBody().readUtf8());
        waitFor(() -> anyDialogShows(exchange.getSupportFragmentManager().getFragments(), "x30"));
        // 500 − 300 = 200: the balance is expected to drop by the exchanged product's coin price.
        assertEquals(200, LoginHelper.getUserVcoin());
        View done = TestServer.findDialog(exchange, MobiExchangeSuccessDialog.class).getView();
        TestServer.draw(done, "credits_to_coins_done");
        TestServer.assertReadable(findText(done, "已成功使用300墨币兑换喵饼"));
    }

    @Test
    public void svipCentre_fromTheFeed_showsItsAnliAndClaimsMemberWelfare() {
        long now = System.currentTimeMillis() / 1000;
        // Location 9 is the welfare block and location 8 the anli block. recommend_info_list is
        // keyed by location id and gives p1, whose post and content lists supply "Must read".
        // Activity a9 with reward_show_type 1 gives 50 coins.
        answers.put("vip/vip_home", json(ok("{\"current_time\":" + now + ",\"login_user_info\":{\"user_id\":\"u3\"},"
                + "\"login_vip_user\":{\"vip_type\":2,\"vip_end_time\":" + (now + 30 * 86400) + ",\"vip_level\":1},"
                + "\"recommend_location_list\":[{\"location_en\":\"recommend_vip_home_user_welfare\",\"location_cn\":\"Welfare\","
                + "\"location_id\":\"9\"},{\"location_en\":\"recommend_vip_home_anli\",\"location_cn\":\"Anli\",\"location_id\":\"8\"}],"
                + "\"recommend_info_list\":{\"8\":[{\"object_id\":\"p1\"}]},\"post_anli_list\":{\"p1\":{\"post_id\":\"p1\"}},"
                + "\"post_content_list\":{\"p1\":{\"post_content\":\"Must read\"}},"
                + "\"vip_activity_list\":[{\"activity_id\":\"a9\",\"activity_name\":\"Weekly coins\",\"reward_show_type\":1,"
                + "\"reward_vcoin_num\":\"50\"}]}")));
        // a feed item of click type 45 opens the SVIP centre
        NativeMainActivity main = TestServer.openMain();
        // Push click type 45 is expected to start SvipMineActivity, which the test then builds
        // itself from the recorded intent.
        PushTransferHelper.jumpActivity(main, PushBean.setValue(45, "", "", "", "", PushBean.FROM_PUSH));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SvipMineActivity.class.getName(), intent.getComponent().getClassName());
        SvipMineActivity centre = Robolectric.buildActivity(SvipMineActivity.class, intent).setup().get();
        View page = centre.getWindow().getDecorView();
        waitFor(() -> findText(page, "立即领取") != null);
        // the user scrolls the centre down until its anli block is whole in the list's upper half, clear of
        // the renew button that the centre slides in over the list's bottom
        androidx.recyclerview.widget.RecyclerView list = centre.findViewById(R.id.recyclerView);
        // room is the list's on-screen rect. Scrolling stops when the anli text is fully visible
        // (visible height equals its height) with its bottom above the list's centre, or after 30
        // steps of 60 px.
        android.graphics.Rect seen = new android.graphics.Rect(), room = new android.graphics.Rect();
        list.getGlobalVisibleRect(room);
        for (int i = 0; i < 30 && !(findText(page, "Must read") != null && findText(page, "Must read").getGlobalVisibleRect(seen)
                && seen.height() == findText(page, "Must read").getHeight() && seen.bottom <= room.centerY()); i++) {
            list.scrollBy(0, 60);
            TestServer.idle();
        }

        TestServer.draw(page, "svip_centre");
        TestServer.assertReadable(findText(page, "福利说明"));
        TestServer.tap(findText(page, "Must read"));
        intent = shadowOf(centre).getNextStartedActivity();
        assertEquals(SvipAnliDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The anli post's id p1 is passed as the POST_ID extra.
        assertEquals("p1", intent.getStringExtra(SvipAnliDetailActivity.POST_ID));

        click(findText(page, "立即领取"));

        waitFor(() -> !server.requests("vip/receive_welfare").isEmpty());
        // reward_type 1 matches the activity's single-coin welfare.
        assertEquals("activity_id=a9&reward_type=1", server.request("vip/receive_welfare").getBody().readUtf8());
        waitFor(() -> anyDialogShows(centre.getSupportFragmentManager().getFragments(), "50墨币 已领取至您的账户"));
    }

    @Test
    public void svipCentre_welfareOfThreeChoices_claimsTheOnePicked() {
        long now = System.currentTimeMillis() / 1000;
        // reward_show_type 4 offers three rewards: coins, credits and a coupon. Each has its own
        // amount field.
        answers.put("vip/vip_home", json(ok("{\"current_time\":" + now + ",\"login_user_info\":{\"user_id\":\"u3\"},"
                + "\"login_vip_user\":{\"vip_type\":2,\"vip_end_time\":" + (now + 30 * 86400) + ",\"vip_level\":1},"
                + "\"recommend_location_list\":[{\"location_en\":\"recommend_vip_home_user_welfare\",\"location_cn\":\"Welfare\","
                + "\"location_id\":\"9\"}],"
                + "\"vip_activity_list\":[{\"activity_id\":\"a9\",\"activity_name\":\"Pick one\",\"reward_show_type\":4,"
                + "\"reward_vcoin_num\":\"50\",\"reward_credit_num\":\"20\",\"reward_coupon_value\":\"5\",\"reward_coupon_num\":\"2\"}]}")));
        SvipMineActivity centre = TestServer.open(SvipMineActivity.class, SvipMineActivity::start);
        View page = centre.getWindow().getDecorView();
        waitFor(() -> findText(page, "立即领取") != null);
        TestServer.tapAfterGuard(findText(page, "立即领取"));

        View choice = dialog(centre, SvipMineWelfare31Dialog.class).getView();
        TestServer.draw(choice, "svip_welfare_choice");
        TextView claim = findText(choice, "立即领取");
        TestServer.assertReadable(claim);
        // Picks the option whose text ends with 20, the reward_credit_num, which is expected to be
        // sent as reward_type 2.
        TestServer.tapAfterGuard(findText(choice, "喵饼\n20"));
        TestServer.tapAfterGuard(claim);
        waitFor(() -> !server.requests("vip/receive_welfare").isEmpty());
        assertEquals("activity_id=a9&reward_type=2", server.request("vip/receive_welfare").getBody().readUtf8());
    }

    @Test
    public void levelUpDialog_afterRatingTheAppFromTheWebPage_showsTheNewLevel() throws Exception {
        answers.put("credit/add_new_version_credit", json(ok("{\"credit_row\":{\"incr_credit_num\":5},"
                + "\"experience_row\":{\"incr_experience_num\":20,\"is_level_up\":true,\"post_level\":3,\"credit_reward\":50,"
                + "\"popup_status\":2,\"popup_words\":\"Level 3 reached\"}}")));
        // an app web page as a push opens it, kept with its lifecycle
        NativeMainActivity main = Robolectric.buildActivity(NativeMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NativeMainActivity.class)).setup().get();
        TestServer.idle();
        // Push click type 4 with WebPage.PAGE opens the web page.
        PushTransferHelper.jumpActivity(main, PushBean.setValue(4, "活动", "", WebPage.PAGE, "", PushBean.FROM_PUSH));
        Intent open = shadowOf(main).getNextStartedActivity();
        // The main screen may start other activities first, so recorded intents are read until the
        // web page's turns up.
        while (!WebViewActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(main).getNextStartedActivity();
        }
        // The controller is kept so that the test can pause and resume the page later.
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, open).setup();
        WebViewActivity web = page.get();
        TestServer.idle();

        // the page's "rate us": the store opens and the reward is asked for
        WebPage.callBridge(web, "appRemark", new Class[]{String.class}, "rated");
        assertEquals(Intent.ACTION_VIEW, shadowOf(web).getNextStartedActivity().getAction());
        // the page is told once the reward has come back
        waitFor(() -> String.valueOf(shadowOf(WebPage.webView(web)).getLastLoadedUrl()).contains("'rated'"));
        assertTrue(shadowOf(WebPage.webView(web)).getLastLoadedUrl().contains("评价成功"));

        // back from the store
        page.pause().resume();
        waitFor(() -> findDialog(web, UserLevelDialog.class) != null);
        View level = findDialog(web, UserLevelDialog.class).getView();
        assertNotNull(findText(level, "Level 3 reached"));
        // the level's credit reward the server answered shows in the congratulation
        waitFor(() -> level.getWidth() > 0);
        TestServer.draw(level, "level_up");
        TestServer.assertReadable(findText(level, "恭喜你升级了，获得50喵饼"));
        TestServer.assertReadable(findText(level, "恭喜升级"));
    }

    /**
     * Scans only the fragments given, and skips those without a view. A match anywhere in a
     * fragment's view tree counts.
     */
    private static boolean anyDialogShows(java.util.List<Fragment> dialogs, String text) {
        for (Fragment f : dialogs) {
            if (f.getView() != null && findText(f.getView(), text) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks one level deep: RecommendFragment is searched among the child fragments of each
     * top-level fragment. Throws AssertionError when none is found.
     */
    private static RecommendFragment feed(NativeMainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof RecommendFragment) {
                    return (RecommendFragment) f;
                }
            }
        }
        throw new AssertionError("no home feed");
    }

    /** a tap after the fast-click window of ClickUtils */
    private static void click(View view) {
        // Advances the main looper one second so the fast-click guard allows the tap, then idles
        // again so the work the tap posts runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
