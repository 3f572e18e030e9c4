/*
 * Robolectric tests for the main screen covering the find carousel and its dislike dialog, a
 * category row's tabs, the follow tab's pages and dot, the start-up dialogs, the exit dialog and a
 * colour egg. Each test runs against a TestServer whose handler answers from the answers map by
 * path, or with json(ok("{}")) when a path has no answer. Tests fill answers, log in where needed
 * and open the main screen. They then reach fragments through find/findAll and dialogs by their
 * fragment tag. tearDown logs out, resets the static follow flag, finishes every activity and
 * shuts the server down. Two tests first clear a process-wide singleton by reflection, so it is
 * rebuilt against the current server.
 */
package com.sina.anime.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.provider.Settings;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sina.anime.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.control.ColorEggsHelper;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.control.update.DownApkService;
import com.sina.anime.db.FindDislikeBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.dialog.AppOutRewardDialog;
import com.sina.anime.ui.dialog.ColorEggsDialog;
import com.sina.anime.ui.dialog.FindDislikeDialog;
import com.sina.anime.ui.dialog.NormalDialog;
import com.sina.anime.ui.dialog.update.UpdateCouponDialog;
import com.sina.anime.ui.dialog.update.UpdateCouponRequestManager;
import com.sina.anime.ui.fragment.BlogAuthorFragment;
import com.sina.anime.ui.fragment.FollowFragment;
import com.sina.anime.ui.fragment.RecommendCategoryFragment;
import com.sina.anime.ui.fragment.recommend.RecommendFindFragment;
import com.sina.anime.ui.fragment.recommend.RecommendFragment;
import com.sina.anime.ui.fragment.recommend.RecommendParentFragment;
import com.sina.anime.utils.SexSkinUtils;
import com.sina.anime.view.EmptyLayoutView;
import com.tortetor.common.AppConstants;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.SpUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import okhttp3.mockwebserver.MockResponse;

import static com.sina.anime.ui.TestServer.assertAbove;
import static com.sina.anime.ui.TestServer.assertShown;
import static com.sina.anime.ui.TestServer.draw;
import static com.sina.anime.ui.TestServer.tap;
import static com.sina.anime.ui.TestServer.findText;
import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.itemOf;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.openMain;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home jobs as the main screen joins them: the find carousel and its dislike, a
 * category row's sub-lists, the followed authors' posts, the follow dot, and the start-up pop-ups
 * (version update, upgrade coupon, notification nudge). The API is a local server; paths it has
 * no answer for get an empty success.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTabsAndPopupsJobsTest {

    /**
     * Created per test in setUp; the tests read its recorded traffic through requests(...) and
     * request(...).
     */
    private TestServer server;
    /** path (after /v2/) → answer */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        // The handler checks answers on every request, so a test may add answers up to the moment
        // a request arrives.
        server = new TestServer((path, request) -> {
            MockResponse answer = answers.get(path);
            return answer != null ? answer : json(ok("{}"));
        });
    }

    @After
    public void tearDown() throws Exception {
        LoginHelper.logOut(false);
        // the exit dialog's flag is static: the next test starts without an earlier test's follow updates
        AppOutRewardDialog.isFollowUpdate = false;
        // The app's activity stack lives for the whole process: close this test's screens.
        AppManager.getAppManager().finishAllActivity();
        // The screens are finished before the server is shut down.
        server.shutdown();
    }

    @Test
    public void findPageShowsTheCarouselAndDislikeDropsAComic() {
        // Two items with different info_id and comic ids, so dropping one leaves a different comic
        // to show.
        String items = "[{\"info_id\":\"i1\",\"title\":\"Find A\",\"click_type\":2,\"object_id\":\"501\",\"extra\":{\"comic_id\":\"501\",\"name\":\"Find A\"}},"
                + "{\"info_id\":\"i2\",\"title\":\"Find B\",\"click_type\":2,\"object_id\":\"502\",\"extra\":{\"comic_id\":\"502\",\"name\":\"Find B\"}}]";
        // Both the male and female discover lists get the same items, so the test passes whichever
        // sex is active.
        answers.put("home/new_recommend_list", json(ok("{\"recommend_discover_male\":" + items + ",\"recommend_discover_female\":" + items + "}")));
        NativeMainActivity main = openMain();
        View tabs = find(main.getSupportFragmentManager(), RecommendParentFragment.class).getView().findViewById(R.id.tabLayout);
        ((ViewGroup) tabs).getChildAt(1).performClick();
        // the pager slides the find page in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecommendFindFragment findPage = find(main.getSupportFragmentManager(), RecommendFindFragment.class);
        ViewPager2 carousel = findPage.getView().findViewById(R.id.viewpager);
        // ViewPager2 keeps its pages in an internal RecyclerView, which is its first child.
        RecyclerView pages = (RecyclerView) carousel.getChildAt(0);
        // The carousel is ready once the page at its current position has a bound view holder.
        waitFor(() -> pages.findViewHolderForAdapterPosition(carousel.getCurrentItem()) != null);

        // The request is expected to ask for the discover list that matches the current sex.
        String location = SexSkinUtils.isBoys() ? "recommend_discover_male" : "recommend_discover_female";
        assertTrue(server.requests("home/new_recommend_list").stream()
                .anyMatch(r -> location.equals(r.getRequestUrl().queryParameter("location_en"))));
        View page = pages.findViewHolderForAdapterPosition(carousel.getCurrentItem()).itemView;
        String shown = ((TextView) page.findViewById(R.id.title)).getText().toString();
        // Either item may be current at first, so both titles are accepted. The one shown decides
        // which title must remain after the dislike.
        assertTrue(shown, shown.equals("Find A") || shown.equals("Find B"));

        // the dislike control is a shape a finger finds on the page
        draw(page, "find_page");
        tap(page.findViewById(R.id.option));
        // The dislike dialog is found by its tag in the find page's parent fragment manager.
        FindDislikeDialog dislike = (FindDislikeDialog) findPage.getParentFragmentManager().findFragmentByTag("FindDislikeDialog");
        // the dialog offers two reasons in words, either one drops the comic
        TextView notInterested = dislike.getDialog().findViewById(R.id.dislike1);
        draw(notInterested.getRootView(), "find_dislike");
        assertEquals("不感兴趣", notInterested.getText().toString());
        assertEquals("看过了", ((TextView) dislike.getDialog().findViewById(R.id.dislike2)).getText().toString());
        TestServer.assertReadable(notInterested);
        TestServer.assertReadable(dislike.getDialog().findViewById(R.id.dislike2));
        tap(notInterested);
        idle();
        assertFalse(dislike.isAdded());
        // The dislike is stored, and exactly one id is recorded.
        assertEquals(1, FindDislikeBean.getDislikeIds().size());
        String other = shown.equals("Find A") ? "Find B" : "Find A";
        // After the drop, the carousel's current page must show the other comic.
        waitFor(() -> {
            RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(carousel.getCurrentItem());
            return holder != null && other.contentEquals(((TextView) holder.itemView.findViewById(R.id.title)).getText());
        });
    }

    @Test
    public void categoryRowTabShowsThatCategorysComics() {
        // location_style 21 marks the category row. Its location_remark is a JSON string listing
        // one extra category, cate_id 9, Romance, and it is escaped twice inside the literal.
        answers.put("home/recommend_list", json(ok("{\"site_image\":\"http://img.example/\",\"location_list\":[{\"location_en\":\"recommend_cate\","
                + "\"location_cn\":\"Categories\",\"location_style\":21,\"location_id\":\"30\","
                + "\"location_remark\":\"[{\\\"cate_id\\\":\\\"9\\\",\\\"cate_cn_name\\\":\\\"Romance\\\",\\\"cate_en_name\\\":\\\"romance\\\"}]\"}],"
                + "\"recommend_cate\":[{\"title\":\"Cat A\",\"click_type\":2,\"object_id\":\"101\",\"image_url\":\"a.jpg\"}]}")));
        answers.put("comic/filter_result", json(ok("{\"page_num\":1,\"page_total\":1,"
                + "\"data\":[{\"comic_id\":\"301\",\"comic_name\":\"Romance One\"}]}")));
        NativeMainActivity main = openMain();
        RecyclerView feedList = find(main.getSupportFragmentManager(), RecommendFragment.class).getView().findViewById(R.id.recyclerView);
        // The wait asks for more than one item, so it needs the banner plus at least one more row.
        waitFor(() -> feedList.getAdapter() != null && feedList.getAdapter().getItemCount() > 1);
        // The top banner fills the screen: scroll the category row into view, its tabs above the tab bar.
        feedList.scrollBy(0, 2000);
        // Page 0 exists only once the row has been scrolled into view and laid out.
        waitFor(() -> categoryPage(main, 0) != null);
        TabLayout tabs = find(main.getSupportFragmentManager(), RecommendFragment.class).getView().findViewById(R.id.tabLayout);
        // Tab 1 is the category from location_remark; the label is trimmed before the compare.
        assertEquals("Romance", tabs.getTabAt(1).getText().toString().trim());
        draw(feedList, "feed_category_row");
        TestServer.assertReadable(findText(categoryPage(main, 0).getView(), "更多"));
        assertAbove(tabs, main.findViewById(R.id.tab1));
        tap(tabs.getTabAt(1).view);
        // Page 1 must exist and hold exactly one row, the one comic in the filter_result answer.
        waitFor(() -> categoryPage(main, 1) != null && rows(categoryPage(main, 1)) == 1);
        // cate_id 9 comes from location_remark, so the tab passed its own category to the request.
        assertEquals("9", server.request("comic/filter_result").getRequestUrl().queryParameter("cate_id"));
        waitFor(() -> findText(categoryPage(main, 1).getView(), "Romance One") != null);
        idle();
        draw(feedList, "feed_category_romance");
        // the comic's name and the other tab stand out from the row; each tab label whole on one line
        TestServer.assertReadable(findText(categoryPage(main, 1).getView(), "Romance One"));
        // 推荐 is the unselected tab once Romance is selected.
        TextView other = findText(tabs, "推荐"), selected = findText(tabs, "Romance");
        TestServer.assertReadable(other);
        assertEquals(1, other.getLineCount());
        assertEquals(1, selected.getLineCount());
        // the selected label stands on the indicator drawn behind it, at 3:1 at least
        Bitmap strip = Bitmap.createBitmap(tabs.getWidth(), tabs.getHeight(), Bitmap.Config.ARGB_8888);
        tabs.draw(new Canvas(strip));
        // The ratio is (L1 + 0.05) / (L2 + 0.05), and max() makes the order of the two colours
        // irrelevant. For example, text at luminance 1.0 over background at 0.2 gives 1.05 / 0.25
        // = 4.2, which passes.
        float text = Color.luminance(selected.getCurrentTextColor()) + 0.05f;
        // The sample point is 2 px inside the tab's left edge and 2 px below the top. Subtracting
        // scrollX turns the tab's position in the scrolled strip into a bitmap x.
        float back = Color.luminance(strip.getPixel(tabs.getTabAt(1).view.getLeft() - tabs.getScrollX() + 2, 2)) + 0.05f;
        assertTrue(text / back + " : 1", Math.max(text / back, back / text) >= 3);
    }

    @Test
    public void followTabSecondPageListsTheAuthorsPosts() throws Exception {
        login();
        // The row gives only type and id. Its post, its content and its author come from three
        // maps keyed by "p1" and "u1".
        answers.put("follow/follow_blog_list", json(ok("{\"page_num\":1,\"page_total\":1,\"data\":[{\"type\":\"post\",\"id\":\"p1\"}],"
                + "\"post_list\":{\"p1\":{\"post_id\":\"p1\",\"topic_id\":\"5\",\"user_id\":\"u1\"}},"
                + "\"post_content_list\":{\"p1\":{\"post_id\":\"p1\",\"post_content\":\"Author post\"}},"
                + "\"user_list\":{\"u1\":{\"user_id\":\"u1\",\"user_nickname\":\"Painter\"}}}")));
        NativeMainActivity main = openMain();
        tap(main.findViewById(R.id.tab2));
        SmartTabLayout tabs = find(main.getSupportFragmentManager(), FollowFragment.class).getView().findViewById(R.id.tab);
        // The second tab exists only after the follow pager is set up, so the test waits before
        // tapping it.
        waitFor(() -> tabs.getTabAt(1) != null);
        draw(tabs, "follow_tab_comics");
        TestServer.assertReadable(TestServer.findText(tabs.getRootView(), "最近阅读"));
        tap(tabs.getTabAt(1));
        BlogAuthorFragment blog = find(main.getSupportFragmentManager(), BlogAuthorFragment.class);
        // The adapter may still be null right after the tap; the condition checks for that before
        // reading its list.
        waitFor(() -> blog.mAdapter != null && blog.mAdapter.getDataList().stream()
                .anyMatch(row -> row instanceof PostBean && "Author post".equals(((PostBean) row).postContent)));
        // The first author-posts request asks for page 1.
        assertEquals("1", server.request("follow/follow_blog_list").getRequestUrl().queryParameter("page_num"));
        idle();
        draw(blog.getView(), "follow_tab_authors");
        assertAbove(tabs, blog.getView().findViewById(R.id.recyclerView));
        // With one post loaded, the empty layout must be hidden.
        assertFalse(blog.getView().findViewById(R.id.emptyLayout).isShown());
        assertShown(itemOf(findText(blog.getView(), "Author post")));
    }

    @Test
    public void followTabSecondPageWithNoPostsSaysSo() throws Exception {
        login();
        // No answer is given for follow_blog_list, so it gets the empty default and the page shows
        // its empty state.
        NativeMainActivity main = openMain();
        tap(main.findViewById(R.id.tab2));
        SmartTabLayout tabs = find(main.getSupportFragmentManager(), FollowFragment.class).getView().findViewById(R.id.tab);
        waitFor(() -> tabs.getTabAt(1) != null);
        tap(tabs.getTabAt(1));
        BlogAuthorFragment blog = find(main.getSupportFragmentManager(), BlogAuthorFragment.class);
        EmptyLayoutView empty = blog.getView().findViewById(R.id.emptyLayout);
        waitFor(() -> "还没有关注的作者".equals(empty.mTextEmpty.getText().toString()));
        idle();
        draw(empty, "follow_tab_no_authors");
        TestServer.assertReadable(empty.mTextEmpty);
        assertEquals("去逛逛", empty.mTextHintMessage.getText().toString());
        TestServer.assertReadable(empty.mTextHintMessage);
    }

    @Test
    public void unreadFollowsShowTheFollowTabsDot() throws Exception {
        login();
        // The answer gives 2 unread comics and 1 unread post.
        answers.put("follow/unread_follow_num", json(ok("{\"comic_num\":2,\"picture_num\":0,\"post_num\":1}")));
        NativeMainActivity main = openMain();
        // the dot is hidden until the unread counts arrive, then shows on the follow tab
        waitFor(() -> WeiBoAnimeApplication.gContext.cacheFollowDot != null);
        waitFor(() -> main.findViewById(R.id.followDot).getVisibility() == View.VISIBLE);
        TestServer.assertShown(main.findViewById(R.id.followDot));
    }

    @Test
    public void newVersionAsksToUpdateAndStartsTheDownload() {
        // Storage is reported as mounted before the download button is tapped.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The answer sets cfg_code 99999, app_update_force "no" and a download URL, which the
        // started service must receive.
        answers.put("config/android_config", json(ok("{\"android_latest_version\":{\"cfg_val\":\"99.0\",\"cfg_code\":99999,"
                + "\"cfg\":{\"app_download_url\":\"http://down.example/app.apk\",\"app_update_message\":\"Version 99 is out\","
                + "\"app_update_force\":\"no\"}}}")));
        NativeMainActivity main = openMain();
        // The update prompt is a NormalDialog, found by that tag.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("NormalDialog") != null);
        NormalDialog update = (NormalDialog) main.getSupportFragmentManager().findFragmentByTag("NormalDialog");
        assertEquals("Version 99 is out", ((TextView) update.getDialog().findViewById(R.id.textContent1)).getText().toString());
        idle();
        draw(update.getView(), "version_update");
        TestServer.assertReadable(TestServer.findText(update.getView().getRootView(), "立即更新"));
        // When the update is not forced, btn1 is shown; the forced test below expects it GONE.
        assertShown(update.getView().findViewById(R.id.btn1));

        // btn2 is the button that starts the download.
        tap(update.getView().findViewById(R.id.btn2));
        idle();
        Intent download;
        // This drains the started services until it reaches DownApkService, skipping any others
        // started first.
        do {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (download != null && !DownApkService.class.getName().equals(download.getComponent().getClassName()));
        assertEquals(DownApkService.class.getName(), download.getComponent().getClassName());
        // The service must receive the answer's app_download_url unchanged.
        assertEquals("http://down.example/app.apk", download.getStringExtra("downloadUrl"));
    }

    @Test
    public void forcedUpdateOffersNoWayOut() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        answers.put("config/android_config", json(ok("{\"android_latest_version\":{\"cfg_val\":\"99.0\",\"cfg_code\":99999,"
                + "\"cfg\":{\"app_download_url\":\"http://down.example/app.apk\",\"app_update_message\":\"Must update\","
                + "\"app_update_force\":\"yes\"}}}")));
        NativeMainActivity main = openMain();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("NormalDialog") != null);
        NormalDialog update = (NormalDialog) main.getSupportFragmentManager().findFragmentByTag("NormalDialog");
        // When the update is forced, the dialog cannot be cancelled and btn1 is gone, so the only
        // button left is btn2.
        assertFalse(update.isCancelable());
        assertEquals(View.GONE, update.getDialog().findViewById(R.id.btn1).getVisibility());
    }

    @Test
    public void notificationNudgeWaitsThreeDays() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).setNotificationsEnabled(false);
        // The last nudge was 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms ago, which is two days,
        // inside the three-day wait.
        SpUtils.getInstance().putLong("SETTING_NOTIFY_TIME", System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L);
        NativeMainActivity main = openMain();
        // The pop-up ads are asked for after the nudge check.
        waitFor(() -> !server.requests("adv/adv_list").isEmpty());
        idle();
        // With notifications off but the last nudge two days back, no NormalDialog may be added.
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("NormalDialog"));
    }

    @Test
    public void upgradedUserGetsTheUpgradeCoupon() throws Exception {
        // The manager is one per process and keeps the API client it was made with: drop the one
        // an earlier test's main screen made against that test's server.
        java.lang.reflect.Field instance = UpdateCouponRequestManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        login();
        // The version the guide stored last is older than this build: the app was upgraded.
        SpUtils.getInstance().putLong(AppConstants.SP_VERSION_CODE, 1L);
        // The welfare text "50墨币" must appear in the dialog's content.
        answers.put("account/upgrade_welfare", json(ok("{\"welfare\":\"50墨币\"}")));
        NativeMainActivity main = openMain();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("UpdateCouponDialog") != null);
        UpdateCouponDialog coupon = (UpdateCouponDialog) main.getSupportFragmentManager().findFragmentByTag("UpdateCouponDialog");
        String text = ((TextView) coupon.getDialog().findViewById(R.id.textContentOne)).getText().toString();
        assertTrue(text, text.contains("50墨币"));
        // While the dialog is open, sp_is_update_coupon stays false.
        assertFalse(SpUtils.getInstance().getBoolean("sp_is_update_coupon", false));
        // its text says to tap 确定, and the button says so too
        TextView ok = coupon.getDialog().findViewById(R.id.textOk);
        idle();
        draw(ok, "upgrade_coupon");
        assertEquals("确定", ok.getText().toString());
        TestServer.assertReadable(ok);
        tap(ok);
        // The tap on 确定 must remove the dialog from the fragment manager.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("UpdateCouponDialog") == null);
    }

    @Test
    public void notificationsOffAsksToTurnThemOn() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are reported off, and no last-nudge time is stored here, so the nudge is
        // expected to show.
        shadowOf(manager).setNotificationsEnabled(false);
        NativeMainActivity main = openMain();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("NormalDialog") != null);
        NormalDialog nudge = (NormalDialog) main.getSupportFragmentManager().findFragmentByTag("NormalDialog");
        assertEquals("主人,现在打开推送", ((TextView) nudge.getDialog().findViewById(R.id.textContent1)).getText().toString());
        idle();
        draw(nudge.getView(), "notification_nudge");
        assertShown(nudge.getView().findViewById(R.id.btn1));

        // btn2 is the button that opens the system notification settings.
        tap(nudge.getView().findViewById(R.id.btn2));
        idle();
        Intent settings;
        // This drains the started activities until it reaches the app notification settings
        // action.
        do {
            settings = shadowOf(main).getNextStartedActivity();
        } while (settings != null && !Settings.ACTION_APP_NOTIFICATION_SETTINGS.equals(settings.getAction()));
        // The settings screen is opened for this app's package.
        assertEquals(main.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // After the tap, the time of this nudge is stored.
        assertTrue(SpUtils.getInstance().getLong("SETTING_NOTIFY_TIME") > 0);
    }

    @Test
    public void loggedInBackOffersTheExitRewardsAndItsLinks() throws Exception {
        login();
        // Two unread comics, so the exit dialog has follow updates to offer.
        answers.put("follow/unread_follow_num", json(ok("{\"comic_num\":2,\"picture_num\":0,\"post_num\":0}")));
        // A loaded shelf clears the follow badge, whichever answer comes first: here it fails.
        answers.put("follow/follow_comic_list", new MockResponse().setResponseCode(500));
        NativeMainActivity main = openMain();
        // the exit dialog offers the follow updates once the unread counts have come
        waitFor(() -> AppOutRewardDialog.isFollowUpdate);
        assertEquals(View.VISIBLE, main.findViewById(R.id.followDot).getVisibility());
        // A logged-in back press shows the exit dialog, tagged "exit", instead of finishing the
        // screen.
        main.onBackPressed();
        idle();
        AppOutRewardDialog exit = (AppOutRewardDialog) main.getSupportFragmentManager().findFragmentByTag("exit");
        assertEquals(View.VISIBLE, exit.getDialog().findViewById(R.id.update_group).getVisibility());
        draw(exit.getView(), "exit_reward");
        TestServer.assertReadable(TestServer.findText(exit.getView().getRootView(), "去签到"));
        TestServer.assertReadable(TestServer.findText(exit.getView().getRootView(), "1.你关注的漫画更新了"));

        tap(exit.getView().findViewById(R.id.look_btn));
        idle();
        Intent follow;
        // This drains the started activities until it reaches one carrying a position extra, which
        // is the follow link.
        do {
            follow = shadowOf(main).getNextStartedActivity();
        } while (follow != null && !follow.hasExtra("position"));
        assertEquals(NativeMainActivity.class.getName(), follow.getComponent().getClassName());
        // Position 1 asks the main screen for its second tab, and the current screen stays open.
        assertEquals(1, follow.getIntExtra("position", -1));
        assertFalse(main.isFinishing());
    }

    @Test
    public void scrollingTheFeedPastAScreenFindsAColourEgg() throws Exception {
        login();
        // The helper is one per process and keeps the API client it was made with.
        java.lang.reflect.Field helper = ColorEggsHelper.class.getDeclaredField("mColorEggsHelper");
        helper.setAccessible(true);
        helper.set(null, null);
        StringBuilder locations = new StringBuilder();
        StringBuilder rows = new StringBuilder();
        // Builds eight locations, loc0 to loc7, each with one comic. For i = 0 the location is
        // {"location_en":"loc0","location_cn":"Row 0","location_style":1} and the row is
        // ,"loc0":[{"title":"Comic 0",..."object_id":"10",...}]. Each row starts with a comma so
        // it follows the location_list array.
        for (int i = 0; i < 8; i++) {
            locations.append(i == 0 ? "" : ",").append("{\"location_en\":\"loc").append(i).append("\",\"location_cn\":\"Row ")
                    .append(i).append("\",\"location_style\":1}");
            rows.append(",\"loc").append(i).append("\":[{\"title\":\"Comic ").append(i)
                    .append("\",\"click_type\":2,\"object_id\":\"1").append(i).append("\",\"image_url\":\"a.jpg\"}]");
        }
        answers.put("home/recommend_list", json(ok("{\"site_image\":\"http://img.example/\",\"location_list\":[" + locations + "]" + rows + "}")));
        answers.put("eggs/trigger_eggs", json(ok("{\"egg_row\":{\"eggs_scene_type\":8,\"egg_id\":\"e1\"},"
                + "\"reward_row\":{\"eggs_intro\":\"A colour egg!\"}}")));
        NativeMainActivity main = openMain();
        RecyclerView feedList = find(main.getSupportFragmentManager(), RecommendFragment.class).getView().findViewById(R.id.recyclerView);
        // More than 8 items means every location's row is in the adapter before the scroll.
        waitFor(() -> feedList.getAdapter() != null && feedList.getAdapter().getItemCount() > 8);
        // A 5000 px scroll carries the feed well past one screen.
        feedList.scrollBy(0, 5000);
        // The egg loops its animation thousands of times: hold the frames while the test waits.
        ShadowChoreographer.setPaused(true);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("ColorEggsDialog") != null);

        // The body is form text that must contain scene_type=8. readUtf8 consumes the buffer, so a
        // second read of the same request would return an empty string.
        assertTrue(server.request("eggs/trigger_eggs").getBody().readUtf8().contains("scene_type=8"));
        ColorEggsDialog egg = (ColorEggsDialog) main.getSupportFragmentManager().findFragmentByTag("ColorEggsDialog");
        // The dialog shows the reward row's eggs_intro text.
        assertEquals("A colour egg!", ((TextView) egg.getDialog().findViewById(R.id.tv1)).getText().toString());
    }

    /**
     * Finds the category page whose "position" argument matches and whose view has been created.
     * It returns null until such a page exists, so it can be used inside waits.
     */
    private static RecommendCategoryFragment categoryPage(NativeMainActivity main, int position) {
        for (RecommendCategoryFragment page : findAll(main.getSupportFragmentManager(), RecommendCategoryFragment.class)) {
            if (page.getArguments().getInt("position") == position && page.getView() != null) {
                return page;
            }
        }
        return null;
    }

    /**
     * Returns 0 while the list has no adapter; otherwise it counts the adapter's data items, not
     * its views.
     */
    private static int rows(RecommendCategoryFragment page) {
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        return list.getAdapter() == null ? 0 : ((AssemblyRecyclerAdapter) list.getAdapter()).getDataCount();
    }

    private static void login() throws Exception {
        UserBean user = new UserBean().parse((Object) new JSONObject("{\"user_row\":{\"user_id\":\"u7\",\"user_nickname\":\"Seven\"}}"));
        LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(), user, "mobile");
    }

    /**
     * Returns the first match in findAll's order, or null. It always walks the whole tree before
     * returning.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        java.util.List<T> found = findAll(manager, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Pre-order walk: each fragment is added before the matches among its child fragments.
     */
    private static <T extends Fragment> java.util.List<T> findAll(FragmentManager manager, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<>();
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                found.add(type.cast(f));
            }
            found.addAll(findAll(f.getChildFragmentManager(), type));
        }
        return found;
    }
}
