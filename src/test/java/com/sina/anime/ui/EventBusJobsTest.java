/*
 * Checks that an event raised on one screen is applied by another screen that is already open. The
 * stub server answers each request from the answers map by path, so a test can change what a path
 * returns mid-test and a later fetch sees the new body. Each test opens the receiving screen first
 * and waits for its data. It then triggers the event from a second screen and polls with waitFor
 * until the first screen changes. tearDown logs out and finishes all screens, so the login state
 * and the activity stack do not carry into the next test.
 */
package com.sina.anime.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.bridge.JavaOnlyMap;
import com.sina.anime.R;
import com.sina.anime.bean.msg.InkMssageBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.rn.manager.ReactBundleLoader;
import com.sina.anime.rn.modules.EventModule;
import com.sina.anime.rn.ui.AutoReactActivity;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.HomeActivity;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.activity.msg.MyInkMessageActivity;
import com.sina.anime.ui.activity.user.UserHomeActivity;
import com.sina.anime.view.FavView;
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

import okhttp3.mockwebserver.MockResponse;

import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.open;
import static com.sina.anime.ui.TestServer.waitFor;
import static com.sina.anime.ui.TopicJobsTest.rowsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bus events that reach the screens meant to react to them: a user followed from a React Native
 * page (EventModule) turns the follow button of that user's home on; a shared recall web page
 * opened from the notices reloads them when it closes (EventRefreshMyInkMessage).
 */
@RunWith(RobolectricTestRunner.class)
public class EventBusJobsTest {

    private TestServer server;
    /**
     * A concurrent map, because MockWebServer reads it on its own threads while the test thread
     * writes to it.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        server = new TestServer((path, request) -> {
            // A path with no entry gets ok("{}"), so screens still get an answer from paths a test
            // did not set.
            String body = answers.get(path);
            return new MockResponse().setHeader("Content-Type", "application/json")
                    .setBody(body != null ? body : ok("{}"));
        });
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
    public void rnFollow_turnsTheUsersHomeFollowButtonOn() {
        // An empty data list with author_info keyed by user id u9, which gives the home page the
        // nickname the test waits for.
        answers.put("comic/comic_author_home", ok("{\"page_num\":1,\"page_total\":1,\"data\":[],"
                + "\"author_info\":{\"u9\":{\"user_id\":\"u9\",\"user_nickname\":\"画手阿九\"}}}"));
        UserHomeActivity home = open(UserHomeActivity.class, c -> HomeActivity.start(c, "u9"));
        waitFor(() -> hasText(home.getWindow().getDecorView(), "画手阿九"));
        FavView follow = home.findViewById(R.id.favView);
        // Precondition: the follow button starts off, so the final waitFor shows that the event
        // turned it on.
        assertFalse(follow.getState());

        HashMap<String, Object> props = new HashMap<>();
        props.put("from", "test");
        // The home screen starts the React Native page, and the activity is then built from the
        // intent it started; that gives a React context from which EventModule can be fetched.
        AutoReactActivity.start(home, "Mine", "我的", props);
        Robolectric.buildActivity(AutoReactActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        JavaOnlyMap followed = new JavaOnlyMap();
        // The map follows user u9 (isFav true), the same user whose home is open, and is passed to
        // the module directly, as a script call would pass it.
        followed.putBoolean("isFav", true);
        followed.putString("objectId", "u9");
        ReactBundleLoader.getInstance().getReactInstanceManager().getCurrentReactContext()
                .getNativeModule(EventModule.class).sendFavUserEvent(followed);

        waitFor(() -> follow.getState());
    }

    @Test
    public void sharedRecallPage_reloadsTheNoticesItWasOpenedFrom() throws Exception {
        // Logs in as user u7 with login type "mobile"; the notice rows below carry the same
        // user_id.
        LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(),
                new UserBean().parse((Object) new JSONObject("{\"user_row\":{\"user_id\":\"u7\"}}")), "mobile");
        answers.put("notice/notice_list", notices("n1", "邀请好友"));
        Robolectric.buildActivity(NativeMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NativeMainActivity.class)).setup();
        MyInkMessageActivity notices = open(MyInkMessageActivity.class, MyInkMessageActivity::start);
        // The notice list loads asynchronously, so the test waits until a row's button is present
        // and shown.
        waitFor(() -> button(notices) != null);

        ClickUtils.resetClickTime();
        // The notice has click type 4 with webview_link set to WebPage.PAGE, so the click is
        // expected to start WebViewActivity.
        button(notices).performClick();
        Intent page = shadowOf(notices).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        // The answer is swapped before the page closes, so the notices can only show "已分享" if
        // closing made them fetch again.
        answers.put("notice/notice_list", notices("n2", "已分享"));
        // Calls the page's bridge method recallPageClose, which takes one String argument, with
        // JSON saying user u7 has shared.
        WebPage.callBridge(web, "recallPageClose", new Class[]{String.class},
                "{\"userId\":\"u7\",\"isShared\":true}");

        // Requires exactly one row, and that row's content must come from the swapped answer; a
        // reload that appended rows or kept the old data fails.
        waitFor(() -> rowsOf(notices, InkMssageBean.class).size() == 1
                && "已分享".equals(rowsOf(notices, InkMssageBean.class).get(0).notice_content));
        // The close call must also finish the web page itself.
        assertTrue(web.isFinishing());
    }

    /**
     * The row in data refers to the notice by id, and its details sit under the same id in
     * notice_list. id and content are pasted into the JSON unescaped, so they must not contain
     * quotes or backslashes.
     */
    private static String notices(String id, String content) {
        return ok("{\"page_num\":1,\"page_total\":1,\"data\":[{\"notice_id\":\"" + id + "\",\"user_id\":\"u7\"}],"
                + "\"notice_list\":{\"" + id + "\":{\"notice_id\":\"" + id + "\",\"notice_title\":\"活动\","
                + "\"notice_content\":\"" + content + "\",\"notice_type\":1,\"notice_click_type\":4,"
                + "\"notice_click_btn\":\"去看看\",\"notice_click_args\":{\"webview_link\":\"" + WebPage.PAGE + "\"}}}}");
    }

    /** The shown "去看看" button of a notice row, or null. */
    private static View button(Activity activity) {
        // A view that is found but not shown counts as absent, so callers can poll until the row
        // is visible.
        View found = find(activity.getWindow().getDecorView(), "去看看");
        return found != null && found.isShown() ? found : null;
    }

    private static boolean hasText(View view, String text) {
        return find(view, text) != null;
    }

    /**
     * Depth-first search in child index order; returns the first TextView whose whole text equals
     * text exactly, or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
