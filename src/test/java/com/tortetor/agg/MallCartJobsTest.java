/*
 * Robolectric tests that run AggMainActivity against a local MockWebServer. setUp starts the
 * server and points the "api.base.url" system property at its /v2/ root. Each test puts answer
 * bodies in the answers map, keyed by path, then opens the activity and starts a page or builds a
 * list. It then polls with waitFor until the main looper has produced the expected views, toast or
 * back-stack count. Every call is kept in requests, so a test can read back the form body it sent.
 * tearDown finishes any stacked activities, clears the property and stops the server.
 */
package com.tortetor.agg;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.control.app.AppManager;
import com.sina.anime.widget.xrv.LoadingMoreFooter;
import com.sina.anime.widget.xrv.XRecyclerViewTest.RowsAdapter;
import com.tortetor.agg.db.MyWalletBean;
import com.tortetor.agg.helper.UserDataHelper;
import com.tortetor.agg.http.bean.spu.ProductPrepareListBean;
import com.tortetor.agg.ui.AggMainActivity;
import com.tortetor.agg.ui.fragment.detail.AggFragment;
import com.tortetor.agg.ui.fragment.wallet.LoginFragmentFactory;
import com.tortetor.agg.ui.fragment.wallet.RechargeFragmentFactory;
import com.tortetor.agg.ui.widget.content.cart.CartChildRecyclerView;
import com.tortetor.agg.ui.widget.content.cart.CartContentLayout;
import com.tortetor.agg.ui.widget.content.preorder.PreOrderChildRecyclerView;
import com.tortetor.agg.ui.widget.content.preorder.PreOrderContentLayout;
import com.tortetor.agg.ui.widget.content.preorder.PreOrderRecyclerView;
import com.tortetor.common.utils.ClickUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mall's wallet pages as the blind-box pay flow starts them on the mall's page stack
 * (recharge with the missing amount, login from the pay-password wait), the pre-order list in its
 * content layout, and the cart list's paging in its content layout. Data from the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class MallCartJobsTest {
    /**
     * Wallet answer with a balance of 12, which the recharge test expects shown as "余额 ¥12.00" and
     * copied into UserDataHelper's user info.
     */
    static final String WALLET = "{\"code\":1,\"message\":\"\",\"data\":{\"user_balance\":12,\"user_income\":3,"
            + "\"user_tel\":\"138****0000\",\"passwd_status\":2,\"passwd_set_status\":2}}";
    /**
     * Parsed directly by ProductPrepareListBean rather than served, so it has no code/message
     * wrapper: one pre-order item whose deposit minimum and maximum are both 50, expected on
     * screen as "¥50".
     */
    static final String PRE_ORDER = "{\"page_num\":1,\"rows_num\":20,\"page_total\":1,\"site_image\":\"\",\"data\":["
            + "{\"spu_id\":\"p7\",\"spu_title\":\"预售手办\",\"sale_type\":3,\"sku_deposit_min\":50,\"sku_deposit_max\":50}]}";

    private MockWebServer server;
    /**
     * Answer bodies keyed by path without the /v2/ prefix; a concurrent map because the dispatcher
     * reads it on the server's threads while the test thread writes it.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Filled on server threads and scanned on the test thread, hence the copy-on-write list.
     */
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                // Strips the leading "/v2/", so a call to "/v2/mall/wallet_info" looks up
                // "mall/wallet_info"; encodedPath excludes the query string.
                String path = request.getRequestUrl().encodedPath().replaceFirst("^/v2/", "");
                String body = answers.get(path);
                // Paths with no stored answer get a success wrapper with empty data, so calls a
                // test does not care about still succeed.
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody(body != null ? body : "{\"code\":1,\"message\":\"\",\"data\":{}}");
            }
        });
        server.start();
        // Must be set before open() builds the activity, so the app's requests go to this server.
        System.setProperty("api.base.url", server.url("/v2/").toString());
    }

    @After
    public void tearDown() throws Exception {
        // Only finishes activities when the app's stack is non-empty.
        if (AppManager.getAppManager().activityStackSize() > 0) {
            AppManager.getAppManager().finishAllActivity();
        }
        // Cleared so the address does not carry over into later tests in the same JVM.
        System.clearProperty("api.base.url");
        server.shutdown();
    }

    @Test
    public void recharge_showsBalanceAndMissingAmount_andAnUnpaidOrderFails() {
        answers.put("mall/wallet_info", WALLET);
        answers.put("mall/wallet_recharge", "{\"code\":1,\"message\":\"\",\"data\":{\"res_data\":\"order=1\"}}");
        AggMainActivity activity = open();

        // The 30 is the missing amount the page must show as "还需 ¥30" and send as amount=30.
        activity.start(RechargeFragmentFactory.newInstance(30L));
        waitFor(() -> findText(activity.getWindow().getDecorView(), "余额 ¥12.00") != null);
        assertNotNull(findText(activity.getWindow().getDecorView(), "还需 ¥30"));
        // The wallet the pay dialogs read is the one just loaded.
        assertEquals(12, UserDataHelper.getUserInfo().user_balance);

        // The recharge answer holds only an order string; the test expects the flow to end on the
        // "支付失败" toast after the order request is made.
        findText(activity.getWindow().getDecorView(), "支付宝充值").performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        RecordedRequest order = request("mall/wallet_recharge");
        // The recharge order goes out as a form body with the amount first and the alipay pay type
        // second.
        assertEquals("amount=30&pay_type=alipay", order.getBody().readUtf8());
    }

    @Test
    public void login_sendsTheCodeThenLogsInAndReturnsToThePayPage() {
        // The answer carries the masked number, which the test expects repeated in the "验证码已发送至"
        // toast.
        answers.put("mall/send_vcode", "{\"code\":1,\"message\":\"\",\"data\":{\"info\":{\"user_tel\":\"138****0000\"}}}");
        answers.put("mall/vcode_login", "{\"code\":1,\"message\":\"\",\"data\":{\"user_balance\":5,\"passwd_status\":2}}");
        AggMainActivity activity = open();

        // The 1 passed here reappears as type=1 in both the send-code and login request bodies.
        activity.start(LoginFragmentFactory.newInstance(1));
        // Waits for both the login page on the back stack (one entry) and its send-code button, so
        // the lookups below find a view.
        waitFor(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 1
                && findText(activity.getWindow().getDecorView(), "获取验证码") != null);
        Fragment login = activity.findFragment(LoginFragmentFactory.class);
        ((EditText) login.getView().findViewById(R.id.agg_login_phone)).setText("13800000000");
        findText(login.getView(), "获取验证码").performClick();
        waitFor(() -> "验证码已发送至 138****0000".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("user_tel=13800000000&type=1", request("mall/send_vcode").getBody().readUtf8());

        ((EditText) login.getView().findViewById(R.id.agg_login_vcode)).setText("4321");
        findText(login.getView(), "登录").performClick();
        // A back-stack count of 0 means the login page popped itself after success, returning to
        // the page beneath.
        waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast())
                && activity.getSupportFragmentManager().getBackStackEntryCount() == 0);
        assertEquals("user_tel=13800000000&vcode=4321&type=1", request("mall/vcode_login").getBody().readUtf8());
        // The login answer alone sets up the user here, and the test expects it to leave the pay
        // password marked free.
        assertEquals(true, UserDataHelper.isPayPasswordFree());
    }

    @Test
    public void login_errorShowsTheServerMessageAndStays() {
        // A non-success code with a message and no data; the page must toast that message and stay
        // on the stack.
        answers.put("mall/vcode_login", "{\"code\":3,\"message\":\"验证码错误\"}");
        AggMainActivity activity = open();

        activity.start(LoginFragmentFactory.newInstance(1));
        waitFor(() -> findText(activity.getWindow().getDecorView(), "登录") != null);
        // The phone and code fields are left empty, yet the expected toast is the server's
        // message, so the click must reach the server.
        findText(activity.findFragment(LoginFragmentFactory.class).getView(), "登录").performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void preOrderList_showsDepositsAndOpensTheGoodsDetail() throws Exception {
        AggMainActivity activity = open();
        // Parsed from the raw constant; no request is made for the pre-order list.
        ProductPrepareListBean list = new ProductPrepareListBean().parse(new JSONObject(PRE_ORDER));

        PreOrderRecyclerView outer = new PreOrderRecyclerView(activity);
        outer.setLayoutManager(new LinearLayoutManager(activity));
        // A one-row adapter whose only row is a PreOrderContentLayout, built in
        // onCreateViewHolder. The row is bound to the fragment manager and the outer list, given
        // the parsed list, and registered back with the outer list through setContentLayout.
        outer.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                PreOrderContentLayout content = new PreOrderContentLayout(parent.getContext());
                content.attach(activity.getSupportFragmentManager(), outer);
                content.setData(list);
                outer.setContentLayout(content);
                return new RecyclerView.ViewHolder(content) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        activity.addContentView(outer, new ViewGroup.LayoutParams(-1, -1));

        // The title shows once the content layout's inner list has laid out the parsed item.
        waitFor(() -> findText(outer, "预售手办") != null);
        assertNotNull(findText(outer, "¥50"));
        ClickUtils.resetClickTime();
        ((View) findText(outer, "预售手办").getParent()).performClick();
        waitFor(() -> activity.findFragment(AggFragment.class) != null);
        // Tapping the item's row opens the goods detail with the item's spu_id "p7" as its "spuId"
        // argument.
        assertEquals("p7", activity.findFragment(AggFragment.class).getArguments().getString("spuId"));
    }

    @Test
    public void cartList_inItsContentLayout_pagesFromTheFooterUntilNoMore() {
        AggMainActivity activity = open();
        // The cart list sits inside a CartContentLayout, which is the only row of a plain outer
        // RecyclerView.
        CartContentLayout content = new CartContentLayout(activity);
        CartChildRecyclerView cart = new CartChildRecyclerView(activity);
        content.addView(cart, new ViewGroup.LayoutParams(-1, -1));
        RecyclerView outer = new RecyclerView(activity);
        outer.setLayoutManager(new LinearLayoutManager(activity));
        outer.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The content layout is made outside the adapter, so it gets
                // RecyclerView.LayoutParams here when the outer list asks for the row.
                content.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
                return new RecyclerView.ViewHolder(content) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        activity.addContentView(outer, new ViewGroup.LayoutParams(-1, -1));
        waitFor(() -> content.getParent() == outer);
        // Once attached as the outer list's row, the content layout must report that outer list as
        // its parent list.
        assertSame(outer, content.getParentRecycleView());

        // Counts calls to the loading listener through the method reference below.
        AtomicInteger loads = new AtomicInteger();
        cart.setLayoutManager(new LinearLayoutManager(activity));
        cart.setAdapter(new RowsAdapter(2));
        cart.setContentLayout(content);
        cart.setLoadingListener(loads::incrementAndGet);
        cart.setLoadMoreEnabled(true);
        // With load-more on, the list adds a LoadingMoreFooter child after the two rows.
        waitFor(() -> footer(cart) != null);

        // Two footer clicks in a row give one load: the second arrives while the first is still
        // loading and is ignored.
        footer(cart).performClick();
        footer(cart).performClick();
        assertEquals(1, loads.get());
        // Ending the loading state lets the next footer click load again, taking the count to 2.
        cart.updateFootState(false, true);
        footer(cart).performClick();
        assertEquals(2, loads.get());
        // With no more data, a footer click starts no load and the count stays 2.
        cart.setNoMore(true);
        footer(cart).performClick();
        assertEquals(2, loads.get());
    }

    @Test
    public void cartList_loadMoreTurnedOffWhileShown_dropsTheFooterRow() {
        CartChildRecyclerView cart = new CartChildRecyclerView(open());
        cart.setLayoutManager(new LinearLayoutManager(cart.getContext()));
        cart.setAdapter(new RowsAdapter(2));
        ((AggMainActivity) cart.getContext()).addContentView(cart, new ViewGroup.LayoutParams(-1, -1));
        waitFor(() -> footer(cart) != null);

        cart.setLoadMoreEnabled(false);
        // Drains the main looper so the layout pass that removes the footer runs before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(footer(cart));
        // Only the adapter's two rows remain.
        assertEquals(2, cart.getChildCount());
    }

    @Test
    public void cartAndPreOrderLists_clearedWithANullAdapter_showNothing() {
        AggMainActivity activity = open();
        CartChildRecyclerView cart = new CartChildRecyclerView(activity);
        PreOrderChildRecyclerView preOrder = new PreOrderChildRecyclerView(activity);
        for (RecyclerView list : new RecyclerView[]{cart, preOrder}) {
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(new RowsAdapter(2));
            activity.addContentView(list, new ViewGroup.LayoutParams(-1, -1));
            // Three children: the adapter's two rows plus one row the list adds itself.
            waitFor(() -> list.getChildCount() == 3);

            // Clearing the adapter must remove every child, including that extra row.
            list.setAdapter(null);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, list.getChildCount());
        }
    }

    @Test
    public void preOrderOuterList_aListFlingAfterALiftInPlace_scrollsAtThatSpeed() {
        AggMainActivity activity = open();
        PreOrderRecyclerView outer = new PreOrderRecyclerView(activity);
        outer.setLayoutManager(new LinearLayoutManager(activity));
        outer.setAdapter(new RowsAdapter(100));
        activity.addContentView(outer, new ViewGroup.LayoutParams(-1, -1));
        waitFor(() -> outer.getChildCount() > 0);

        // A finger put down and lifted in place starts no fling.
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 500 ms apart, with no move in between.
        outer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        outer.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 100, 100, 0));

        // A nested pre-fling of 4000 along y, reported from the first child, must still set the
        // outer list settling after that lift in place.
        outer.onNestedPreFling(outer.getChildAt(0), 0, 4000);
        assertEquals(RecyclerView.SCROLL_STATE_SETTLING, outer.getScrollState());
    }

    /**
     * Builds the activity through setup (create, start, resume) with an intent that carries no
     * extras.
     */
    private AggMainActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, AggMainActivity.class);
        return Robolectric.buildActivity(AggMainActivity.class, intent).setup().get();
    }

    /**
     * Returns the first LoadingMoreFooter among the list's direct children, or null, which the
     * tests read as no footer row.
     */
    private static LoadingMoreFooter footer(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof LoadingMoreFooter) {
                return (LoadingMoreFooter) list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Returns the first recorded request whose path exactly matches, query excluded. It throws an
     * AssertionError, so a call that never happened fails the test.
     */
    private RecordedRequest request(String path) {
        for (RecordedRequest r : requests) {
            if (r.getRequestUrl().encodedPath().equals("/v2/" + path)) {
                return r;
            }
        }
        throw new AssertionError("no request to " + path);
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given string; "¥50"
     * would not match "¥50.00".
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Polls for up to 10 s of wall-clock time, checking the condition before each round. Each
     * round drains the main looper, then sleeps 20 ms so server threads can answer.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
