/*
 * Drives the day-tabbed hot comic screen against a local server. The server builds its
 * comic/hot_list answer from the requested pub_day, or returns hotList verbatim when a test has
 * set it. The tests open HotActivity through its start helper, then poll with waitFor until page()
 * and names() show the expected rows. page() finds a day's child fragment by its position
 * argument, and names() joins that page's comic names. A second case sends an error answer and
 * checks that the message lands in the empty layout instead of the pager.
 */
package com.sina.anime.ui;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sina.anime.R;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.ui.activity.HotActivity;
import com.sina.anime.ui.fragment.HotActivityComicFragment;
import com.sina.anime.ui.fragment.HotActivityFragment;
import com.sina.anime.view.EmptyLayoutView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * "Hot by day" (HotActivity.start, the RN route 2): comic/hot_list gives the day tabs and the
 * last day's comics; each other day loads its own page. The API is a local server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HotJobsTest {

    private TestServer server;
    /** The answer to comic/hot_list, or null for two days with one comic each. */
    private volatile String hotList;

    @Before
    public void setUp() throws Exception {
        // The handler runs on the server's thread while tests write hotList on the main thread,
        // which is why that field is volatile. The test-set answer is checked first, so it wins
        // over the generated page.
        server = new TestServer((path, request) -> {
            if (path.equals("comic/hot_list") && hotList != null) {
                return json(hotList);
            }
            if (path.equals("comic/hot_list")) {
                // The page echoes the requested day: pub_day=0 yields comic id h0 named 热门0, and
                // pub_day=1 yields h1 named 热门1, so each page's rows prove which request filled
                // it. With no pub_day, the concatenation gives hnull.
                String day = request.getRequestUrl().queryParameter("pub_day");
                return json(ok("{\"page_num\":1,\"page_total\":1,\"site_image\":\"http://img.test\","
                        + "\"tab_list\":[{\"pub_day\":\"1\",\"pub_name\":\"昨天\"},{\"pub_day\":\"0\",\"pub_name\":\"今天\"}],"
                        + "\"data\":[{\"comic_id\":\"h" + day + "\"}],"
                        + "\"comic_list\":{\"h" + day + "\":{\"comic_id\":\"h" + day + "\",\"name\":\"热门" + day + "\"}}}"));
            }
            // Any other path gets an empty success body, so side requests do not fail.
            return json(ok("{}"));
        });
    }

    @After
    public void tearDown() throws Exception {
        // Finishing every activity before shutdown keeps screens from one test out of the next.
        AppManager.getAppManager().finishAllActivity();
        server.shutdown();
    }

    @Test
    public void hotByDayOpensOnTheLastDayWithItsComics() {
        HotActivity hot = TestServer.open(HotActivity.class, HotActivity::start);
        // Position 1 is the second tab, pub_day 0, so its rows must come from the first hot_list
        // answer.
        waitFor(() -> names(page(hot, 1)).equals("热门0"));

        // The first request asks for pub_day 0, the last entry of tab_list, before the tabs are
        // known.
        assertEquals("0", server.requests("comic/hot_list").get(0).getRequestUrl().queryParameter("pub_day"));
        ViewPager pager = hot.findViewById(R.id.aao);
        // Two entries in tab_list give two pages, and the pager starts on the later one.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("昨天", pager.getAdapter().getPageTitle(0).toString());
        // Page 0 gets no rows from the first answer, so this only passes once it has issued its
        // own request with pub_day 1.
        waitFor(() -> names(page(hot, 0)).equals("热门1"));
        // the day's list fills the page at phone size: its row is laid out with a height
        TextView row = TestServer.findText(page(hot, 1).getView(), "热门0");
        TestServer.draw(row, "hot_by_day");
        TestServer.assertReadable(TestServer.findText(row.getRootView(), "昨天"));
        TestServer.assertReadable(TestServer.findText(row.getRootView(), "热门"));
        TestServer.assertShown(TestServer.itemOf(row));
    }

    @Test
    public void hotByDayErrorShowsTheServerMessage() {
        hotList = "{\"code\":2,\"message\":\"热门获取失败\"}";
        HotActivity hot = TestServer.open(HotActivity.class, HotActivity::start);
        waitFor(() -> hot.getCurrentFragment() != null && hot.getCurrentFragment().getView() != null
                && "热门获取失败".equals(((EmptyLayoutView) hot.getCurrentFragment().getView()
                        .findViewById(R.id.emptyLayout)).mTextEmpty.getText().toString()));

        // With an error code no tabs are built, so the pager never gets an adapter.
        assertEquals(null, ((ViewPager) hot.findViewById(R.id.aao)).getAdapter());
    }

    /**
     * Returns null until the current fragment is a HotActivityFragment and the page for that
     * position exists, so waitFor retries instead of throwing.
     */
    private static HotActivityComicFragment page(HotActivity hot, int position) {
        Fragment host = hot.getCurrentFragment();
        if (!(host instanceof HotActivityFragment)) {
            return null;
        }
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (f instanceof HotActivityComicFragment && f.getArguments().getInt("position") == position) {
                return (HotActivityComicFragment) f;
            }
        }
        return null;
    }

    private static String names(HotActivityComicFragment page) {
        // An empty string stands for "not loaded yet", so the comparisons inside waitFor simply
        // keep polling.
        if (page == null || page.adapter == null || page.adapter.getDataList() == null) {
            return "";
        }
        StringBuilder names = new StringBuilder();
        // Names are joined without separators, so a page holding the single comic 热门0 yields
        // exactly 热门0.
        for (Object row : page.adapter.getDataList()) {
            names.append(((ComicItemBean) row).comic_name);
        }
        return names.toString();
    }
}
