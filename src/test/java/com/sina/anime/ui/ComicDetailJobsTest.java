/*
 * Robolectric tests that open the comic detail screen and the feed page against a local
 * TestServer, then check the requests sent and what is drawn. The server handler from setUp reads
 * the volatile fields comicShow, commentList and feedInfo each time a request arrives, so a test
 * must set them before it calls open or feedPanel. Those helpers start the screen from a throwaway
 * caller activity and build the activity from the captured Intent, as a real launch would. Tests
 * poll with waitFor because the answers arrive on the server's thread. tearDown finishes every
 * activity and shuts the server so the next test starts clean.
 */
package com.sina.anime.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sina.anime.R;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.TouWeiDetailActivity;
import com.sina.anime.ui.activity.user.LoginActivity;
import com.sina.anime.ui.fragment.DetailChapterFragment;
import com.sina.anime.ui.fragment.DetailCommentsFragment;
import com.sina.anime.ui.fragment.DetailPullOffFragment;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.TouWeiBodyView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.sina.anime.ui.TestServer.assertShown;
import static com.sina.anime.ui.TestServer.draw;
import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The comic detail as a comic card opens it (ComicDetailActivity.launcher with the comic id): the
 * comic from comic/comic_show, similar comics from comic/similar_comic_list, then the tabs; and the
 * feed ("touwei") page its header opens, from feed/feed_info. The API is a local server; other
 * paths get an empty success.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComicDetailJobsTest {

    /**
     * Created in setUp and shut down in tearDown; the handler lambda also reads it to build the
     * avatar base URL.
     */
    private TestServer server;
    /** The answer to comic/comic_show, set by each test. */
    private volatile String comicShow;
    /** The answer to comment/comment_list, where a test sets one. */
    private volatile String commentList;
    /**
     * Default feed answer: rank 3, one gift and the user's own feed value. Tests that need another
     * answer replace it before the feed page is opened.
     */
    private volatile String feedInfo = ok("{\"comic_rank_row\":{\"comic_id\":\"101\",\"rank_value\":500,\"rank_no\":3},"
            + "\"feed_list\":[{\"feed_id\":\"f1\",\"feed_type\":2,\"feed_name\":\"小鱼干\",\"feed_credit_num\":10,\"feed_value\":10}],"
            + "\"user_rank_row\":{\"feed_value\":20}}");

    @Before
    public void setUp() throws Exception {
        // Reset to a readable comic before each test; tests that need another detail overwrite it
        // before calling open.
        comicShow = ok(detail(true));
        // The order of checks matters: comment_list falls through to the empty success while
        // commentList is null, and the .png check must come before the catch-all.
        server = new TestServer((path, request) -> {
            if (path.equals("comic/comic_show")) {
                return json(comicShow);
            }
            if (path.equals("feed/feed_info")) {
                return json(feedInfo);
            }
            if (path.equals("comment/comment_list") && commentList != null) {
                return json(commentList);
            }
            if (path.equals("feed/feed_user_rank_list")) {
                // site_image points back at this server, so the top feeder's avatar /a.png is
                // fetched from here and answered by the .png branch below.
                return json(ok("{\"site_image\":\"" + server.url("/img") + "\",\"data\":[{\"rank_id\":\"1\",\"comic_id\":\"101\","
                        + "\"user_id\":\"u9\",\"feed_value\":99}],\"user_list\":{\"u9\":{\"user_nickname\":\"大鱼\",\"user_avatar\":\"/a.png\"}}}"));
            }
            // Any image path gets a generated 96x96 orange PNG, so avatars and covers load without
            // network.
            if (path.endsWith(".png")) {
                return TestServer.png(96, 96, android.graphics.Color.rgb(255, 140, 0));
            }
            // An empty similar list, so no similar-comic rows appear.
            if (path.equals("comic/similar_comic_list")) {
                return json(ok("{\"data\":[]}"));
            }
            // Any path not matched above gets a success with an empty body.
            return json(ok("{}"));
        });
    }

    @After
    public void tearDown() throws Exception {
        // the activity stack is static: the next test starts with no screen of this one open
        AppManager.getAppManager().finishAllActivity();
        server.shutdown();
    }

    @Test
    public void showsTheComicOpenedFromACard() {
        // Opens comic 101 with position -1; the chapter tests pass 1 instead.
        ComicDetailActivity detail = open(-1);
        // the similar comics are asked for alongside the detail, not after it
        waitFor(() -> detail.mDetailInfo != null && !server.requests("comic/similar_comic_list").isEmpty());

        // Each path's requests are recorded in arrival order, so index 0 is the first load, which
        // must carry the id given to the launcher.
        RecordedRequest show = server.requests("comic/comic_show").get(0);
        assertEquals("101", show.getRequestUrl().queryParameter("comic_id"));
        assertEquals("101", server.requests("comic/similar_comic_list").get(0).getRequestUrl().queryParameter("comic_id"));
        View header = detail.findViewById(R.id.comicHeader);
        assertEquals("漫画", ((TextView) header.findViewById(R.id.textName)).getText().toString());
        assertShown(header.findViewById(R.id.textName));
        assertShown(header.findViewById(R.id.ivCover));
        assertShown(detail.findViewById(R.id.toolbar));
        draw(header, "comic_detail");
        TestServer.assertReadable(TestServer.findText(header.getRootView(), "超好看"));
        TestServer.assertReadable(TestServer.findText(header.getRootView(), "投喂粉丝"));
        // nothing lies over the header: a finger on its follow button reaches it (no login: the login page)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestServer.tap(header.findViewById(R.id.followBtn));
        // No user is logged in, so the follow tap must start LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // No history chapter: the read button starts from the beginning.
        TextView btnRead = detail.findViewById(R.id.btnRead);
        assertEquals(detail.getString(R.string.read_begin), btnRead.getText().toString());
        assertTrue(btnRead.isEnabled());
    }

    @Test
    public void chaptersTabListsTheComicsChapters() {
        ComicDetailActivity detail = open(1);
        // Waits until the chapter fragment exists, its adapter is set and it holds exactly the two
        // ChapterBean rows that detail() supplies.
        waitFor(() -> chapterFragment(detail) != null && chapterFragment(detail).mAdapter != null
                && chapterNames(chapterFragment(detail)).size() == 2);

        assertEquals("第1话", chapterNames(chapterFragment(detail)).get(0));
        idle();
        assertShown(TestServer.findText(detail.getWindow().getDecorView(), "第1话"));
        draw(detail.findViewById(R.id.viewPager), "comic_detail_chapters");
        TestServer.assertReadable(TestServer.findText(detail.findViewById(R.id.viewPager).getRootView(), "开始阅读"));
        TestServer.assertReadable(TestServer.findText(chapterFragment(detail).getView(), "点赞"));
        assertEquals("第2话", chapterNames(chapterFragment(detail)).get(1));
        // with the header collapsed the tab strip shows whole under the title bar: a touch on 详情 turns to it
        detail.appBarLayout.setExpanded(false, false);
        idle();
        View tabs = detail.findViewById(R.id.tabLayoutGroup);
        // Checks the toolbar sits above the tab strip, so the collapsed header leaves the strip
        // uncovered.
        TestServer.assertAbove(detail.findViewById(R.id.toolbar), tabs);
        draw(tabs, "comic_detail_collapsed");
        // Tab 0 is 详情; the pager must move to item 0 after the tap.
        TestServer.tap(((SmartTabLayout) detail.findViewById(R.id.tabLayout)).getTabAt(0));
        assertEquals(0, ((ViewPager) detail.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void paidAndWaitFreeChaptersSayHowTheyRead() {
        // a paid comic whose second chapter is free after a wait that is over; the user read the first before
        comicShow = ok(detail(true).replace("\"is_allow_read\":{}", "\"is_allow_read\":{\"comic\":{\"pay_status\":\"2\"},"
                + "\"wait_chapter\":{\"wait_time\":50,\"wait_days\":\"3\",\"wait_status\":2}},\"user\":{\"history_chapter\":{\"chapter_id\":\"ch1\",\"image_no\":1}}")
                .replace("\"chapter_name\":\"第2话\"", "\"chapter_name\":\"第2话\",\"read_status\":2"));
        ComicDetailActivity detail = open(1);
        waitFor(() -> chapterFragment(detail) != null && chapterFragment(detail).mAdapter != null
                && chapterNames(chapterFragment(detail)).size() == 2);
        idle();
        View list = detail.findViewById(R.id.viewPager);
        draw(list, "comic_detail_paid_chapters");
        // each hint is white over the row cover's dark shade
        for (String hint : new String[]{"付费", "等待免费"}) {
            TextView text = TestServer.findText(list, hint);
            assertShown(text);
            assertEquals(android.graphics.Color.WHITE, text.getCurrentTextColor());
            // The hint's row must also show its imgBg shade, which the white text is drawn over.
            assertShown(TestServer.itemOf(text).findViewById(R.id.imgBg));
        }
        // The history chapter ch1 turns the read button into 继续阅读 rather than the
        // start-from-beginning label.
        TestServer.assertReadable(TestServer.findText(list.getRootView(), "继续阅读"));
    }

    @Test
    public void commentsTabAsksForTheComicsHotComments() {
        // One comment with id 9: its text comes from content keyed by that id and its author from
        // user keyed by u2. comment_no 3 is the floor checked later as 3楼.
        commentList = ok("{\"page_num\":1,\"page_total\":1,\"data\":[{\"comment_id\":\"9\",\"comic_id\":\"101\",\"user_id\":\"u2\",\"comment_no\":3}],"
                + "\"content\":{\"9\":{\"comment_content\":\"画得真好\"}},"
                + "\"user\":{\"u2\":{\"user_id\":\"u2\",\"user_nickname\":\"读者\"}}}");
        ComicDetailActivity detail = open(-1);
        waitFor(() -> fragment(detail, DetailCommentsFragment.class) != null && !server.requests("comment/comment_list").isEmpty());
        // a user swipes the list up: the header folds away and the comment rows come into view
        RecyclerView list = fragment(detail, DetailCommentsFragment.class).getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
        // The comment rows must be loaded before the header is collapsed and the list scrolled.
        waitFor(() -> list.getAdapter() != null && ((AssemblyRecyclerAdapter) list.getAdapter()).getDataCount() > 0);
        detail.appBarLayout.setExpanded(false, false);
        // Each poll scrolls 100px further and stops once the comment's text has a visible rect on
        // screen; getGlobalVisibleRect is false while the row is off-screen.
        waitFor(() -> {
            list.scrollBy(0, 100);
            TextView row = TestServer.findText(list, "画得真好");
            return row != null && row.getGlobalVisibleRect(new android.graphics.Rect());
        });
        idle();
        draw(detail.findViewById(R.id.viewPager), "comic_detail_comments");
        TestServer.assertReadable(TestServer.findText(detail.findViewById(R.id.viewPager).getRootView(), "写评论"));
        TestServer.assertReadable(TestServer.findText(list, "画得真好"));
        TestServer.assertReadable(TestServer.findText(list, "读者"));
        TestServer.assertReadable(TestServer.findText(list, "点赞"));
        // the row names its floor
        TestServer.assertReadable(TestServer.findText(list, "3楼"));

        // Hot comments of comic 101 are requested with source 3, object_id1 101 and order_type
        // hot.
        RecordedRequest comments = server.requests("comment/comment_list").get(0);
        assertEquals("3", comments.getRequestUrl().queryParameter("source"));
        assertEquals("101", comments.getRequestUrl().queryParameter("object_id1"));
        assertEquals("hot", comments.getRequestUrl().queryParameter("order_type"));
    }

    @Test
    public void favouriteWithoutLoginOpensLogin() {
        ComicDetailActivity detail = open(-1);
        waitFor(() -> detail.mDetailInfo != null);

        View fav = detail.findViewById(R.id.favView);
        // A press at time 0 and a release at 10ms, sent straight to the view, make a plain tap.
        fav.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        fav.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The tap must not reach the server's favourite call when no one is logged in.
        assertTrue(server.requests("comic/fav_add").isEmpty());
    }

    @Test
    public void pulledOffComicShowsTheNoticeAndCannotBeRead() {
        // comic_ok false marks the comic as pulled off, which brings up DetailPullOffFragment and
        // disables reading.
        comicShow = ok(detail(false));
        ComicDetailActivity detail = open(-1);
        waitFor(() -> detail.mDetailInfo != null && fragment(detail, DetailPullOffFragment.class) != null);

        TextView btnRead = detail.findViewById(R.id.btnRead);
        assertEquals("作品已下架", btnRead.getText().toString());
        assertFalse(btnRead.isEnabled());
    }

    @Test
    public void serverErrorShowsItsMessageInTheFailedLayout() {
        // Not wrapped by ok(): code 2 with a message. The failed layout must show that exact
        // message, and no detail is kept.
        comicShow = "{\"code\":2,\"message\":\"作品不存在\"}";
        ComicDetailActivity detail = open(-1);
        EmptyLayoutView empty = detail.findViewById(R.id.empty_layout);
        waitFor(() -> "作品不存在".equals(empty.mTextEmpty.getText().toString()));

        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(null, detail.mDetailInfo);
    }

    @Test
    public void feedPageOpensFromTheDetailHeaderWithTheComicsRank() {
        ComicDetailActivity detail = open(-1);
        waitFor(() -> detail.mDetailInfo != null);

        // As the header's feed card does.
        TouWeiDetailActivity.start(detail, detail.mDetailInfo.headBean, detail.mDetailInfo.headBean.comicId);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // setup() runs the activity through create, start and resume, which starts the
        // feed/feed_info load.
        TouWeiDetailActivity feed = Robolectric.buildActivity(TouWeiDetailActivity.class, intent).setup().get();
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        // Three or more items means the feed answer has been turned into rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);

        assertEquals("101", server.requests("feed/feed_info").get(0).getRequestUrl().queryParameter("comic_id"));
        // The feed answer's comic_rank_row has rank_no 3, and the header bean handed to the feed
        // page ends up holding it.
        assertEquals(3, detail.mDetailInfo.headBean.twComicHeaderBean.rank_no);
    }

    @Test
    public void feedPageOpensFromTheReaderFooterWithoutAComicHeader() {
        // As the reader's feed footer does when neither a detail nor a downloaded comic gives it a header.
        Activity caller = caller();
        // Null header: the page must load with only the comic id.
        TouWeiDetailActivity.start(caller, null, "101");
        TouWeiDetailActivity feed = Robolectric.buildActivity(TouWeiDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        idle();
        draw(feed.getWindow().getDecorView(), "feed_page_without_header");

        assertEquals("101", server.requests("feed/feed_info").get(0).getRequestUrl().queryParameter("comic_id"));
    }

    @Test
    public void feedRankRowShowsTheComicsPlaceAndTopFeeder() {
        // Puts comic_rank_row with rank 57 into the detail JSON, ahead of is_allow_read. The top
        // feeder comes from the feed_user_rank_list answer.
        comicShow = ok(detail(true).replace("\"is_allow_read\"", "\"comic_rank_row\":{\"rank_no\":57,\"rank_value\":800},\"is_allow_read\""));
        ComicDetailActivity detail = open(-1);
        waitFor(() -> fragment(detail, DetailCommentsFragment.class) != null && !server.requests("feed/feed_user_rank_list").isEmpty());
        View header = fragment(detail, DetailCommentsFragment.class).getView();
        detail.appBarLayout.setExpanded(false, false);
        TextView rank = header.findViewById(R.id.tvCurRank);
        // Waits for both the rank text 57 and the first feeder's image; the image follows a
        // separate request.
        waitFor(() -> "57".contentEquals(rank.getText()) && header.findViewById(R.id.imgRank1).isShown());
        idle();
        draw(header, "comic_detail_feed_rank");
        TestServer.assertReadable(rank);
        TestServer.assertReadable(TestServer.findText(header, "投喂榜"));
        assertShown(header.findViewById(R.id.imgRank1));
        // a finger on the row opens the comic's feed page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestServer.tap(header.findViewById(R.id.clTwRank));
        assertEquals(TouWeiDetailActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedPageErrorShowsTheServerMessage() {
        // A non-ok feed answer; the feed page's empty layout must show its message.
        feedInfo = "{\"code\":2,\"message\":\"投喂信息获取失败\"}";
        ComicDetailActivity detail = open(-1);
        waitFor(() -> detail.mDetailInfo != null);

        TouWeiDetailActivity.start(detail, detail.mDetailInfo.headBean, detail.mDetailInfo.headBean.comicId);
        TouWeiDetailActivity feed = Robolectric.buildActivity(TouWeiDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        EmptyLayoutView empty = feed.findViewById(R.id.emptyLayout);
        waitFor(() -> "投喂信息获取失败".equals(empty.mTextEmpty.getText().toString()));
    }

    @Test
    public void feedPageOfAComicWithoutGiftsStillOpens() {
        // Same rank data, but feed_list is empty, so the panel has no gifts to confirm.
        feedInfo = ok("{\"comic_rank_row\":{\"comic_id\":\"101\",\"rank_value\":500,\"rank_no\":3},"
                + "\"feed_list\":[],\"user_rank_row\":{\"feed_value\":20}}");
        TouWeiBodyView panel = feedPanel();
        draw(panel, "feed_panel_without_gifts");
        assertEquals(View.GONE, panel.findViewById(R.id.textConfirm).getVisibility());
        // the page goes on to the comic's top feeders
        waitFor(() -> TestServer.findText(panel.getRootView(), "大鱼") != null);
        assertShown(TestServer.findText(panel.getRootView(), "大鱼"));
    }

    @Test
    public void aSwipeTurnsTheFeedPanelToItsNextPageOfGifts() {
        // Builds nine gift objects f1 to f9, with a comma before each one after the first. That is
        // one more than a page holds.
        String gifts = "";
        for (int i = 1; i <= 9; i++) {
            gifts += (i > 1 ? "," : "") + "{\"feed_id\":\"f" + i + "\",\"feed_type\":2,\"feed_name\":\"礼物" + i
                    + "\",\"feed_credit_num\":10,\"feed_value\":10}";
        }
        feedInfo = ok("{\"comic_rank_row\":{\"comic_id\":\"101\",\"rank_value\":500,\"rank_no\":3},"
                + "\"feed_list\":[" + gifts + "],\"user_rank_row\":{\"feed_value\":20}}");
        RecyclerView grid = feedPanel().findViewById(R.id.recyclerView);
        assertShown(TestServer.findText(grid, "礼物1"));

        // a finger swipes the gifts from right to left: eight gifts fill a page, the ninth opens the next
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        // A quarter of the grid's height lands in its first row of gifts.
        float y = at[1] + grid.getHeight() / 4f;
        long now = android.os.SystemClock.uptimeMillis();
        View root = grid.getRootView();
        // The press starts 20px in from the grid's right edge.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + grid.getWidth() - 20, y, 0));
        // Ten moves, 20ms apart, each going (width - 40) / 10 further left. For a 400px grid that
        // is 36px a step, from x 380 down to 20 relative to the grid.
        for (int step = 1; step <= 10; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * step, MotionEvent.ACTION_MOVE,
                    at[0] + grid.getWidth() - 20 - step * (grid.getWidth() - 40) / 10f, y, 0));
        }
        // The release at 220ms, 20px from the left edge, finishes the swipe.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, at[0] + 20, y, 0));
        // Lets the pager settle before the second page is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        draw(grid, "feed_panel_second_page");
        assertShown(TestServer.findText(grid, "礼物9"));
        TextView first = TestServer.findText(grid, "礼物1");
        // The first gift may already be recycled out of the grid (null), or it may still be
        // attached but off-screen.
        assertTrue("the first gift is still on screen", first == null || !first.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    /** The feed page as the reader's footer opens it; its gift panel once the gifts are in. */
    private TouWeiBodyView feedPanel() {
        Activity caller = caller();
        TouWeiDetailActivity.start(caller, null, "101");
        TouWeiDetailActivity feed = Robolectric.buildActivity(TouWeiDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        // The adapter count alone is not enough; at least two rows must also be laid out as child
        // views before they can be searched.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3 && list.getChildCount() >= 2);
        idle();
        // Returns the first laid-out child that is the gift panel.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof TouWeiBodyView) {
                return (TouWeiBodyView) list.getChildAt(i);
            }
        }
        throw new AssertionError("the feed page shows no gift panel");
    }

    private ComicDetailActivity open(int position) {
        Activity caller = caller();
        // Launches the way a comic card does, with comic id 101 and the given position; the Intent
        // is captured, not run.
        ComicDetailActivity.launcher(caller, "101", position);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // Fails early if the launcher targets another screen.
        assertEquals(ComicDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the captured Intent hands the activity the same extras a real launch
        // would.
        ComicDetailActivity detail = Robolectric.buildActivity(ComicDetailActivity.class, intent).setup().get();
        // Runs pending main-thread work so the first requests go out before the test starts
        // waiting.
        idle();
        return detail;
    }

    private static String detail(boolean comicOk) {
        // Comic 101 with two chapters, ch1 and ch2, and empty is_allow_read and comic_extra. Tests
        // patch this text with replace, so these exact substrings matter.
        return "{\"site_image\":\"http://img.test\",\"current_time\":100,"
                + "\"comic\":{\"comic_id\":\"101\",\"comic_name\":\"漫画\",\"cover\":\"/cover.jpg\",\"hcover\":\"/h.jpg\",\"comic_ok\":" + comicOk + "},\"is_allow_read\":{},\"comic_extra\":{},"
                + "\"chapter_list\":[{\"chapter_id\":\"ch1\",\"chapter_name\":\"第1话\"},"
                + "{\"chapter_id\":\"ch2\",\"chapter_name\":\"第2话\"}]}";
    }

    private static DetailChapterFragment chapterFragment(ComicDetailActivity detail) {
        return fragment(detail, DetailChapterFragment.class);
    }

    /**
     * Returns the first attached fragment of the given type, or null. The detail fragments appear
     * only after loading, so callers poll this inside waitFor.
     */
    private static <T extends Fragment> T fragment(ComicDetailActivity detail, Class<T> type) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Collects chapter names in adapter order and skips rows of other types. It gives an empty
     * list while the adapter has no data list, which keeps the wait's size check false.
     */
    private static List<String> chapterNames(DetailChapterFragment fragment) {
        List<String> names = new ArrayList<>();
        List<?> rows = fragment.mAdapter.getDataList();
        if (rows != null) {
            for (Object row : rows) {
                if (row instanceof ChapterBean) {
                    names.add(((ChapterBean) row).chapter_name);
                }
            }
        }
        return names;
    }

    /** The screen a card, banner or search bar sits on: any running activity. */
    private static Activity caller() {
        // A bare Activity, set up, is enough to call a launcher on and capture the Intent it
        // starts.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
