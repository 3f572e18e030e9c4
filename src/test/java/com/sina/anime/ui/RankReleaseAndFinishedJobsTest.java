/*
 * Robolectric tests that open the comic rank tabs, the release schedule and the finished-comics
 * list against a local TestServer, then check the rows, empty pages and error messages those
 * screens show. setUp installs one request handler shared by every test. The volatile fields
 * rankList, dayPubList and endList let a test swap the JSON answer for one path before it opens
 * its activity. Each test opens its activity through TestServer.open and polls with waitFor until
 * the adapters or empty layouts reflect the answer. It then reads them through the static helpers
 * at the bottom, which pull rows out of AssemblyRecyclerAdapter data lists.
 */
package com.sina.anime.ui;

import android.view.View;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sina.anime.R;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.bean.comic.EndComicChapterItemBean;
import com.sina.anime.bean.comic.RecommendComicBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.ui.activity.ComicRankActivity;
import com.sina.anime.ui.activity.EndComicChapterActivity;
import com.sina.anime.ui.activity.ReleaseTableActivity;
import com.sina.anime.ui.fragment.ComicRankFragment;
import com.sina.anime.ui.fragment.ReleaseTableFragment;
import com.sina.anime.utils.ActivityUtils;
import com.sina.anime.view.EmptyLayoutView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The comic home's navigation screens (their openers sit in the banner row): the rank tabs
 * (ComicRankActivity.start, comic/rank_list per rank type), the release schedule
 * (ReleaseTableActivity.start, comic/day_pub_list) and the finished comics (EndComicChapterActivity,
 * comic/end_comic_list). The API is a local server; other paths get an empty success.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RankReleaseAndFinishedJobsTest {

    /**
     * A new server is built in setUp and shut down in tearDown, so every test starts with its own
     * handler and its own record of requests.
     */
    private TestServer server;
    /** The answer to comic/rank_list, or null for one comic named after the rank type. */
    private volatile String rankList;
    /** The answer to comic/day_pub_list, or null for two days with one comic each. */
    private volatile String dayPubList;
    /**
     * The comic/end_comic_list answer holds one finished-comic entry, which
     * finishedComicsListTheEndComics expects as its only title.
     * finishedComicsErrorShowsTheServerMessage replaces it with an error body before it opens the
     * activity. It is volatile so a value set by the test thread is seen by the handler wherever
     * that handler runs.
     */
    private volatile String endList = ok("{\"data\":[{\"title\":\"完结推荐\",\"extra\":{\"comic_id\":\"e1\",\"name\":\"完结漫画\"}}]}");

    @Before
    public void setUp() throws Exception {
        // Overrides are checked first: a non-null rankList or dayPubList is returned unchanged for
        // its path. Only when the override is null are the default answers below built from the
        // request's query parameters.
        server = new TestServer((path, request) -> {
            if (path.equals("comic/rank_list") && rankList != null) {
                return json(rankList);
            }
            if (path.equals("comic/day_pub_list") && dayPubList != null) {
                return json(dayPubList);
            }
            // In the default rank answer the comic's name echoes the rank_type parameter, so
            // rank_type=rank_read yields "rank_read 漫画". A test can therefore tell which tab's
            // request filled which page.
            if (path.equals("comic/rank_list")) {
                String type = request.getRequestUrl().queryParameter("rank_type");
                return json(ok("{\"site_cover\":\"http://img.test\",\"week\":[{\"comic_id\":\"r1\",\"name\":\"" + type + " 漫画\",\"cover\":\"/c.jpg\"}]}"));
            }
            if (path.equals("comic/day_pub_list")) {
                // The default schedule answer has two tabs (days 1 and 2) and one comic whose id
                // and name come from pub_day. For pub_day=1 the data entry's comic_id is d1, and
                // comic_list holds d1 named 周1漫画 under the same key. A request with no pub_day
                // puts the text null into both.
                String day = request.getRequestUrl().queryParameter("pub_day");
                return json(ok("{\"page_num\":1,\"page_total\":1,\"site_image\":\"http://img.test\","
                        + "\"tab_list\":[{\"pub_day\":\"1\",\"pub_name\":\"周一\"},{\"pub_day\":\"2\",\"pub_name\":\"周二\"}],"
                        + "\"data\":[{\"comic_id\":\"d" + day + "\"}],"
                        + "\"comic_list\":{\"d" + day + "\":{\"comic_id\":\"d" + day + "\",\"name\":\"周" + day + "漫画\"}}}"));
            }
            if (path.equals("comic/end_comic_list")) {
                return json(endList);
            }
            // Every other path gets an empty data object wrapped by ok, the same success envelope
            // the real answers use.
            return json(ok("{}"));
        });
    }

    @After
    public void tearDown() throws Exception {
        AppManager.getAppManager().finishAllActivity();
        server.shutdown();
    }

    /**
     * Opens the rank screen and waits until the rank_read page exists and its list holds exactly
     * one comic. It then checks that the name came from the rank_read request, draws the row with
     * the tab titles, and checks that the pager has three pages. Finally it checks that every
     * rank_list request named one of the three known types.
     */
    @Test
    public void rankTabsShowTheReadRankFirst() {
        ComicRankActivity rank = TestServer.open(ComicRankActivity.class, ComicRankActivity::start);
        // rankPage is looked up again on each poll instead of being cached, because the fragment
        // does not exist on the polls that run before the pager creates it.
        waitFor(() -> rankPage(rank, "rank_read") != null && rankNames(rankPage(rank, "rank_read")).size() == 1);

        assertEquals("rank_read 漫画", rankNames(rankPage(rank, "rank_read")).get(0));
        // the rank list fills its page at phone size: its row is laid out with a height
        TestServer.idle();
        View row = TestServer.itemOf(TestServer.findText(rankPage(rank, "rank_read").getView(), "rank_read 漫画"));
        TestServer.draw(row, "rank_tabs");
        TestServer.assertReadable(TestServer.findText(row.getRootView(), "阅读榜"));
        TestServer.assertReadable(TestServer.findText(row.getRootView(), "分享榜"));
        TestServer.assertShown(row);
        // Three pages, which matches the three rank types the loop below accepts.
        assertEquals(3, ((ViewPager) rank.findViewById(R.id.aay)).getAdapter().getCount());
        // Every recorded rank_list request must carry one of the three types. A request without
        // rank_type gives null, which the list does not contain, so such a request also fails the
        // test.
        for (okhttp3.mockwebserver.RecordedRequest r : server.requests("comic/rank_list")) {
            assertTrue(java.util.Arrays.asList("rank_read", "rank_share", "rank").contains(r.getRequestUrl().queryParameter("rank_type")));
        }
    }

    /**
     * Checks that the schedule's first request asks for pub_day=0. It also checks that the pager
     * has one page per tab in the answer, titled from pub_name, and that day 1's comic draws with
     * its update label.
     */
    @Test
    public void releaseScheduleShowsOneTabPerDay() {
        ReleaseTableActivity table = TestServer.open(ReleaseTableActivity.class, ReleaseTableActivity::start);
        // Names are gathered from every ReleaseTableFragment with a view. The default answer to
        // the first request (pub_day=0) names its comic 周0漫画, so this waits for an answer to a
        // request for day 1.
        waitFor(() -> releaseNames(table).contains("周1漫画"));

        assertEquals("0", server.requests("comic/day_pub_list").get(0).getRequestUrl().queryParameter("pub_day"));
        ViewPager pager = table.findViewById(R.id.amz);
        // Two pages, one per entry in the default answer's tab_list.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("周一", pager.getAdapter().getPageTitle(0).toString());
        TestServer.idle();
        View day = TestServer.findText(pager, "周1漫画");
        TestServer.draw(day, "release_schedule");
        TestServer.assertReadable(TestServer.findText(TestServer.itemOf(day), "更新"));
        TestServer.assertShown(day);
    }

    /**
     * The override has code 2 and no data, and the rank_read page must show the server's message
     * in its empty layout. The whole check sits inside the waitFor condition, with the page and
     * its view null-checked first, since neither exists until the activity has built its pager.
     */
    @Test
    public void rankErrorShowsTheServerMessageOnThePage() {
        rankList = "{\"code\":2,\"message\":\"榜单获取失败\"}";
        ComicRankActivity rank = TestServer.open(ComicRankActivity.class, ComicRankActivity::start);
        waitFor(() -> rankPage(rank, "rank_read") != null && rankPage(rank, "rank_read").getView() != null
                && "榜单获取失败".equals(((EmptyLayoutView) rankPage(rank, "rank_read").getView().findViewById(R.id.emptyLayout)).mTextEmpty.getText().toString()));
    }

    @Test
    public void releaseScheduleWithoutDaysShowsTheEmptyPage() {
        // A tab_list with no entries. The activity must fall back to the normal empty text and
        // leave its pager without any adapter.
        dayPubList = ok("{\"page_num\":1,\"page_total\":1,\"tab_list\":[]}");
        ReleaseTableActivity table = TestServer.open(ReleaseTableActivity.class, ReleaseTableActivity::start);
        EmptyLayoutView empty = table.findViewById(R.id.emptyLayout);
        // the request alone is no answer yet: wait for the page the answer leaves
        waitFor(() -> table.getString(R.string.empty_normal).equals(empty.mTextEmpty.getText().toString()));

        // No days means no adapter is set at all, rather than an adapter with zero pages.
        assertEquals(null, ((ViewPager) table.findViewById(R.id.amz)).getAdapter());
    }

    @Test
    public void releaseDayWithoutComicsSaysSo() {
        // One day with an empty data list. That day's page must show 暂无更新 in its own empty layout,
        // which releaseEmpty finds inside the ReleaseTableFragment.
        dayPubList = ok("{\"page_num\":1,\"page_total\":1,\"tab_list\":[{\"pub_day\":\"1\",\"pub_name\":\"周一\"}],\"data\":[]}");
        ReleaseTableActivity table = TestServer.open(ReleaseTableActivity.class, ReleaseTableActivity::start);
        waitFor(() -> releaseEmpty(table) != null && "暂无更新".equals(releaseEmpty(table).mTextEmpty.getText().toString()));

        TestServer.idle();
        TestServer.draw(releaseEmpty(table), "release_day_empty");
        TestServer.assertReadable(releaseEmpty(table).mTextEmpty);
    }

    @Test
    public void finishedComicsListTheEndComics() {
        // The finished-comics screen has no start helper here, so it is opened through
        // ActivityUtils.startActivity with no extras.
        EndComicChapterActivity end = TestServer.open(EndComicChapterActivity.class,
                caller -> ActivityUtils.startActivity(caller, EndComicChapterActivity.class));
        RecyclerView list = end.findViewById(R.id.x0);
        // Waits for an adapter holding exactly one entry, matching the single item in endList.
        waitFor(() -> list.getAdapter() != null && endTitles(list).size() == 1);

        assertEquals("完结推荐", endTitles(list).get(0));
        // The toolbar title is compared with the app's string resource rather than with literal
        // text.
        assertEquals(end.getString(R.string.ep), ((TextView) end.findViewById(R.id.toolbarTitle)).getText().toString());
    }

    @Test
    public void finishedComicsErrorShowsTheServerMessage() {
        // An error body in place of the default list; the activity's empty layout must show its
        // message.
        endList = "{\"code\":2,\"message\":\"完结列表获取失败\"}";
        EndComicChapterActivity end = TestServer.open(EndComicChapterActivity.class,
                caller -> ActivityUtils.startActivity(caller, EndComicChapterActivity.class));
        EmptyLayoutView empty = end.findViewById(R.id.emptyLayout);
        waitFor(() -> "完结列表获取失败".equals(empty.mTextEmpty.getText().toString()));
    }

    /**
     * Finds the ComicRankFragment whose RANK_TYPE argument matches type. It returns null while the
     * pager has not yet created that page, which keeps the waitFor polling.
     */
    private static ComicRankFragment rankPage(ComicRankActivity rank, String type) {
        for (Fragment f : rank.getSupportFragmentManager().getFragments()) {
            if (f instanceof ComicRankFragment && type.equals(f.getArguments().getString("RANK_TYPE"))) {
                return (ComicRankFragment) f;
            }
        }
        return null;
    }

    /**
     * Collects comic names from a rank page's list. A page with no view yet gives a null list,
     * which rows turns into an empty result, so the caller's size check fails and waitFor polls
     * again.
     */
    private static List<String> rankNames(ComicRankFragment page) {
        List<String> names = new ArrayList<>();
        RecyclerView list = page.getView() == null ? null : page.getView().findViewById(R.id.x0);
        for (Object row : rows(list)) {
            if (row instanceof RecommendComicBean) {
                names.add(((RecommendComicBean) row).comicName);
            }
        }
        return names;
    }

    /**
     * Gathers names from every ReleaseTableFragment that has a view, so it covers whichever day
     * pages the pager has created so far.
     */
    private static List<String> releaseNames(ReleaseTableActivity table) {
        List<String> names = new ArrayList<>();
        for (Fragment f : table.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReleaseTableFragment && f.getView() != null) {
                for (Object row : rows(f.getView().findViewById(R.id.a4v))) {
                    if (row instanceof ComicItemBean) {
                        names.add(((ComicItemBean) row).comic_name);
                    }
                }
            }
        }
        return names;
    }

    /**
     * Returns the empty layout of the first ReleaseTableFragment that has a view, or null before
     * any exists. Callers null-check before reading its text.
     */
    private static EmptyLayoutView releaseEmpty(ReleaseTableActivity table) {
        for (Fragment f : table.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReleaseTableFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.emptyLayout);
            }
        }
        return null;
    }

    /**
     * Collects only EndComicChapterItemBean rows; rows of any other type in the same adapter are
     * skipped.
     */
    private static List<String> endTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (Object row : rows(list)) {
            if (row instanceof EndComicChapterItemBean) {
                titles.add(((EndComicChapterItemBean) row).title);
            }
        }
        return titles;
    }

    /**
     * Turns every not-ready state into an empty list: no list, no adapter, an adapter of another
     * type, or no data list. This lets the helpers above iterate without null checks and lets
     * waitFor keep polling.
     */
    private static List<?> rows(RecyclerView list) {
        if (list == null || !(list.getAdapter() instanceof AssemblyRecyclerAdapter)
                || ((AssemblyRecyclerAdapter) list.getAdapter()).getDataList() == null) {
            return new ArrayList<>();
        }
        return ((AssemblyRecyclerAdapter) list.getAdapter()).getDataList();
    }
}
