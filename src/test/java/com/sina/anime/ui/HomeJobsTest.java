/*
 * Robolectric tests that drive the main screen and the screens it opens against an OkHttp
 * MockWebServer, checking both what the screens show and what they ask the API for. setUp starts
 * the server, records every request into requests and answers each one from the answers map by its
 * path after /v2/. It then publishes the server's /v2/ URL in the api.base.url system property.
 * Each test fills answers before openMain, because a request that arrives first gets the default
 * empty success. Tests read traffic back through request(...) and reach fragments through
 * find(...). tearDown logs out, clears the property and finishes every activity, so each test
 * starts from the same state.
 */
package com.sina.anime.ui;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.bean.home.category.HomeCategoryBean;
import com.sina.anime.bean.recommend.home.HomeRecommendItemBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.control.home.MainDialogService;
import com.sina.anime.control.main.NewRecommendListHelper;
import com.sina.anime.control.refresh.RefreshImgManager;
import com.sina.anime.db.MenuSettingBean;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.activity.SplashActivity;
import com.sina.anime.ui.activity.home.category.HomeCategoryActivity;
import com.sina.anime.ui.activity.home.rank.HomeRankActivity;
import com.sina.anime.ui.activity.user.AlreadyActivity;
import com.sina.anime.ui.activity.user.BrowsingActivity;
import com.sina.anime.ui.dialog.FirstPrivacyConfirmDialog;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.fragment.FanFragment;
import com.sina.anime.ui.fragment.MineFragment;
import com.sina.anime.ui.fragment.SplashGenderSelectSelectFragment;
import com.sina.anime.ui.fragment.home.rank.HomeRankFragment;
import com.sina.anime.ui.fragment.recommend.RecommendFragment;
import com.tortetor.common.CommonConstants;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.ClickUtils;
import com.sina.anime.utils.SexSkinUtils;
import com.sina.anime.view.EmptyLayoutView;
import com.tortetor.common.AppConstants;
import com.tortetor.common.utils.SpUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.openMain;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home jobs as the main screen joins them: the recommend feed's rows, its pull-down header and
 * the category and rank screens its nav opens, the follow shelf, the mine tab (with its read history
 * and purchased comics), the home pop-up ad and the first-run gender pick. The API is a local server; paths it has no answer for get an empty success.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {

    /** the feed's answer: one location of one comic */
    private static final String FEED = "{\"code\":1,\"message\":\"\",\"data\":{\"site_image\":\"http://img.example/\","
            + "\"location_list\":[{\"location_en\":\"recommend_male_hot\",\"location_cn\":\"Hot picks\",\"location_style\":1,\"change_status\":\"1\"}],"
            + "\"recommend_male_hot\":[{\"title\":\"Comic A\",\"click_type\":2,\"object_id\":\"101\",\"image_url\":\"a.jpg\"}]}}";

    /**
     * Created in setUp and shut down in tearDown, so every test gets its own server on its own
     * port.
     */
    private MockWebServer server;
    /** path (after /v2/) → body */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    /**
     * Every request the dispatcher saw, in the order it saw them. It is copy-on-write because the
     * dispatcher appends from the server's thread while test code streams over it from the main
     * thread. JUnit makes a new test instance per method, so the log starts empty in each test.
     */
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                // Only the leading /v2/ is removed, and the query string is never part of
                // encodedPath. "/v2/home/recommend_list?isHome=true" becomes
                // "home/recommend_list". "/img/pull.png" keeps its leading slash, which is why
                // image answers are keyed as "/img/...".
                String path = request.getRequestUrl().encodedPath().replaceFirst("^/v2/", "");
                MockResponse answer = answers.get(path);
                // A path with no answer gets code 1 with an empty data object rather than an error
                // status.
                return answer != null ? answer : json("{\"code\":1,\"message\":\"\",\"data\":{}}");
            }
        });
        server.start();
        // The published value carries the port chosen by start(), so it must be set after the
        // server starts and before any screen is opened.
        System.setProperty("api.base.url", server.url("/v2/").toString());
    }

    @After
    public void tearDown() throws Exception {
        // Undo login() so a later test does not start with this test's user.
        LoginHelper.logOut(false);
        // Without this, a later test's main screen could still read the URL of this test's server.
        System.clearProperty("api.base.url");
        // The app's activity stack lives for the whole process: close this test's screens.
        AppManager.getAppManager().finishAllActivity();
        // Runs after the screens are finished, so they are gone before the server stops answering.
        server.shutdown();
    }

    @Test
    public void recommendFeedShowsTheHomeLocations() {
        // The answer must be in place before openMain, since the feed's first load happens while
        // the main screen starts.
        answers.put("home/recommend_list", json(FEED));
        NativeMainActivity main = openMain();
        RecommendFragment feed = find(main.getSupportFragmentManager(), RecommendFragment.class);
        // The feed counts as loaded only when its first row is a HomeRecommendItemBean whose
        // location_cn is FEED's "Hot picks", not merely when the list is non-empty.
        waitFor(() -> feed.mAdapter.getDataList() != null && !feed.mAdapter.getDataList().isEmpty()
                && feed.mAdapter.getDataList().get(0) instanceof HomeRecommendItemBean
                && "Hot picks".equals(((HomeRecommendItemBean) feed.mAdapter.getDataList().get(0)).locationBean.location_cn));

        HomeRecommendItemBean row = (HomeRecommendItemBean) feed.mAdapter.getDataList().get(0);
        assertEquals("Hot picks", row.locationBean.location_cn);
        // the feed's list fills the room under its title bar at phone size
        idle();
        TestServer.draw(feed.getView(), "feed");
        // The text is searched over the whole window from the feed's root view, not only inside
        // the feed fragment.
        TestServer.assertReadable(TestServer.findText(feed.getView().getRootView(), "会员"));
        TestServer.assertReadable(feed.getView().findViewById(R.id.textTop));
        TestServer.assertShown(feed.mRecyclerView.getChildAt(0));
        assertEquals("Comic A", row.mRecommendSubItemList.get(0).title);
        RecordedRequest request = request("home/recommend_list");
        // The feed request must carry isHome=true and the sex value that SexSkinUtils reports for
        // this run.
        assertEquals("true", request.getRequestUrl().queryParameter("isHome"));
        assertEquals(SexSkinUtils.getRecommendSexValue(), request.getRequestUrl().queryParameter("sex"));
        // the location's 换一换 asks for other comics of that location
        TextView replace = TestServer.findText(feed.mRecyclerView, "换一换");
        int[] at = new int[2];
        // at[1] is the button's top edge in window coordinates.
        replace.getLocationInWindow(at);
        // scrolled up to the middle of the screen
        feed.mRecyclerView.scrollBy(0, at[1] - 300);
        idle();
        TestServer.draw(replace, "feed_replace");
        TestServer.assertReadable(replace);
        // ClickUtils keeps the time of the last click, and these tests reset it before each tap.
        ClickUtils.resetClickTime();
        TestServer.tap(replace);
        // location_en=recommend_male_hot comes from FEED's location_list, so this request belongs
        // to the tapped location.
        waitFor(() -> requests.stream().anyMatch(r -> "recommend_male_hot".equals(r.getRequestUrl().queryParameter("location_en"))));
    }

    @Test
    public void pullingTheFeedDownSaysWhatLettingGoDoes() {
        // the feed's small pull-down picture, fetched on the first start, gives the next start its picture header
        String image = server.url("/img/pull.png").toString();
        answers.put("home/new_recommend_list", json("{\"code\":1,\"message\":\"\",\"data\":{"
                + "\"recommend_male_drop_down_small\":[{\"image_url\":\"" + image + "\"}],"
                + "\"recommend_female_drop_down_small\":[{\"image_url\":\"" + image + "\"}]}}"));
        // The key keeps the leading slash because the dispatcher strips only /v2/.
        answers.put("/img/pull.png", TestServer.png(48, 48, 0xFF3366CC));
        // Both starts below load the feed, and each of them gets FEED.
        answers.put("home/recommend_list", json(FEED));
        openMain();
        // The first start counts as done once RefreshImgManager reports style 0; only then is the
        // app restarted.
        waitFor(() -> RefreshImgManager.getInstance().getRefreshStyle() == 0);
        // the user leaves the app and starts it again
        AppManager.getAppManager().finishAllActivity();
        NativeMainActivity main = openMain();
        RecommendFragment feed = find(main.getSupportFragmentManager(), RecommendFragment.class);
        // The refresh layout has to hold a loaded feed before the drag begins.
        waitFor(() -> TestServer.findText(feed.mRecyclerView, "Hot picks") != null);
        View layout = feed.smartRefreshLayout;
        int[] at = new int[2];
        layout.getLocationInWindow(at);
        // The finger lands at the layout's horizontal middle, 100 px below its top edge.
        float x = at[0] + layout.getWidth() / 2f, y = at[1] + 100;
        long now = android.os.SystemClock.uptimeMillis();
        // All events go through the root view, so they travel the normal touch dispatch down to
        // the refresh layout.
        layout.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x, y + 20, 0));
        // After a 100 px pull the header still shows 下拉刷新.
        layout.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, x, y + 100, 0));
        TextView hint = feed.smartRefreshLayout.getRefreshHeader().getView().findViewById(R.id.textHint);
        assertEquals("下拉刷新", hint.getText().toString());
        // pulled past the point where letting go refreshes
        layout.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_MOVE, x, y + 130, 0));
        idle();
        TestServer.draw(hint, "feed_pull_down");
        assertEquals("松手刷新", hint.getText().toString());
        TestServer.assertReadable(hint);
        // Feed requests are counted before release, so the wait below needs one more than this
        // count. getPath includes the query, hence contains and not equals.
        int asked = (int) requests.stream().filter(r -> r.getPath().contains("home/recommend_list")).count();
        layout.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y + 130, 0));
        waitFor(() -> requests.stream().filter(r -> r.getPath().contains("home/recommend_list")).count() > asked);
    }

    @Test
    public void searchBarShowsTheRecommendedSearchWords() {
        // two words: too few to roll, so they stay on the bar
        answers.put("home/new_recommend_list", json("{\"code\":1,\"message\":\"\",\"data\":{"
                + "\"search_recommend_tag\":[{\"title\":\"Tag A\"},{\"title\":\"Tag B\"}]}}"));
        answers.put("home/recommend_list", json(FEED));
        openMain();
        // the words the first start fetched are on the search bar of the next start
        waitFor(() -> !NewRecommendListHelper.getInstance().getRecommends("search_recommend_tag").isEmpty());
        AppManager.getAppManager().finishAllActivity();
        NativeMainActivity main = openMain();
        RecommendFragment feed = find(main.getSupportFragmentManager(), RecommendFragment.class);
        TextView words = feed.getView().findViewById(R.id.textTop);
        // The bar's text must be exactly the two titles, joined by " | ".
        waitFor(() -> "Tag A | Tag B".contentEquals(words.getText()));
        TestServer.draw(words, "feed_search_words");
        TestServer.assertReadable(words);
        // a tap on the words opens the search
        ClickUtils.resetClickTime();
        TestServer.tap(words);
        // Robolectric only records the started intent, so the test checks its target class and
        // does not launch it.
        assertEquals(com.sina.anime.ui.activity.SearchActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedNavShowsTheAnimationLeagueWhenTheConfigOffersIt() {
        // config_value is itself a JSON string, so its quotes are escaped twice: once for the
        // outer JSON and once for the Java literal.
        answers.put("config/android_config", json("{\"code\":1,\"message\":\"\",\"data\":{\"menu_setting_list\":{\"comic_partner_setting\":"
                + "{\"config_key\":\"comic_partner_setting\",\"config_value\":\"{\\\"show_status\\\":\\\"1\\\"}\"}}}}"));
        answers.put("home/recommend_list", json(FEED));
        openMain();
        // the config the first start fetched shows the entry on the next start
        waitFor(() -> MenuSettingBean.getMenuSetting("comic_partner_setting") != null);
        AppManager.getAppManager().finishAllActivity();
        NativeMainActivity main = openMain();
        RecommendFragment feed = find(main.getSupportFragmentManager(), RecommendFragment.class);
        // Being found is not enough; the label must also be shown on screen.
        waitFor(() -> TestServer.findText(feed.mRecyclerView, "动画联盟") != null && TestServer.findText(feed.mRecyclerView, "动画联盟").isShown());
        TextView partner = TestServer.findText(feed.mRecyclerView, "动画联盟");
        TestServer.draw(partner, "feed_nav_partner");
        TestServer.assertReadable(partner);
        ClickUtils.resetClickTime();
        TestServer.tap(partner);
        // a user who is not logged in logs in first
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().contains("Login"));
    }

    @Test
    public void feedNavOpensCategoryBrowser() {
        // The filter list offers one category, cate_id 5. The filter result returns one comic for
        // it.
        answers.put("comic/filter_list", json("{\"code\":1,\"message\":\"\",\"data\":{"
                + "\"cate_list\":[{\"cate_id\":\"5\",\"cate_cn_name\":\"Fantasy\"}],"
                + "\"end_status_list\":[{\"end_status\":\"0\",\"end_status_name\":\"All\"}],"
                + "\"comic_pay_status_list\":[{\"comic_pay_status\":\"0\",\"comic_pay_status_name\":\"All\"}]}}"));
        answers.put("comic/filter_result", json("{\"code\":1,\"message\":\"\",\"data\":{\"page_num\":1,\"page_total\":1,"
                + "\"data\":[{\"comic_id\":\"301\",\"comic_name\":\"Cat Comic\"}]}}"));
        NativeMainActivity main = openMain();
        RecommendFragment feed = find(main.getSupportFragmentManager(), RecommendFragment.class);
        ClickUtils.resetClickTime();
        TestServer.tap(feed.getView().findViewById(R.id.textNavCategory));
        // The intent is recorded, not launched, so the category screen is built below by hand from
        // this same intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeCategoryActivity.class.getName(), intent.getComponent().getClassName());
        HomeCategoryActivity category = Robolectric.buildActivity(HomeCategoryActivity.class, intent).setup().get();
        RecyclerView list = category.findViewById(R.id.rv_category_list);
        waitFor(() -> list.getAdapter() != null && ((AssemblyRecyclerAdapter) list.getAdapter()).getDataList().stream()
                .anyMatch(item -> item instanceof HomeCategoryBean.CategoryComicBean
                        && "Cat Comic".equals(((HomeCategoryBean.CategoryComicBean) item).comic_name)));
        // The result request must ask for cate_id 5, the only category in the filter_list answer.
        assertEquals("5", request("comic/filter_result").getRequestUrl().queryParameter("cate_id"));
        // the list is laid out at phone size: its rows have a height and the sort buttons answer a tap
        idle();
        TestServer.draw(list, "category_browser");
        TestServer.assertReadable(TestServer.findText(list.getRootView(), "默认排序"));
        TestServer.assertShown(TestServer.itemOf(TestServer.findText(list, "Cat Comic")));
        RadioButton sort2 = list.findViewById(R.id.sort2);
        // The sort buttons sit inside the list, so sort2 is looked up through the RecyclerView.
        TestServer.tap(sort2);
        assertTrue(sort2.isChecked());
    }

    @Test
    public void feedNavOpensRankings() {
        // Rows carry only comic_id and rank_value; the name comes from comic_list, keyed by the
        // same id "401".
        MockResponse rank = json("{\"code\":1,\"message\":\"\",\"data\":{\"page_num\":1,\"page_total\":1,"
                + "\"data\":[{\"comic_id\":\"401\",\"rank_value\":99}],"
                + "\"comic_list\":{\"401\":{\"comic_id\":\"401\",\"comic_name\":\"Top Comic\"}}}}");
        answers.put("home/rank_urge", rank);
        // Both rank paths get the same answer, so whichever one the first page asks for returns
        // "Top Comic".
        answers.put("home/rank_bi_recommend", rank);
        NativeMainActivity main = openMain();
        RecommendFragment feed = find(main.getSupportFragmentManager(), RecommendFragment.class);
        ClickUtils.resetClickTime();
        TestServer.tap(feed.getView().findViewById(R.id.textNavRank));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeRankActivity.class.getName(), intent.getComponent().getClassName());
        HomeRankActivity ranks = Robolectric.buildActivity(HomeRankActivity.class, intent).setup().get();
        // The ranking list is a fragment inside the activity; find searches nested fragment
        // managers as well.
        HomeRankFragment list = find(ranks.getSupportFragmentManager(), HomeRankFragment.class);
        waitFor(() -> !list.mDataList.isEmpty());
        assertEquals("Top Comic", list.mDataList.get(0).comic_name);
        // rank_value comes straight from the row, unlike the name, which is joined from
        // comic_list.
        assertEquals(99, list.mDataList.get(0).rank_value);
        idle();
        TestServer.draw(list.getView(), "rankings");
        TestServer.assertShown(TestServer.findText(list.getView(), "Top Comic"));
    }

    @Test
    public void followTabListsTheFollowedComics() throws Exception {
        // The login happens before the main screen opens, so the follow tab starts logged in.
        login();
        // The row only names type and id. "Followed One" comes from the comic map entry keyed
        // "201".
        answers.put("follow/follow_comic_list", json("{\"code\":1,\"message\":\"\",\"data\":{\"page_num\":1,\"page_total\":1,"
                + "\"data\":[{\"type\":\"comic\",\"id\":\"201\"}],"
                + "\"comic\":{\"201\":{\"comic_id\":\"201\",\"name\":\"Followed One\"}}}}"));
        NativeMainActivity main = openMain();
        main.findViewById(R.id.tab2).performClick();
        idle();
        RecyclerView shelf = find(main.getSupportFragmentManager(), FanFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor(() -> shelf.getAdapter() != null && ((AssemblyRecyclerAdapter) shelf.getAdapter()).getDataList().stream()
                .anyMatch(item -> item instanceof ComicItemBean && "Followed One".equals(((ComicItemBean) item).comic_name)));
        // The first shelf request asks for page 1.
        assertEquals("1", request("follow/follow_comic_list").getRequestUrl().queryParameter("page_num"));
    }

    @Test
    public void mineTabShowsTheLoggedInUser() throws Exception {
        login();
        // The server's nickname differs from the "Seven" that login() stores. Seeing "Seven
        // Renamed" therefore shows the tab used the user_info answer.
        answers.put("account/user_info", json("{\"code\":1,\"message\":\"\",\"data\":"
                + "{\"user_row\":{\"user_id\":\"u7\",\"user_nickname\":\"Seven Renamed\"}}}"));
        NativeMainActivity main = openMain();
        main.findViewById(R.id.tab4).performClick();
        idle();
        TextView name = find(main.getSupportFragmentManager(), MineFragment.class).getView().findViewById(R.id.loginNickName);
        waitFor(() -> "Seven Renamed".contentEquals(name.getText()));
    }

    @Test
    public void mineTabsReadHistoryWithNothingReadSaysSo() {
        // No login and no answers: the history screen is built from the intent returned for the
        // 阅读历史 entry.
        Intent intent = MineTab.tap("阅读历史");
        BrowsingActivity history = Robolectric.buildActivity(BrowsingActivity.class, intent).setup().get();
        EmptyLayoutView empty = history.findViewById(R.id.emptyLayout);
        waitFor(() -> "暂无阅读历史".equals(empty.mTextEmpty.getText().toString()));
        idle();
        TestServer.draw(empty, "read_history_empty");
        TestServer.assertReadable(empty.mTextEmpty);
    }

    @Test
    public void mineTabsPurchasedComicNotYetReadSaysSo() throws Exception {
        login();
        // The single bought comic has comic_ok true. The screen is expected to label it 还未阅读.
        answers.put("order_comic/comic_buy_list", json("{\"code\":1,\"message\":\"\",\"data\":{\"page_num\":1,\"page_total\":1,"
                + "\"data\":[{\"comic_id\":\"11\"}],\"comic_list\":{\"11\":{\"comic_id\":\"11\",\"name\":\"Bought Comic\",\"comic_ok\":true}}}}"));
        Intent intent = MineTab.tap("已购作品");
        AlreadyActivity already = Robolectric.buildActivity(AlreadyActivity.class, intent).setup().get();
        View screen = already.getWindow().getDecorView();
        waitFor(() -> TestServer.findText(screen, "Bought Comic") != null);
        idle();
        TestServer.draw(screen, "purchased_not_read");
        TestServer.assertReadable(TestServer.findText(screen, "还未阅读"));
    }

    @Test
    public void firstRunGenderPickSavesTheGenderAndGoesOn() {
        // Both stored values are set before the splash is built.
        SpUtils.getInstance().putBoolean(FirstPrivacyConfirmDialog.IS_SHOW_FIRST_PRIVACY_DIALOG_KEY, true);
        SpUtils.getInstance().putLong("REQUEST_READ_PHONE_STATE_TIME", System.currentTimeMillis());
        Application app = RuntimeEnvironment.getApplication();
        // The splash is started with the package's launch intent from the package manager.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The gender page may be added after setup, so the test waits for the fragment to appear.
        waitFor(() -> find(splash.getSupportFragmentManager(), SplashGenderSelectSelectFragment.class) != null);
        View page = find(splash.getSupportFragmentManager(), SplashGenderSelectSelectFragment.class).getView();
        idle();
        // a boy and a girl choice on the page's own background
        TestServer.assertReadable(TestServer.findText(page.findViewById(R.id.groupBoy), "男生"));
        TestServer.assertReadable(TestServer.findText(page.findViewById(R.id.groupGirl), "女生"));
        assertEquals("确定", ((TextView) page.findViewById(R.id.btn)).getText().toString());
        TestServer.tap(page.findViewById(R.id.groupGirl));
        // The tap on the girl choice must leave that group selected before the confirm button is
        // tapped.
        assertTrue(page.findViewById(R.id.groupGirl).isSelected());
        TestServer.draw(page, "gender_pick");
        TestServer.tap(page.findViewById(R.id.btn));
        // A finishing splash is the sign that the confirm step went on.
        waitFor(() -> splash.isFinishing());

        // The stored gender must be the female constant, matching the girl choice tapped above.
        assertEquals(CommonConstants.genderFemale, SpUtils.getInstance().getString(CommonConstants.genderKey));
        assertTrue(SpUtils.getInstance().getBoolean(AppConstants.SP_GENDER_SELECTED));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NativeMainActivity.class.getName(), next.getComponent().getClassName());
        // the first visit of the feed shows its guide over it; a tap anywhere takes it away
        NativeMainActivity main = Robolectric.buildActivity(NativeMainActivity.class, next).setup().get();
        waitFor(() -> main.mRecommendGuideView.isShown());
        TestServer.draw(main.mRecommendGuideView, "feed_guide");
        TestServer.assertReadable(TestServer.findText(main.mRecommendGuideView.getRootView(), "新人福利"));
        TestServer.tap(main.mRecommendGuideView);
        assertFalse(main.mRecommendGuideView.isShown());
    }

    @Test
    public void mainScreenShowsTheHomePopUpAd() {
        String image = server.url("/img/ad.png").toString();
        // current_time is sent in seconds. For example, 1,700,000,000,000 ms becomes
        // 1,700,000,000.
        answers.put("adv/adv_list", json("{\"code\":1,\"message\":\"\",\"data\":{\"current_time\":" + System.currentTimeMillis() / 1000
                + ",\"data\":[{\"title\":\"Ad\",\"click_type\":2,\"object_id\":\"101\",\"image_url\":\"" + image
                + "\",\"image_json\":\"" + image + "\"}]}}"));
        // The image URL points back at this server and is keyed with its leading slash, like every
        // non-/v2/ path.
        answers.put("/img/ad.png", new MockResponse().setHeader("Content-Type", "image/png").setBody("png"));
        NativeMainActivity main = openMain();
        // The pop-up counts as shown once a fragment tagged AdsImageDialog is added to the main
        // screen.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("AdsImageDialog") != null);
        // The ad request must name the recommend_home_mask location.
        assertEquals("recommend_home_mask", request("adv/adv_list").getRequestUrl().queryParameter("location_en"));
    }

    @Test
    public void feedFissionFloatOpensTheShareLinkAndCloses() throws Exception {
        // The share plan is answered with share_status 4 and a share_link, which the badge tap
        // below must open.
        answers.put("vip_recall/recall_plan_show", json("{\"code\":1,\"message\":\"\",\"data\":{\"vip_recall_plan\":{\"plan_id\":\"p1\"},"
                + "\"vip_recall_share\":{\"share_id\":\"s1\",\"share_status\":4,\"share_link\":\"http://manhua.weibo.cn/app/recall/share\"}}}"));
        login();
        Application app = RuntimeEnvironment.getApplication();
        // Registering the binder makes a bindService call for MainDialogService get this service
        // instance, so its work runs in the test.
        MainDialogService service = Robolectric.setupService(MainDialogService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainDialogService.class),
                service.onBind(new Intent(app, MainDialogService.class)));
        NativeMainActivity main = openMain();
        // a plan to share shows the feed's fission float: its badge opens the share page, its mark closes it
        View fission = main.findViewById(R.id.group_vip_fission);
        waitFor(fission::isShown);
        TestServer.draw(fission, "feed_fission_float");
        TestServer.assertReadable(TestServer.findText(fission.getRootView(), "分类"));
        ClickUtils.resetClickTime();
        TestServer.tap(main.findViewById(R.id.icon_fission));
        Intent next;
        // This drains the started activities until it reaches the WebViewActivity, skipping any
        // others started first.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && !WebViewActivity.class.getName().equals(next.getComponent().getClassName()));
        // The web screen must receive share_link unchanged as its webUrl extra.
        assertEquals("http://manhua.weibo.cn/app/recall/share", next.getStringExtra("webUrl"));
        ClickUtils.resetClickTime();
        TestServer.tap(main.findViewById(R.id.fission_close));
        // A tap on the close mark hides the float at once. The refuse request may follow later, so
        // it is waited for.
        assertFalse(fission.isShown());
        waitFor(() -> requests.stream().anyMatch(r -> r.getPath().contains("vip_recall/refuse_recall_share")));
    }

    /**
     * The cast to Object picks the parse(Object) overload. The user is u7, named "Seven", logged
     * in by way of "mobile".
     */
    private static void login() throws Exception {
        UserBean user = new UserBean().parse((Object) new JSONObject("{\"user_row\":{\"user_id\":\"u7\",\"user_nickname\":\"Seven\"}}"));
        LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(), user, "mobile");
    }

    /**
     * The search is depth-first: each fragment is checked before its children, and the first match
     * is returned. It returns null when no fragment in the tree has that type.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T child = find(f.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * The first recorded request whose path equals "/v2/" + path exactly; the query is not part of
     * the match. When none matches, the AssertionError lists every request the server saw.
     */
    private RecordedRequest request(String path) {
        for (RecordedRequest r : requests) {
            if (r.getRequestUrl().encodedPath().equals("/v2/" + path)) {
                return r;
            }
        }
        throw new AssertionError("no request to " + path + " in " + requests);
    }
}
