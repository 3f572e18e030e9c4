/*
 * Drives the app's coin recharge, SVIP purchase, SVIP purchase log and coin ledger screens end to
 * end under Robolectric, checking both what they show and what they send. Each test fills the
 * answers map with JSON for the API paths it needs, then opens a screen through its own launch
 * helper via openFromTheMineTab. It then taps through the screen and pumps the main looper with
 * waitFor until the expected text, dialog, toast or request appears. setUp and tearDown reset the
 * static state these screens share: the tap guard, the logged-in user and the activity stack.
 * Recorded server requests are then read back to check order form fields and paging parameters.
 */
package com.sina.anime.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.MobiDetailsActivity;
import com.sina.anime.ui.activity.user.MobiRechargeActivity;
import com.sina.anime.ui.activity.user.OpenVIPActivity;
import com.sina.anime.ui.activity.user.SuperVipRechargeLogActivity;
import com.sina.anime.ui.dialog.RechargeCancelConfirmDialog;
import com.sina.anime.ui.dialog.pay.PaySuperVipSuccessDialog;
import com.sina.anime.ui.dialog.pay.RechargeActionDialog;
import com.sina.anime.ui.dialog.pay.SelectedBuyDialog;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.ClickUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.weibo.comic.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.sina.anime.ui.TestServer.findText;
import static com.sina.anime.ui.TestServer.findDialog;
import static com.sina.anime.ui.TestServer.dialog;
import static com.sina.anime.ui.TestServer.itemOf;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Coin recharge and SVIP purchase as the mine tab opens them, against a local server. The pay
 * SDK stand-ins answer unpaid, so a started payment ends on the code's own cancel path.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class PayJobsTest {
    /**
     * Recharge list answer with a single product, p6, priced "6". Tests find its row by the label
     * "¥ 6" and expect p6 back in the order form.
     */
    private static final String RECHARGE_LIST = "{\"code\":1,\"message\":\"\",\"data\":{\"product_list\":["
            + "{\"product_id\":\"p6\",\"product_type\":\"1\",\"product_name\":\"600墨币\",\"product_price\":\"6\","
            + "\"product_vcoin_num\":600}],\"user_info\":{\"user_id\":\"u9\"}}}";
    /**
     * SVIP page answer with one product, v1, named "Month SVIP". Tests wait for that name to
     * appear before they tap the buy button.
     */
    private static final String VIP_PAGE = "{\"code\":1,\"message\":\"\",\"data\":{\"vip_product_list\":["
            + "{\"product_id\":\"v1\",\"product_name\":\"Month SVIP\",\"product_type\":\"2\",\"product_price\":1500,"
            + "\"product_show_price\":1500,\"product_vcoin_num\":1500}]}}";

    /**
     * Recreated in every setUp and shut down in tearDown, so no test sees another test's recorded
     * requests.
     */
    private TestServer server;
    /**
     * Answer per API path, keyed without the "/v2/" prefix. A path with no entry gets an empty
     * success body. Being concurrent, the test's puts and the handler's reads need no locking,
     * whichever thread serves the requests.
     */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        // the last tap time is static and outlives the previous test's screens
        ClickUtils.reset();
        // The map is looked up on each request, not copied, so an entry a test adds after a screen
        // is open still applies to that screen's later calls.
        server = new TestServer((path, request) -> {
            MockResponse answer = answers.get(path);
            return answer != null ? answer : json("{\"code\":1,\"message\":\"\",\"data\":{}}");
        });
        // User u9, the same id the recharge answer's user_info carries, is signed in before every
        // test, so each test starts logged in.
        UserBean user = new UserBean().parse((Object) new JSONObject("{\"user_row\":{\"user_id\":\"u9\","
                + "\"user_nickname\":\"Nine\"}}"));
        LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(), user, "mobile");
    }

    @After
    public void tearDown() throws Exception {
        // the activity stack is static: the next test starts with no screen of this one open
        AppManager.getAppManager().finishAllActivity();
        // Clears the static login so the next test's setUp starts from a signed-out state before
        // signing in again.
        LoginHelper.logOut(false);
        server.shutdown();
    }

    @Test
    public void recharge_fromTheMineTab_listsTheServersProducts() {
        answers.put("vcoin/my_vcoin", json(RECHARGE_LIST));
        // openRecharge returns only after the product's price label is on screen, so the assertion
        // below needs no further waiting.
        FragmentActivity recharge = openRecharge();

        assertTrue(findText(recharge.getWindow().getDecorView(), "¥ 6") != null);
        TestServer.draw(recharge.getWindow().getDecorView(), "recharge");
    }

    @Test
    public void recharge_orderCreationError_showsTheServersMessage() {
        answers.put("vcoin/my_vcoin", json(RECHARGE_LIST));
        answers.put("vcoin/create_vcoin_order", json("{\"code\":3,\"message\":\"下单失败\",\"data\":{}}"));
        FragmentActivity recharge = openRecharge();
        // The product row holding the "¥ 6" label is tapped, which is expected to open the
        // RechargeActionDialog fetched on the next line.
        TestServer.tapAfterGuard(itemOf(findText(recharge.getWindow().getDecorView(), "¥ 6")));
        DialogFragment pay = dialog(recharge, RechargeActionDialog.class);
        TestServer.draw(pay.getView(), "recharge_pay_dialog");
        TestServer.assertReadable(TestServer.findText(pay.getView().getRootView(), "立即支付"));
        // The payment method view rlAli is picked first, then llBtn sends the order.
        TestServer.tapAfterGuard(pay.getView().findViewById(R.id.rlAli));
        TestServer.tapAfterGuard(pay.getView().findViewById(R.id.llBtn));

        // The server answers with code 3 and its own message. The test waits for exactly that text
        // in the latest toast, so any other wording fails after waitFor's 30-second limit.
        waitFor(() -> "下单失败".equals(ShadowToast.getTextOfLatestToast()));
        // The order form names p6, the product_id from RECHARGE_LIST, so the tapped row's product
        // is what gets ordered.
        assertTrue(server.request("vcoin/create_vcoin_order").getBody().readUtf8().contains("product_id=p6"));
    }

    @Test
    public void buySvip_paymentNotCompleted_asksAgainAndGivesNoVip() {
        answers.put("vip/recharge_show", json(VIP_PAGE));
        answers.put("vip/create_vip_order", json("{\"code\":1,\"message\":\"\",\"data\":{\"order_no\":\"o1\","
                + "\"res_data\":\"order-info\"}}"));
        // openFromTheMineTab asserts the helper really started OpenVIPActivity before it builds
        // that screen from the captured intent.
        FragmentActivity openVip = openFromTheMineTab(c -> OpenVIPActivity.launch(c, "04044005", "6", false), OpenVIPActivity.class);
        waitFor(() -> findText(openVip.getWindow().getDecorView(), "Month SVIP") != null);
        TestServer.draw(openVip.getWindow().getDecorView(), "open_svip");
        TestServer.assertReadable(TestServer.findText(openVip.getWindow().getDecorView().getRootView(), "开通会员"));

        TestServer.tapAfterGuard(openVip.findViewById(R.id.buy_btn));
        DialogFragment buy = dialog(openVip, SelectedBuyDialog.class);
        TestServer.draw(buy.getView(), "open_svip_buy_dialog");
        TestServer.assertReadable(TestServer.findText(buy.getView().getRootView(), "立即付款"));
        TestServer.assertReadable(TestServer.findText(buy.getView().getRootView(), "开通Month SVIP"));
        TestServer.tapAfterGuard(buy.getView().findViewById(R.id.rlAli));
        TestServer.tapAfterGuard(buy.getView().findViewById(R.id.llBtn));

        // With the payment left unfinished, the page is expected to ask again through
        // RechargeCancelConfirmDialog.
        waitFor(() -> findDialog(openVip, RechargeCancelConfirmDialog.class) != null);
        // pay_type=alipay follows from picking rlAli. No vip_order_info call and isSvip staying
        // false show that no membership is granted without a paid result.
        assertTrue(server.request("vip/create_vip_order").getBody().readUtf8().contains("pay_type=alipay"));
        assertFalse(requested("vip/vip_order_info"));
        assertFalse(LoginHelper.isSvip());
    }

    @Test
    public void recharge_noProducts_saysThereAreNone() {
        // The product_list is empty while user_info is still present. The screen should show its
        // empty-list text instead of product rows.
        answers.put("vcoin/my_vcoin", json(ok("{\"product_list\":[],\"user_info\":{\"user_id\":\"u9\"}}")));
        FragmentActivity recharge = openFromTheMineTab(c -> MobiRechargeActivity.start(c, "mine_mvcoin_recharge"), MobiRechargeActivity.class);
        waitFor(() -> findText(recharge.getWindow().getDecorView(), "暂无充值商品") != null);
        TestServer.draw(recharge.getWindow().getDecorView(), "recharge_empty");
        TestServer.assertReadable(findText(recharge.getWindow().getDecorView(), "暂无充值商品"));
    }

    @Test
    public void buySvip_withAPackage_offersToAddItAndReprices() {
        // The answer chains through keys. The product's before_sale_package_id bp1 names an entry
        // in user_package_info_list. That package's coupon c1 names an entry in user_coupon_list,
        // whose voucher targets product_type "2", as v1 is. Amounts are in hundredths: the
        // product's 1500, the package's 100 and the voucher's 200 are the 15, 1 and 2 of the price
        // check below.
        answers.put("vip/recharge_show", json(ok("{\"vip_product_list\":[{\"product_id\":\"v1\",\"product_name\":\"Month SVIP\","
                + "\"product_type\":\"2\",\"product_price\":1500,\"product_show_price\":1500,\"before_sale_package_id\":\"bp1\"}],"
                + "\"user_package_info_list\":{\"bp1\":{\"package_name\":\"Welcome pack\",\"package_price\":100,"
                + "\"coupon_list\":[{\"coupon_id\":\"c1\",\"coupon_type\":2,\"coupon_num\":1}]}},"
                + "\"user_coupon_list\":{\"c1\":{\"coupon_id\":\"c1\",\"voucher_info\":{\"voucher_title\":\"Two off\","
                + "\"voucher_min_price\":100,\"voucher_price\":200,\"voucher_vip_product\":\"2\"}}}}")));
        answers.put("vip/create_vip_order", json(ok("{\"order_no\":\"o4\",\"res_data\":\"order-info\"}")));
        FragmentActivity openVip = openFromTheMineTab(c -> OpenVIPActivity.launch(c, "04044005", "6", false), OpenVIPActivity.class);
        waitFor(() -> findText(openVip.getWindow().getDecorView(), "Month SVIP") != null);
        TestServer.tapAfterGuard(openVip.findViewById(R.id.buy_btn));
        View buy = dialog(openVip, SelectedBuyDialog.class).getView();
        TestServer.draw(buy, "open_svip_buy_package");
        TestServer.assertReadable(findText(buy, "加购礼包"));
        TestServer.assertReadable(findText(buy, "用礼包的代金券抵扣"));
        CheckBox box = buy.findViewById(R.id.checkLimit);
        TextView price = buy.findViewById(R.id.textPrice);
        View struckPrice = buy.findViewById(R.id.textPriceSmall);
        // the package is in the price at first (15 + 1 - 2), and its box says so
        assertTrue(box.isChecked());
        assertEquals("14", price.getText().toString());
        TestServer.assertShown(struckPrice);

        // Unticking the package takes out both its 1 and the voucher's 2, leaving the plain 15,
        // and hides the struck-through price.
        TestServer.tapAfterGuard(box);
        assertFalse(box.isChecked());
        // The regex drops a trailing ".0" or ".00", so "15", "15.0" and "15.00" all pass.
        assertEquals("15", price.getText().toString().replaceAll("\\.0+$", ""));
        assertFalse(struckPrice.isShown());
        TestServer.tapAfterGuard(buy.findViewById(R.id.rlAli));
        TestServer.tapAfterGuard(buy.findViewById(R.id.llBtn));
        waitFor(() -> requested("vip/create_vip_order"));
        // bp1 being absent from the order form shows the untick reaches the order itself, not only
        // the price label.
        assertFalse(server.request("vip/create_vip_order").getBody().readUtf8().contains("bp1"));
    }

    @Test
    public void buySvip_paidThroughWeChat_showsTheMembershipsEndDate() {
        TestServer.installWeChat();
        answers.put("vip/recharge_show", json(VIP_PAGE));
        // The WeChat order answer carries a prepay_id where the Alipay answers carry res_data.
        answers.put("vip/create_vip_order", json(ok("{\"order_no\":\"o3\",\"prepay_id\":\"pp\"}")));
        // The order status answer carries vip_end_time, which the success dialog's text is checked
        // to contain as a date.
        answers.put("vip/vip_order_info", json(ok("{\"order_no\":\"o3\",\"pay_status\":\"2\",\"vip_user_row\":{\"vip_end_time\":1768400000}}")));
        FragmentActivity openVip = openFromTheMineTab(c -> OpenVIPActivity.launch(c, "04044005", "6", false), OpenVIPActivity.class);
        waitFor(() -> findText(openVip.getWindow().getDecorView(), "Month SVIP") != null);
        TestServer.tapAfterGuard(openVip.findViewById(R.id.buy_btn));
        DialogFragment buy = dialog(openVip, SelectedBuyDialog.class);
        TestServer.tapAfterGuard(buy.getView().findViewById(R.id.rlWX));
        TestServer.tapAfterGuard(buy.getView().findViewById(R.id.llBtn));
        // Waiting for the order request first makes the paid callback below arrive after an order
        // exists, as a real payment would.
        waitFor(() -> requested("vip/create_vip_order"));
        TestServer.waitForOrderHandled();

        // WeChat opens the app's pay callback page with its answer: paid
        BaseResp paid = new BaseResp() {
            @Override
            public int getType() {
                return ConstantsAPI.COMMAND_PAY_BY_WX;
            }
        };
        // The anonymous BaseResp leaves errCode at its default 0, the WeChat SDK's success code.
        // The callback page is built and handed that answer directly.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(paid);
        View success = dialog(openVip, PaySuperVipSuccessDialog.class).getView();
        TestServer.draw(success, "open_svip_success");
        TextView words = success.findViewById(R.id.textContentOne);
        // Only the shape of the date is checked (four, two and two digits), so the test does not
        // depend on which calendar day the end time falls on.
        assertTrue(words.getText().toString(), words.getText().toString().matches("您已成功开通Month SVIP，会员有效期至\\d{4}\\.\\d{2}\\.\\d{2}"));
        TestServer.assertReadable(words);
    }

    @Test
    public void svipRechargeLog_fromTheVipPage_listsTheServersRecords() {
        answers.put("vip/recharge_show", json(VIP_PAGE));
        answers.put("vip/recharge_log_list", json("{\"code\":1,\"message\":\"\",\"data\":{\"page_num\":1,"
                + "\"page_total\":1,\"data\":[{\"log_id\":\"l1\",\"recharge_title\":\"Renewed SVIP\","
                + "\"pay_price\":1500,\"pay_time\":1765800000,\"vip_start_time\":1765800000,\"vip_end_time\":1768400000,\"pay_type\":\"1\"}]}}"));
        FragmentActivity openVip = openFromTheMineTab(c -> OpenVIPActivity.launch(c, "04044005", "6", false), OpenVIPActivity.class);
        // The toolbar text is expected to start the SVIP log screen. Robolectric only records
        // started activities, so the intent is captured here and the screen is built from it by
        // hand.
        TestServer.tapAfterGuard(openVip.findViewById(R.id.toolbarMenuTxt));
        Intent intent = shadowOf(openVip).getNextStartedActivity();
        assertEquals(SuperVipRechargeLogActivity.class.getName(), intent.getComponent().getClassName());
        FragmentActivity log = Robolectric.buildActivity(SuperVipRechargeLogActivity.class, intent).setup().get();

        waitFor(() -> findText(log.getWindow().getDecorView(), "Renewed SVIP") != null);
        TestServer.draw(log.getWindow().getDecorView(), "svip_recharge_log");
        // The record's pay_type "1" is expected to appear as the Alipay label, next to its paid
        // status.
        TestServer.assertReadable(TestServer.findText(log.getWindow().getDecorView().getRootView(), "支付成功"));
        TestServer.assertReadable(TestServer.findText(log.getWindow().getDecorView().getRootView(), "支付方式：支付宝"));
        // The log's first load asks for page 1.
        assertEquals("1", server.request("vip/recharge_log_list").getRequestUrl().queryParameter("page_num"));
    }

    @Test
    public void coinLedger_fromTheWebPage_listsTheServersEntries() {
        answers.put("vcoin/vcoin_log_list", json("{\"code\":1,\"message\":\"\",\"data\":{\"page_num\":1,"
                + "\"page_total\":1,\"data\":[{\"log_id\":\"g1\",\"update_action\":\"chapter_buy\",\"update_type\":2,"
                + "\"update_vcoin_num\":30,\"create_time\":1765800000}],"
                + "\"vcoin_log_action_config_list\":{\"chapter_buy\":{\"action_name\":\"Bought chapter\"}}}}"));
        // The method reference fits Consumer<Activity> because start takes only the launching
        // context.
        FragmentActivity ledger = openFromTheMineTab(MobiDetailsActivity::start, MobiDetailsActivity.class);

        // update_action chapter_buy is shown through the action_name that
        // vcoin_log_action_config_list gives for that key, so finding "Bought chapter" proves the
        // lookup.
        waitFor(() -> findText(ledger.getWindow().getDecorView(), "Bought chapter") != null);
        TestServer.draw(ledger.getWindow().getDecorView(), "coin_ledger");
        TestServer.assertReadable(TestServer.findText(ledger.getWindow().getDecorView().getRootView(), "墨币明细"));
        assertEquals("1", server.request("vcoin/vcoin_log_list").getRequestUrl().queryParameter("page_num"));
    }

    private FragmentActivity openRecharge() {
        FragmentActivity recharge = openFromTheMineTab(c -> MobiRechargeActivity.start(c, "mine_mvcoin_recharge"), MobiRechargeActivity.class);
        waitFor(() -> findText(recharge.getWindow().getDecorView(), "¥ 6") != null);
        return recharge;
    }

    /** the screen a launch helper starts, called as its caller (mine tab, page, router) calls it */
    private static <T extends FragmentActivity> T openFromTheMineTab(Consumer<Activity> launch, Class<T> screen) {
        // A bare Activity serves as the launching context. Its shadow records the intent the
        // helper starts without opening anything.
        Activity mineTabHost = Robolectric.buildActivity(Activity.class).setup().get();
        launch.accept(mineTabHost);
        // If the helper started nothing, the intent is null and the next line fails with a
        // NullPointerException rather than a readable assertion.
        Intent intent = shadowOf(mineTabHost).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume and makes it visible, as a
        // user would see it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Scans every request recorded so far. Recorded paths carry the "/v2/" prefix, so callers pass
     * the same short path used as a key in answers. An empty record returns false.
     */
    private boolean requested(String path) {
        for (RecordedRequest r : server.requests) {
            if (r.getRequestUrl().encodedPath().equals("/v2/" + path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Polls the condition. Between checks it advances the main looper by 50 ms of virtual time,
     * running posted and delayed UI work, then sleeps 20 ms of real time so other threads, such as
     * the server's, can progress. After 30 s of real time it fails with an AssertionError.
     * Example: a condition that turns true on the third check returns after two rounds, about 40
     * ms real and 100 ms virtual.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
