/*
 * Opens ComicDetailActivity through its launcher against a local server and drives the detail's
 * further jobs. These are the posts tab, rating faces, the favourite button, the story and
 * wait-free help dialogs, and the feed page with its fan rank. The server's switch assembles the
 * comic_show answer from three volatile fields, comic, extra and chapter. A test sets them before
 * calling open, so the request the screen then makes sees them. open(position) returns only once
 * mDetailInfo is set. The helpers search nested fragments, lay the screen out while polling and
 * read rows from AssemblyRecyclerAdapter lists.
 */
package com.sina.anime.ui;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.bean.touwei.TWRankItemBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.TouWeiDetailActivity;
import com.sina.anime.ui.activity.user.LoginActivity;
import com.sina.anime.ui.dialog.StoryHelpDialog;
import com.sina.anime.ui.dialog.WaitFreeHelpDialog;
import com.sina.anime.ui.factory.ComicChapterHeaderFactory;
import com.sina.anime.ui.fragment.DetailPostsFragment;
import com.sina.anime.ui.fragment.TouWeiFansRankFragment;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.ClickUtils;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import okhttp3.mockwebserver.RecordedRequest;

import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The comic detail's further jobs, from ComicDetailActivity.launcher as comic cards call it: the
 * posts tab of a comic with a topic, rating, favourite, the story and wait-free help, and the
 * feed page's fan rank. The API is a local server; other paths get an empty success.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComicDetailExtrasJobsTest {

    private TestServer server;
    /** The "comic" object of comic/comic_show, set by each test. */
    private volatile String comic = "\"comic_id\":\"101\",\"comic_name\":\"漫画\",\"comic_ok\":true";
    /** What comic/comic_show adds after the comic. */
    private volatile String extra = "";
    /**
     * The single chapter of comic_show; openWaitFreeHelp replaces it with one carrying read_status
     * 2.
     */
    private volatile String chapter = "{\"chapter_id\":\"ch1\",\"chapter_name\":\"第1话\"}";

    @Before
    public void setUp() throws Exception {
        server = new TestServer((path, request) -> {
            switch (path) {
                case "comic/comic_show":
                    // comic_admire_num gives the count per face; face "1" starts at 4, so after
                    // rating it the rating test expects 5.
                    return json(ok("{\"site_image\":\"http://img.test\",\"current_time\":100,\"comic\":{" + comic + "},"
                            + "\"is_allow_read\":{},\"comic_extra\":{},\"comic_admire_num\":{\"1\":4,\"2\":1,\"3\":0},"
                            + "\"chapter_list\":[" + chapter + "]" + extra + "}"));
                case "eggs/trigger_eggs":
                    // Answered with code 2 directly rather than through ok.
                    return json("{\"code\":2,\"message\":\"\"}");
                case "comic/similar_comic_list":
                    return json(ok("{\"data\":[]}"));
                case "topic/post_list":
                    // One post and its content list come from TopicJobsTest; the posts test
                    // expects that single row, with id p1.
                    return json(ok("{\"page_num\":1,\"page_total\":1,\"topic_info\":{\"topic_id\":\"5\",\"topic_name\":\"同人\"},"
                            + "\"data\":[" + TopicJobsTest.POST + "],\"content_list\":" + TopicJobsTest.CONTENT + "}"));
                case "feed/feed_info":
                    // rank_value 500 appears in the feed header as "本周投喂值 500". The panel's two
                    // gifts are 小鱼干, with a credit cost, and 鸡腿, with a vcoin cost.
                    return json(ok("{\"comic_rank_row\":{\"comic_id\":\"101\",\"rank_value\":500,\"rank_no\":3},"
                            + "\"feed_list\":[{\"feed_id\":\"f1\",\"feed_type\":2,\"feed_name\":\"小鱼干\",\"feed_credit_num\":10,\"feed_value\":10},"
                            + "{\"feed_id\":\"f2\",\"feed_type\":1,\"feed_name\":\"鸡腿\",\"feed_vcoin_num\":5}],"
                            + "\"user_rank_row\":{\"feed_value\":20}}"));
                case "feed/feed_user_rank_list":
                    // Three ranks in order, with nicknames looked up by user id in user_list; u9
                    // is 铁粉 with 88, u8 is 二粉 with 50, u6 is 三粉 with 20.
                    return json(ok("{\"data\":[{\"rank_id\":\"1\",\"comic_id\":\"101\",\"user_id\":\"u9\",\"feed_value\":88},"
                            + "{\"rank_id\":\"2\",\"comic_id\":\"101\",\"user_id\":\"u8\",\"feed_value\":50},"
                            + "{\"rank_id\":\"3\",\"comic_id\":\"101\",\"user_id\":\"u6\",\"feed_value\":20}],"
                            + "\"user_list\":{\"u9\":{\"user_nickname\":\"铁粉\"},\"u8\":{\"user_nickname\":\"二粉\"},"
                            + "\"u6\":{\"user_nickname\":\"三粉\"}}}"));
                default:
                    return json(ok("{}"));
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        AppManager.getAppManager().finishAllActivity();
        LoginHelper.logOut(false);
        server.shutdown();
    }

    @Test
    public void postsTabListsTheComicsTopicPosts() {
        // A topic_id on the comic gives the detail its posts tab; extra adds topic_info and a rank
        // row whose bi_rank_no 5 shows as "第5名" beside "人气榜".
        comic = "\"comic_id\":\"101\",\"comic_name\":\"漫画\",\"comic_ok\":true,\"topic_id\":5";
        extra = ",\"topic_info\":{\"topic_id\":\"5\",\"post_type\":\"1\"},\"comic_rank_row\":{\"bi_rank_no\":\"5\",\"bi_rank_name\":\"人气榜\"}";
        ComicDetailActivity detail = open(-1);
        // the hot posts are asked for alongside the topic's posts
        waitFor(() -> fragment(detail, DetailPostsFragment.class) != null
                && rows(fragment(detail, DetailPostsFragment.class).mXRecyclerView, PostBean.class).size() == 1
                && !server.requests("topic/hot_post").isEmpty());

        assertEquals("5", server.request("topic/post_list").getRequestUrl().queryParameter("topic_id"));
        assertEquals("101", server.request("topic/hot_post").getRequestUrl().queryParameter("comic_id"));
        assertEquals("p1", rows(fragment(detail, DetailPostsFragment.class).mXRecyclerView, PostBean.class).get(0).postId);
        // the header above them shows the comic's place on its rank list
        View rank = TestServer.findText(fragment(detail, DetailPostsFragment.class).mXRecyclerView, "人气榜");
        TestServer.draw(rank, "comic_detail_rank");
        TestServer.assertReadable(TestServer.findText((View) rank.getParent(), "第5名"));
        TestServer.assertReadable(TestServer.findText(fragment(detail, DetailPostsFragment.class).mXRecyclerView, "最新帖子"));
    }

    @Test
    public void ratingTheComicSendsTheChosenFace() throws Exception {
        // Logged in as u7 before opening, since the rating request is only checked for a logged-in
        // user here.
        login();
        ComicDetailActivity detail = open(-1);
        waitFor(() -> laidOut(detail, R.id.evaluateVeryGood) != null);

        // Idle before drawing so posted layout work has run.
        idle();
        TestServer.draw(detail.findViewById(R.id.evaluateVeryGood), "comic_detail_info");
        TestServer.assertReadable(TestServer.findText(detail.findViewById(R.id.evaluateVeryGood).getRootView(), "暂无排名"));
        TestServer.assertReadable(TestServer.findText(detail.findViewById(R.id.evaluateVeryGood).getRootView(), "投喂榜"));
        ClickUtils.resetClickTime();
        TestServer.tap(detail.findViewById(R.id.evaluateVeryGood));
        // The selected face marks the rating as done; only then is the add_admire request read.
        waitFor(() -> detail.findViewById(R.id.evaluateVeryGood).isSelected());

        RecordedRequest admire = server.request("comic/add_admire");
        String body = admire.getBody().readUtf8();
        // The body is form-encoded, so comic_id=101 and admire_no=1 appear as plain pairs.
        assertTrue(body, body.contains("comic_id=101") && body.contains("admire_no=1"));
        assertEquals("5", ((TextView) detail.findViewById(R.id.evaluateVeryGoodCount)).getText().toString());
    }

    @Test
    public void ratingWithTheFaceAlreadyChosenSendsNothing() throws Exception {
        login();
        // user_admire_log with admire_no 1 marks face 1 as already chosen, and the face must show
        // selected before any tap.
        extra = ",\"user_admire_log\":{\"admire_no\":1}";
        ComicDetailActivity detail = open(-1);
        waitFor(() -> laidOut(detail, R.id.evaluateVeryGood) != null);
        assertTrue(detail.findViewById(R.id.evaluateVeryGood).isSelected());

        idle();
        ClickUtils.resetClickTime();
        TestServer.tap(detail.findViewById(R.id.evaluateVeryGood));
        // There is nothing to wait for when no request should come, so the test sleeps and idles,
        // giving any stray add_admire time to reach the server.
        Thread.sleep(500);
        idle();

        assertTrue(server.requests("comic/add_admire").isEmpty());
        assertTrue(detail.findViewById(R.id.evaluateVeryGood).isSelected());
    }

    @Test
    public void favouriteWhenLoggedInAddsTheComic() throws Exception {
        login();
        ComicDetailActivity detail = open(-1);
        waitFor(() -> detail.mDetailInfo != null);

        ClickUtils.resetClickTime();
        View fav = detail.findViewById(R.id.favView);
        // A raw down then up, 10 ms apart at (0, 0), is sent instead of a click, so the view's own
        // touch handling runs.
        fav.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        fav.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> !server.requests("comic/fav_add").isEmpty());

        String body = server.request("comic/fav_add").getBody().readUtf8();
        assertTrue(body, body.contains("comic_id=101"));
    }

    @Test
    public void storyHelpShowsTheStoryText() {
        // story_index and story_desc make the story help button show; the desc is the text the
        // dialog must carry.
        comic = "\"comic_id\":\"101\",\"comic_name\":\"漫画\",\"comic_ok\":true,\"story_index\":\"8.5\",\"story_desc\":\"剧情指数说明\"";
        ComicDetailActivity detail = open(-1);
        waitFor(() -> laidOut(detail, R.id.storyHelp) != null && detail.findViewById(R.id.storyHelp).isShown());

        idle();
        ClickUtils.resetClickTime();
        TestServer.tap(detail.findViewById(R.id.storyHelp));
        idle();

        // The dialog is looked up by the tag ComicDetailActivity's simple name.
        StoryHelpDialog dialog = (StoryHelpDialog) detail.getSupportFragmentManager()
                .findFragmentByTag(ComicDetailActivity.class.getSimpleName());
        assertEquals("剧情指数说明", ((TextView) dialog.getDialog().findViewById(R.id.tvHelpDes)).getText().toString());
        // the value beside the help button is named
        TestServer.assertReadable(TestServer.findText(detail.findViewById(R.id.storyHelp).getRootView(), "剧情指数"));
    }

    @Test
    public void waitFreeHelpShowsTheServersHelpText() {
        // document_list.wait_free_help holds the server's help document; this test checks the
        // dialog's title, a string resource and its close button.
        extra = ",\"document_list\":{\"wait_free_help\":{\"document\":\"等待即可免费\"}}";
        DialogFragment dialog = openWaitFreeHelp();
        assertTrue(dialog instanceof WaitFreeHelpDialog);
        assertTrue(dialog.getDialog().isShowing());
        // the help names itself and explains waiting; its button closes it
        View help = dialog.getView();
        TestServer.draw(help, "comic_detail_wait_free_help");
        TestServer.assertReadable(TestServer.findText(help, "等待免费说明"));
        TestServer.assertReadable(TestServer.findText(help, help.getContext().getString(R.string.wait_free_help_content_hint)));
        ClickUtils.resetClickTime();
        TestServer.tap(TestServer.findText(help, "知道了"));
        // After the button, the dialog fragment is no longer added.
        assertTrue(!dialog.isAdded());
    }

    /** Opens a wait-free comic's detail, draws its read button and touches the help beside it. */
    private DialogFragment openWaitFreeHelp() {
        // The chapter carries read_status 2 and the detail opens at position 1; the wait below
        // requires imgWhat to be shown before it is tapped.
        chapter = "{\"chapter_id\":\"ch1\",\"chapter_name\":\"第1话\",\"read_status\":2}";
        ComicDetailActivity detail = open(1);
        waitFor(() -> laidOut(detail, R.id.imgWhat) != null && detail.findViewById(R.id.imgWhat).isShown());
        idle();
        TestServer.draw(detail.findViewById(R.id.imgWhat), "comic_detail_wait_free");
        TestServer.assertReadable(TestServer.findText(detail.findViewById(R.id.imgWhat).getRootView(), "开始阅读"));
        TestServer.tap(detail.findViewById(R.id.imgWhat));
        idle();
        // The help dialog is found by the tag ComicChapterHeaderFactory's simple name.
        return (DialogFragment) detail.getSupportFragmentManager()
                .findFragmentByTag(ComicChapterHeaderFactory.class.getSimpleName());
    }

    @Test
    public void waitFreeHelpWithTheIconAtTheEndShowsItsText() {
        // The {$icon} marker sits at the end of the document here; the assertion only checks that
        // the text begins with the words before it.
        extra = ",\"document_list\":{\"wait_free_help\":{\"document\":\"等待即可免费{$icon}\"}}";
        DialogFragment dialog = openWaitFreeHelp();
        TextView text = dialog.getView().findViewById(R.id.textCon);
        TestServer.draw(text, "comic_detail_wait_free_help_icon_last");
        // the server's words come first, then the hourglass
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("等待即可免费"));
        TestServer.assertReadable(text);
        ClickUtils.resetClickTime();
        TestServer.tap(TestServer.findText(dialog.getView(), "知道了"));
        assertTrue(!dialog.isAdded());
    }

    @Test
    public void feedPageListsTheComicsFans() {
        // No login in this test, so the feed page is used as a guest.
        ComicDetailActivity detail = open(-1);
        waitFor(() -> detail.mDetailInfo != null);

        // The feed page starts from the loaded detail's headBean and comic id; its recorded intent
        // is built by hand.
        TouWeiDetailActivity.start(detail, detail.mDetailInfo.headBean, detail.mDetailInfo.headBean.comicId);
        TouWeiDetailActivity feed = Robolectric.buildActivity(TouWeiDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView page = feed.findViewById(R.id.recyclerView);
        // a guest picks the panel's second gift, whose count starts at one, and is sent to log in to feed it
        waitFor(() -> laidOut(feed, R.id.textConfirm) != null && TestServer.findText(page, "鸡腿") != null);
        // the feed page's title says so, and its header shows the comic's week feed value the server answered
        assertEquals("投喂", ((TextView) feed.findViewById(R.id.toolbarTitle)).getText().toString());
        TestServer.draw(feed.getWindow().getDecorView(), "feed_page");
        TestServer.assertReadable(TestServer.findText(page, "本周投喂值 500"));
        TestServer.assertReadable(TestServer.findText(page, "投喂榜"));
        TestServer.assertReadable(TestServer.findText(page, "选择礼物"));
        TextView count = feed.findViewById(R.id.tvMultiple);
        // The count starts at 0; tapping the gift row, the label's grandparent, makes it 1.
        assertEquals("0", count.getText().toString());
        ClickUtils.resetClickTime();
        TestServer.tap((View) TestServer.findText(page, "鸡腿").getParent().getParent());
        assertEquals("1", count.getText().toString());
        ClickUtils.resetClickTime();
        // As a guest, confirming the feed starts LoginActivity.
        TestServer.tap(feed.findViewById(R.id.textConfirm));
        assertEquals(LoginActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
        // a user scrolls the feed page down to its fan rank
        waitFor(() -> {
            // Each poll scrolls 200 more, so the fan rank fragment gets attached and its list
            // filled; the poll ends at three TWRankItemBean rows.
            page.scrollBy(0, 200);
            return laidOut(feed, R.id.recyclerView) != null && fansPage(feed) != null && fansPage(feed).getView() != null
                    && rows(fansPage(feed).getView().findViewById(R.id.recyclerView), TWRankItemBean.class).size() == 3;
        });
        // A further 2000 scroll brings the rank rows fully onto the page before drawing.
        page.scrollBy(0, 2000);
        idle();
        TestServer.draw(page, "feed_fans");
        TestServer.assertReadable(TestServer.findText(page, "周榜"));
        // every fan's row shows on the first page with the week's feed value the server answered;
        // the third opens that fan's home page
        String[] fans = {"铁粉", "二粉", "三粉"};
        String[] values = {"88", "50", "20"};
        // Each name's parent row holds its value view; i = 0 pairs 铁粉 with "本周投喂值 88".
        for (int i = 0; i < fans.length; i++) {
            TestServer.assertReadable(TestServer.findText(page, fans[i]));
            TextView value = ((View) TestServer.findText(page, fans[i]).getParent()).findViewById(R.id.tvTwCount);
            assertEquals("本周投喂值 " + values[i], value.getText().toString());
            TestServer.assertReadable(value);
        }
        // the first fan ranks first: the first place's badge shows, not a number
        View first = (View) TestServer.findText(page, "铁粉").getParent();
        // The first row shows the imgRank badge, and its number view tvTwNum is GONE.
        TestServer.assertShown(first.findViewById(R.id.imgRank));
        assertEquals(View.GONE, first.findViewById(R.id.tvTwNum).getVisibility());
        ClickUtils.resetClickTime();
        TestServer.tap((View) TestServer.findText(page, "三粉").getParent());
        // Tapping the third row starts an intent whose user_id extra is u6.
        assertEquals("u6", shadowOf(feed).getNextStartedActivity().getStringExtra("user_id"));

        // the second tab lists the fans by their total feed value
        ClickUtils.resetClickTime();
        TestServer.tap(TestServer.findText(page, "总榜"));
        // Time is advanced by a second after the tab tap, then the total value "总投喂值 88" must be
        // both found and shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> TestServer.findText(page, "总投喂值 88") != null && TestServer.findText(page, "总投喂值 88").isShown());
        TestServer.draw(page, "feed_fans_total");
        TestServer.assertReadable(TestServer.findText(page, "总投喂值 88"));

        RecordedRequest rank = server.request("feed/feed_user_rank_list");
        // The rank list request carries the detail's comic id as comic_id.
        assertEquals("101", rank.getRequestUrl().queryParameter("comic_id"));
        assertEquals("铁粉", rows(fansPage(feed).getView().findViewById(R.id.recyclerView), TWRankItemBean.class).get(0).user_nickname);
    }

    private static void login() throws Exception {
        // Logs in user u7 through the app's login path with the "mobile" type; tearDown logs out
        // again.
        UserBean user = new UserBean().parse((Object) new JSONObject("{\"user_row\":{\"user_id\":\"u7\",\"user_nickname\":\"Seven\"}}"));
        LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(), user, "mobile");
    }

    /**
     * Launches comic 101 at the given position (-1 or 1 here) and returns only once mDetailInfo is
     * set, so every caller starts from a loaded detail.
     */
    private ComicDetailActivity open(int position) {
        ComicDetailActivity detail = TestServer.open(ComicDetailActivity.class,
                caller -> ComicDetailActivity.launcher(caller, "101", position));
        waitFor(() -> detail.mDetailInfo != null);
        return detail;
    }

    /** Lets the screen lay out (list rows are made on layout), then looks the view up. */
    private static View laidOut(android.app.Activity activity, int id) {
        // Each call idles the main looper for 100 ms, so when used inside waitFor every poll also
        // moves time forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.findViewById(id);
    }

    /**
     * The fan rank fragment is looked up afresh on each call, since it only appears once the feed
     * page has laid it out.
     */
    private static TouWeiFansRankFragment fansPage(TouWeiDetailActivity feed) {
        return fragment(feed.getSupportFragmentManager().getFragments(), TouWeiFansRankFragment.class);
    }

    private static <T extends Fragment> T fragment(ComicDetailActivity detail, Class<T> type) {
        return fragment(detail.getSupportFragmentManager().getFragments(), type);
    }

    /**
     * Depth-first like the single-manager search, but it only descends into added fragments, whose
     * child manager is usable; null when nothing matches.
     */
    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T child = f.isAdded() ? fragment(f.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Gives an empty list when the list is null, its adapter isn't an AssemblyRecyclerAdapter or
     * the data list is null. Otherwise it keeps the adapter's items of the given type in order,
     * skipping headers and other item kinds.
     */
    private static <T> List<T> rows(RecyclerView list, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (list != null && list.getAdapter() instanceof AssemblyRecyclerAdapter
                && ((AssemblyRecyclerAdapter) list.getAdapter()).getDataList() != null) {
            for (Object row : ((AssemblyRecyclerAdapter) list.getAdapter()).getDataList()) {
                if (type.isInstance(row)) {
                    found.add(type.cast(row));
                }
            }
        }
        return found;
    }
}
