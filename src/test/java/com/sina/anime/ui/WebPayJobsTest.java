/*
 * Exercises payments that the web page starts through its DMApp bridge, for a signed-in user "u7".
 * The server takes its answer for each path from the answers map. A test opens the page with
 * WebPage.open, calls buyVcoin, buyPacket or recallPageClose, taps through the pay dialog, and
 * waits for the order request and for TestServer.waitForOrderHandled. It then hands a pay result
 * to the callback activity, the way WeChat or the QQ wallet would. Assertions read the recorded
 * request bodies (product_id, pay_type, order_no, join_id), toasts, the award dialog and the URL
 * last loaded into the WebView. tearDown logs out, closes the screens and shuts the server down.
 */
package com.sina.anime.ui;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.activity.qq.QQPayCallbackActivity;
import com.sina.anime.ui.dialog.pay.NormalPayDialog;
import com.sina.anime.ui.dialog.pay.OnePacketAwardDialog;
import com.sina.anime.ui.dialog.pay.RechargeActionDialog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.ClickUtils;
import com.weibo.comic.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

import static com.sina.anime.ui.TestServer.dialog;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Payments an app web page starts through its JS bridge (buyVcoin, buyPacket), the pay SDKs'
 * answers as their callback pages (WXPayEntryActivity, QQPayCallbackActivity) get them, and the
 * recall page's close. The stand-ins answer unpaid; a paid answer is the test's own call.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class WebPayJobsTest {
    private static final String PACKET = "{\"act_row\":{\"id\":\"a1\",\"name\":\"Lucky packet\",\"pay_price\":100,"
            + "\"share_title\":\"t\",\"share_content\":\"c\",\"share_img_url\":\"s.png\"}}";

    private TestServer server;
    /**
     * A whole MockResponse per path; a path with no entry gets json(ok("{}")).
     */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        // Resets ClickUtils before each test, so its tap guard does not carry state over from an
        // earlier test.
        ClickUtils.reset();
        server = new TestServer((path, request) -> {
            MockResponse answer = answers.get(path);
            return answer != null ? answer : json(ok("{}"));
        });
        // The cast to Object selects the parse overload that takes an Object; the JSON holds a
        // user_row with id u7.
        UserBean user = new UserBean().parse((Object) new JSONObject("{\"user_row\":{\"user_id\":\"u7\","
                + "\"user_nickname\":\"Seven\"}}"));
        LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(), user, "mobile");
    }

    @After
    public void tearDown() throws Exception {
        LoginHelper.logOut(false);
        if (AppManager.getAppManager().activityStackSize() > 0) {
            AppManager.getAppManager().finishAllActivity();
        }
        server.shutdown();
    }

    @Test
    public void h5CoinPurchase_notPaid_tellsThePageItWasCancelled() throws Exception {
        // The created order's answer: order_no o5 plus res_data for the pay SDK.
        answers.put("vcoin/create_vcoin_order", json(ok("{\"order_no\":\"o5\",\"res_data\":\"order-info\"}")));
        WebViewActivity web = WebPage.open();
        WebPage.callBridge(web, "buyVcoin", new Class[]{String.class, String.class},
                "{\"product_id\":\"p30\",\"product_type\":\"1\",\"product_name\":\"3000墨币\",\"product_price\":\"30\","
                        + "\"product_vcoin_num\":3000}", "payDone");
        DialogFragment pay = dialog(web, RechargeActionDialog.class);
        TestServer.draw(pay.getView(), "web_coin_pay_dialog");
        TestServer.assertReadable(TestServer.findText(pay.getView().getRootView(), "微信支付"));
        // The Alipay row is chosen first, and then the pay button sends the order with that pay
        // type.
        TestServer.tapAfterGuard(pay.getView().findViewById(R.id.rlAli));
        TestServer.tapAfterGuard(pay.getView().findViewById(R.id.llBtn));

        // String.valueOf turns a null URL, before anything is loaded, into "null" instead of
        // throwing inside waitFor. The condition holds once the page has been sent the cancel
        // text.
        waitFor(() -> String.valueOf(shadowOf(WebPage.webView(web)).getLastLoadedUrl()).contains("订单支付取消"));
        assertTrue(shadowOf(WebPage.webView(web)).getLastLoadedUrl().contains("'payDone'"));
        String order = server.request("vcoin/create_vcoin_order").getBody().readUtf8();
        // The order body carries product_id from the bridge JSON and pay_type alipay from the
        // chosen row.
        assertTrue(order, order.contains("product_id=p30") && order.contains("pay_type=alipay"));
    }

    @Test
    public void onePacket_paidThroughWeChat_showsTheAward() throws Exception {
        // A packet order answer with order_no op1 and a prepay_id.
        answers.put("packet/create_packet_order", json(ok("{\"order_no\":\"op1\",\"prepay_id\":\"pp\"}")));
        answers.put("packet/packet_award", json(ok("{\"award_row\":{\"name\":\"Gold\",\"image_url\":\"g.png\","
                + "\"tips\":\"You got 30 coins\",\"increase_value\":\"30\"}}")));
        WebViewActivity web = WebPage.open();
        WebPage.callBridge(web, "buyPacket", new Class[]{String.class, String.class}, PACKET, "cb");
        DialogFragment pay = dialog(web, NormalPayDialog.class);
        assertEquals("购买：Lucky packet", text(pay, R.id.productTitle));
        TestServer.draw(pay.getView(), "one_packet_pay_dialog");
        TestServer.assertReadable(TestServer.findText(pay.getView(), "微信支付"));
        TestServer.tapAfterGuard(pay.getView().findViewById(R.id.button));
        waitFor(() -> !server.requests("packet/create_packet_order").isEmpty());
        // Waiting here makes the WeChat answer below arrive only after the app has finished with
        // the created order.
        TestServer.waitForOrderHandled();

        // WeChat opens the app's pay callback page with its answer: paid
        wechatAnswers(0);

        // Pay code 0 leads to a packet_award request carrying order_no op1, and to
        // OnePacketAwardDialog showing the award's tips in textContent2.
        DialogFragment award = dialog(web, OnePacketAwardDialog.class);
        assertEquals("You got 30 coins", text(award, R.id.textContent2));
        TestServer.draw(award.getView(), "one_packet_award");
        TestServer.assertReadable(TestServer.findText(award.getView().getRootView(), "Share"));
        String order = server.request("packet/create_packet_order").getBody().readUtf8();
        // No row was tapped, yet the order goes out as wxpay, so WeChat is the dialog's default
        // pay type.
        assertTrue(order, order.contains("pay_type=wxpay"));
        assertTrue(server.request("packet/packet_award").getBody().readUtf8().contains("order_no=op1"));
    }

    @Test
    public void onePacket_weChatCancelled_asksForNoAward() throws Exception {
        orderPacketThroughWeChat();

        // In the WeChat SDK, -2 is the user-cancelled code: the callback page closes and no award
        // is requested.
        WXPayEntryActivity callback = wechatAnswers(-2);

        assertTrue(callback.isFinishing());
        assertTrue(server.requests("packet/packet_award").isEmpty());
    }

    @Test
    public void onePacket_weChatFailed_saysThePaymentFailed() throws Exception {
        orderPacketThroughWeChat();

        // -1 is the WeChat SDK's general error code; it yields a failure toast and still no award
        // request.
        wechatAnswers(-1);

        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("packet/packet_award").isEmpty());
    }

    @Test
    public void onePacket_qqWalletCancelled_closesTheCallbackPageWithoutAward() throws Exception {
        answers.put("packet/create_packet_order", json(ok("{\"order_no\":\"op2\",\"prepay_id\":\"pp\"}")));
        WebViewActivity web = WebPage.open();
        WebPage.callBridge(web, "buyPacket", new Class[]{String.class, String.class}, PACKET, "cb");
        DialogFragment pay = dialog(web, NormalPayDialog.class);
        // The QQ row is chosen before the pay button, so the order goes out with pay_type qqpay.
        TestServer.tapAfterGuard(pay.getView().findViewById(R.id.rlQQ));
        TestServer.tapAfterGuard(pay.getView().findViewById(R.id.button));
        waitFor(() -> !server.requests("packet/create_packet_order").isEmpty());
        TestServer.waitForOrderHandled();

        // the QQ wallet opens the app's callback page with its answer: cancelled by the user
        QQPayCallbackActivity callback = Robolectric.buildActivity(QQPayCallbackActivity.class).setup().get();
        PayResponse cancelled = new PayResponse();
        cancelled.retCode = -1;
        callback.onOpenResponse(cancelled);
        TestServer.idle();

        assertTrue(callback.isFinishing());
        assertTrue(server.request("packet/create_packet_order").getBody().readUtf8().contains("pay_type=qqpay"));
        assertTrue(server.requests("packet/packet_award").isEmpty());
    }

    @Test
    public void recallPage_closedWithoutJoining_refusesThePlan() throws Exception {
        WebViewActivity web = WebPage.open();
        // isJoin false for a userId other than the signed-in u7.
        WebPage.callBridge(web, "recallPageClose", new Class[]{String.class},
                "{\"userId\":\"someone-else\",\"joinId\":\"j4\",\"isJoin\":false}");

        // Closing the recall page finishes the activity and sends refuse_recall_join, whose whole
        // body is the joinId as join_id.
        assertTrue(web.isFinishing());
        waitFor(() -> !server.requests("vip_recall/refuse_recall_join").isEmpty());
        assertEquals("join_id=j4", server.request("vip_recall/refuse_recall_join").getBody().readUtf8());
    }

    /** the app has handled the order the server created: its loading dialog is gone */
    /** The web page buys the lucky packet; its pay dialog's button orders it through WeChat. */
    private void orderPacketThroughWeChat() throws Exception {
        // The same order answer as the paid WeChat test: order_no op1.
        answers.put("packet/create_packet_order", json(ok("{\"order_no\":\"op1\",\"prepay_id\":\"pp\"}")));
        WebViewActivity web = WebPage.open();
        WebPage.callBridge(web, "buyPacket", new Class[]{String.class, String.class}, PACKET, "cb");
        // Taps pay without choosing a row, so the order uses the default WeChat pay type.
        TestServer.tapAfterGuard(dialog(web, NormalPayDialog.class).getView().findViewById(R.id.button));
        waitFor(() -> !server.requests("packet/create_packet_order").isEmpty());
        TestServer.waitForOrderHandled();
    }

    /** WeChat's answer to a payment, delivered to the app's WXPayEntryActivity */
    private static WXPayEntryActivity wechatAnswers(int errCode) {
        // Built without an intent; the payment result is handed straight to onResp.
        WXPayEntryActivity callback = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // An anonymous BaseResp whose type is COMMAND_PAY_BY_WX, so it is typed as a WeChat pay
        // result.
        BaseResp resp = new BaseResp() {
            @Override
            public int getType() {
                return ConstantsAPI.COMMAND_PAY_BY_WX;
            }
        };
        resp.errCode = errCode;
        callback.onResp(resp);
        // idle runs whatever onResp posted to the main looper before the caller checks the
        // outcome.
        TestServer.idle();
        return callback;
    }

    private static String text(DialogFragment dialog, int id) {
        // Reads the current text of the TextView with the given id inside the dialog's view.
        return ((android.widget.TextView) dialog.getView().findViewById(id)).getText().toString();
    }
}
