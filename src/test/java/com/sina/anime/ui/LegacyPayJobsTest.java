/*
 * Drives pay and sign screens against a local server. Each test puts canned answers into a map
 * keyed by API path, and the server's handler returns the matching answer, or an empty success for
 * any other path. Screens open through launch, which runs a screen's own start helper from a plain
 * caller, checks which class the sent intent names, and builds that class from the same intent, so
 * the helper's extras reach the screen. setUp logs a user in before any screen opens. tearDown
 * closes activities, logs out and stops the server, so no test inherits another's login or
 * screens.
 */
package com.sina.anime.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.react.bridge.JavaOnlyMap;
import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.rn.manager.ReactBundleLoader;
import com.sina.anime.rn.modules.LocalIntentModule;
import com.sina.anime.rn.ui.AutoReactActivity;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.CatCookiesActivity;
import com.sina.anime.ui.activity.MobiRecordActivity;
import com.sina.anime.ui.activity.OrderRecordActivity;
import com.sina.anime.ui.activity.SignActivity;
import com.sina.anime.ui.activity.VcoinDetailsActivity;
import com.sina.anime.ui.activity.user.MobiPayActivity;
import com.sina.anime.ui.activity.user.MyDiscountCouponActivity;
import com.sina.anime.ui.activity.user.RechargeActivity;
import com.sina.anime.ui.dialog.pay.RechargeActionDialog;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.ClickUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.sina.anime.ui.TestServer.findText;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Older pay and sign screens nothing built opens (legacy recharge, coin account, coin ledger,
 * recharge records, cat cookies), each opened through its own launch helper; the legacy sign page
 * as the cat-cookie page opens it. Data from the local API server.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class LegacyPayJobsTest {
    /**
     * Shared by both recharge tests. It holds one product priced 6, whose row the tests find by
     * the text "¥ 6", and a user_info with id u9, the same id setUp logs in.
     */
    private static final String RECHARGE_PAGE = ok("{\"product_list\":[{\"product_id\":\"p6\",\"product_type\":\"1\","
            + "\"product_name\":\"600墨币\",\"product_price\":\"6\",\"product_vcoin_num\":600}],"
            + "\"user_info\":{\"user_id\":\"u9\"}}");

    private TestServer server;
    /**
     * Maps a path to its canned answer. The server's handler reads it from MockWebServer's own
     * threads while the test thread writes it, hence a concurrent map.
     */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        // Clears the click time ClickUtils keeps, so a tap made in an earlier test cannot hold
        // back this test's first tap.
        ClickUtils.resetClickTime();
        server = new TestServer((path, request) -> {
            MockResponse answer = answers.get(path);
            return answer != null ? answer : json(ok("{}"));
        });
        // The parsed user u9 is logged in through LoginHelper before any screen is built, so every
        // screen in these tests starts signed in.
        UserBean user = new UserBean().parse((Object) new JSONObject("{\"user_row\":{\"user_id\":\"u9\","
                + "\"user_nickname\":\"Nine\"}}"));
        LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(), user, "mobile");
    }

    @After
    public void tearDown() throws Exception {
        // Order: open screens close first, then the login is cleared, then the server stops.
        AppManager.getAppManager().finishAllActivity();
        LoginHelper.logOut(false);
        server.shutdown();
    }

    @Test
    public void legacyRecharge_listsTheServersProducts() {
        // The answer is registered before launch so that the screen's first request for
        // vcoin/my_vcoin already receives the product list.
        answers.put("vcoin/my_vcoin", json(RECHARGE_PAGE));
        FragmentActivity recharge = launch(c -> RechargeActivity.start(c, "mine"), RechargeActivity.class);
        // the products follow the account header: the user scrolls the list down to them
        RecyclerView list = recharge.findViewById(R.id.recyclerView);
        // Each poll scrolls the list another 100 px and then looks for the price, so the product
        // rows below the account header get laid out. The loop ends once "¥ 6" is found.
        waitFor(() -> {
            list.scrollBy(0, 100);
            return findText(recharge.getWindow().getDecorView(), "¥ 6") != null;
        });
        TestServer.draw(list, "legacy_recharge");
        TestServer.assertReadable(TestServer.findText(recharge.getWindow().getDecorView().getRootView(), "我的账户"));
    }

    @Test
    public void coinAccount_listsTheServersProducts_andAProductOpensThePayDialog() {
        // Same product answer as the legacy recharge test; MobiPayActivity shows the price without
        // any scrolling.
        answers.put("vcoin/my_vcoin", json(RECHARGE_PAGE));
        FragmentActivity account = launch(c -> MobiPayActivity.start(c, "mine"), MobiPayActivity.class);

        waitFor(() -> findText(account.getWindow().getDecorView(), "¥ 6") != null);
        TestServer.draw(account.getWindow().getDecorView(), "coin_account");
        TestServer.assertReadable(TestServer.findText(account.getWindow().getDecorView().getRootView(), "帮助"));
        TestServer.assertReadable(TestServer.findText(account.getWindow().getDecorView().getRootView(), "查看明细"));

        ClickUtils.resetClickTime();
        // Tapping the price should add a RechargeActionDialog under the tag
        // "RechargeActionDialog". The wait checks both the tag and the fragment's type.
        TestServer.tap(findText(account.getWindow().getDecorView(), "¥ 6"));
        waitFor(() -> account.getSupportFragmentManager().findFragmentByTag("RechargeActionDialog") instanceof RechargeActionDialog);

        ((RechargeActionDialog) account.getSupportFragmentManager().findFragmentByTag("RechargeActionDialog")).dismiss();
        ClickUtils.resetClickTime();
        TestServer.tap(TestServer.findText(account.getWindow().getDecorView(), "查看明细"));
        // Robolectric records the start instead of running it, so the test reads the intent,
        // checks its target and builds MobiRecordActivity from it itself.
        Intent intent = shadowOf(account).getNextStartedActivity();
        assertEquals(MobiRecordActivity.class.getName(), intent.getComponent().getClassName());
        MobiRecordActivity record = Robolectric.buildActivity(MobiRecordActivity.class, intent).setup().get();
        TestServer.draw(record.getWindow().getDecorView(), "coin_record");
        TestServer.assertReadable(TestServer.findText(record.getWindow().getDecorView(), "墨币记录"));
    }

    @Test
    public void coinLedger_listsTheServersEntries() {
        // One entry whose update_action is chapter_buy. Its label comes from
        // vcoin_log_action_config_list under that key, so seeing "Bought chapter" shows the entry
        // and the config were joined.
        answers.put("vcoin/vcoin_log_list", json(ok("{\"page_num\":1,\"page_total\":1,\"data\":[{\"log_id\":\"g1\","
                + "\"update_action\":\"chapter_buy\",\"update_type\":2,\"update_vcoin_num\":30,\"create_time\":1765800000}],"
                + "\"vcoin_log_action_config_list\":{\"chapter_buy\":{\"action_name\":\"Bought chapter\"}}}")));
        FragmentActivity ledger = launch(VcoinDetailsActivity::start, VcoinDetailsActivity.class);

        waitFor(() -> findText(ledger.getWindow().getDecorView(), "Bought chapter") != null);
        TestServer.draw(ledger.getWindow().getDecorView(), "legacy_coin_ledger");
        // The ledger's first load asks for page_num 1.
        assertEquals("1", server.request("vcoin/vcoin_log_list").getRequestUrl().queryParameter("page_num"));
    }

    @Test
    public void orderRecords_showTheRechargeRecordsTab() {
        // A single recharge record whose pay_type_money text is the value the test waits for.
        answers.put("vcoin/vcoin_order_list", json(ok("{\"page_num\":1,\"page_total\":1,\"data\":[{\"pay_type_money\":"
                + "\"Alipay 6元\",\"create_time\":1765800000,\"product_vcoin_num\":600}]}")));
        FragmentActivity records = launch(c -> OrderRecordActivity.start(c, true), OrderRecordActivity.class);

        ViewPager pager = records.findViewById(com.sina.anime.R.id.viewPager);
        // The pager holds two pages; both tab titles are checked below.
        assertEquals(2, pager.getAdapter().getCount());
        waitFor(() -> findText(records.getWindow().getDecorView(), "Alipay 6元") != null);
        TestServer.draw(pager.getRootView(), "order_records");
        TestServer.assertReadable(TestServer.findText(pager.getRootView(), "充值记录"));
        TestServer.assertReadable(TestServer.findText(pager.getRootView(), "订单记录"));
    }

    @Test
    public void discountCoupons_fromTheRnPageLink_showTheTitleTabsAndCoinCoupons() {
        // One coupon c1. Its name and description sit in user_coupon_list under the same id, so
        // "Thirty off" appearing means the page joined the two.
        answers.put("account/my_coupon", json(ok("{\"page_num\":1,\"page_total\":1,\"data\":[{\"coupon_id\":\"c1\","
                + "\"coupon_value\":30,\"expire_time\":1768400000}],"
                + "\"user_coupon_list\":{\"c1\":{\"coupon_name\":\"Thirty off\",\"coupon_desc\":\"Any comic\"}}}")));
        // The coupon page is reached the way the React page links to it: a React page is opened
        // first, then its LocalIntentModule is called directly with the coupon link type.
        AutoReactActivity rnPage = TestServer.open(AutoReactActivity.class,
                c -> AutoReactActivity.start(c, "Bookshelf", "书架", new HashMap<>()));
        // Drains every intent the React page started on its own, so the next intent read is the
        // one the link produces.
        while (shadowOf(rnPage).getNextStartedActivity() != null) {
            // drop what the page itself started
        }
        // Arguments sent along with the link type; the two callbacks passed after them do nothing.
        JavaOnlyMap link = new JavaOnlyMap();
        link.putInt("user_read_code", 0);
        link.putInt("coupon", 1);
        ClickUtils.resetClickTime();
        ReactBundleLoader.getInstance().getReactInstanceManager().getCurrentReactContext()
                .getNativeModule(LocalIntentModule.class)
                .navigateToNativeActivity("reactNativeLinkTypeMyDiscountCoupon", link, args -> { }, args -> { });
        // Runs pending main-thread work so the module's start has happened before the intent is
        // read.
        TestServer.idle();
        Intent intent = shadowOf(rnPage).getNextStartedActivity();
        assertEquals(MyDiscountCouponActivity.class.getName(), intent.getComponent().getClassName());
        MyDiscountCouponActivity coupons = Robolectric.buildActivity(MyDiscountCouponActivity.class, intent).setup().get();
        View page = coupons.getWindow().getDecorView();
        waitFor(() -> findText(page, "Thirty off") != null);

        TestServer.draw(page, "discount_coupons_mine");
        TestServer.assertReadable(findText(page, "我的折扣券"));
        TestServer.assertReadable(findText(page, "未使用"));
        TestServer.assertReadable(findText(page, "已过期"));
        TestServer.assertReadable(findText(page, "墨币"));
    }

    @Test
    public void catCookies_checkInTaskOpensTheSignPage_andTheCatSigns() throws Exception {
        // Credit page with a total of 42 and one task config named checkin. The task row's "去完成"
        // button is what the test waits for and then taps.
        answers.put("credit/my_credit", json(ok("{\"user_total_credit\":\"42\",\"config_list\":[{\"config_id\":1,"
                + "\"config_en_name\":\"checkin\",\"config_cn_name\":\"Check in\",\"incr_credit_limit\":1}]}")));
        // Last sign-in was the day before today, in a cycle that began two days before today, with
        // 2 sign-ins in a row. The reward is 5 and the description is "Sign every day".
        answers.put("checkin/checkin_info", json(ok("{\"today_date\":\"20261216\",\"last_checkin_log\":{\"checkin_day\":\"20261215\","
                + "\"cycle_start_day\":\"20261214\",\"cycle_continuous_times\":2},\"credit_checkin_config\":"
                + "{\"config_desc\":\"Sign every day\",\"config_args\":{\"credit_reward\":\"5\"}}}")));
        // Empty success for the sign call, so the page can move to its signed state.
        answers.put("credit/add", json(ok("{}")));
        FragmentActivity cookies = launch(c -> CatCookiesActivity.start(c, ""), CatCookiesActivity.class);
        waitFor(() -> findText(cookies.getWindow().getDecorView(), "去完成") != null);

        TestServer.draw(cookies.getWindow().getDecorView(), "cat_cookies");
        TestServer.assertReadable(TestServer.findText(cookies.getWindow().getDecorView().getRootView(), "喵饼明细"));
        TestServer.assertReadable(TestServer.findText(cookies.getWindow().getDecorView().getRootView(), "我的喵饼"));
        TestServer.tap(findText(cookies.getWindow().getDecorView(), "去完成"));
        // The task's tap starts SignActivity. Its intent is checked and then built into a running
        // screen.
        Intent intent = shadowOf(cookies).getNextStartedActivity();
        assertEquals(SignActivity.class.getName(), intent.getComponent().getClassName());
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, intent).setup().get();
        waitFor(() -> findText(sign.getWindow().getDecorView(), "Sign every day") != null);

        TestServer.draw(sign.getWindow().getDecorView(), "legacy_sign");
        // the days left of the week's cycle that began on the 14th
        TestServer.assertReadable(findText(sign.getWindow().getDecorView(), "本轮签到还剩4天"));
        // With the cycle's first day and the two days after it counted, 7 − 3 leaves the 4 days
        // the line above expects.
        TestServer.assertReadable(TestServer.findText(sign.getWindow().getDecorView().getRootView(), "签到"));
        ClickUtils.resetClickTime();
        // The sign button is looked up by its id in the com.weibo.comic resources, not the app's
        // own R.
        TestServer.tap(sign.findViewById(com.weibo.comic.R.id.a2z));
        // Waits until the server has recorded a credit/add request. Its form body must then be
        // exactly update_action=checkin.
        waitFor(() -> !server.requests("credit/add").isEmpty());
        RecordedRequest signRequest = server.request("credit/add");
        assertEquals("update_action=checkin", signRequest.getBody().readUtf8());
        // signed: the line under the button says a second touch brings a recommended comic
        waitFor(() -> findText(sign.getWindow().getDecorView(), "今日已签到，再点一下看推荐漫画") != null);
        TestServer.assertReadable(findText(sign.getWindow().getDecorView(), "今日已签到，再点一下看推荐漫画"));
    }

    /** the screen a launch helper starts, started with the intent the helper sends */
    private static <T extends FragmentActivity> T launch(Consumer<Activity> helper, Class<T> screen) {
        // A plain Activity, built and set up only so the helper has a context to call
        // startActivity on.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        helper.accept(caller);
        // getNextStartedActivity pops the intent the helper sent. The target class is checked
        // before that same intent builds the screen, so extras pass through unchanged.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
