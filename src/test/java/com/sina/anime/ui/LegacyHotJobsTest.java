/*
 * Tests the legacy hot page, SuperHotFragment, both alone and as a child page of
 * SuperFollowFragment, with each fragment added to a plain FragmentActivity. The TestServer builds
 * the comic/hot_list answer from the requested pub_day, so each day tab's page gets a comic named
 * after its day. It also serves an activity pop-up entry whose image URL points back to the same
 * server, which then returns a generated PNG. hotOf and page search the child fragment managers
 * for the hot page and a day page, and names turns a day page's loaded comics into one string for
 * the waits.
 */
package com.sina.anime.ui;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.sina.anime.R;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.ui.fragment.HotComicFragment;
import com.sina.anime.ui.fragment.SuperFollowFragment;
import com.sina.anime.ui.fragment.SuperHotFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * The older hot page (SuperHotFragment, the second page of SuperFollowFragment). Nothing built opens
 * it, so it is added to a plain FragmentActivity; comic/hot_list gives the day tabs and each day's
 * comics.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyHotJobsTest {

    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer((path, request) -> {
            if (path.equals("comic/hot_list")) {
                // pub_day drives the answer. pub_day 0 gives comic id h0 named 热门0, and pub_day 1
                // gives h1 named 热门1. tab_list always lists day 1 first and day 0 second.
                String day = request.getRequestUrl().queryParameter("pub_day");
                return json(ok("{\"page_num\":1,\"page_total\":1,"
                        + "\"tab_list\":[{\"pub_day\":\"1\",\"pub_name\":\"昨天\"},{\"pub_day\":\"0\",\"pub_name\":\"今天\"}],"
                        + "\"data\":[{\"comic_id\":\"h" + day + "\"}],"
                        + "\"comic_list\":{\"h" + day + "\":{\"comic_id\":\"h" + day + "\",\"name\":\"热门" + day + "\"}}}"));
            }
            if (path.equals("home/new_recommend_list")) {
                // The activity_gif image URL is built from this server's own address, so loading
                // the pop-up picture comes back to this handler.
                return json(ok("{\"activity_gif\":[{\"title\":\"活动\","
                        + "\"image_ext_url\":\"" + server.url("/img/act.png") + "\"}]}"));
            }
            // The image request is answered with a 60×60 PNG in a single colour.
            if (path.equals("/img/act.png")) {
                return TestServer.png(60, 60, 0xFFCC3366);
            }
            return json(ok("{}"));
        });
    }

    @After
    public void tearDown() throws Exception {
        if (AppManager.getAppManager().activityStackSize() > 0) {
            AppManager.getAppManager().finishAllActivity();
        }
        server.shutdown();
    }

    @Test
    public void hotPageOpensOnTheLastDayWithItsComics() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SuperHotFragment hot = SuperHotFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();

        // Position 1 is the second tab, pub_day 0. The wait passes only once that page's comics
        // read exactly 热门0.
        waitFor(() -> names(page(hot, 1)).equals("热门0"));
        ViewPager pager = hot.getView().findViewById(R.id.aao);
        assertEquals(2, pager.getAdapter().getCount());
        // Two tabs, with the page showing the last one (index 1) rather than the first.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("昨天", pager.getAdapter().getPageTitle(0).toString());
    }

    @Test
    public void followHostOpensOnTheHotPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SuperFollowFragment follow = new SuperFollowFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, follow).commitNow();

        // hotOf is null until SuperFollowFragment has added its hot page, so it is checked before
        // page is called.
        waitFor(() -> hotOf(follow) != null && names(page(hotOf(follow), 1)).equals("热门0"));
        assertEquals(1, ((ViewPager) follow.getView().findViewById(R.id.aao)).getCurrentItem());
    }

    @Test
    public void followHostLoadsTheActivityPopUpOfItsPlacement() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SuperFollowFragment follow = new SuperFollowFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, follow).commitNow();

        ImageView pop = follow.getView().findViewById(R.id.l1);
        // Waits for either recommend request. The next line then requires that the
        // new_recommend_list one was made, with location_en activity_gif.
        waitFor(() -> !server.requests("home/new_recommend_list").isEmpty() || !server.requests("home/recommend_list").isEmpty());
        assertEquals("activity_gif", server.request("home/new_recommend_list").getRequestUrl().queryParameter("location_en"));
        // its picture is loaded into the pop-up
        waitFor(() -> pop.getDrawable() != null);
        TestServer.draw(pop, "follow_activity_pop");
    }

    /**
     * Returns the first SuperHotFragment among the follow fragment's children, or null before it
     * is added.
     */
    private static SuperHotFragment hotOf(SuperFollowFragment follow) {
        for (Fragment f : follow.getChildFragmentManager().getFragments()) {
            if (f instanceof SuperHotFragment) {
                return (SuperHotFragment) f;
            }
        }
        return null;
    }

    /**
     * Day pages are matched by their "position" argument, not by their order in the fragment
     * manager.
     */
    private static HotComicFragment page(SuperHotFragment hot, int position) {
        for (Fragment f : hot.getChildFragmentManager().getFragments()) {
            if (f instanceof HotComicFragment && f.getArguments().getInt("position") == position) {
                return (HotComicFragment) f;
            }
        }
        return null;
    }

    /**
     * Joins every loaded comic_name in order. With one comic per day this is just that comic's
     * name. A missing page or list gives "", so waits compare false and keep polling.
     */
    private static String names(HotComicFragment page) {
        if (page == null || page.comicList == null) {
            return "";
        }
        StringBuilder names = new StringBuilder();
        for (ComicItemBean row : page.comicList) {
            names.append(row.comic_name);
        }
        return names.toString();
    }
}
