/*
 * Robolectric tests that drive the app's RN native modules and view managers through the one live
 * React context held by ReactBundleLoader. Each test opens an RN page with rnPage, which clears
 * the context's recorded JS calls, so later checks through emitted or getJSCalls see only what the
 * test itself triggered. Network answers come from a TestServer whose handler looks the request
 * path up in the answers map and falls back to an empty ok body. Login state and the activity
 * stack outlive a test, so tearDown logs out and finishes every open activity before shutting the
 * server down.
 */
package com.sina.anime.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.view.ReactViewGroup;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.rct.AnyHeader;
import com.scwang.smartrefresh.layout.rct.AnyHeaderManager;
import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.rn.manager.ReactBundleLoader;
import com.sina.anime.rn.modules.DeviceControlModule;
import com.sina.anime.rn.modules.DeviceInfoModule;
import com.sina.anime.rn.ui.AutoReactActivity;
import com.sina.anime.rn.view.likeView.LikeViewGroupManager;
import com.sina.anime.rn.view.likeView.LikeViewManager;
import com.sina.anime.rn.view.likeView.RCTViewGroupManager;
import com.sina.anime.rn.view.likeView.ReactLikeView;
import com.sina.anime.rn.view.recyclerView.ReactRecyclerItemView;
import com.sina.anime.rn.view.recyclerView.ReactRecyclerView;
import com.sina.anime.rn.view.recyclerView.ReactRecyclerViewManager;
import com.sina.anime.rn.view.text.FolderTextViewManager;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.dialog.FollowGuideDialog;
import com.sina.anime.ui.dialog.NormalDialog;
import com.sina.anime.ui.dialog.WelfareAndLevelDialog;
import com.sina.anime.view.FolderTextView;
import com.sina.anime.view.refresh.CatRefreshHeader;
import com.sina.anime.widget.like.LikeView;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RN bridges and native views as an RN page uses them: DeviceControlModule's methods
 * called the way the JavaScript bridge calls them, answering through the events the page listens
 * to; the like buttons, the clickable view group and the refresh headers made by their view
 * managers from the app's package; and an opened JPush notification routed by the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RnModulesJobsTest {
    /**
     * Created fresh in setUp and shut down in tearDown, so no test sees another's requests.
     */
    private TestServer server;
    /**
     * Canned responses keyed by request path, filled by each test before it triggers the request.
     */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        // A path found in answers gets that response, and every other path gets json(ok("{}")), so
        // a test registers only the endpoints whose answers it checks.
        server = new TestServer((path, request) -> answers.containsKey(path) ? answers.get(path) : json(ok("{}")));
    }

    @After
    public void tearDown() throws Exception {
        // Logging out first keeps a user logged in by one test from leaking into the next, since
        // LoginHelper is reached statically and is not reset by the test runner.
        LoginHelper.logOut(false);
        // finishAllActivity is called only when at least one activity is on the stack.
        if (AppManager.getAppManager().activityStackSize() > 0) {
            AppManager.getAppManager().finishAllActivity();
        }
        server.shutdown();
    }

    @Test
    public void pageHearsItsSignInStateAndUnreadCounts() throws Exception {
        answers.put("checkin/today_status", json(ok("{\"today_checkin_status\":1}")));
        answers.put("account/user_unread_msg", json(ok("{\"zan_num\":3,\"comment_num\":1}")));
        rnPage();
        // Both requests go out before waiting, and the wait ends only once both events have been
        // emitted, in whichever order they arrive.
        control().requestCheckInState();
        control().requestMineMessage();
        waitFor(() -> emitted("kNativeSignCheckSuccess") != null && emitted("kNativeMessagesCheckSuccess") != null);
        // the page is told whether it should still offer signing in
        assertEquals(false, emitted("kNativeSignCheckSuccess")[1]);
        // The event carries the response data as a JSON string under "data", so it is parsed again
        // to read zan_num, 3 in the canned answer.
        ReadableMap unread = (ReadableMap) emitted("kNativeMessagesCheckSuccess")[1];
        assertEquals(3, new JSONObject(unread.getString("data")).getInt("zan_num"));
    }

    @Test
    public void creditAndUserInfoRefreshReachThePage() throws Exception {
        // Logging in first gives the credit and user-info refreshes a stored user to update.
        login();
        answers.put("credit/my_credit", json(ok("{\"user_info\":{\"user_total_credit\":321}}")));
        answers.put("account/user_info", json(ok("{\"user_row\":{\"user_id\":\"u7\",\"user_nickname\":\"Seven Renamed\"}}")));
        rnPage();
        control().requestCredit();
        // The wait is on the stored user rather than an event, because requestCredit's result is
        // checked through LoginHelper's user data.
        waitFor(() -> LoginHelper.getUserData().userTotalCredit == 321);
        Object[] user = new Object[1];
        // getUserData answers through a callback, and the one-slot array lets the lambda hand its
        // first argument back to the test.
        react().getNativeModule(DeviceInfoModule.class).getUserData(args -> user[0] = args[0]);
        assertEquals(321, ((ReadableMap) user[0]).getMap("userInfo").getInt("totalCredit"));

        // The user_info answer renames the user from "Seven", set by login, to "Seven Renamed",
        // and the wait ends once the page has been told to refresh.
        control().requestUserInfo();
        waitFor(() -> emitted("kNativeRefreshUserInfo") != null);
        assertEquals("Seven Renamed", LoginHelper.getNickName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void followGuideOpensWhenThereAreEnoughLabels() throws Exception {
        login();
        StringBuilder labels = new StringBuilder();
        // Builds eight comma-joined label objects, the first being
        // {"tag_id":"1","tag_name":"标签1"}, with no comma before the first.
        for (int i = 1; i <= 8; i++) {
            labels.append(i > 1 ? "," : "").append("{\"tag_id\":\"").append(i).append("\",\"tag_name\":\"标签").append(i).append("\"}");
        }
        answers.put("home/label_list", json(ok("{\"data\":[" + labels + "]}")));
        AutoReactActivity page = rnPage();
        control().checkShowFollowGuideDialog();
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("FollowGuideDialog") instanceof FollowGuideDialog);
        assertEquals("3", server.request("home/label_list").getRequestUrl().queryParameter("sex"));
        FollowGuideDialog guide = (FollowGuideDialog) page.getSupportFragmentManager().findFragmentByTag("FollowGuideDialog");
        // Lets pending main-looper work run so the dialog's views are laid out before they are
        // searched and drawn.
        idle();
        // 标签8 is the last of the eight labels, looked up inside the dialog's label container.
        TextView label = TestServer.findText(guide.getView().findViewById(R.id.a2o), "标签8");
        TestServer.draw(label, "follow_guide");
        TestServer.assertReadable(TestServer.findText(label.getRootView(), "下一步"));
        TestServer.assertReadable(TestServer.findText(label.getRootView(), "选择你喜欢的标签"));
        TestServer.assertReadable(label);
        // four labels a row, each wide enough for its name
        assertTrue(label.getWidth() + " px", label.getWidth() >= 60 && label.getLayout().getLineCount() == 1);
        // After the tap the dialog is no longer added to its fragment manager.
        TestServer.tap(guide.getView().findViewById(R.id.sh));
        assertFalse(guide.isAdded());
    }

    @Test
    public void zanWithCreditShowsTheWelfareDialog() {
        login();
        AutoReactActivity page = rnPage();
        // The nested map has the same credit_row shape as a server answer: 10 credit and a
        // vcoin_reward of 2.
        JavaOnlyMap credit = new JavaOnlyMap();
        JavaOnlyMap row = new JavaOnlyMap();
        row.putInt("incr_credit_num", 10);
        row.putInt("vcoin_reward", 2);
        credit.putMap("credit_row", row);
        control().checkZanCreditDialog(credit, "关注");
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("WelfareAndLevelDialog") instanceof WelfareAndLevelDialog);
    }

    @Test
    public void firstCollectCouponTipsShowOnlyToALoggedInUser() {
        AutoReactActivity page = rnPage();
        control().showFirstCollectCouponTipsDialog();
        // Idling first means the null check below is not passed only because a dialog was still
        // waiting to be posted.
        idle();
        assertNull(page.getSupportFragmentManager().findFragmentByTag("NormalDialog"));
        login();
        control().showFirstCollectCouponTipsDialog();
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("NormalDialog") instanceof NormalDialog);
    }

    @Test
    public void pageImageIsLoadedBeforeThePageShowsIt() {
        // The server answers this path with a 1x1 PNG body and an image content type.
        answers.put("/img/cover.png", new MockResponse().setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(Base64.getDecoder().decode(PNG))));
        rnPage();
        // server.url turns the path into an absolute URL on the test server, which is what the
        // page would pass.
        String uri = server.url("/img/cover.png").toString();
        JavaOnlyMap img = new JavaOnlyMap();
        img.putString("uri", uri);
        // The callback's whole argument array is kept; here its first entry is the requested uri
        // and its second is null.
        Object[][] result = new Object[1][];
        control().loadImage(img, args -> result[0] = args);
        waitFor(() -> result[0] != null);
        assertEquals(uri, result[0][0]);
        assertNull(result[0][1]);
    }

    @Test
    public void pageLogsOutAndGoesBack() {
        login();
        AutoReactActivity page = rnPage();
        // logOut takes effect at once, so the login state is checked with no wait.
        control().logOut();
        assertFalse(LoginHelper.isLogin());
        control().displayBackUp();
        assertTrue(page.isFinishing());
    }

    @Test
    public void openedJPushNotificationOpensItsComicFromTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // setup takes the main screen through create, start and resume.
        Activity main = Robolectric.buildActivity(NativeMainActivity.class, new Intent(app, NativeMainActivity.class)).setup().get();
        idle();
        // The intent has the action, category and extra a push SDK broadcast carries: the app's
        // package as category and a payload with ct 2, id 733 and a title.
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        opened.addCategory(app.getPackageName());
        opened.putExtra("cn.jpush.android.EXTRA", "{\"ct\":2,\"id\":\"733\",\"nt\":\"更新\"}");
        Intent[] comic = new Intent[1];
        // the main screen's bus subscription starts on an io thread: send until it is heard
        waitFor(() -> {
            app.sendBroadcast(opened);
            idle();
            // Every started activity is drained on each round and only the comic detail one is
            // kept, since the main screen also starts other screens.
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (ComicDetailActivity.class.getName().equals(next.getComponent().getClassName())) {
                    comic[0] = next;
                }
            }
            return comic[0] != null;
        });
        assertEquals("733", comic[0].getStringExtra("COMIC_ID"));
    }

    @Test
    public void likeButtonAsksForLoginThenSendsItsLike() {
        AutoReactActivity page = rnPage();
        // The view's events are read back from this context with getJSCalls; each recorded call
        // keeps its arguments at index 2 as view id, event name and payload.
        ThemedReactContext themed = new ThemedReactContext(react(), page);
        LikeViewGroupManager manager = (LikeViewGroupManager) viewManager("ReactLikeView");
        ReactLikeView like = manager.createView(themed);
        // The id given here is the target of the view's events, checked below as fav[0] == 41.
        like.setId(41);
        manager.setLikeNumber(like, 9);
        manager.setFav(like, false);

        // While logged out the tap only shows the R.string.ev toast and sends no event to the
        // page.
        like.performClick();
        assertEquals(page.getString(R.string.ev), ShadowToast.getTextOfLatestToast());
        assertTrue(themed.getJSCalls().isEmpty());

        login();
        // a tap more than half a second after the last one starts a new run of likes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        like.performClick();
        List<Object[]> calls = themed.getJSCalls();
        // The first event is the click and the second the like state change; targetFavState is
        // true because setFav set it to false before.
        assertEquals("onClick", ((Object[]) calls.get(0)[2])[1]);
        Object[] fav = (Object[]) calls.get(1)[2];
        assertEquals(41, fav[0]);
        assertEquals("onFavStateChanged", fav[1]);
        assertTrue(((ReadableMap) fav[2]).getBoolean("targetFavState"));
    }

    @Test
    public void viewGroupCommandsSendClickEvents() {
        AutoReactActivity page = rnPage();
        ThemedReactContext themed = new ThemedReactContext(react(), page);
        // The manager is looked up by its registered name "ReactViewGroupC" and cast to
        // RCTViewGroupManager.
        RCTViewGroupManager manager = (RCTViewGroupManager) viewManager("ReactViewGroupC");
        ReactViewGroup group = manager.createView(themed);
        group.setId(7);
        // Commands are looked up by name in the manager's own command map, and null is passed
        // since neither takes arguments.
        manager.receiveCommand(group, manager.getCommandsMap().get("performClick"), null);
        manager.receiveCommand(group, manager.getCommandsMap().get("performLongClick"), null);
        List<Object[]> calls = themed.getJSCalls();
        // Exactly one event per command, in the order the commands were received.
        assertEquals(2, calls.size());
        assertEquals("onClick", ((Object[]) calls.get(0)[2])[1]);
        assertEquals("onLongClick", ((Object[]) calls.get(1)[2])[1]);
    }

    @Test
    public void likeViewShowsTheCountOfItsData() {
        AutoReactActivity page = rnPage();
        LikeViewManager manager = (LikeViewManager) viewManager("LikeView");
        LikeView like = manager.createView(new ThemedReactContext(react(), page));
        JavaOnlyMap data = new JavaOnlyMap();
        // The data map has the keys the page sends for a post: like state, count, post id and
        // topic id.
        data.putBoolean("isZan", true);
        data.putInt("postLikeNum", 12);
        data.putString("postId", "p1");
        data.putString("topicId", "t1");
        manager.setData(like, data);
        assertEquals("12", ((TextView) like.findViewById(R.id.textLike1)).getText().toString());
        assertEquals("p1", like.getPostBean().postId);
    }

    @Test
    public void recyclerListDropsTheItemReactRemovesByIndex() {
        AutoReactActivity page = rnPage();
        ThemedReactContext themed = new ThemedReactContext(react(), page);
        ReactRecyclerViewManager manager = (ReactRecyclerViewManager) viewManager("ReactRecyclerView");
        ReactRecyclerView list = manager.createView(themed);
        ReactRecyclerItemView first = new ReactRecyclerItemView(page);
        ReactRecyclerItemView second = new ReactRecyclerItemView(page);
        manager.addView(list, first, 0);
        manager.addView(list, second, 1);
        // Removing index 0 drops the first item, leaving one item in the adapter.
        manager.removeViewAt(list, 0);
        assertEquals(1, list.getRecyclerAdapter().getItemCount());
        // the item left is the second one, which is removed by itself
        manager.removeView(list, second);
        assertEquals(0, list.getRecyclerAdapter().getItemCount());
    }

    @Test
    public void refreshHeadersAreMadeForThePage() {
        AutoReactActivity page = rnPage();
        ThemedReactContext themed = new ThemedReactContext(react(), page);
        AnyHeaderManager any = (AnyHeaderManager) viewManager("RCTAnyHeader");
        AnyHeader header = any.createView(themed);
        // "#FF3366" becomes the ARGB color 0xFFFF3366 with full alpha, and "translate" becomes
        // SpinnerStyle.Translate.
        any.setPrimaryColor(header, "#FF3366");
        any.setSpinnerStyle(header, "translate");
        assertEquals(0xFFFF3366, ((ColorDrawable) header.getBackground()).getColor());
        assertEquals(SpinnerStyle.Translate, header.getSpinnerStyle());
        // The manager named "RCTCatHeader" creates the app's CatRefreshHeader.
        assertTrue(viewManager("RCTCatHeader").createView(themed) instanceof CatRefreshHeader);
    }

    @Test
    public void folderTextKeepsItsColorsOnAShortHexColor() {
        AutoReactActivity page = rnPage();
        FolderTextViewManager manager = (FolderTextViewManager) viewManager("FolderTextView");
        FolderTextView text = manager.createView(new ThemedReactContext(react(), page));
        // A six-digit color first sets the text to 0xFF333333; the later "#fff" calls must neither
        // throw nor change it.
        manager.setFontColor(text, "#333333");
        // a page's style may give the short form, which parseColor does not take
        manager.setFontColor(text, "#fff");
        manager.setTailTextColor(text, "#fff");
        assertEquals(0xFF333333, text.getCurrentTextColor());
    }

    /** An RN page opened through its own launch helper, as LocalIntentModule opens one. */
    private static AutoReactActivity rnPage() {
        HashMap<String, Object> props = new HashMap<>();
        // Launch props handed to the page through AutoReactActivity.start, with the module name
        // "Mine" and title "我的".
        props.put("from", "test");
        AutoReactActivity page = TestServer.open(AutoReactActivity.class,
                caller -> AutoReactActivity.start(caller, "Mine", "我的", props));
        // The loop body is empty because getNextStartedActivity removes the activity it returns.
        while (shadowOf(page).getNextStartedActivity() != null) {
            // drop what the page itself started
        }
        // Without this, events sent while the page started could match emitted or the getJSCalls
        // size checks.
        react().getJSCalls().clear();
        return page;
    }

    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    private static ReactContext react() {
        // Every helper reads the same current context from the bundle loader's instance manager,
        // so modules and views share one bridge.
        return ReactBundleLoader.getInstance().getReactInstanceManager().getCurrentReactContext();
    }

    private static DeviceControlModule control() {
        return react().getNativeModule(DeviceControlModule.class);
    }

    private static ViewManager viewManager(String name) {
        // A linear search of the registered managers by getName; an unknown name fails the test
        // with an AssertionError naming it.
        for (ViewManager manager : ReactBundleLoader.getInstance().getReactInstanceManager().getOrCreateViewManagers(null)) {
            if (name.equals(manager.getName())) {
                return manager;
            }
        }
        throw new AssertionError("no view manager " + name);
    }

    /** The arguments of the last device event of this name the page was sent, or null. */
    private static Object[] emitted(String eventName) {
        // Keeps overwriting found, so the last matching emit wins: call[1] is the method name, and
        // args[0] is the event name while args[1] is its payload.
        Object[] found = null;
        for (Object[] call : react().getJSCalls()) {
            Object[] args = (Object[]) call[2];
            if ("emit".equals(call[1]) && eventName.equals(args[0])) {
                found = args;
            }
        }
        return found;
    }

    private static void login() {
        try {
            // A user with id u7 and nickname Seven; the (Object) cast selects the parse overload
            // that takes an Object.
            UserBean user = new UserBean().parse((Object) new JSONObject("{\"user_row\":{\"user_id\":\"u7\","
                    + "\"user_nickname\":\"Seven\"}}"));
            LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(), user, "mobile");
        } catch (Exception e) {
            // Checked exceptions from parsing or login become an AssertionError, so callers need
            // no throws clause.
            throw new AssertionError(e);
        }
    }
}
