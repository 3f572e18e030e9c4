/*
 * Robolectric tests that put the weibo channel fragment on the main screen and check what its hot
 * and follow tabs show. Each test fills the answers map before the fragment opens. The server's
 * handler reads that map for every request and returns the matching canned body. The tests then
 * poll with waitFor until the child fragments have views carrying the expected text, and read back
 * the recorded requests. tearDown closes every screen and then stops the server.
 */
package com.sina.anime.ui;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.ui.fragment.WeiboFollowFragment;
import com.sina.anime.ui.fragment.WeiboFragment;
import com.sina.anime.ui.fragment.WeiboHotFragment;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.utils.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.sina.anime.ui.TestServer.findText;
import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older weibo channel (WeiboFragment with its follow, hot and chosen tabs). Nothing in this
 * version opens it, so it is added to the main screen (its feed rows need a BaseActivity); the
 * API is a local server, other paths get an empty success.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeiboTabsJobsTest {

    private TestServer server;
    /**
     * Canned bodies keyed by API path, or by path plus "/" plus page number. The server's handler
     * reads this map while the test writes it, so a concurrent map is used.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        server = new TestServer((path, request) -> {
            // The page-specific key is tried first, so "weibo/hot_list" with page_num=2 looks up
            // "weibo/hot_list/2". A request without page_num builds the key "path/null", which no
            // test sets, so it falls through.
            String page = answers.get(path + "/" + request.getRequestUrl().queryParameter("page_num"));
            // Fallback order: the page-specific answer, then the plain-path answer, then an empty
            // success for any path no test named.
            return json(page != null ? page : answers.getOrDefault(path, ok("{}")));
        });
    }

    @After
    public void tearDown() throws Exception {
        // Finishing the activities first stops open screens from sending more requests to a server
        // that is going away.
        AppManager.getAppManager().finishAllActivity();
        server.shutdown();
    }

    @Test
    public void weiboChannel_hotTabShowsFeedAndAuthors_followTabWithNoneShowsItsEmptyHint() throws Exception {
        // A single page with one post by u1. The post row only carries the user id, so showing
        // "Feed Writer" proves the name was resolved through user_list.
        answers.put("weibo/hot_list", ok("{\"page_num\":1,\"page_total\":1,"
                + "\"data\":[{\"news_id\":\"n1\",\"news_content\":\"hello\",\"user_id\":\"u1\",\"create_time\":0}],"
                + "\"user_list\":{\"u1\":{\"user_id\":\"u1\",\"user_nickname\":\"Feed Writer\"}}}"));
        answers.put("weibo/author_list", ok("{\"data\":[{\"user_id\":\"u2\",\"user_nickname\":\"Picked Author\"}]}"));
        // An empty follow list is what makes the follow tab show its hint instead of rows.
        answers.put("weibo/follow_list", ok("{\"page_num\":1,\"page_total\":1,\"data\":[]}"));
        FragmentActivity host = TestServer.openMain();
        WeiboFragment weibo = new WeiboFragment();
        // commitNow attaches the fragment synchronously, so child() can find its children as soon
        // as polling starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, weibo).commitNow();

        // child() returns null until a tab's view exists, so each findText here runs only on a
        // view that is present.
        waitFor(() -> child(weibo, WeiboHotFragment.class) != null
                && findText(child(weibo, WeiboHotFragment.class).getView(), "Feed Writer") != null
                && findText(child(weibo, WeiboHotFragment.class).getView(), "Picked Author") != null);
        // The hot tab's first load must ask for page 1.
        assertEquals("1", server.request("weibo/hot_list").getRequestUrl().queryParameter("page_num"));
        TestServer.draw(weibo.getView(), "weibo_hot");
        TestServer.assertReadable(TestServer.findText(weibo.getView(), "搜索"));
        TestServer.assertReadable(TestServer.findText(weibo.getView().getRootView(), "精选"));

        // The follow tab is looked up only after the hot tab has loaded. Its empty hint is two
        // lines, and this waits on the first of them.
        waitFor(() -> child(weibo, WeiboFollowFragment.class) != null
                && findText(child(weibo, WeiboFollowFragment.class).getView(), "您还没有任何关注的人～") != null);
        assertNotNull(findText(child(weibo, WeiboFollowFragment.class).getView(), "请去热门关注他们吧～"));

        // The follow tab's hint leads back to the hot tab.
        ViewPager pager = weibo.getView().findViewById(R.id.viewpager);
        // The follow tab sits at index 0 and the hot tab at index 1, as the assertion before the
        // tap and the one after it show.
        weibo.switchPosition(0);
        // the pager's page scroll ends before a finger can tap the page
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(0, pager.getCurrentItem());
        // Clearing the click guard's last tap time keeps the tap below from being dropped as too
        // close to an earlier one.
        ClickUtils.resetClickTime();
        TestServer.draw(weibo.getView(), "weibo_follow_empty");
        TestServer.assertReadable(TestServer.findText(weibo.getView().getRootView(), "热门"));
        // Tapping the hint area moves the pager from 0 to 1, which is the hot tab.
        TestServer.tap(child(weibo, WeiboFollowFragment.class).getView().findViewById(R.id.llHintMessage));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void weiboChannel_hotTabStopsLoadingAtItsLastPage() throws Exception {
        // Per-page keys let pages 1 and 2 differ. Both pages say page_total 2, so the list should
        // know page 2 is the last.
        answers.put("weibo/hot_list/1", feed(1, 2));
        answers.put("weibo/hot_list/2", feed(2, 2));
        answers.put("weibo/follow_list", ok("{\"page_num\":1,\"page_total\":1,\"data\":[]}"));
        answers.put("weibo/author_list", ok("{\"data\":[{\"user_id\":\"u2\",\"user_nickname\":\"Picked Author\"}]}"));
        FragmentActivity host = TestServer.openMain();
        WeiboFragment weibo = new WeiboFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, weibo).commitNow();
        waitFor(() -> child(weibo, WeiboHotFragment.class) != null
                && findText(child(weibo, WeiboHotFragment.class).getView(), "Picked Author") != null);
        XRecyclerView list = child(weibo, WeiboHotFragment.class).getView().findViewById(R.id.recyclerView);

        // Page 2 of 2 comes with the authors fetched again; after it the list loads no more.
        scrollToEnd(list);
        // A second author request marks the load of page 2 as done.
        waitFor(() -> server.requests("weibo/author_list").size() == 2);
        assertTrue("page 2 of 2 is the last", list.isNoMore());
        scrollToEnd(list);
        // Counting hot_list requests: one for page 1 and one for page 2. Scrolling to the end
        // again must not add a third.
        assertEquals(2, server.requests("weibo/hot_list").size());
    }

    /** Page PAGE of TOTAL of the hot feed: ten posts by one writer. */
    private static String feed(int page, int total) {
        // feed(2, 2) builds ids n2_0 to n2_9 with page_num 2 and page_total 2. Every post belongs
        // to u1, who is resolved through user_list.
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            // A comma is added only once the builder holds text, so the first item has no leading
            // separator.
            data.append(data.length() > 0 ? "," : "").append("{\"news_id\":\"n").append(page).append('_').append(i)
                    .append("\",\"news_content\":\"post ").append(page).append('_').append(i).append("\",\"user_id\":\"u1\",\"create_time\":0}");
        }
        return ok("{\"page_num\":" + page + ",\"page_total\":" + total + ",\"data\":[" + data + "],"
                + "\"user_list\":{\"u1\":{\"user_id\":\"u1\",\"user_nickname\":\"Feed Writer\"}}}");
    }

    /** Scrolls the list to its last row and lets it settle there. */
    private static void scrollToEnd(XRecyclerView list) {
        // The pull header folds back after a refresh before the list loads more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Jumps straight to the last adapter position. getItemCount includes any header and footer
        // rows the layout manager sees.
        list.scrollToPosition(list.getLayoutManager().getItemCount() - 1);
        // Measuring and laying out at the list's current size applies the scroll position now,
        // without waiting for a frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // Reports a scroll that has come to rest at the end. The tests' request counts show that
        // this is what makes the list fetch the next page.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // Runs the tasks that the load-more step posted.
        idle();
    }

    /**
     * Returns the first child fragment of the given type that already has a view, or null if none
     * does yet.
     */
    private static Fragment child(WeiboFragment parent, Class<? extends Fragment> type) {
        // getChildFragmentManager throws on a fragment that is not attached, so an unattached
        // parent returns null instead.
        if (!parent.isAdded()) {
            return null;
        }
        for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }
}
