/*
 * Drives the read-history tab against a local server: it logs a user in, adds the tab to the main
 * screen and waits for the tab's one comic to appear. Server answers come from a map keyed by
 * request path, so a test puts in the body it needs before acting, and any path with no entry gets
 * ok("{}"). The second test swaps the history answer for an empty page and pulls the list to
 * refresh, then checks that the earlier row is gone. tearDown logs out, calls finishAllActivity
 * and stops the server, so the next test starts clean.
 */
package com.sina.anime.ui;

import androidx.fragment.app.FragmentActivity;

import com.sina.anime.control.app.AppManager;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.R;
import com.sina.anime.ui.fragment.BrowsingWeiBoFragment;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.db.UserBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.sina.anime.ui.TestServer.findText;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * The older weibo-version tabs, added to the main screen as their tab pager would; the API is a
 * local server, other paths get an empty success.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LegacyWeiboJobsTest {

    private TestServer server;
    /**
     * Request path to response body. Tests write it and the server's handler reads it, which is
     * why it is a concurrent map.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        server = new TestServer((path, request) -> json(answers.getOrDefault(path, ok("{}"))));
    }

    @After
    public void tearDown() throws Exception {
        LoginHelper.logOut(false);
        AppManager.getAppManager().finishAllActivity();
        server.shutdown();
    }

    @Test
    public void browsingTab_loggedIn_listsTheServersReadHistory() throws Exception {
        FragmentActivity host = openBrowsingTabWithOneComic().getActivity();
        TestServer.draw(host.getWindow().getDecorView(), "browsing_tab");
        TestServer.assertReadable(TestServer.findText(host.getWindow().getDecorView().getRootView(), "分类"));
        // The tab must ask for the history with read_status=1. server.request looks up the
        // recorded call by its path.
        assertEquals("1", server.request("comic/chapter_read_history_list").getRequestUrl().queryParameter("read_status"));
    }

    @Test
    public void browsingTab_refreshedToAnEmptyHistory_showsNoneOfTheOldRows() throws Exception {
        BrowsingWeiBoFragment tab = openBrowsingTabWithOneComic();
        FragmentActivity host = tab.getActivity();

        // the history was cleared elsewhere; a pull on the list asks again
        answers.put("comic/chapter_read_history_list", ok("{\"page_num\":1,\"page_total\":1,\"data\":[]}"));
        // Counted before the refresh, so the wait below needs a request beyond the one made when
        // the tab opened.
        int asked = server.requests("comic/chapter_read_history_list").size();
        ((XRecyclerView) tab.getView().findViewById(R.id.recyclerView)).refresh();
        waitFor(() -> server.requests("comic/chapter_read_history_list").size() > asked);
        // The missing "Read Comic" row means something only after the new request has been seen.
        waitFor(() -> findText(tab.getView(), "Read Comic") == null);
        TestServer.draw(host.getWindow().getDecorView(), "browsing_tab_emptied");
    }

    /** A logged-in user's read-history tab once it lists the one comic the server has read. */
    private BrowsingWeiBoFragment openBrowsingTabWithOneComic() throws Exception {
        // One history row, comic 21 at chapter 210. The comic_list and chapter_list maps give the
        // comic's name and the names of chapters 210 and 211; 211 is its last_chapter_id.
        answers.put("comic/chapter_read_history_list", ok("{\"page_num\":1,\"page_total\":1,"
                + "\"data\":[{\"comic_id\":\"21\",\"chapter_id\":\"210\"}],"
                + "\"comic_list\":{\"21\":{\"comic_id\":\"21\",\"name\":\"Read Comic\",\"last_chapter_id\":\"211\"}},"
                + "\"chapter_list\":{\"210\":{\"chapter_id\":\"210\",\"chapter_name\":\"Ch 3\"},"
                + "\"211\":{\"chapter_id\":\"211\",\"chapter_name\":\"Ch 4\"}}}"));
        UserBean user = new UserBean().parse((Object) new JSONObject("{\"user_row\":{\"user_id\":\"u7\",\"user_nickname\":\"Seven\"}}"));
        // The user is logged in before the tab exists, so the tab opens in the logged-in state
        // that the first test names.
        LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(), user, "mobile");
        FragmentActivity host = TestServer.openMain();
        BrowsingWeiBoFragment tab = BrowsingWeiBoFragment.newInstance();
        // commitNow adds the tab synchronously, so getView is non-null for the wait below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        waitFor(() -> findText(tab.getView(), "Read Comic") != null);
        return tab;
    }
}
