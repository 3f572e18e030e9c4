/*
 * Opens the main screen as the splash does and checks its three tabs, the launcher shortcuts it
 * sets, the exit confirmation on back, and the path from the recommend feed's "more" link into
 * MoreActivity. Every test opens its own screens through TestServer.openMain. The local server
 * answers from the answers map, filled by a test before it opens anything, and gives any other
 * path a code 1 success with empty data. tearDown closes all activities and stops the server after
 * each test. currentPage finds the fragment on the pager's current position, and the tab and feed
 * checks use it.
 */
package com.sina.anime.ui;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sina.anime.R;
import com.sina.anime.bean.more.MoreItemBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.rxbus.EventMessageDot;
import com.sina.anime.ui.activity.MoreActivity;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.activity.SplashActivity;
import com.sina.anime.ui.dialog.FirstPrivacyConfirmDialog;
import com.tortetor.common.AppConstants;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.ClickUtils;
import com.sina.anime.ui.dialog.NormalDialog;
import com.sina.anime.ui.fragment.FollowFragment;
import com.sina.anime.ui.fragment.MineFragment;
import com.sina.anime.ui.fragment.recommend.RecommendParentFragment;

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

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.sina.anime.ui.TestServer.assertReadable;
import static com.sina.anime.ui.TestServer.assertShown;
import static com.sina.anime.ui.TestServer.draw;
import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.tap;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.openMain;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen as the splash opens it (NativeMainActivity.splashStart): its three tabs, the
 * launcher shortcuts it sets, and a recommend location's "more" list as the feed opens it
 * (MoreActivity.launch). The API is a local server; paths it has no answer for get an empty
 * success.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    /**
     * Created in setUp and shut down in tearDown, so each test gets a fresh server and a fresh
     * request log.
     */
    private TestServer server;
    /** path (after /v2/) → body */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        server = new TestServer((path, request) -> {
            MockResponse answer = answers.get(path);
            // The fallback is a success with code 1 and an empty data object, so pages whose calls
            // have no prepared answer still load.
            return answer != null ? answer : json("{\"code\":1,\"message\":\"\",\"data\":{}}");
        });
    }

    @After
    public void tearDown() throws Exception {
        // The app's activity stack lives for the whole process: close this test's screens.
        AppManager.getAppManager().finishAllActivity();
        server.shutdown();
    }

    @Test
    public void mainScreenOpensOnRecommendTab() {
        // The pager's first page is the recommend page.
        NativeMainActivity activity = openMain();
        assertTrue(currentPage(activity) instanceof RecommendParentFragment);
    }

    @Test
    public void tabsSwitchToFollowAndMine() {
        NativeMainActivity activity = openMain();
        assertShown(activity.findViewById(R.id.viewPager));
        assertShown(activity.findViewById(R.id.textTab1));
        // Renders the pager before reading any text from it, so the readability checks that follow
        // see what was drawn.
        draw(activity.findViewById(R.id.viewPager), "main");
        TestServer.assertReadable(TestServer.findText(activity.findViewById(R.id.viewPager).getRootView(), "新人福利"));
        TestServer.assertReadable(TestServer.findText(activity.findViewById(R.id.viewPager).getRootView(), "发现"));
        TextView recommend = activity.findViewById(R.id.textTab1), follow = activity.findViewById(R.id.textTab2),
                mineTab = activity.findViewById(R.id.textTab4);
        // The three labels are joined with spaces, so one assertion checks both their words and
        // their order.
        assertEquals("推荐 关注 我的", recommend.getText() + " " + follow.getText() + " " + mineTab.getText());
        // Tapping the second tab must move the pager to FollowFragment; tab ids and text ids are
        // separate views.
        tap(activity.findViewById(R.id.tab2));
        assertTrue(currentPage(activity) instanceof FollowFragment);
        // the selected tab's word takes another colour than the others, each readable on the bar
        assertTrue(follow.isSelected() && !recommend.isSelected());
        // Only the selected tab differs: the two unselected ones share one colour.
        assertTrue(follow.getCurrentTextColor() != recommend.getCurrentTextColor());
        assertEquals(recommend.getCurrentTextColor(), mineTab.getCurrentTextColor());
        for (TextView tab : new TextView[]{recommend, follow, mineTab}) {
            assertReadable(tab);
            // each word, selected or not, reads at 3:1 or more on the white bar
            assertTrue(tab.getText() + " " + Integer.toHexString(tab.getCurrentTextColor()), TestServer.contrast(tab.getCurrentTextColor(), Color.WHITE) >= 3);
        }
        tap(activity.findViewById(R.id.tab4));
        Fragment mine = currentPage(activity);
        // The mine page must also be resumed, not just attached.
        assertTrue(mine instanceof MineFragment && mine.isResumed());
        // the unread counts the app posts light the mine tab's dot
        new EventMessageDot().setNums(1, 0, 0, 0, 0, 0, 0).sendRxBus();
        // Runs the main looper so the posted unread event reaches the tab bar before the dot is
        // checked.
        idle();
        assertShown(activity.findViewById(R.id.mineDot));
        draw(activity.findViewById(R.id.viewPager), "main_mine");
        TestServer.assertReadable(TestServer.findText(activity.findViewById(R.id.viewPager).getRootView(), "夜间模式"));
        // After the switch, selection and colour have moved from the follow tab to the mine tab.
        assertTrue(mineTab.isSelected() && mineTab.getCurrentTextColor() != follow.getCurrentTextColor());
        tap(activity.findViewById(R.id.tab1));
        assertTrue(currentPage(activity) instanceof RecommendParentFragment);
    }

    @Test
    public void mainScreenSetsLauncherShortcuts() {
        NativeMainActivity activity = openMain();
        List<ShortcutInfo> shortcuts = activity.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        // Exactly four dynamic shortcuts are set; the one with id "id2" carries the daily sign-in
        // label.
        assertEquals(4, shortcuts.size());
        ShortcutInfo sign = shortcuts.stream().filter(info -> info.getId().equals("id2")).findFirst().get();
        assertEquals("每日签到", sign.getShortLabel().toString());
    }

    @Test
    public void backOnMainScreenAsksBeforeLeaving() {
        NativeMainActivity activity = openMain();
        // Back on the main screen opens a NormalDialog tagged "exit" rather than closing the
        // activity.
        activity.onBackPressed();
        idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("exit");
        assertTrue(dialog instanceof NormalDialog && ((NormalDialog) dialog).getDialog().isShowing());
        TextView stay = dialog.getView().findViewById(R.id.btn1);
        draw(stay, "exit_confirm");
        TestServer.assertReadable(TestServer.findText(stay.getRootView(), "确定退出吗？"));
        assertReadable(dialog.getView().findViewById(R.id.textContent1));
        assertReadable((TextView) dialog.getView().findViewById(R.id.btn2));
        // btn1 is the stay button; btn2 is the one that leaves.
        assertEquals("再看看", stay.getText().toString());
        tap(stay);
        // Staying dismisses the dialog and leaves the activity running.
        assertFalse(((NormalDialog) dialog).isShowing());
        assertFalse(activity.isFinishing());

        // 确定 leaves the app: its activities finish and the process exits (held here for the test's JVM)
        activity.onBackPressed();
        idle();
        // Back again opens a new dialog, so it is looked up by tag once more.
        View leave = activity.getSupportFragmentManager().findFragmentByTag("exit").getView().findViewById(R.id.btn2);
        // A one-slot array so the anonymous SecurityManager below can write the exit status; -1
        // means exit was never called.
        int[] exit = {-1};
        // Allows every permission check, but turns System.exit into a recorded status plus a
        // SecurityException, so the JVM running the tests keeps going.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            tap(leave);
        } finally {
            // Removed in finally, so a failing tap cannot leave the exit trap in place for later
            // tests.
            System.setSecurityManager(null);
        }
        // The leave button exits with status 0.
        assertEquals(0, exit[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreListShowsTheLocationsComics() {
        // the feed's rows, the last one with its own "查看更多" link over a blurred picture
        StringBuilder locations = new StringBuilder(), rows = new StringBuilder();
        // Builds four locations and one row each; for i = 0 this gives
        // {"location_en":"loc0","location_cn":"Row 0","location_style":1} and
        // ,"loc0":[{"title":"C0",...}]. Only i = 3 gets style 8, the row with the "查看更多" link.
        for (int i = 0; i < 4; i++) {
            locations.append(i == 0 ? "" : ",").append("{\"location_en\":\"loc" + i + "\",\"location_cn\":\"Row " + i
                    + "\",\"location_style\":" + (i == 3 ? 8 : 1) + "}");
            rows.append(",\"loc" + i + "\":[{\"title\":\"C" + i + "\",\"click_type\":2,\"object_id\":\"" + i + "\"}]");
        }
        // Each row string starts with a comma, so the rows follow location_list as keys inside the
        // same data object.
        answers.put("home/recommend_list", json("{\"code\":1,\"message\":\"\",\"data\":{\"site_image\":\"http://img.example/\","
                + "\"location_list\":[" + locations + "]" + rows + "}}"));
        // The "more" list gets one page of two comics: page_num 1 of page_total 1.
        answers.put("home/recommend_list_by_page", json("{\"code\":1,\"message\":\"\",\"data\":{\"page_num\":1,\"page_total\":1,"
                + "\"data\":[{\"title\":\"Comic A\",\"click_type\":2,\"object_id\":\"101\",\"image_url\":\"http://img.example/a.jpg\"},"
                + "{\"title\":\"Comic B\",\"click_type\":2,\"object_id\":\"102\",\"image_url\":\"http://img.example/b.jpg\"}]}}"));
        NativeMainActivity main = openMain();
        RecyclerView feed = currentPage(main).getView().findViewById(R.id.recyclerView);
        // Waits until the feed holds more than four items, which means the recommend answer has
        // been bound.
        waitFor(() -> feed.getAdapter().getItemCount() > 4);
        // scrolled to its end, the last row lies above the tab bar
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        idle();
        draw(feed, "feed_end");
        TestServer.assertReadable(TestServer.findText(feed.getRootView(), "更多"));
        // itemOf climbs from the "Row 3" title to its whole row, so the link is searched only
        // inside that row.
        View row = TestServer.itemOf(TestServer.findText(feed, "Row 3"));
        View more = TestServer.findText(row, "查看更多");
        // The row must end above the tab bar, not under it.
        TestServer.assertAbove(row, main.findViewById(R.id.tab1));
        // Clears ClickUtils' click timing right before the tap on the link.
        ClickUtils.resetClickTime();
        tap(more);
        // The tap only records the start of MoreActivity, so the screen is built from the captured
        // intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), intent.getComponent().getClassName());
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Three data items: the location title followed by the two comics of the page answer.
        waitFor(() -> list.getAdapter() != null && ((AssemblyRecyclerAdapter) list.getAdapter()).getDataCount() == 3);

        List<?> data = ((AssemblyRecyclerAdapter) list.getAdapter()).getDataList();
        // Worked out from the answers: item 0 is "Row 3", item 1 is Comic A and item 2 is Comic B.
        assertEquals("Row 3", data.get(0));
        assertEquals("Comic B", ((MoreItemBean) data.get(2)).title);
        // The list is asked for by the tapped row's location_en, loc3, starting at page 1.
        RecordedRequest request = server.request("home/recommend_list_by_page");
        assertEquals("loc3", request.getRequestUrl().queryParameter("location_en"));
        assertEquals("1", request.getRequestUrl().queryParameter("page_num"));
    }

    /**
     * Looks up the fragment of the page now on screen by the tag FragmentPagerAdapter gives it,
     * "android:switcher:" + pager id + ":" + position, for example ":1" for the follow tab.
     */
    private static Fragment currentPage(NativeMainActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        String tag = "android:switcher:" + R.id.viewPager + ":" + pager.getCurrentItem();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
