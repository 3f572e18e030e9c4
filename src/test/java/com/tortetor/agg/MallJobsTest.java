/*
 * Robolectric tests of the mall home in AggMainActivity, opened from its launch intent with
 * answers from a local MockWebServer. setUp points "api.base.url" at the server's /v2/ root, and
 * its dispatcher serves bodies from the answers map by path and records each request. Tests open
 * the activity, optionally with a jump bean. They poll with the imported waitFor until the tabs,
 * goods, detail page or toast appear, and check the calls made through hasRequest.
 */
package com.tortetor.agg;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tortetor.agg.http.bean.AggJumpBean;
import com.tortetor.agg.ui.AggMainActivity;
import com.tortetor.agg.ui.fragment.detail.AggFragment;
import com.tortetor.agg.ui.view.tab.TabTitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The mall home as its launch intent opens it (no screen of the app opens the mall): categories
 * from the API as tabs, the goods of the shown category below.
 */
@RunWith(RobolectricTestRunner.class)
// The app's Application needs ApplicationInit, which is not in the build yet.
public class MallJobsTest {
    /**
     * Two categories, "7" then "9"; the tabs follow this order, so the first page requested is for
     * cate_id=7 and category "9" is tab index 1.
     */
    static final String CATES = "{\"code\":1,\"message\":\"\",\"data\":{\"site_image\":\"\",\"data\":["
            + "{\"cate_id\":\"7\",\"cate_name\":\"手办\"},{\"cate_id\":\"9\",\"cate_name\":\"盲盒\"}]}}";
    /**
     * One goods item with a price minimum and maximum of 99, expected on screen as "¥99"; it is
     * served for every category and page.
     */
    static final String GOODS = "{\"code\":1,\"message\":\"\",\"data\":{\"page_num\":1,\"page_total\":1,\"rows_num\":20,"
            + "\"data\":[{\"spu_id\":\"s1\",\"spu_title\":\"初音手办\",\"sale_type\":3,\"sku_price_min\":99,\"sku_price_max\":99}]}}";

    private MockWebServer server;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                // Strips "/v2/"; the path excludes the query, so one "mall/cate_spu_list" answer
                // serves every category and page number.
                String path = request.getRequestUrl().encodedPath().replaceFirst("^/v2/", "");
                String body = answers.get(path);
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody(body != null ? body : "{\"code\":1,\"message\":\"\",\"data\":{}}");
            }
        });
        server.start();
        // Set before any activity is built, so the mall's requests reach this server.
        System.setProperty("api.base.url", server.url("/v2/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("api.base.url");
        server.shutdown();
    }

    @Test
    public void mallHome_fromItsLaunchIntent_showsCategoryTabsAndGoods() {
        answers.put("mall/cate_list", CATES);
        answers.put("mall/cate_spu_list", GOODS);

        AggMainActivity activity = open(null);
        // The tab titles in view-tree order, in List.toString form.
        waitFor(() -> "[手办, 盲盒]".equals(tabTitles(activity).toString()));

        waitFor(() -> findText(activity.getWindow().getDecorView(), "初音手办") != null);
        assertTrue(findText(activity.getWindow().getDecorView(), "¥99") != null);
        // The goods of the first tab come from page 1 of cate_id 7.
        waitFor(() -> hasRequest("mall/cate_spu_list?cate_id=7&page_num=1"));
    }

    @Test
    public void tappingABlindBoxGoods_opensItsDetailPageOnTheMallStack() {
        answers.put("mall/cate_list", CATES);
        answers.put("mall/cate_spu_list", GOODS);

        AggMainActivity activity = open(null);
        waitFor(() -> findText(activity.getWindow().getDecorView(), "初音手办") != null);
        ((View) findText(activity.getWindow().getDecorView(), "初音手办").getParent()).performClick();
        // The detail page is added under its class name as the tag.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(AggFragment.class.getName()) != null);

        Fragment detail = activity.getSupportFragmentManager().findFragmentByTag(AggFragment.class.getName());
        assertEquals("s1", detail.getArguments().getString("spuId"));
        // The detail arguments carry the goods' spu_id "s1" and a boxMode of 2, and the page is
        // the only back-stack entry.
        assertEquals(2, detail.getArguments().getInt("boxMode"));
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void tabJump_opensTheNamedCategory() {
        answers.put("mall/cate_list", CATES);
        answers.put("mall/cate_spu_list", GOODS);

        // A jump to the tab-id page naming category "9" must move the pager to the second tab and
        // request that category's goods.
        AggMainActivity activity = open(new AggJumpBean(AggJumpBean.CT_TAB_ID_PAGE, "9", "", ""));
        ViewPager pager = activity.findViewById(R.id.agg_home_viewpager);
        waitFor(() -> pager.getCurrentItem() == 1);
        waitFor(() -> hasRequest("cate_id=9"));
    }

    @Test
    public void categoryListError_showsTheServerMessage() {
        // A non-success code with a message; the home must show that message as a toast.
        answers.put("mall/cate_list", "{\"code\":3,\"message\":\"商城维护中\"}");

        open(null);
        waitFor(() -> "商城维护中".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A non-null bean rides in the "aggJumpBean" extra; null opens the home with no jump.
     */
    private AggMainActivity open(AggJumpBean bean) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, AggMainActivity.class);
        if (bean != null) {
            intent.putExtra("aggJumpBean", bean);
        }
        return Robolectric.buildActivity(AggMainActivity.class, intent).setup().get();
    }

    private static List<String> tabTitles(AggMainActivity activity) {
        List<String> titles = new ArrayList<>();
        collectTabs(activity.getWindow().getDecorView(), titles);
        return titles;
    }

    /**
     * Collects TabTitleView texts depth-first and does not descend into a matched tab view.
     */
    private static void collectTabs(View view, List<String> titles) {
        if (view instanceof TabTitleView) {
            titles.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTabs(((ViewGroup) view).getChildAt(i), titles);
            }
        }
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given string.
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

    /**
     * Matches a substring of the full URL, query included, so a part can be a path or a query
     * fragment; returns false instead of throwing so it can be polled.
     */
    private boolean hasRequest(String part) {
        for (RecordedRequest r : requests) {
            if (r.getRequestUrl().toString().contains(part)) {
                return true;
            }
        }
        return false;
    }
}
