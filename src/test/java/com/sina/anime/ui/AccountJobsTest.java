/*
 * Opens the account screens of a logged-in user under Robolectric against a local HTTP server. It
 * checks what the screens show, what can be tapped and what they send. The server answers each
 * request from the answers map by path, with a bare code-1 success for any path not put there, so
 * each test puts only the answers its screen needs. Screens are started from the intents that the
 * mine tab, the profile or the previous screen produce. Loads are waited on with waitFor, which
 * drives the main looper while other threads work.
 */
package com.sina.anime.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.tortetor.common.utils.ClickUtils;
import com.sina.anime.ui.activity.ChildDesActivity;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.SettingActivity;
import com.sina.anime.ui.activity.UserAddressActivity;
import com.sina.anime.ui.activity.UserAddressCreateActivity;
import com.sina.anime.ui.activity.user.AlreadyActivity;
import com.sina.anime.ui.activity.user.BrowsingActivity;
import com.sina.anime.ui.activity.user.EditUserNicknameActivity;
import com.sina.anime.ui.activity.user.LogoffActivity;
import com.sina.anime.ui.activity.user.MyFocusActivity;
import com.sina.anime.ui.activity.user.MyUserInfoActivity;
import com.sina.anime.ui.dialog.AppAddressEditDialog;
import com.sina.anime.ui.dialog.AppNotificationDialog;
import com.tortetor.common.db.UserBean;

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
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.sina.anime.ui.TestServer.assertAbove;
import static com.sina.anime.ui.TestServer.assertShown;
import static com.sina.anime.ui.TestServer.draw;
import static com.sina.anime.ui.TestServer.findText;
import static com.sina.anime.ui.TestServer.itemOf;
import static com.sina.anime.ui.TestServer.tap;
import static com.sina.anime.ui.TestServer.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screens of a logged-in user as the app opens them (mine tab entries, profile, settings):
 * purchased comics, read history, followed comics, profile nickname, delivery addresses and
 * account deletion,
 * against a local server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {
    /**
     * Made anew in setUp and shut down in tearDown, so each test has its own server and its own
     * recorded requests.
     */
    private TestServer server;
    /**
     * Read by the server's handler while tests keep putting into it, hence a concurrent map. An
     * answer put after a screen opens only affects the requests that come later, as the retry
     * tests rely on.
     */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        // The clock starts over in each test, so a tap time kept from an earlier test would fall
        // in ClickUtils' fast-tap window.
        ClickUtils.resetClickTime();
        // Any path without an entry gets {"code":1,"message":"","data":{}}. Screens here take that
        // as an empty page, as the authors tab of the follows test shows.
        server = new TestServer((path, request) -> {
            MockResponse answer = answers.get(path);
            return answer != null ? answer : json("{\"code\":1,\"message\":\"\",\"data\":{}}");
        });
        // The same row serves both the logged-in user and the start-up refresh answer, so the
        // refresh leaves the user unchanged. Its user_tel is what the account deletion page later
        // masks.
        String userRow = "{\"user_row\":{\"user_id\":\"u7\",\"user_nickname\":\"Seven\",\"user_tel\":\"13812345678\"}}";
        // the app refreshes the logged-in user's info as it starts
        answers.put("account/user_info", json("{\"code\":1,\"message\":\"\",\"data\":" + userRow + "}"));
        UserBean user = new UserBean().parse((Object) new JSONObject(userRow));
        LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(), user, "mobile");
    }

    @After
    public void tearDown() throws Exception {
        // the activity stack is static: the next test starts with no screen of this one open
        AppManager.getAppManager().finishAllActivity();
        // Undoes setUp's login so that the next test logs in again from its own user row.
        LoginHelper.logOut(false);
        server.shutdown();
    }

    @Test
    public void purchasedComics_fromTheMineTab_listsTheServersComics() {
        answers.put("order_comic/comic_buy_list", json("{\"code\":1,\"message\":\"\",\"data\":{\"page_num\":1,"
                + "\"page_total\":1,\"data\":[{\"comic_id\":\"11\",\"chapter_id\":\"110\"}],"
                + "\"comic_list\":{\"11\":{\"comic_id\":\"11\",\"name\":\"Bought Comic\",\"comic_ok\":true}},"
                + "\"chapter_list\":{\"110\":{\"chapter_id\":\"110\",\"chapter_name\":\"Ch 1\"}}}}"));
        Intent intent = fromMineTab(AlreadyActivity.class);
        assertEquals(AlreadyActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and can be drawn once the data arrives.
        Activity already = Robolectric.buildActivity(AlreadyActivity.class, intent).setup().get();

        // The list fills only after the answer comes back, so the test waits for the comic name,
        // which comes from comic_list.
        waitFor(() -> findText(already.getWindow().getDecorView(), "Bought Comic") != null);
        draw(already.getWindow().getDecorView(), "purchased_comics");
        TestServer.assertReadable(TestServer.findText(already.getWindow().getDecorView().getRootView(), "已购作品"));
        // The first page request carries page_num=1 in its URL.
        assertTrue(server.request("order_comic/comic_buy_list").getRequestUrl().toString().contains("page_num=1"));
    }

    @Test
    public void readHistory_fromTheMineTab_listsTheServersHistory() {
        answers.put("comic/chapter_read_history_list", json("{\"code\":1,\"message\":\"\",\"data\":{\"page_num\":1,"
                + "\"page_total\":1,\"data\":[{\"comic_id\":\"21\",\"chapter_id\":\"210\"}],"
                + "\"comic_list\":{\"21\":{\"comic_id\":\"21\",\"name\":\"Read Comic\",\"last_chapter_id\":\"211\"}},"
                + "\"chapter_list\":{\"210\":{\"chapter_id\":\"210\",\"chapter_name\":\"Ch 3\"},"
                + "\"211\":{\"chapter_id\":\"211\",\"chapter_name\":\"Ch 4\"}}}}"));
        Intent intent = fromMineTab(BrowsingActivity.class);
        assertEquals(BrowsingActivity.class.getName(), intent.getComponent().getClassName());
        Activity history = Robolectric.buildActivity(BrowsingActivity.class, intent).setup().get();

        // The row's name comes from comic_list key 21, joined to the history entry by comic_id.
        waitFor(() -> findText(history.getWindow().getDecorView(), "Read Comic") != null);
        draw(history.getWindow().getDecorView(), "browsing_history");
        TestServer.assertReadable(TestServer.findText(history.getWindow().getDecorView().getRootView(), "阅读历史"));
        TestServer.assertReadable(TestServer.findText(history.getWindow().getDecorView(), "隐藏已关注"));
        // the title bar sits above the list, whose row shows once the loading layer is gone
        assertAbove(history.findViewById(R.id.toolbar), history.findViewById(R.id.recyclerView));
        assertFalse(history.findViewById(R.id.emptyLayout).isShown());
        assertShown(itemOf(findText(history.getWindow().getDecorView(), "Read Comic")));
        // the select-all/delete bar shows only once the toolbar's delete icon starts the edit mode
        assertFalse(history.findViewById(R.id.tvSelectAll).isShown());
        // Resetting before each of the two quick taps keeps ClickUtils from taking the second one
        // as a repeat and dropping it.
        ClickUtils.resetClickTime();
        tap(history.findViewById(R.id.toolbarMenuImg));
        ClickUtils.resetClickTime();
        tap(history.findViewById(R.id.tvSelectAll));
        draw(history.getWindow().getDecorView(), "browsing_history_edit");
        TestServer.assertReadable(TestServer.findText(history.getWindow().getDecorView().getRootView(), "完成"));
        // Select-all over the single row puts the count 1 in the delete label.
        assertEquals("删除(1)", ((TextView) history.findViewById(R.id.tvDel)).getText().toString());
        // its confirm reads on the bordered button of the highlight style
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(history.findViewById(R.id.tvDel));
        // The confirm dialog is found as the latest dialog shown, through ShadowDialog.
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.textOk);
        draw(confirm, "browsing_history_delete");
        assertEquals("删除", confirm.getText().toString());
        TestServer.assertReadable(confirm);
    }

    @Test
    public void myFollows_fromTheMineTab_listTheFollowedComics() {
        answers.put("comic/fav_list", json("{\"code\":1,\"message\":\"\",\"data\":{"
                + "\"data\":[{\"comic_id\":\"31\"}],"
                + "\"comic\":{\"31\":{\"comic_id\":\"31\",\"name\":\"Fav Comic\",\"last_chapter_id\":\"311\"}}}}"));
        Intent intent = fromMineTab(MyFocusActivity.class);
        assertEquals(MyFocusActivity.class.getName(), intent.getComponent().getClassName());
        Activity follows = Robolectric.buildActivity(MyFocusActivity.class, intent).setup().get();

        // This answer keys its comics under "comic" rather than "comic_list", and the row's name
        // is taken from there.
        waitFor(() -> findText(follows.getWindow().getDecorView(), "Fav Comic") != null);
        draw(follows.getWindow().getDecorView(), "my_follows");
        TestServer.assertReadable(TestServer.findText(follows.getWindow().getDecorView().getRootView(), "我的关注"));
        assertAbove(follows.findViewById(R.id.toolbar), follows.findViewById(R.id.viewPager));
        assertShown(itemOf(findText(follows.getWindow().getDecorView(), "Fav Comic")));
        // a comic on sale: its row does not read 已下架 (taken down)
        assertFalse(findText(itemOf(findText(follows.getWindow().getDecorView(), "Fav Comic")), "已下架").isShown());
        // the authors tab: no followed author yet
        tap(findText(follows.getWindow().getDecorView(), "作者"));
        // the authors' page shows once the server has answered
        waitFor(() -> findText(follows.getWindow().getDecorView(), "还没有关注的作者") != null);
        draw(follows.getWindow().getDecorView(), "my_follows_authors");
        // No answer is put for the authors' list, so the default empty success gives the empty
        // text.
        TestServer.assertReadable(findText(follows.getWindow().getDecorView(), "还没有关注的作者"));
    }

    @Test
    public void profile_nicknameEdit_sendsTheNewName() {
        answers.put("account/edit_user", json("{\"code\":1,\"message\":\"修改成功\",\"data\":{\"user_nickname\":\"NewName\"}}"));
        Activity profile = openProfile();
        // Lets the profile's start-up work and the click window pass before drawing and tapping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        draw(profile.getWindow().getDecorView(), "profile");
        TestServer.assertReadable(TestServer.findText(profile.getWindow().getDecorView().getRootView(), "Birthday"));
        tap(profile.findViewById(R.id.nickNameLayout));
        // Under Robolectric the tap only records the started intent. The test takes it from the
        // shadow and builds the next screen by hand.
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(EditUserNicknameActivity.class.getName(), intent.getComponent().getClassName());

        Activity edit = Robolectric.buildActivity(EditUserNicknameActivity.class, intent).setup().get();
        draw(edit.getWindow().getDecorView(), "edit_nickname");
        TestServer.assertReadable(findText(edit.findViewById(R.id.toolbar), "修改昵称"));
        // a one-letter name is refused before anything is sent
        // an emptied field asks for the name
        ((EditText) edit.findViewById(R.id.editPhoneNum)).setText("");
        assertEquals("请输入昵称", ((EditText) edit.findViewById(R.id.editPhoneNum)).getHint().toString());
        ((EditText) edit.findViewById(R.id.editPhoneNum)).setText("N");
        // Idling one second before each tap keeps it outside ClickUtils' fast-tap window after the
        // previous tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(edit.findViewById(R.id.toolbarMenuTxt));
        // "N" is one letter, so a toast comes up instead of a request.
        assertEquals("昵称格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.editPhoneNum)).setText("NewName");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(edit.findViewById(R.id.toolbarMenuTxt));
        // The page finishes on success, so waiting for that also waits for the request to be
        // recorded.
        waitFor(() -> edit.isFinishing());
        // The nickname goes as a form field in the request body.
        assertTrue(server.request("account/edit_user").getBody().readUtf8().contains("user_nickname=NewName"));
    }

    @Test
    public void addresses_fromTheProfile_listTheSavedAddress() {
        answers.put("account/user_address_list", json("{\"code\":1,\"message\":\"\",\"data\":{\"max_num\":5,"
                + "\"data\":[{\"address_id\":\"a1\",\"receiver_name\":\"Wang\",\"receiver_tel\":\"13800000000\","
                + "\"receiver_provice_id\":\"2\",\"receiver_address\":\"Road 1\",\"default_status\":1}],"
                + "\"arealist\":{\"2\":{\"area_id\":\"2\",\"area_name\":\"Province\",\"area_level\":2}}}}"));
        Activity profile = openProfile();
        // Uses click rather than tap: the address row is pressed with performClick after the
        // fast-tap window.
        click(profile.findViewById(R.id.addressContainer));
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(UserAddressActivity.class.getName(), intent.getComponent().getClassName());

        Activity addresses = Robolectric.buildActivity(UserAddressActivity.class, intent).setup().get();
        // The address line joins the province name, found in arealist by receiver_provice_id 2,
        // with receiver_address: "Province" plus "Road 1" gives "Province Road 1".
        waitFor(() -> findText(addresses.getWindow().getDecorView(), "Province Road 1") != null);
        assertTrue(findText(addresses.getWindow().getDecorView(), "Wang") != null);
        // the footer under the list adds an address
        View footer = addresses.findViewById(R.id.footer);
        draw(footer, "addresses");
        TestServer.assertReadable(findText(footer, "添加收货地址"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Tapping the footer starts the form; the started intent is read from the shadow as
        // before.
        tap(footer);
        assertEquals(UserAddressCreateActivity.class.getName(),
                shadowOf(addresses).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addresses_afterAFailedFirstLoad_theRetryBringsBackTheAddFooter() {
        answers.put("account/user_address_list", json("{\"code\":2,\"message\":\"地址加载失败\"}"));
        Activity addresses = openAddresses();
        // Code 2 makes the load fail and its message shows on the page. The footer stays hidden
        // while no list has loaded.
        waitFor(() -> findText(addresses.getWindow().getDecorView(), "地址加载失败") != null);
        assertFalse(addresses.findViewById(R.id.footer).isShown());

        // The answer is swapped before the retry, so the retried request gets the list.
        answers.put("account/user_address_list", json("{\"code\":1,\"message\":\"\",\"data\":{\"max_num\":5,"
                + "\"data\":[{\"address_id\":\"a1\",\"receiver_name\":\"Wang\",\"receiver_tel\":\"13800000000\","
                + "\"receiver_address\":\"Road 1\",\"default_status\":1}]}}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // btnMultiFunction is the retry button on the failed page.
        tap(addresses.findViewById(R.id.btnMultiFunction));
        waitFor(() -> findText(addresses.getWindow().getDecorView(), "Wang") != null);
        View footer = addresses.findViewById(R.id.footer);
        draw(footer, "addresses_after_retry");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the retry the footer is back and still opens the form.
        tap(footer);
        assertEquals(UserAddressCreateActivity.class.getName(),
                shadowOf(addresses).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addressCreate_fromTheAddresses_namesItsFields_andAsksForAFullName() {
        // An empty address list lets openAddressCreate reach the form through the footer.
        answers.put("account/user_address_list", json(TestServer.ok("{\"max_num\":5,\"data\":[]}")));
        UserAddressCreateActivity create = openAddressCreate();
        View page = create.getWindow().getDecorView();
        draw(page, "address_create");
        // Each label must be found and readable on the drawn page.
        for (String word : new String[]{"新增收货地址", "收货人", "手机号码", "所在地区", "详细地址", "请选择所在地区", "保存"}) {
            TestServer.assertReadable(findText(page, word));
        }
        assertEquals("请填写收货人姓名", ((EditText) create.findViewById(R.id.agg_consignee_edit)).getHint().toString());
        ((EditText) create.findViewById(R.id.agg_consignee_edit)).setText("王");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One character, 王, is under the two-character minimum, so a dialog shows and nothing is
        // posted to account/edit_user_address.
        tap(create.findViewById(R.id.agg_address_add_btn));
        View dialog = TestServer.dialog(create, AppNotificationDialog.class).getView();
        draw(dialog, "address_create_name_limit");
        TestServer.assertReadable(findText(dialog, "收货人姓名至少2个字"));
        assertTrue(server.requests("account/edit_user_address").isEmpty());
        // its own title bar sits on top; its back arrow closes it
        assertAbove(create.findViewById(R.id.agg_toolbar_title), create.findViewById(R.id.agg_consignee_text_guard));
        tap(create.findViewById(R.id.agg_toolbar_back));
        // The back arrow finishes the form right away, with no confirm step.
        assertTrue(create.isFinishing());
    }

    /** The profile's address row opens the address list. */
    private Activity openAddresses() {
        Activity profile = openProfile();
        click(profile.findViewById(R.id.addressContainer));
        // No answer is put here. Callers put account/user_address_list first; otherwise the list
        // gets the default empty success.
        return Robolectric.buildActivity(UserAddressActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
    }

    /** From the profile's address row, the empty address list's footer opens the address form. */
    private UserAddressCreateActivity openAddressCreate() {
        Activity addresses = openAddresses();
        // Lets the list load and the previous click leave the fast-tap window before the footer is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(addresses.findViewById(R.id.footer));
        Intent intent = shadowOf(addresses).getNextStartedActivity();
        assertEquals(UserAddressCreateActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UserAddressCreateActivity.class, intent).setup().get();
    }

    @Test
    public void addressArea_retryAfterTheCityListFails_startsOverWithOneProvinceTab() {
        // The first area_list call answers with a single province, Hebei.
        MockResponse provinces = json(TestServer.ok("[{\"area_id\":\"11\",\"area_name\":\"Hebei\",\"area_level\":2}]"));
        answers.put("account/area_list", provinces);
        answers.put("account/user_address_list", json(TestServer.ok("{\"max_num\":5,\"data\":[]}")));
        UserAddressCreateActivity create = openAddressCreate();
        TestServer.tapAfterGuard(create.findViewById(R.id.agg_area_edit));
        // The area picker is a dialog found on the form by its class. Its view holds the list, the
        // tabs and the retry layer.
        View picker = TestServer.dialog(create, AppAddressEditDialog.class).getView();
        waitFor(() -> findText(picker.findViewById(R.id.agg_recyclerview), "Hebei") != null);

        // the province is picked, but its cities fail to load; the user taps retry
        answers.put("account/area_list", new MockResponse().setResponseCode(500));
        // Picking Hebei asks area_list for its cities. That call now gets a 500, so the picker
        // shows its retry button.
        TestServer.tapAfterGuard(itemOf(findText(picker.findViewById(R.id.agg_recyclerview), "Hebei")));
        waitFor(() -> picker.findViewById(R.id.btnMultiFunction) != null && picker.findViewById(R.id.btnMultiFunction).isShown());
        // The retry gets the province list again. The asserts below check that the picker starts
        // over from provinces with a single 请选择 tab, rather than staying under Hebei.
        answers.put("account/area_list", provinces);
        TestServer.tapAfterGuard(picker.findViewById(R.id.btnMultiFunction));
        // Waits for the error layer to hide, then runs what the load posted to the main thread.
        waitFor(() -> !picker.findViewById(R.id.agg_empty_layout).isShown());
        shadowOf(Looper.getMainLooper()).idle();

        // the choice starts over from the province list: one tab, still to be chosen
        View tabs = picker.findViewById(R.id.agg_magic_indicator);
        draw(picker, "address_area_retry");
        // Hebei must not remain as a picked tab after the retry.
        assertTrue(findText(tabs, "Hebei") == null);
        assertShown(findText(tabs, "请选择"));
        assertShown(findText(picker.findViewById(R.id.agg_recyclerview), "Hebei"));
    }

    @Test
    public void deleteAccount_fromSettings_sendsTheContactDetails() {
        answers.put("account/destroy_user_account", json("{\"code\":1,\"message\":\"已提交\",\"data\":{}}"));
        // Settings is opened from the mine tab's 更多设置 entry.
        Activity settings = Robolectric.buildActivity(SettingActivity.class, fromMineTab(SettingActivity.class)).setup().get();
        View row = settings.findViewById(R.id.logoff);
        draw(row, "settings_logoff");
        TestServer.assertReadable(TestServer.findText(row.getRootView(), "Auto purchase"));
        TestServer.assertReadable(findText(row, "Delete account"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(row);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(LogoffActivity.class.getName(), intent.getComponent().getClassName());

        Activity logoff = Robolectric.buildActivity(LogoffActivity.class, intent).setup().get();
        // The account line masks setUp's user_tel 13812345678, keeping the first three and last
        // four digits: 138****5678.
        assertEquals("当前登录账号:138****5678", ((TextView) logoff.findViewById(R.id.now_account)).getText().toString());
        draw(logoff.getWindow().getDecorView(), "logoff_empty");
        assertEquals("联系方式", ((EditText) logoff.findViewById(R.id.et_contact)).getHint().toString());
        assertEquals("方便联系的时间", ((EditText) logoff.findViewById(R.id.et_time)).getHint().toString());
        ((EditText) logoff.findViewById(R.id.et_contact)).setText("13900000000");
        ((EditText) logoff.findViewById(R.id.et_time)).setText("evenings");
        // Ticks the checkbox with click, so the fast-tap window has passed.
        click(logoff.findViewById(R.id.checkBox));
        draw(logoff.getWindow().getDecorView(), "logoff");
        TestServer.assertReadable(TestServer.findText(logoff.getWindow().getDecorView().getRootView(), "注销账号"));
        assertAbove(logoff.findViewById(R.id.toolbar), logoff.findViewById(R.id.now_account));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(logoff.findViewById(R.id.confirm_btn));
        waitFor(() -> logoff.isFinishing());
        // The body holds exactly two form fields, contact_info and then contact_time.
        assertEquals("contact_info=13900000000&contact_time=evenings",
                server.request("account/destroy_user_account").getBody().readUtf8());
    }

    /** the intent MyUserInfoActivity.start sends (routers and links open the profile) */
    private static Activity openProfile() {
        // No user is passed in the intent; the profile opens for the user that setUp logged in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyUserInfoActivity.class);
        return Robolectric.buildActivity(MyUserInfoActivity.class, intent).setup().get();
    }

    /** the intent the mine tab's entry for this screen starts */
    private static Intent fromMineTab(Class<?> screen) {
        // Maps the screen to the label of its mine-tab entry. Any class not listed falls to 青少年模式,
        // so an unlisted screen passes the assert below only if that entry opens it.
        String entry = screen == SettingActivity.class ? "更多设置" : screen == BrowsingActivity.class ? "阅读历史"
                : screen == MyFocusActivity.class ? "我的关注" : screen == AlreadyActivity.class ? "已购作品" : "青少年模式";
        // MineTab.tap returns the intent the entry would start; it does not open the screen.
        Intent intent = MineTab.tap(entry);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** a tap after the fast-click window of ClickUtils */
    private static void click(View view) {
        // Idles one second of looper time first so ClickUtils sees a new tap. The idle afterwards
        // runs what the click posted to the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Real time bounds the wait at 30 s. Each round advances the main looper by 50 ms of its
        // clock, running posted and delayed work, then sleeps 20 ms of real time so other threads
        // can deliver.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as an unchecked error, so callers of waitFor need no
                // throws clause.
                throw new RuntimeException(e);
            }
        }
    }
}
