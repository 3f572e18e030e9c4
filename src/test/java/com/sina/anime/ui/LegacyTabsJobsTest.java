/*
 * Tests the older home tabs and dialogs. Each test registers answers by path in answers, and
 * unregistered paths get an empty success. openMain supplies a NativeMainActivity host, and attach
 * adds a tab into android.R.id.content with commitNow and then idles. Some tests log user u7 in;
 * tearDown logs out before closing activities and stopping the server, so the login ends with the
 * test. rowOf climbs from a found text to its list row, and hasPost checks an adapter's data list
 * rather than its views.
 */
package com.sina.anime.ui;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sina.anime.R;
import com.sina.anime.base.BaseFragmentPagerAdapter;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.bean.follow.FollowGuideLabelListBean;
import com.sina.anime.ui.dialog.FollowGuideDialog;
import com.sina.anime.ui.dialog.NotificationDialog;
import com.sina.anime.ui.fragment.DiscoverFragment;
import com.sina.anime.ui.fragment.InfoFragment;
import com.sina.anime.ui.fragment.PicFragment;
import com.sina.anime.ui.fragment.recommend.HomeFragment;
import com.sina.anime.ui.fragment.recommend.RecommendFragment;
import com.sina.anime.ui.fragment.recommend.SVipFragment;
import com.sina.anime.ui.fragment.recommend.UpdateFragment;
import com.sina.anime.utils.SexSkinUtils;
import com.sina.anime.bean.home.HomeBean;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.ui.fragment.BlogAuthorFragment;
import com.sina.anime.ui.fragment.FanFragment;
import com.sina.anime.ui.fragment.FollowFragmentBackup;
import com.sina.anime.ui.fragment.HomeWorksFragment;
import com.sina.anime.ui.fragment.SuperFindFragment;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.sina.anime.widget.xtablayout.XTabLayout;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.ClickUtils;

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
import java.util.concurrent.atomic.AtomicBoolean;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.sina.anime.ui.TestServer.findText;
import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.openMain;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The legacy home tabs and dialogs. No screen of the built app opens them, so each is added to
 * the main screen with its FragmentManager, the way their old host (MainActivity) did, and loads
 * from the local API server; paths it has no answer for get an empty success.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LegacyTabsJobsTest {

    private TestServer server;
    /** path (after /v2/) → answer */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        server = new TestServer((path, request) -> {
            MockResponse answer = answers.get(path);
            return answer != null ? answer : json(ok("{}"));
        });
    }

    @After
    public void tearDown() throws Exception {
        LoginHelper.logOut(false);
        AppManager.getAppManager().finishAllActivity();
        server.shutdown();
    }

    @Test
    public void updateTabShowsTheWeekdayTabsAndTheLastDaysComics() {
        // Two weekday tabs and one comic. The comic is joined with its chapter through comic_list
        // and chapter_list, keyed by id.
        answers.put("home/update_list", json(ok("{\"page_num\":1,\"page_total\":1,"
                + "\"tab_list\":[{\"pub_day\":\"1\",\"pub_name\":\"Mon\"},{\"pub_day\":\"2\",\"pub_name\":\"Tue\"}],"
                + "\"data\":[{\"comic_id\":\"71\",\"chapter_id\":\"710\"}],"
                + "\"comic_list\":{\"71\":{\"comic_id\":\"71\",\"name\":\"Update A\"}},"
                + "\"chapter_list\":{\"710\":{\"chapter_id\":\"710\",\"chapter_name\":\"Ch 10\"}}}")));
        NativeMainActivity main = openMain();
        UpdateFragment tab = UpdateFragment.newInstance();
        attach(main, tab);

        waitFor(() -> findText(tab.getView(), "Tue") != null && findText(tab.getView(), "Update A") != null);
        RecordedRequest tabs = server.requests("home/update_list").get(0);
        // The first request sends an empty pub_day. reader_type follows SexSkinUtils.isBoys(): 1
        // when true, 3 otherwise.
        assertEquals("", tabs.getRequestUrl().queryParameter("pub_day"));
        assertEquals(SexSkinUtils.isBoys() ? "1" : "3", tabs.getRequestUrl().queryParameter("reader_type"));
        // The pager opens on the last day, whose page asks for that day's list.
        assertEquals(1, tab.getCurrentPosition());
        // Position 1 is the second of two tabs, Tue with pub_day 2, so some later request must
        // carry pub_day 2.
        assertTrue(server.requests("home/update_list").stream()
                .anyMatch(r -> "2".equals(r.getRequestUrl().queryParameter("pub_day"))));
    }

    @Test
    public void updateTabLikesTheLatestChapter() throws Exception {
        answers.put("home/update_list", json(ok("{\"page_num\":1,\"page_total\":1,"
                + "\"tab_list\":[{\"pub_day\":\"3\",\"pub_name\":\"Wed\"}],"
                + "\"data\":[{\"comic_id\":\"72\",\"chapter_id\":\"720\"}],"
                + "\"comic_list\":{\"72\":{\"comic_id\":\"72\",\"name\":\"Update B\"}},"
                + "\"chapter_list\":{\"720\":{\"chapter_id\":\"720\",\"chapter_name\":\"Ch 20\"}}}")));
        // Answer for the chapter like, sent while user u7 is logged in.
        answers.put("comic/chapter_zan_add", json(ok("{\"zan_num\":1}")));
        UserBean user = new UserBean().parse((Object) new JSONObject("{\"user_row\":{\"user_id\":\"u7\",\"user_nickname\":\"Seven\"}}"));
        LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(), user, "mobile");
        NativeMainActivity main = openMain();
        UpdateFragment tab = UpdateFragment.newInstance();
        attach(main, tab);
        waitFor(() -> findText(tab.getView(), "Update B") != null);

        // The like button is found inside the comic's own row and clicked directly with
        // performClick.
        View row = rowOf(findText(tab.getView(), "Update B"));
        ClickUtils.resetClickTime();
        row.findViewById(R.id.topTextView).performClick();

        waitFor(() -> !server.requests("comic/chapter_zan_add").isEmpty());
        String body = server.request("comic/chapter_zan_add").getBody().readUtf8();
        // The form body must carry both comic_id=72 and chapter_id=720. The body itself is the
        // failure message.
        assertTrue(body, body.contains("comic_id=72") && body.contains("chapter_id=720"));
    }

    @Test
    public void svipTabShowsTheSpecialAreaSections() {
        // One location with id 7. recommend_info_list holds one item under that same id, so the
        // list's data count should reach 1.
        answers.put("vip/svip_special_area", json(ok("{\"current_time\":1,"
                + "\"recommend_location_list\":[{\"location_en\":\"recommend_vip_home_hot\",\"location_cn\":\"Hot for SVIP\",\"location_id\":\"7\"}],"
                + "\"recommend_info_list\":{\"7\":[{\"info_id\":\"i1\",\"title\":\"Svip A\",\"click_type\":2,\"object_id\":\"901\"}]}}")));
        NativeMainActivity main = openMain();
        SVipFragment tab = SVipFragment.newInstance();
        attach(main, tab);

        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && ((AssemblyRecyclerAdapter) list.getAdapter()).getDataCount() == 1);
        assertNotNull(server.request("vip/svip_special_area"));
    }

    @Test
    public void homeTabHoldsTheRecommendPage() {
        NativeMainActivity main = openMain();
        HomeFragment tab = HomeFragment.newInstance();
        attach(main, tab);

        // Waits for the pager adapter to exist and for its first fragment to be a
        // RecommendFragment.
        waitFor(() -> tab.mFragmentPagerAdapter != null
                && tab.mFragmentPagerAdapter.getFragment(0) instanceof RecommendFragment);
        assertEquals(0, tab.getCurrentPosition());
    }

    @Test
    public void notificationDialogOkRunsItsListenerAndCloses() {
        NativeMainActivity main = openMain();
        AtomicBoolean okClicked = new AtomicBoolean();
        // Arguments: the first line, an empty second line, the two button texts, true, the OK
        // listener and no second listener.
        NotificationDialog dialog = NotificationDialog.newInstance("Line one", "", "OK", "Cancel", true,
                v -> okClicked.set(true), null);
        dialog.show(main.getSupportFragmentManager(), "notification");
        idle();
        assertEquals("Line one", ((TextView) dialog.getView().findViewById(R.id.a2u)).getText().toString());
        // a2v is gone because the second line passed in was empty.
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.a2v).getVisibility());

        // Clicking a43 must run the OK listener and close the dialog.
        dialog.getView().findViewById(R.id.a43).performClick();
        idle();
        assertTrue(okClicked.get());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void followGuideSendsThePickedLabelsAndShowsTheirComics() throws Exception {
        // Builds four comics with ids 81 to 84, named Guide 1 to 4. For i = 1 this gives
        // {"comic_id":"81","comic_name":"Guide 1"}, and each later entry is prefixed with a comma.
        String comics = "";
        for (int i = 1; i <= 4; i++) {
            comics += (i > 1 ? "," : "") + "{\"comic_id\":\"8" + i + "\",\"comic_name\":\"Guide " + i + "\"}";
        }
        answers.put("home/label_comic_list", json(ok("{\"data\":[" + comics + "]}")));
        NativeMainActivity main = openMain();
        FollowGuideLabelListBean labels = new FollowGuideLabelListBean().parse(new JSONObject(
                "{\"data\":[{\"tag_id\":\"t1\",\"tag_name\":\"Action\"}]}"));
        FollowGuideDialog dialog = FollowGuideDialog.newInstance(labels);
        dialog.show(main.getSupportFragmentManager(), "guide");
        idle();
        RecyclerView labelList = dialog.getView().findViewById(R.id.a2o);
        waitFor(() -> findText(labelList, "Action") != null);
        // The only label is picked in advance.
        assertTrue(findText(labelList, "Action").isSelected());

        // Tapping atd sends the picked label twice: as label_ids=t1 on label_comic_list, and in
        // the body of home/add_label_fav, which gets the empty default answer. The comics then
        // show in a2p.
        TestServer.tap(dialog.getView().findViewById(R.id.atd));

        waitFor(() -> findText(dialog.getView().findViewById(R.id.a2p), "Guide 4") != null);
        assertEquals("t1", server.request("home/label_comic_list").getRequestUrl().queryParameter("label_ids"));
        assertEquals("label_ids=t1", server.request("home/add_label_fav").getBody().readUtf8());
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.a2p).getVisibility());

        // Every comic starts ticked; following sends them all.
        TestServer.tap(dialog.getView().findViewById(R.id.aa6));
        // Waits for the batch follow request, then for the dialog to be removed.
        waitFor(() -> !server.requests("comic/batch_fav_add").isEmpty());
        waitFor(() -> !dialog.isAdded());
        // The four ids are joined with '|', which the form body encodes as %7C.
        assertEquals("comic_ids=81%7C82%7C83%7C84", server.request("comic/batch_fav_add").getBody().readUtf8());
    }

    @Test
    public void discoverTabHoldsTheNewsAndPictureFeeds() {
        NativeMainActivity main = openMain();
        DiscoverFragment tab = new DiscoverFragment();
        attach(main, tab);

        ViewPager pager = tab.getView().findViewById(R.id.viewPager);
        BaseFragmentPagerAdapter adapter = (BaseFragmentPagerAdapter) pager.getAdapter();
        assertEquals("资讯", adapter.getPageTitle(0));
        // The first page's fragment must be an InfoFragment, and it must have requested
        // news/news_list.
        waitFor(() -> adapter.getFragment(0) instanceof InfoFragment && !server.requests("news/news_list").isEmpty());

        // Paging to index 1 must give a PicFragment.
        pager.setCurrentItem(1);
        idle();
        assertTrue(adapter.getFragment(1) instanceof PicFragment);
    }

    @Test
    public void findHostSortsTheTopicListFromThePopOnTheTopicTab() {
        // One topic with hot weight 12500, checked below as its shown hot value.
        answers.put("topic/topic_list", json(ok("{\"page_num\":1,\"page_total\":1,"
                + "\"data\":[{\"topic_id\":\"t1\",\"topic_name\":\"Lively\",\"topic_hot_value_weight\":12500}]}")));
        NativeMainActivity main = openMain();
        SuperFindFragment tab = new SuperFindFragment();
        attach(main, tab);
        waitFor(() -> findText(tab.getView(), "#Lively#") != null);
        // The first list is requested with order_type dynamic.
        assertEquals("dynamic", server.request("topic/topic_list").getRequestUrl().queryParameter("order_type"));

        // A tap on the topic tab opens its page; tapping it again (selected) opens the sort pop over a dimmed main screen.
        // The tab strip's scroll ends as the screen is drawn after it, before a user taps.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        TestServer.draw(tab.getView(), "find_tabs");
        // Tab 1 is the topic tab. The first tap selects it, and pager z8 moves to page 1.
        TestServer.tap(((XTabLayout) tab.getView().findViewById(R.id.t4)).getTabAt(1).getView());
        idle();
        assertEquals(1, ((ViewPager) tab.getView().findViewById(R.id.z8)).getCurrentItem());
        // the topic's row shows the hot value the server answered
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        TestServer.draw(tab.getView(), "find_topics");
        TestServer.assertReadable(((XTabLayout) tab.getView().findViewById(R.id.t4)).getTabAt(1).getCustomView().findViewById(R.id.io));
        // 12500 is shown in units of ten thousand to one decimal. The answer's 1.25 appears as
        // 1.2, not 1.3.
        TestServer.assertReadable(findText(rowOf(findText(tab.getView(), "#Lively#")), "热度 1.2万"));
        ClickUtils.resetClickTime();
        ((XTabLayout) tab.getView().findViewById(R.id.t4)).getTabAt(1).getView().performClick();
        // A second click on the already selected tab shows mTopicPopView and the main screen's
        // mask.
        assertEquals(View.VISIBLE, tab.mTopicPopView.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mainMask).getVisibility());

        // The answer is replaced before a sort is picked, so the reloaded list is told apart by
        // the name Popular.
        answers.put("topic/topic_list", json(ok("{\"page_num\":1,\"page_total\":1,"
                + "\"data\":[{\"topic_id\":\"t2\",\"topic_name\":\"Popular\"}]}")));
        // Picking topicTabNames[1] must reload with order_type hot and hide both the pop and the
        // mask.
        findText(tab.mTopicPopView, SuperFindFragment.topicTabNames[1]).performClick();
        waitFor(() -> findText(tab.getView(), "#Popular#") != null);
        assertTrue(server.requests("topic/topic_list").stream()
                .anyMatch(r -> "hot".equals(r.getRequestUrl().queryParameter("order_type"))));
        assertEquals(View.GONE, tab.mTopicPopView.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mainMask).getVisibility());
    }

    @Test
    public void findHostTabGivenANewCustomViewShowsOnlyTheNewOne() {
        NativeMainActivity main = openMain();
        SuperFindFragment tab = new SuperFindFragment();
        attach(main, tab);
        XTabLayout.Tab first = ((XTabLayout) tab.getView().findViewById(R.id.t4)).getTabAt(0);
        View old = first.getCustomView();

        // Replaces tab 0's custom view. The old view must then have no parent, and tapping the new
        // text must leave tab 0 selected.
        first.setCustomView(R.layout.fa);
        ((TextView) first.getCustomView().findViewById(R.id.io)).setText("Fresh");
        idle();

        TestServer.draw(tab.getView(), "find_tab_new_custom_view");
        assertNull(old.getParent());
        TestServer.tap(findText(first.getView(), "Fresh"));
        assertEquals(0, first.getPosition());
        assertTrue(first.isSelected());
    }

    @Test
    public void followHostShowsTheShelfToALoggedInUserAndKeepsTheChosenTab() throws Exception {
        // One followed comic, 201, named "Followed One", which the fan page's data must come to
        // hold.
        answers.put("follow/follow_comic_list", json(ok("{\"page_num\":1,\"page_total\":1,"
                + "\"data\":[{\"type\":\"comic\",\"id\":\"201\"}],"
                + "\"comic\":{\"201\":{\"comic_id\":\"201\",\"name\":\"Followed One\"}}}")));
        UserBean user = new UserBean().parse((Object) new JSONObject("{\"user_row\":{\"user_id\":\"u7\",\"user_nickname\":\"Seven\"}}"));
        LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(), user, "mobile");
        NativeMainActivity main = openMain();
        FollowFragmentBackup tab = new FollowFragmentBackup();
        attach(main, tab);

        // Waits until the current page is a FanFragment whose mData has a ComicItemBean with that
        // name.
        waitFor(() -> tab.getCurrentFragment() instanceof FanFragment
                && ((FanFragment) tab.getCurrentFragment()).mData.stream().anyMatch(item -> item instanceof ComicItemBean
                && "Followed One".equals(((ComicItemBean) item).comic_name)));
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.tabLayout).getVisibility());

        ((ViewPager) tab.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        assertTrue(tab.getCurrentFragment() instanceof BlogAuthorFragment);
        // Choosing page 1 stores 1 in SpUtils under key_comic_or_blog.
        assertEquals(1, SpUtils.getInstance().getInt("key_comic_or_blog"));
    }

    @Test
    public void followHostHidesTheTabsAndStaysOnTheAuthorsPageWhenLoggedOut() {
        NativeMainActivity main = openMain();
        FollowFragmentBackup tab = new FollowFragmentBackup();
        attach(main, tab);

        // With no login, the tab strip is gone, the current page is BlogAuthorFragment, and the
        // stored key reads 0.
        assertEquals(View.GONE, tab.getView().findViewById(R.id.tabLayout).getVisibility());
        assertTrue(tab.getCurrentFragment() instanceof BlogAuthorFragment);
        assertEquals(0, SpUtils.getInstance().getInt("key_comic_or_blog"));
    }

    @Test
    public void authorWorksTabShowsTheHandedPageAndLoadsTheNextFromItsOffsets() throws Exception {
        // The server's answer is page 2 of 2, holding the single post p21.
        answers.put("comic/comic_author_home", json(ok("{\"page_num\":2,\"page_total\":2,"
                + "\"data\":[{\"object_id\":\"p21\",\"object_type\":\"post\"}],"
                + "\"post_list\":{\"p21\":{\"post_id\":\"p21\",\"user_id\":\"u5\"}}}")));
        NativeMainActivity main = openMain();
        HomeWorksFragment tab = HomeWorksFragment.newInstance("u5");
        attach(main, tab);
        XRecyclerView list = tab.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
        // A first page longer than the screen, as the host hands it over.
        String data = "";
        String posts = "";
        // Builds 20 posts, p1 to p20: the data entries in order, and a post_list map keyed by the
        // same ids, all by author u5.
        for (int i = 1; i <= 20; i++) {
            data += (i > 1 ? "," : "") + "{\"object_id\":\"p" + i + "\",\"object_type\":\"post\"}";
            posts += (i > 1 ? "," : "") + "\"p" + i + "\":{\"post_id\":\"p" + i + "\",\"user_id\":\"u5\"}";
        }
        // The first page is handed over directly, with no request: page 1 of 2, picture_offset 3,
        // post_offset 4.
        tab.onHomeDataReceived(new HomeBean().parse(new JSONObject("{\"page_num\":1,\"page_total\":2,"
                + "\"picture_offset\":3,\"post_offset\":4,\"data\":[" + data + "],\"post_list\":{" + posts + "}}")));
        idle();
        assertTrue(hasPost(list, "p1"));

        // Scrolling to the end asks for the next page, from the offsets of the page before.
        list.scrollToPosition(list.getLayoutManager().getItemCount() - 1);
        idle();
        // After scrolling to the last item, the idle scroll state is sent by hand; it prompts the
        // next-page load.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> hasPost(list, "p21"));
        RecordedRequest next = server.request("comic/comic_author_home");
        assertEquals("u5", next.getRequestUrl().queryParameter("author_user_id"));
        // The next request asks for page 2 and passes on the handed page's offsets, 3 and 4.
        assertEquals("2", next.getRequestUrl().queryParameter("page_num"));
        assertEquals("3", next.getRequestUrl().queryParameter("picture_offset"));
        assertEquals("4", next.getRequestUrl().queryParameter("post_offset"));
        // p1 is still present, so the second page was added to the list rather than replacing it.
        assertTrue(hasPost(list, "p1"));
    }

    private static boolean hasPost(XRecyclerView list, String postId) {
        // false when the list has no adapter yet. Otherwise true if any PostBean in the data list
        // has this postId.
        return list.getAdapter() != null && ((AssemblyRecyclerAdapter) list.getAdapter()).getDataList().stream()
                .anyMatch(item -> item instanceof PostBean && postId.equals(((PostBean) item).postId));
    }

    private static void attach(NativeMainActivity main, Fragment tab) {
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();
    }

    private static View rowOf(View view) {
        View row = view;
        // Climbs until the parent is a RecyclerView. The view must sit inside one.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }
}
