/*
 * Opens the rank pages and the category screen under Robolectric, each launched from a plain
 * activity, against a local TestServer. The server echoes each rank_type into that page's comic
 * name and description, so a test can tell which rank page shows what. The finished-comics tests
 * read the filters from comic/filter_list and the comics from comic/filter_result, and check both
 * the request sent and the list shown. listHeld is shared between the test thread and the server
 * thread: while set, the comics answer blocks, leaving the list in its loading state for the
 * user's tap. tearDown releases it before the server is shut down.
 */
package com.sina.anime.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sina.anime.R;
import com.sina.anime.bean.home.category.HomeCategoryBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.ui.activity.home.category.HomeCategoryActivity;
import com.sina.anime.ui.activity.home.rank.HomeRankActivity;
import com.sina.anime.ui.fragment.home.rank.HomeRankFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rank pages and the finished comics as the home's navigation banner opens them
 * (HomeRankActivity.launch, HomeCategoryActivity.launch): one rank page per rank type, each from
 * home/rank_bi_recommend; the finished comics from comic/filter_list and comic/filter_result. The
 * API is a local server; other paths get an empty success.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class DiscoveryListsJobsTest {

    /**
     * Its recorded requests are what finishedComicsListTheFinishedFilter and rankTypes read back.
     */
    private TestServer server;
    /** While set, the comics' answer waits for it: the user acts while the list still loads. */
    private volatile CountDownLatch listHeld;

    @Before
    public void setUp() throws Exception {
        // The handler runs on the server's thread, not the main looper, so holding it does not
        // stop the app's UI.
        server = new TestServer((path, request) -> {
            if (path.equals("comic/filter_list")) {
                // Only the end status filter has a real choice: 0 and 2, which the finished list
                // sends as end_status 2.
                return json(ok("{\"cate_list\":[{\"cate_id\":\"0\",\"cate_cn_name\":\"全部\"}],"
                        + "\"end_status_list\":[{\"end_status\":\"0\",\"end_status_name\":\"全部\"},{\"end_status\":\"2\",\"end_status_name\":\"完结\"}],"
                        + "\"comic_pay_status_list\":[{\"comic_pay_status\":\"0\",\"comic_pay_status_name\":\"全部\"}]}"));
            }
            if (path.equals("comic/filter_result")) {
                // Read once into a local so a latch set or cleared meanwhile cannot change which
                // one this answer waits on.
                CountDownLatch held = listHeld;
                if (held != null) {
                    try {
                        // Capped at 30 seconds so a latch never counted down cannot block the
                        // server thread for good.
                        held.await(30, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        // The interrupt flag is set again and the answer is still returned.
                        Thread.currentThread().interrupt();
                    }
                }
                return json(ok("{\"page_num\":1,\"page_total\":1,\"site_cover\":\"http://img.test\","
                        + "\"data\":[{\"comic_id\":\"e1\",\"comic_name\":\"完结漫画\",\"end_status\":\"2\"}]}"));
            }
            if (path.equals("home/rank_bi_recommend")) {
                // The rank type asked for decides the comic and description sent back, through
                // rank.
                String type = request.getRequestUrl().queryParameter("rank_type");
                return json(ok(rank(type)));
            }
            // Any other path gets an empty success.
            return json(ok("{}"));
        });
    }

    @After
    public void tearDown() throws Exception {
        // the activity stack is static: the next test starts with no screen of this one open
        AppManager.getAppManager().finishAllActivity();
        if (listHeld != null) {
            // Releases a comics answer still waiting on the latch before the server is shut down.
            listHeld.countDown();
        }
        server.shutdown();
    }

    @Test
    public void rankPageShowsItsComicsAndDescription() {
        HomeRankActivity rank = open();
        TextView des = rank.findViewById(R.id.tv_header_des);
        // The description shows only once rank_xinzuo_desc has come back, so this also waits for
        // the first page's load.
        waitFor(() -> "xinzuo 说明".equals(des.getText().toString()));

        // Page 0 is found by its index argument, so the assertions do not depend on the fragment
        // manager's order.
        HomeRankFragment first = page(rank, 0);
        assertEquals("xinzuo 漫画", first.mDataList.get(0).comic_name);
        assertEquals("新作榜", ((TextView) rank.findViewById(R.id.tv_header_title)).getText().toString());
        // The server saw a request for xinzuo, so the first page asked for that type itself.
        assertTrue(rankTypes().contains("xinzuo"));
        TestServer.draw(des, "rank_page");
        TestServer.assertShown(TestServer.findText(first.getView(), "xinzuo 漫画"));
    }

    @Test
    public void choosingAnotherRankShowsThatPage() {
        HomeRankActivity rank = open();
        // Page 2 must have loaded its data, or the header below would not yet show its
        // description.
        waitFor(() -> page(rank, 2) != null && page(rank, 2).requestDataSuccess);

        TestServer.tap(rank.findViewById(R.id.tv_rd));

        // tv_rd switches the pager to index 2, and the header and page follow it.
        assertEquals(2, ((ViewPager) rank.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("redu 说明", ((TextView) rank.findViewById(R.id.tv_header_des)).getText().toString());
        assertEquals("redu 漫画", page(rank, 2).mDataList.get(0).comic_name);
    }

    @Test
    public void finishedComicsListTheFinishedFilter() {
        Activity caller = caller();
        // true and the label are passed to the launcher as the banner passes them.
        HomeCategoryActivity.launch(caller, true, "推荐");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        HomeCategoryActivity category = Robolectric.buildActivity(HomeCategoryActivity.class, intent).setup().get();
        idle();
        // Waits on the names in the adapter's data, not the views, which lag behind it.
        waitFor(() -> categoryComicNames(category).contains("完结漫画"));
        idle();
        TestServer.draw(category.getWindow().getDecorView(), "finished_comics");
        TestServer.assertReadable(TestServer.findText(category.getWindow().getDecorView().getRootView(), "最新上架"));

        RecordedRequest result = null;
        // The loop keeps the last matching request, the one made with the filters the screen ended
        // on; the recorded path carries the /v2 prefix that the handler's path does not.
        for (RecordedRequest r : server.requests) {
            if (r.getRequestUrl().encodedPath().equals("/v2/comic/filter_result")) {
                result = r;
            }
        }
        assertEquals("2", result.getRequestUrl().queryParameter("end_status"));
        assertEquals(category.getString(R.string.comic_end),
                ((TextView) category.findViewById(R.id.toolbarTitle)).getText().toString());
    }

    @Test
    public void placeholderCell_tappedWhileTheListLoads_opensNoComic() {
        Activity caller = caller();
        HomeCategoryActivity.launch(caller, true, "推荐");
        HomeCategoryActivity category = Robolectric.buildActivity(HomeCategoryActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        idle();
        waitFor(() -> categoryComicNames(category).contains("完结漫画"));
        // the user picks another order; its comics are still on their way
        listHeld = new CountDownLatch(1);
        // Sent after the tap guard's wait, so the tap is taken; the held latch keeps this order's
        // comics from arriving.
        TestServer.tapAfterGuard(category.findViewById(R.id.sort2));
        RecyclerView list = category.findViewById(R.id.rv_category_list);
        waitFor(() -> placeholderCell(list) != null);
        TestServer.draw(list, "category_placeholders");
        // Clears intents started before this, so the assertion below sees only what the
        // placeholder tap starts.
        shadowOf(category).clearNextStartedActivities();

        // One second of simulated time and a reset of the click time keep the tap below from being
        // ignored as too soon after the last.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        com.tortetor.common.utils.ClickUtils.resetClickTime();
        TestServer.tap(placeholderCell(list));

        // null means the tap on a loading placeholder started no screen.
        assertNull(shadowOf(category).getNextStartedActivity());
    }

    /** A placeholder cell the list shows in place of a comic while its comics load. */
    private static View placeholderCell(RecyclerView list) {
        // Only children laid out now are checked; null is returned when none is a placeholder, so
        // waitFor keeps polling.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof AssemblyRecyclerItem
                    && ((AssemblyRecyclerItem<?>) holder).getData() instanceof HomeCategoryBean.CategoryComicBean
                    && ((HomeCategoryBean.CategoryComicBean) ((AssemblyRecyclerItem<?>) holder).getData()).isHolder) {
                return holder.itemView;
            }
        }
        return null;
    }

    private static List<String> categoryComicNames(HomeCategoryActivity category) {
        List<String> names = new ArrayList<>();
        RecyclerView list = category.findViewById(R.id.rv_category_list);
        // An empty list is returned until the list and its AssemblyRecyclerAdapter exist, and a
        // null data list counts as empty.
        if (list != null && list.getAdapter() instanceof AssemblyRecyclerAdapter) {
            List<?> rows = ((AssemblyRecyclerAdapter) list.getAdapter()).getDataList();
            for (Object row : rows == null ? new ArrayList<>() : rows) {
                if (row instanceof HomeCategoryBean.CategoryComicBean) {
                    names.add(((HomeCategoryBean.CategoryComicBean) row).comic_name);
                }
            }
        }
        return names;
    }

    /**
     * Goes through HomeRankActivity.launch so the intent is exactly what the banner would send.
     */
    private HomeRankActivity open() {
        Activity caller = caller();
        HomeRankActivity.launch(caller, "推荐");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(HomeRankActivity.class.getName(), intent.getComponent().getClassName());
        HomeRankActivity rank = Robolectric.buildActivity(HomeRankActivity.class, intent).setup().get();
        idle();
        return rank;
    }

    /** One comic and the page's description, both named after the rank type. */
    private static String rank(String type) {
        // Comic c1 is listed in data and described in comic_list; the description's key is
        // rank_<type>_desc, so "redu" gives "redu 说明" under rank_redu_desc.
        return "{\"site_image\":\"http://img.test\",\"data\":[{\"comic_id\":\"c1\",\"rank_value\":9}],"
                + "\"comic_list\":{\"c1\":{\"comic_id\":\"c1\",\"comic_name\":\"" + type + " 漫画\",\"comic_hcover\":\"/h.jpg\"}},"
                + "\"document_list\":{\"rank_" + type + "_desc\":[{\"document\":\"" + type + " 说明\"}]}}";
    }

    private static HomeRankFragment page(HomeRankActivity rank, int index) {
        for (Fragment f : rank.getSupportFragmentManager().getFragments()) {
            // Matches on the index argument each page is given, and returns null while that page
            // is not yet added.
            if (f instanceof HomeRankFragment && f.getArguments().getInt("index") == index) {
                return (HomeRankFragment) f;
            }
        }
        return null;
    }

    private List<String> rankTypes() {
        List<String> types = new ArrayList<>();
        // Rank types in the order their requests reached the server, repeats kept.
        for (RecordedRequest r : server.requests) {
            if (r.getRequestUrl().encodedPath().equals("/v2/home/rank_bi_recommend")) {
                types.add(r.getRequestUrl().queryParameter("rank_type"));
            }
        }
        return types;
    }

    /** The screen a card, banner or search bar sits on: any running activity. */
    private static Activity caller() {
        // Built through setup so it is resumed and can start the screens under test.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
