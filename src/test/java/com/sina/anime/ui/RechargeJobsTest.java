/*
 * Opens the coin recharge page under Robolectric against a local server and walks its pay flows:
 * the weekly renewal product, a WeChat recharge with its success and red packet dialogs, a
 * cancelled payment, the surprise offer, the coin help pages and the pre-sale package vouchers.
 * Each test first fills the answers map by request path and only then calls openRecharge, because
 * the page asks for vcoin/my_vcoin as soon as it opens. setUp logs a user in and tearDown logs
 * out, finishes open activities and shuts the server down. WeChat's side is played by building the
 * app's entry and pay callback activities and calling their handlers with a BaseResp made by
 * payAnswer.
 */
package com.sina.anime.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.DiscountCouponsActivity;
import com.sina.anime.ui.activity.MyMobiAccountHelpActivity;
import com.sina.anime.ui.activity.SplashActivity;
import com.sina.anime.ui.activity.user.MoBiRenewWeekActivity;
import com.sina.anime.ui.activity.user.MobiRechargeActivity;
import com.sina.anime.ui.dialog.RechargeCancelConfirmDialog;
import com.sina.anime.ui.dialog.ShareDialog;
import com.sina.anime.ui.dialog.pay.PayRenewWeekSuccessDialog;
import com.sina.anime.ui.dialog.pay.RechargeActionDialog;
import com.sina.anime.ui.dialog.pay.RedPackageDialog;
import com.sina.anime.ui.dialog.pay.RechargeSuccessDialog;
import com.sina.anime.ui.dialog.pay.RechargeSupriseDialog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.weibo.comic.wxapi.WXPayEntryActivity;
import com.sina.anime.ui.dialog.pay.SelectedBuyDialog;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.ClickUtils;
import com.weibo.comic.wxapi.WXEntryActivity;

import cn.sharesdk.wechat.utils.WXMediaMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

import static com.sina.anime.ui.TestServer.findText;
import static com.sina.anime.ui.TestServer.dialog;
import static com.sina.anime.ui.TestServer.itemOf;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The coin recharge page as the mine tab opens it, against a local server: the weekly renewal
 * product of its header, a recharge paid through WeChat and the share red packet after it, the
 * coin help with the recharge records, and the pre-sale package vouchers of the pay dialog. The
 * pay SDK stand-ins answer unpaid; a paid answer is the test's own call to the app's callback page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeJobsTest {
    /**
     * A product JSON object with its closing brace left off, so callers can add fields before
     * closing it: rechargePage closes it with "}" and PACKAGE_PAGE adds before_sale_package_id
     * first. The tests find this product on screen by the text "¥ 6".
     */
    private static final String PRODUCT = "{\"product_id\":\"p6\",\"product_type\":\"1\",\"product_name\":\"600墨币\","
            + "\"product_price\":\"6\",\"product_vcoin_num\":600";

    /**
     * Replaced in each setUp, so no request record carries over from one test to the next.
     */
    private TestServer server;
    /**
     * Canned answers keyed by request path. A concurrent map is used because the server's
     * dispatcher may read it while the test thread is still putting entries.
     */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        // ClickUtils is reset before each test so that click state left by an earlier test does
        // not carry over.
        ClickUtils.reset();
        // The dispatcher looks up the exact request path. Any path that has no scripted answer
        // gets an empty successful body, so endpoints a test does not care about still answer.
        server = new TestServer((path, request) -> {
            MockResponse answer = answers.get(path);
            return answer != null ? answer : json(ok("{}"));
        });
        // The (Object) cast selects the parse overload that takes an Object. The user row holds
        // only an id and a nickname.
        UserBean user = new UserBean().parse((Object) new JSONObject("{\"user_row\":{\"user_id\":\"u9\","
                + "\"user_nickname\":\"Nine\"}}"));
        // Logs in as u9, the same id the scripted recharge page returns in user_info.
        LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(), user, "mobile");
    }

    @After
    public void tearDown() throws Exception {
        // Logs out so that the next test's setUp starts from a logged-out state.
        LoginHelper.logOut(false);
        // finishAllActivity is only called when the app's activity stack holds something.
        if (AppManager.getAppManager().activityStackSize() > 0) {
            AppManager.getAppManager().finishAllActivity();
        }
        server.shutdown();
    }

    /**
     * Wraps one product in a recharge page answer and appends extra as raw JSON text, so extra
     * must be empty or begin with a comma. For example, rechargePage("") gives
     * {"product_list":[{…600}],"user_info":{"user_id":"u9"}} inside ok.
     */
    private static String rechargePage(String extra) {
        return ok("{\"product_list\":[" + PRODUCT + "}],\"user_info\":{\"user_id\":\"u9\"}" + extra + "}");
    }

    /**
     * Starts with a comma so it can be passed to rechargePage as extra. product_desc is the text
     * the rules page shows, and product_vcoin_num 1200 is the weekly coin count the success dialog
     * shows.
     */
    private static final String WEEKLY = ",\"autorenew_product_list\":[{\"product_id\":\"w1\",\"product_name\":\"Week pack\","
            + "\"product_type\":\"3\",\"product_price\":\"12\",\"product_vcoin_num\":1200,\"product_desc\":\"Renews every week\"}]";

    @Test
    public void weeklyRenewal_rulesFromTheRechargeHeader_showTheProductsText() {
        answers.put("vcoin/my_vcoin", json(rechargePage(WEEKLY)));
        MobiRechargeActivity recharge = openRecharge();
        TestServer.draw(recharge.getWindow().getDecorView(), "recharge_weekly");

        // Robolectric only records the activity that a tap starts. The test reads that intent and
        // builds MoBiRenewWeekActivity from it by hand.
        TestServer.tapAfterGuard(recharge.findViewById(R.id.qa_image));
        Intent intent = shadowOf(recharge).getNextStartedActivity();
        assertEquals(MoBiRenewWeekActivity.class.getName(), intent.getComponent().getClassName());
        MoBiRenewWeekActivity rules = Robolectric.buildActivity(MoBiRenewWeekActivity.class, intent).setup().get();
        TestServer.draw(rules.getWindow().getDecorView(), "weekly_renewal_rules");
        // The rules page shows product_desc from WEEKLY word for word.
        assertEquals("Renews every week", ((TextView) rules.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void weeklyRenewal_contractSignedInWeChat_checksTheOrderAndShowsSuccess() {
        TestServer.installWeChat();
        answers.put("vcoin/my_vcoin", json(rechargePage(WEEKLY)));
        // For the weekly product, the order answer carries contract_params instead of a prepay_id.
        answers.put("vcoin/create_vcoin_order", json(ok("{\"order_no\":\"o2\",\"contract_params\":{\"plan_id\":\"9\"}}")));
        // pay_status "2" is the order state the page reads back once WeChat returns to the app.
        answers.put("vcoin/vcoin_order_info", json(ok("{\"order_no\":\"o2\",\"pay_status\":\"2\"}")));
        MobiRechargeActivity recharge = openRecharge();

        TestServer.tapAfterGuard(recharge.findViewById(R.id.buy_renew_week));
        DialogFragment buy = dialog(recharge, SelectedBuyDialog.class);
        TestServer.tapAfterGuard(buy.getView().findViewById(R.id.rlWX));
        TestServer.tapAfterGuard(buy.getView().findViewById(R.id.llBtn));
        // Waits for the order request to arrive, then for the app to finish handling the answer,
        // before the request body is read.
        waitFor(() -> !server.requests("vcoin/create_vcoin_order").isEmpty());
        TestServer.waitForOrderHandled();
        String order = server.request("vcoin/create_vcoin_order").getBody().readUtf8();
        // The order is form-encoded, so the check looks for product_id=w1 and pay_type=wxpay in
        // the body. The body is used as the failure message.
        assertTrue(order, order.contains("product_id=w1") && order.contains("pay_type=wxpay"));
        // The order status is not queried while WeChat is still open; that query starts only after
        // WeChat comes back.
        assertTrue(server.requests("vcoin/vcoin_order_info").isEmpty());

        // WeChat comes back to the app's entry page after the contract is signed
        WXMediaMessage signed = new WXMediaMessage();
        // This extra text marks the message as WeChat's return after a contract signing.
        signed.messageExt = "from=weixin_papay";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onShowMessageFromWXReq(signed);
        // Runs the work the entry page posted before its started activity is checked.
        TestServer.idle();
        // and brings the app back by its id (BuildConfig.APPLICATION_ID)
        assertEquals(SplashActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

        // The success dialog appears on the recharge page, not on the entry page, once the order
        // status answer arrives.
        View success = dialog(recharge, PayRenewWeekSuccessDialog.class).getView();
        TestServer.draw(success, "weekly_renewal_success");
        // The two texts combine values from WEEKLY: product_name "Week pack" with 开通成功, and the
        // 1200 coins with the weekly wording.
        TestServer.assertReadable(findText(success, "Week pack开通成功"));
        TestServer.assertReadable(findText(success, "每周自动到账1200墨币"));
        // The status query carries o2, the order number from the create answer.
        assertEquals("o2", server.request("vcoin/vcoin_order_info").getRequestUrl().queryParameter("order_no"));
    }

    @Test
    public void recharge_paidThroughWeChat_showsSuccessThenTheShareRedPacket() {
        TestServer.installWeChat();
        answers.put("vcoin/my_vcoin", json(rechargePage("")));
        // A prepay_id in the answer makes this an ordinary one-time WeChat payment.
        answers.put("vcoin/create_vcoin_order", json(ok("{\"order_no\":\"o6\",\"prepay_id\":\"pp\"}")));
        // The status answer supplies the 600 bought coins and the 60 bonus shown in the success
        // dialog. Its user_package_info supplies the red packet's title, "Share for coins".
        answers.put("vcoin/vcoin_order_info", json(ok("{\"order_no\":\"o6\",\"pay_status\":\"2\",\"product_vcoin_num\":600,\"activity_reward_vcoin_num\":60,"
                + "\"user_package_info\":{\"show_time_remain\":3600,\"package_float_title\":\"Share for coins\"}}")));
        // no colour egg for this purchase
        answers.put("eggs/trigger_eggs", json("{\"code\":2,\"message\":\"\",\"data\":{}}"));
        MobiRechargeActivity recharge = openRecharge();
        orderThroughWeChat(recharge);
        // The status query waits for WeChat's answer, so the server has not seen it yet.
        assertTrue(server.requests("vcoin/vcoin_order_info").isEmpty());

        // WeChat opens the app's pay callback page with its answer: paid
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(payAnswer(0));

        // Pay answer 0 makes the page query order o6 and show the success dialog together with a
        // 支付成功 toast.
        View success = dialog(recharge, RechargeSuccessDialog.class).getView();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("o6", server.request("vcoin/vcoin_order_info").getRequestUrl().queryParameter("order_no"));
        TestServer.draw(success, "recharge_success");
        TextView count = success.findViewById(R.id.textCount);
        // the coins bought, then the bonus; the words around them are the code's own
        assertTrue(count.getText().toString().matches("600.*60.*"));
        // textCount has to be legible, not just present in the view tree.
        TestServer.assertReadable(count);
        TestServer.assertReadable(findText(success, "充值成功"));
        // a dialog's width, not a column of its words
        assertTrue(count.getWidth() > success.getResources().getDisplayMetrics().widthPixels / 2);
        // The bottom close button is shown together with the confirm text.
        TestServer.assertShown(success.findViewById(R.id.btnCloseBottom));
        TextView confirm = success.findViewById(R.id.textConfirm);
        TestServer.assertReadable(confirm);
        // Confirming closes the success dialog and opens the red packet dialog, because the status
        // answer carried user_package_info.
        TestServer.tapAfterGuard(confirm);
        assertNull(TestServer.findDialog(recharge, RechargeSuccessDialog.class));
        DialogFragment red = dialog(recharge, RedPackageDialog.class);
        assertNotNull(findText(red.getView(), "Share for coins"));
        TestServer.draw(red.getView(), "recharge_red_packet");
        TextView share = findText(red.getView(), "分享红包");
        TestServer.assertReadable(share);
        TestServer.assertShown(red.getView().findViewById(R.id.imgClose));
        // Tapping share opens the share dialog on the recharge page, and dialog() looks it up
        // there.
        TestServer.tapAfterGuard(share);
        dialog(recharge, ShareDialog.class);
    }

    @Test
    public void recharge_cancelledInWeChat_asksToRechargeReselectOrClose() {
        TestServer.installWeChat();
        answers.put("vcoin/my_vcoin", json(rechargePage("")));
        // No status answer is scripted here, so a status query would get the empty default body.
        answers.put("vcoin/create_vcoin_order", json(ok("{\"order_no\":\"o7\",\"prepay_id\":\"pp\"}")));
        MobiRechargeActivity recharge = openRecharge();
        // The first pay dialog is kept so that the reopened one can be shown to be a new instance.
        DialogFragment pay = orderThroughWeChat(recharge);

        // WeChat opens the app's pay callback page with its answer: cancelled by the user
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(payAnswer(-2));
        // Answer -2 from WeChat, cancelled by the user, brings up the cancel confirmation with
        // three choices: continue, reselect and close.
        View sure = dialog(recharge, RechargeCancelConfirmDialog.class).getView();
        TestServer.assertShown(findText(sure, "取消支付确认"));
        TestServer.assertShown(sure.findViewById(R.id.btnReselect));
        TestServer.assertShown(sure.findViewById(R.id.btnCancelClose));
        TestServer.draw(sure, "recharge_cancel");
        TestServer.assertReadable(TestServer.findText(sure.getRootView(), "继续充值"));
        // 继续充值 opens a fresh pay dialog rather than reshowing the first one.
        TestServer.tap(sure.findViewById(R.id.btnRecharge));
        DialogFragment again = dialog(recharge, RechargeActionDialog.class);
        assertNotSame(pay, again);

        // Cancelling the pay dialog brings the confirmation back. Reselect then closes both
        // dialogs, leaving the product list free to use.
        again.getDialog().cancel();
        TestServer.tap(dialog(recharge, RechargeCancelConfirmDialog.class).getView().findViewById(R.id.btnReselect));
        assertNull(TestServer.findDialog(recharge, RechargeCancelConfirmDialog.class));
        assertNull(TestServer.findDialog(recharge, RechargeActionDialog.class));

        // Picking the product again and cancelling again shows the confirmation once more, this
        // time to check the close button.
        TestServer.tapAfterGuard(itemOf(findText(recharge.getWindow().getDecorView(), "¥ 6")));
        dialog(recharge, RechargeActionDialog.class).getDialog().cancel();
        TestServer.tap(dialog(recharge, RechargeCancelConfirmDialog.class).getView().findViewById(R.id.btnCancelClose));
        assertNull(TestServer.findDialog(recharge, RechargeCancelConfirmDialog.class));
    }

    @Test
    public void surpriseItem_payCancelled_offersTheExtraCoinsOnce() {
        // vcoin_activity_list is keyed by product id, so p6 carries activity type 2 with a 60-coin
        // reward. Cancelling that product's pay dialog leads to the surprise offer.
        answers.put("vcoin/my_vcoin", json(rechargePage(",\"vcoin_activity_list\":{\"p6\":{\"activity_id\":\"a1\","
                + "\"activity_type\":2,\"reward_vcoin\":60}}")));
        MobiRechargeActivity recharge = openRecharge();
        TestServer.tapAfterGuard(itemOf(findText(recharge.getWindow().getDecorView(), "¥ 6")));
        dialog(recharge, RechargeActionDialog.class).getDialog().cancel();

        View offer = dialog(recharge, RechargeSupriseDialog.class).getView();
        TestServer.draw(offer, "recharge_surprise");
        // The 60 in the offer text comes from reward_vcoin.
        TestServer.assertReadable(findText(offer, "额外赠送60墨币"));
        TestServer.assertReadable(findText(offer, "仅限本次充值，关闭后失效"));
        // Tapping the Alipay row ticks its check box within the offer dialog.
        TestServer.tapAfterGuard(offer.findViewById(R.id.rlAli));
        assertTrue(((CheckBox) offer.findViewById(R.id.checkAli)).isChecked());
    }

    @Test
    public void coinHelp_fromTheRechargePage_showsTheCoinTextAndRechargeRecords() {
        // vcoin_desc_android is the text the help page shows.
        answers.put("vcoin/my_vcoin", json(rechargePage(",\"vcoin_desc_android\":\"One coin is one cent\"")));
        // One record on a single page: page_num and page_total are both 1. The 600 coins appear on
        // screen as "+600墨币".
        answers.put("vcoin/vcoin_order_list", json(ok("{\"page_num\":1,\"page_total\":1,\"data\":[{\"pay_type_money\":"
                + "\"Alipay 6元\",\"create_time\":1765800000,\"product_vcoin_num\":600}]}")));
        MobiRechargeActivity recharge = openRecharge();

        // The toolbar menu text starts the help activity, which the test then builds from the
        // recorded intent.
        TestServer.tapAfterGuard(recharge.findViewById(R.id.toolbarMenuTxt));
        Intent intent = shadowOf(recharge).getNextStartedActivity();
        assertEquals(MyMobiAccountHelpActivity.class.getName(), intent.getComponent().getClassName());
        MyMobiAccountHelpActivity help = Robolectric.buildActivity(MyMobiAccountHelpActivity.class, intent).setup().get();
        View page = help.getWindow().getDecorView();
        // The description arrives asynchronously, so the test waits for it before drawing.
        waitFor(() -> findText(page, "One coin is one cent") != null);
        TestServer.draw(page, "coin_help");

        // button4 moves the pager to index 3, the recharge records page, which triggers the
        // records request.
        TestServer.tapAfterGuard(help.findViewById(R.id.button4));
        assertEquals(3, ((ViewPager) help.findViewById(R.id.viewPager)).getCurrentItem());
        waitFor(() -> findText(page, "Alipay 6元") != null);
        // the pager slides to the records page over the next frames
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.draw(page, "coin_help_records");
        TestServer.draw(page, "coin_help_records");
        TestServer.assertShown(findText(page, "Alipay 6元"));
        // The record's coin count is shown with a plus sign and the coin unit.
        assertNotNull(findText(page, "+600墨币"));
        // The first records request asks for page 1.
        assertEquals("1", server.request("vcoin/vcoin_order_list").getRequestUrl().queryParameter("page_num"));
    }

    /** the ¥ 6 product with a pre-sale package of two vouchers (two off, one off) for ¥ 1 */
    private static final String PACKAGE_PAGE = ok("{\"product_list\":[" + PRODUCT + ",\"before_sale_package_id\":\"bp1\"}],"
            + "\"user_info\":{\"user_id\":\"u9\"},"
            + "\"user_package_info_list\":{\"bp1\":{\"package_name\":\"Welcome pack\",\"package_price\":100,"
            + "\"coupon_list\":[{\"coupon_id\":\"c1\",\"coupon_type\":2,\"coupon_num\":1},"
            + "{\"coupon_id\":\"c2\",\"coupon_type\":2,\"coupon_num\":1}]}},"
            + "\"user_coupon_list\":{\"c1\":{\"coupon_id\":\"c1\",\"voucher_info\":{\"voucher_title\":\"Two off\","
            + "\"voucher_min_price\":100,\"voucher_price\":200,\"voucher_vcoin_product\":\"1\"}},"
            + "\"c2\":{\"coupon_id\":\"c2\",\"voucher_info\":{\"voucher_title\":\"One off\","
            + "\"voucher_min_price\":100,\"voucher_price\":100,\"voucher_vcoin_product\":\"1\"}}}}");

    @Test
    public void payCoupon_packageCheck_saysItAddsThePackageAndTogglesIt() {
        TestServer.installWeChat();
        // PACKAGE_PAGE gives p6 a pre-sale package worth 100 with two vouchers, 200 and 100; the
        // tests read these amounts as cents.
        answers.put("vcoin/my_vcoin", json(PACKAGE_PAGE));
        answers.put("vcoin/create_vcoin_order", json(ok("{\"order_no\":\"o8\",\"prepay_id\":\"pp\"}")));
        MobiRechargeActivity recharge = openRecharge();
        TestServer.tapAfterGuard(itemOf(findText(recharge.getWindow().getDecorView(), "¥ 6")));
        View pay = dialog(recharge, RechargeActionDialog.class).getView();
        TestServer.draw(pay, "recharge_pay_package");
        TestServer.assertReadable(findText(pay, "加购礼包"));
        TextView words = findText(pay, "用礼包的代金券抵扣");
        TestServer.assertReadable(words);
        // The tips line stays hidden while the package row is offered.
        assertFalse(pay.findViewById(R.id.tv_tips).isShown());

        // the package's best voucher is in use from the start, and the box says so
        CheckBox check = pay.findViewById(R.id.checkLimit);
        TextView price = pay.findViewById(R.id.textPrice);
        // The package comes ticked with its best voucher. ¥ 6 plus ¥ 1 for the package minus ¥ 2
        // for "Two off" gives 5. The regex strips a trailing dot and zeros, so "5.00" becomes "5".
        assertTrue(check.isChecked());
        assertEquals("5", price.getText().toString().replaceAll("\\.0+$", ""));
        assertTrue(pay.findViewById(R.id.textPriceSmall).isShown());
        // Tapping the package wording unticks the box, and the price falls back to the bare
        // product's 6 with the small price line hidden.
        TestServer.tapAfterGuard(words);
        assertFalse(check.isChecked());
        assertEquals("6", price.getText().toString().replaceAll("\\.0+$", ""));
        assertFalse(pay.findViewById(R.id.textPriceSmall).isShown());

        // an order placed now leaves the package out
        orderThroughWeChat(pay);
        // The package_id pattern accepts the key with an empty value, either at the start or after
        // an &, and followed by & or the end of the body. For example,
        // product_id=p6&package_id=&pay_type=wxpay matches.
        String order = server.request("vcoin/create_vcoin_order").getBody().readUtf8();
        assertTrue(order, order.contains("product_id=p6") && order.matches("(.*&)?package_id=(&.*)?"));
    }

    @Test
    public void payCoupon_otherVoucherPicked_repricesThePackage() {
        // No order is placed in this test, so only the page answer is scripted.
        answers.put("vcoin/my_vcoin", json(PACKAGE_PAGE));
        MobiRechargeActivity recharge = openRecharge();
        TestServer.tapAfterGuard(itemOf(findText(recharge.getWindow().getDecorView(), "¥ 6")));
        DialogFragment pay = dialog(recharge, RechargeActionDialog.class);
        TextView price = pay.getView().findViewById(R.id.textPrice);
        // The price text is captured while the best voucher is in use, so it can be compared after
        // the switch.
        String withBest = price.getText().toString();

        // Tapping the coupon name opens the voucher list, which the test builds from the recorded
        // intent.
        TestServer.tapAfterGuard(pay.getView().findViewById(R.id.couponName));
        Intent intent = shadowOf(recharge).getNextStartedActivity();
        assertEquals(DiscountCouponsActivity.class.getName(), intent.getComponent().getClassName());
        DiscountCouponsActivity coupons = Robolectric.buildActivity(DiscountCouponsActivity.class, intent).setup().get();
        // The list names each voucher by its title and count, so "One off x 1张" is voucher c2.
        View other = findText(coupons.getWindow().getDecorView(), "One off x 1张");
        TestServer.draw(other, "discount_coupons");
        // Picking a voucher closes the list and reprices the pay dialog that is still open.
        TestServer.tapAfterGuard(itemOf(other));

        assertTrue(coupons.isFinishing());
        assertEquals("5", withBest.replaceAll("\\.0+$", ""));
        // With "One off": 6 + 1 − 1 = 6.
        assertEquals("6", price.getText().toString().replaceAll("\\.0+$", ""));
    }

    private MobiRechargeActivity openRecharge() {
        // Opens the page through its own start helper, with the same source tag the mine tab
        // passes.
        MobiRechargeActivity recharge = TestServer.open(MobiRechargeActivity.class, c -> MobiRechargeActivity.start(c, "mine_mvcoin_recharge"));
        // The ¥ 6 item only appears after the my_vcoin answer has been bound, so callers can rely
        // on the list being loaded.
        waitFor(() -> findText(recharge.getWindow().getDecorView(), "¥ 6") != null);
        TestServer.draw(recharge.getWindow().getDecorView(), "recharge_page");
        return recharge;
    }

    /** Picks the ¥ 6 package and pays with WeChat, until the order is handed to WeChat; gives the pay dialog. */
    private DialogFragment orderThroughWeChat(MobiRechargeActivity recharge) {
        // The item is found by its price text, then the pay dialog it opens is handed to the
        // overload that taps WeChat and pay.
        TestServer.tapAfterGuard(itemOf(findText(recharge.getWindow().getDecorView(), "¥ 6")));
        DialogFragment pay = dialog(recharge, RechargeActionDialog.class);
        orderThroughWeChat(pay.getView());
        return pay;
    }

    /** Pays with WeChat in the open pay dialog, until the order is handed to WeChat. */
    private void orderThroughWeChat(View pay) {
        // Selects the WeChat row before tapping the pay button, so the order is created with
        // pay_type=wxpay.
        TestServer.tapAfterGuard(pay.findViewById(R.id.rlWX));
        TestServer.tapAfterGuard(pay.findViewById(R.id.llBtn));
        // Returns only after the order request has reached the server and its answer has been
        // handled.
        waitFor(() -> !server.requests("vcoin/create_vcoin_order").isEmpty());
        TestServer.waitForOrderHandled();
    }

    /** WeChat's answer to a payment, as its pay callback page gets it (0 paid, -2 cancelled by the user). */
    private static BaseResp payAnswer(int errCode) {
        // An anonymous subclass whose getType reports the WeChat pay command, the type a pay
        // answer carries.
        BaseResp answer = new BaseResp() {
            @Override
            public int getType() {
                return ConstantsAPI.COMMAND_PAY_BY_WX;
            }
        };
        // The tests use 0 for paid and -2 for cancelled.
        answer.errCode = errCode;
        return answer;
    }
}
