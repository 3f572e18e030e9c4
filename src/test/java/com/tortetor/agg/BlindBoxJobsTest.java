/*
 * Tests the mall's blind-box detail page end to end against a local MockWebServer, with user u7
 * signed in. The dispatcher records every request and answers from the answers map, keyed by the
 * path after /v2/, falling back to an empty success envelope; each test fills that map before
 * opening the page. openDetail opens the mall home, waits for the one listed goods and taps it.
 * The tests then poll with waitFor, which idles the main looper until a condition holds, and check
 * views, dialog fragments, toasts and recorded requests. The last two tests build single box cells
 * and load pictures from a second server.
 */
package com.tortetor.agg;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.TestServer;
import com.tortetor.agg.ui.AggMainActivity;
import com.tortetor.agg.ui.dialog.BoxDetailDialog;
import com.tortetor.agg.ui.dialog.BoxPayConfirmDialog;
import com.tortetor.agg.ui.dialog.ConfirmDialog;
import com.tortetor.agg.ui.dialog.PayWaitDialog;
import com.tortetor.agg.ui.view.box.TwistAggView;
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
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import master.flame.danmaku.ui.widget.DanmakuView;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The blind-box / egg detail page as the mall home opens it (tapping a goods of sale_type 2 or 3):
 * the box with its queue and danmu, paying for the boxes (the wallet answers unpaid), and the
 * detail's tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class BlindBoxJobsTest {
    /**
     * A category list with a single category, answered in every test.
     */
    static final String CATES = "{\"code\":1,\"message\":\"\",\"data\":{\"site_image\":\"\",\"data\":["
            + "{\"cate_id\":\"9\",\"cate_name\":\"盲盒\"}]}}";
    /**
     * Detail template filled by String.format with spu_id, title and sale_type, in that order. It
     * holds three SKUs at 30 each and box id 11, which the queue request then uses.
     */
    static final String DETAIL = "{\"code\":1,\"message\":\"\",\"data\":{\"site_image\":\"\",\"current_time\":1700000000,"
            + "\"spu_info\":{\"spu_id\":\"%s\",\"spu_title\":\"%s\",\"sale_type\":%d,\"spu_box_type\":3,"
            + "\"spu_sale_time\":1600000000,\"spu_arrive_status\":1,\"tag_list\":[{\"tag_id\":\"5\",\"tag_name\":\"开箱\"}]},"
            + "\"spu_ext\":{\"spu_desc\":\"限定款，随机三选一\"},"
            + "\"sku_list\":[{\"sku_code\":\"a1\",\"sku_id\":\"k1\",\"sku_price\":30,\"sku_sale_status\":1,\"sku_stock_total\":5},"
            + "{\"sku_code\":\"b2\",\"sku_id\":\"k2\",\"sku_price\":30,\"sku_sale_status\":1,\"sku_stock_total\":5},"
            + "{\"sku_code\":\"c3\",\"sku_id\":\"k3\",\"sku_price\":30,\"sku_sale_status\":1,\"sku_stock_total\":5}],"
            + "\"box_id\":11,\"wheel_training_time\":10}}";
    /**
     * Three danmu: two with status "2" and one with status "1"; the first test expects only the
     * two to go on screen.
     */
    static final String DANMU = "{\"code\":1,\"message\":\"\",\"data\":{\"page_num\":1,\"page_total\":1,\"data\":["
            + "{\"danmu_id\":\"1\",\"danmu_content\":\"好运\",\"danmu_status\":\"2\"},"
            + "{\"danmu_id\":\"2\",\"danmu_content\":\"欧皇\",\"danmu_status\":\"2\"},"
            + "{\"danmu_id\":\"3\",\"danmu_content\":\"未审\",\"danmu_status\":\"1\"}]}}";

    private MockWebServer server;
    /**
     * Concurrent collections, because the dispatcher runs on the server's threads while the test
     * thread reads them.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Every request is kept so tests can check that a call was made and what it carried.
     */
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private ActivityController<AggMainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                // Strips the /v2/ root so keys like "box/box_queue" match; the encoded path has no
                // query string, so one answer serves every query on that path.
                String path = request.getRequestUrl().encodedPath().replaceFirst("^/v2/", "");
                String body = answers.get(path);
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody(body != null ? body : "{\"code\":1,\"message\":\"\",\"data\":{}}");
            }
        });
        server.start();
        System.setProperty("api.base.url", server.url("/v2/").toString());
        // The user id u7 here is the one the queue answers list and the order body must carry.
        UserBean user = new UserBean().parse((Object) new JSONObject("{\"user_row\":{\"user_id\":\"u7\","
                + "\"user_nickname\":\"Seven\",\"user_tel\":\"13812345678\"}}"));
        // The sign-in runs before any activity opens, so every page in these tests starts with
        // this user.
        LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(), user, "mobile");
        // These two answers serve every test; each test adds the rest it needs.
        answers.put("mall/cate_list", CATES);
        answers.put("box/danmu_list", DANMU);
    }

    @After
    public void tearDown() throws Exception {
        // The mall's activity is not on the app's activity stack; destroying it stops the page's timers.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        System.clearProperty("api.base.url");
        server.shutdown();
    }

    @Test
    public void blindBoxDetail_fromMallHome_showsBoxQueueAndDanmu() {
        // Two users queue for box 11; the signed-in user is second, so it is not their turn yet.
        answers.put("box/box_queue", "{\"code\":1,\"message\":\"\",\"data\":{\"box_open_status\":true,"
                + "\"user_queue_index\":1,\"box_status\":1,\"user_queue\":[\"u8\",\"u7\"],"
                + "\"user_list\":{\"u8\":{\"user_id\":\"u8\",\"user_nickname\":\"Eight\"},\"u7\":{\"user_id\":\"u7\"}}}}");
        // Queue index 1, with u8 ahead of u7, means the user waits; the answer is set before the
        // page opens so the first queue fetch already sees it.
        AggMainActivity activity = openDetail("s2", "初音盲盒", 2);

        waitFor(() -> "初音盲盒".equals(text(activity, R.id.agg_goods_textview)));
        // The detail is fetched with box_type=blind for this goods, and box id 11 from that detail
        // drives the queue request.
        assertTrue(hasRequest("box/spu_detail?box_type=blind&spu_id=s2"));
        assertTrue(hasRequest("box/box_queue?box_id=11"));
        RecyclerView queue = activity.findViewById(R.id.agg_user_recycler);
        waitFor(() -> queue.getAdapter() != null && queue.getAdapter().getItemCount() == 2);
        // While another user is first, the queue timer is expected to show this fixed text.
        assertEquals("操作中", text(activity, R.id.agg_box_queue_timer));

        // One cell per SKU in the detail, so three.
        waitFor(() -> itemCount(activity.findViewById(R.id.agg_blind_recycler)) == 3);

        // Only the two approved danmu of this goods go on screen.
        DanmakuView danmu = activity.findViewById(R.id.danMuView);
        waitFor(() -> danmu.getDanmakuListCount() == 2);
        assertTrue(hasRequest("box/danmu_list?obj_type=1&obj_id=s2"));

        // Not our turn yet: opening all is refused with the queue message.
        ClickUtils.resetClickTime();
        activity.findViewById(R.id.agg_openall_btn).performClick();
        // The refusal shows as a toast whose text is matched exactly.
        waitFor(() -> "排队中".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void openAllBoxes_payConfirmAndPassword_walletAnswersUnpaid_offersRecharge() {
        // The signed-in user is first in the queue: the boxes can be opened.
        answers.put("box/box_queue", "{\"code\":1,\"message\":\"\",\"data\":{\"box_open_status\":true,"
                + "\"user_queue_index\":0,\"box_status\":1,\"user_queue\":[\"u7\"],\"user_list\":{\"u7\":{\"user_id\":\"u7\"}}}}");
        // pay_info lists the three SKUs at 30 each, which gives the 90 due shown in the confirm
        // dialog.
        answers.put("mall/pay_info", "{\"code\":1,\"message\":\"\",\"data\":{\"site_image\":\"\",\"current_time\":1700000000,"
                + "\"supInfo\":{\"spu_id\":\"s2\",\"spu_title\":\"初音盲盒\",\"sale_type\":2,\"spu_sale_time\":1600000000,\"spu_arrive_status\":1},"
                + "\"subList\":[{\"sku_code\":\"a1\",\"sku_price\":30,\"sku_sale_status\":1},{\"sku_code\":\"b2\",\"sku_price\":30,\"sku_sale_status\":1},"
                + "{\"sku_code\":\"c3\",\"sku_price\":30,\"sku_sale_status\":1}]}}");
        // The order call answers with a non-success code and a message; the page is expected to
        // show its own balance message in a ConfirmDialog instead.
        answers.put("mall/box_order_pay", "{\"code\":10225,\"message\":\"余额不足\",\"data\":{\"pay_price\":90,\"user_balance\":0}}");
        AggMainActivity activity = openDetail("s2", "初音盲盒", 2);
        waitFor(() -> itemCount(activity.findViewById(R.id.agg_blind_recycler)) == 3);

        ClickUtils.resetClickTime();
        activity.findViewById(R.id.agg_openall_btn).performClick();
        // Waits until the confirm fragment is added, has its view, and shows the total: 3 boxes at
        // 30 is 90.
        waitFor(() -> dialog(activity, BoxPayConfirmDialog.class) != null
                && dialog(activity, BoxPayConfirmDialog.class).getView() != null
                && "应付：¥90".equals(((TextView) dialog(activity, BoxPayConfirmDialog.class).getView().findViewById(R.id.agg_pay_price)).getText().toString()));
        View confirmView = dialog(activity, BoxPayConfirmDialog.class).getView();
        assertEquals("共3盒", ((TextView) confirmView.findViewById(R.id.agg_pay_count)).getText().toString());
        // This pay_info carries no balance, and the recharge entry is expected to be shown.
        assertEquals(View.VISIBLE, confirmView.findViewById(R.id.agg_pay_recharge).getVisibility());
        confirmView.findViewById(R.id.agg_pay_now).performClick();

        // Tapping pay now leads to the password dialog, another fragment found by its class.
        waitFor(() -> dialog(activity, PayWaitDialog.class) != null && dialog(activity, PayWaitDialog.class).getView() != null);
        View passwordView = dialog(activity, PayWaitDialog.class).getView();
        ((EditText) passwordView.findViewById(R.id.agg_pay_password)).setText("123456");
        passwordView.findViewById(R.id.agg_pay_confirm).performClick();

        waitFor(() -> dialog(activity, ConfirmDialog.class) != null && dialog(activity, ConfirmDialog.class).getView() != null
                && "账户余额不足！".equals(((TextView) dialog(activity, ConfirmDialog.class).getView()
                .findViewById(R.id.agg_confirm_message)).getText().toString()));
        // The order's fields travel in the request body, which is read as UTF-8 text.
        RecordedRequest order = request("mall/box_order_pay");
        String body = order.getBody().readUtf8();
        assertTrue(body, body.contains("sub_ids=") && body.contains("a1") && body.contains("b2") && body.contains("c3"));
        // rel_id carries the typed password, product_type the sale type 2, and user_id the
        // signed-in user.
        assertTrue(body, body.contains("rel_id=123456") && body.contains("product_type=2") && body.contains("user_id=u7"));
        // Nothing was opened: every box can still be opened.
        assertEquals("全开", text(activity, R.id.agg_openall_btn));
        assertTrue(activity.findViewById(R.id.agg_openall_btn).isEnabled());
    }

    @Test
    public void openOneBox_aWrongPayPassword_keepsThePasswordBoxForAnotherTry() {
        // The same one-user queue as the test above, so the user may open a box.
        answers.put("box/box_queue", "{\"code\":1,\"message\":\"\",\"data\":{\"box_open_status\":true,"
                + "\"user_queue_index\":0,\"box_status\":1,\"user_queue\":[\"u7\"],\"user_list\":{\"u7\":{\"user_id\":\"u7\"}}}}");
        answers.put("mall/pay_info", "{\"code\":1,\"message\":\"\",\"data\":{\"site_image\":\"\",\"current_time\":1700000000,"
                + "\"supInfo\":{\"spu_id\":\"s2\",\"spu_title\":\"初音盲盒\",\"sale_type\":2,\"spu_sale_time\":1600000000,\"spu_arrive_status\":1},"
                + "\"subList\":[{\"sku_code\":\"a1\",\"sku_price\":30,\"sku_sale_status\":1}],\"user_balance\":100}}");
        // The server rejects the order with a code and a message that the toast is expected to
        // repeat.
        answers.put("mall/box_order_pay", "{\"code\":10226,\"message\":\"支付密码错误\",\"data\":{}}");
        AggMainActivity activity = openDetail("s2", "初音盲盒", 2);
        waitFor(() -> itemCount(activity.findViewById(R.id.agg_blind_recycler)) == 3);
        RecyclerView grid = activity.findViewById(R.id.agg_blind_recycler);

        ClickUtils.resetClickTime();
        // Taps the first cell of the grid, which pays for one box.
        grid.getChildAt(0).performClick();
        waitFor(() -> dialog(activity, BoxPayConfirmDialog.class) != null
                && dialog(activity, BoxPayConfirmDialog.class).getView() != null
                && "应付：¥30".equals(((TextView) dialog(activity, BoxPayConfirmDialog.class).getView().findViewById(R.id.agg_pay_price)).getText().toString()));
        dialog(activity, BoxPayConfirmDialog.class).getView().findViewById(R.id.agg_pay_now).performClick();

        waitFor(() -> dialog(activity, PayWaitDialog.class) != null && dialog(activity, PayWaitDialog.class).getView() != null);
        PayWaitDialog payWait = dialog(activity, PayWaitDialog.class);
        EditText password = payWait.getView().findViewById(R.id.agg_pay_password);
        password.setText("654321");
        payWait.getView().findViewById(R.id.agg_pay_confirm).performClick();

        // The server's message is shown word for word as the toast.
        waitFor(() -> "支付密码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The password dialog stays open with its field emptied, ready for another try.
        assertTrue(payWait.isShowing());
        assertEquals("", password.getText().toString());
    }

    @Test
    public void goodsCoupons_aDiscountCouponShowsItsRate() {
        // A coupon for 80% of the price.
        String coupon = "{\"coupon_id\":\"c1\",\"coupon_name\":\"八折券\",\"coupon_tag\":\"8折\",\"coupon_type\":3,"
                + "\"coupon_value\":80,\"coupon_value_type\":3}";
        // The detail is built from the template and patched by text replacement: can_coupon goes
        // in after spu_arrive_status and coupon_list goes in before box_id. It is stored before
        // openDetail runs, whose putIfAbsent then keeps it.
        answers.put("box/spu_detail", String.format(DETAIL, "s3", "扭蛋机", 3)
                .replace("\"spu_arrive_status\":1,", "\"spu_arrive_status\":1,\"can_coupon\":1,")
                .replace("\"box_id\":11", "\"coupon_list\":[" + coupon + "],\"box_id\":11"));
        // The goods' coupon list returns the same single coupon for the dialog.
        answers.put("mall/spu_coupon_list", "{\"code\":1,\"message\":\"\",\"data\":{\"coupon_list\":[" + coupon + "]}}");
        AggMainActivity activity = openDetail("s3", "扭蛋机", 3);
        waitFor(() -> activity.findViewById(R.id.aggCouponContainer) != null
                && activity.findViewById(R.id.aggCouponContainer).getVisibility() == View.VISIBLE);

        ClickUtils.resetClickTime();
        activity.findViewById(R.id.aggCouponContainer).performClick();
        // The dialog's list holds one row per coupon, so one here.
        waitFor(() -> dialog(activity, BoxDetailDialog.class) != null && dialog(activity, BoxDetailDialog.class).getView() != null
                && ((ViewGroup) dialog(activity, BoxDetailDialog.class).getView().findViewById(R.id.agg_coupon_list)).getChildCount() == 1);
        ViewGroup list = dialog(activity, BoxDetailDialog.class).getView().findViewById(R.id.agg_coupon_list);
        // The row text joins the tag, the name and a third label, in that order and separated by
        // spaces.
        assertEquals("8折 八折券 无门槛券", ((TextView) list.getChildAt(0)).getText().toString());
    }

    @Test
    public void detailTabs_introShowsTheDescription_showsTabLoadsTheGoodsShowsByTag() {
        // One goods show, x1 by u8, whose text sits in xiu_content_list under the same id.
        answers.put("mall/spu_xiu_list", "{\"code\":1,\"message\":\"\",\"data\":{\"page_num\":1,\"page_total\":1,\"data\":["
                + "{\"xiu_id\":\"x1\",\"spu_id\":\"s3\",\"user_id\":\"u8\"}],"
                + "\"xiu_content_list\":{\"x1\":{\"xiu_content\":\"抽到隐藏款了\"}}}}");
        AggMainActivity activity = openDetail("s3", "扭蛋机", 3);

        // The pager must have its adapter with both tabs before the titles are read.
        waitFor(() -> activity.findViewById(R.id.agg_detail_viewpager) != null
                && ((ViewPager) activity.findViewById(R.id.agg_detail_viewpager)).getAdapter() != null
                && ((ViewPager) activity.findViewById(R.id.agg_detail_viewpager)).getAdapter().getCount() == 2);
        ViewPager pager = activity.findViewById(R.id.agg_detail_viewpager);
        assertEquals("详情", pager.getAdapter().getPageTitle(0));
        assertEquals("买家秀", pager.getAdapter().getPageTitle(1));
        // The first tab shows spu_desc from the detail's spu_ext.
        waitFor(() -> findText(pager, "限定款，随机三选一") != null);

        pager.setCurrentItem(1);
        waitFor(() -> findText(pager, "抽到隐藏款了") != null);
        // The second tab asks for page 1 of shows for this goods, filtered by tag 5 from the
        // detail's tag_list.
        assertTrue(hasRequest("mall/spu_xiu_list?spu_id=s3&tag_ids=5&page_num=1"));
    }

    @Test
    public void boxCell_anOpenImageLoadedAfterAFailedOne_hidesTheFailureText() throws Exception {
        // A second server for pictures, shut down in finally so a failed wait does not leave it
        // running.
        MockWebServer images = imageServer();
        try {
            TwistAggView cell = boxCell();
            ImageView image = cell.findViewById(R.id.imgAgg);
            TextView failed = cell.findViewById(R.id.textFailed);
            // gone.png gets a 404, so the load fails and the failure text is expected to appear.
            cell.updateState(1, images.url("/gone.png").toString(), "隐藏款");
            waitFor(() -> failed.getVisibility() == View.VISIBLE);
            // The drawable held now is kept so the test can tell when the next load replaces it.
            Drawable box = image.getDrawable();

            cell.updateState(1, images.url("/box.png").toString(), "隐藏款");
            // A different drawable object means the box.png load has landed.
            waitFor(() -> image.getDrawable() != box);
            assertEquals(View.VISIBLE, image.getVisibility());
            assertNotEquals(View.VISIBLE, failed.getVisibility());
        } finally {
            images.shutdown();
        }
    }

    @Test
    public void boxCell_setBackBeforeItsOpenImageLoads_keepsTheBoxPicture() throws Exception {
        MockWebServer images = imageServer();
        try {
            String url = images.url("/box.png").toString();
            TwistAggView cell = boxCell();
            TwistAggView other = boxCell();
            ImageView image = cell.findViewById(R.id.imgAgg);
            ImageView otherImage = other.findViewById(R.id.imgAgg);
            // State 1 starts loading the open picture, then state 0 sets the cell back at once,
            // before that load can finish.
            cell.updateState(1, url, "隐藏款");
            cell.updateState(0, url, "隐藏款");
            // This is the picture after the set-back, which must survive the late load.
            Drawable box = image.getDrawable();
            Drawable otherBox = otherImage.getDrawable();

            // The same picture in another cell: once it shows there, a load still running for the
            // first cell has come in too.
            other.updateState(1, url, "隐藏款");
            // The same URL in another cell: once that cell's drawable changes the picture has been
            // fetched, and one more idle runs anything still queued for the first cell.
            waitFor(() -> otherImage.getDrawable() != otherBox);
            shadowOf(Looper.getMainLooper()).idle();
            // The very same object, not just an equal picture: the late load must not replace it.
            assertSame(box, image.getDrawable());
        } finally {
            images.shutdown();
        }
    }

    /**
     * Creates AggMainActivity once per test and keeps it in controller so tearDown destroys it;
     * each cell is built on that activity.
     */
    private TwistAggView boxCell() {
        if (controller == null) {
            Application app = RuntimeEnvironment.getApplication();
            controller = Robolectric.buildActivity(AggMainActivity.class, new Intent(app, AggMainActivity.class)).setup();
        }
        TwistAggView cell = new TwistAggView(controller.get());
        cell.configure(1, 3);
        return cell;
    }

    /** Serves a small picture at /box.png and nothing anywhere else. */
    private static MockWebServer imageServer() throws Exception {
        MockWebServer images = new MockWebServer();
        images.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!"/box.png".equals(request.getRequestUrl().encodedPath())) {
                    return new MockResponse().setResponseCode(404);
                }
                return TestServer.png(16, 16, Color.RED);
            }
        });
        images.start();
        return images;
    }

    /**
     * Lists one goods on the mall home with the given id, title and sale type, and answers its
     * detail from the template unless the test already set one.
     */
    private AggMainActivity openDetail(String spuId, String title, int saleType) {
        answers.put("mall/cate_spu_list", "{\"code\":1,\"message\":\"\",\"data\":{\"page_num\":1,\"page_total\":1,\"rows_num\":20,"
                + "\"data\":[{\"spu_id\":\"" + spuId + "\",\"spu_title\":\"" + title + "\",\"sale_type\":" + saleType
                + ",\"sku_price_min\":30,\"sku_price_max\":30}]}}");
        answers.putIfAbsent("box/spu_detail", String.format(DETAIL, spuId, title, saleType));
        Application app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(AggMainActivity.class, new Intent(app, AggMainActivity.class)).setup();
        AggMainActivity activity = controller.get();
        // Waits for the title text anywhere in the window, then taps its parent view, the goods
        // item that holds it.
        waitFor(() -> findText(activity.getWindow().getDecorView(), title) != null);
        ClickUtils.resetClickTime();
        ((View) findText(activity.getWindow().getDecorView(), title).getParent()).performClick();
        return activity;
    }

    private static int itemCount(RecyclerView recyclerView) {
        // Returns -1 when the view or its adapter is missing, so a wait on a count keeps polling
        // instead of failing on null.
        return recyclerView == null || recyclerView.getAdapter() == null ? -1 : recyclerView.getAdapter().getItemCount();
    }

    private static String text(AggMainActivity activity, int id) {
        TextView view = activity.findViewById(id);
        // Null when the view is not in the current layout.
        return view == null ? null : view.getText().toString();
    }

    /**
     * Returns the first added fragment of the given class from the activity's fragment manager, or
     * null, so dialogs shown as fragments can be found by type.
     */
    private static <T extends Fragment> T dialog(AggMainActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given string; the first match
     * in child order wins.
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

    private boolean hasRequest(String part) {
        return request(part) != null;
    }

    /**
     * Matches against the full URL including its query string, so a part can name parameters, in
     * the order they appear; the first recorded match is returned.
     */
    private RecordedRequest request(String part) {
        for (RecordedRequest r : requests) {
            if (r.getRequestUrl().toString().contains(part)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Polls for up to ten seconds. Each round runs the main looper's pending tasks, then sleeps 20
     * ms so work on other threads, such as server calls and image loads, can finish. A timeout
     * fails the test with AssertionError.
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
