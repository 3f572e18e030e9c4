/*
 * Runs several app flows end to end under Robolectric, each entered the way the app enters it: the
 * splash, a launcher shortcut, the reader footer, the role menu, the main screen's tabs and the
 * message hub. A TestServer answers each path with the MockResponse stored in answers, or else
 * with ReaderPage.answerOrEmpty, and records every request so tests can check query or form values
 * by path. Static state (the activity stack, the login and ReaderPage) is cleared in setUp and
 * tearDown. The helpers at the end read list contents straight from each RecyclerView's
 * AssemblyRecyclerAdapter data list, and find the fragments and reader footer that tests need to
 * touch.
 */
package com.sina.anime.ui;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import com.sina.anime.ui.activity.IssueTopicActivity;
import com.sina.anime.ui.activity.StarRoleActivity;
import com.sina.anime.ui.dialog.NormalDialog;
import com.sina.anime.ui.dialog.SendGuardPostDialog;
import com.sina.anime.ui.fragment.FanFragment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import java.time.Duration;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sina.anime.R;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.base.BaseFragmentPagerAdapter;
import com.sina.anime.bean.active.ActiveBean;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.bean.home.HomeRoleBean;
import com.sina.anime.bean.msg.MsgModelBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.ComicAllCommentActivity;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.activity.ShortcutActivity;
import com.sina.anime.ui.activity.SplashActivity;
import com.sina.anime.ui.dialog.FirstPrivacyConfirmDialog;
import com.tortetor.common.AppConstants;
import com.sina.anime.ui.activity.SignInActivity;
import com.sina.anime.ui.activity.home.star.StarActivityFragment;
import com.sina.anime.ui.activity.home.star.StarHomeFragment;
import com.sina.anime.ui.activity.msg.MyMessagesActivity;
import com.sina.anime.ui.activity.msg.MyZanMessageActivity;
import com.sina.anime.ui.activity.user.UserAboutStarRoleActivity;
import com.sina.anime.ui.fragment.AutoAllCommentFragment;
import com.sina.anime.widget.reader.footer.ListReaderFooter;
import com.tortetor.common.CommonConstants;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.SpConfig;
import com.tortetor.common.utils.SpUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.open;
import static com.sina.anime.ui.TestServer.openMain;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs that had no test yet: the splash's
 * phone permission and login refresh, a launcher shortcut, deleting from the follow shelf, the
 * reader's "all comments" of a chapter, like notifications, a user's roles, the star home's tabs
 * with its activities list, and a guard post from the role menu; each opened the way the app opens
 * it. The API is a local server; other paths get an empty success (the reader's comic 101 as
 * ReaderPage answers it).
 */
@RunWith(RobolectricTestRunner.class)
public class CoverageJobsTest {

    private TestServer server;
    /** path (after /v2/) → answer */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        // ReaderPage is reset before the server is built, because the server's fallback answers
        // come from ReaderPage.
        ReaderPage.reset();
        server = new TestServer((path, request) -> {
            MockResponse answer = answers.get(path);
            // A stored MockResponse is returned for every request to its path, so a test's own
            // answer replaces ReaderPage's answer for that path.
            return answer != null ? answer : ReaderPage.answerOrEmpty(path, request);
        });
    }

    @After
    public void tearDown() throws Exception {
        // Closes every open activity and logs out, so no screen or user carries over into the next
        // test.
        AppManager.getAppManager().finishAllActivity();
        LoginHelper.logOut(false);
        server.shutdown();
    }

    /**
     * Logs in user u7 by parsing a user_row object into a UserBean, then calling loginSuccess with
     * the mobile method.
     */
    private static void login() throws Exception {
        UserBean user = new UserBean().parse((Object) new JSONObject("{\"user_row\":{\"user_id\":\"u7\","
                + "\"user_nickname\":\"Seven\"}}"));
        LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(), user, "mobile");
    }

    @Test
    public void splash_loggedInWithAStaleToken_refreshesTheLogin() throws Exception {
        login();
        // A zero refresh time makes the saved login look stale, so starting the main screen has to
        // call account/refresh_login.
        SpUtils.getInstance().putLong(SpConfig.TOKEN_REFRESH_TIME, 0L);
        openMain();

        // The refresh stores a time under lastRefreshLoginKey. Once that time is set, exactly one
        // refresh request must have been made, not a repeat.
        waitFor(() -> SpUtils.getInstance().getLong(CommonConstants.lastRefreshLoginKey) > 0L);
        assertEquals(1, server.requests("account/refresh_login").size());
    }

    @Test
    public void splash_firstStartOfTheDay_asksForThePhonePermissionThenGoesOn() {
        // Marking the privacy dialog and gender choice as done takes the splash straight to the
        // permission step. A zero last-request time puts the start outside the once-a-day limit.
        SpUtils.getInstance().putBoolean(FirstPrivacyConfirmDialog.IS_SHOW_FIRST_PRIVACY_DIALOG_KEY, true);
        SpUtils.getInstance().putBoolean(AppConstants.SP_GENDER_SELECTED, true);
        SpUtils.getInstance().putLong("REQUEST_READ_PHONE_STATE_TIME", 0L);
        Application app = RuntimeEnvironment.getApplication();
        // The package's launch intent is the one a launcher tap would send.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        idle();

        // getLastRequestedPermission returns what the splash asked for. The stored request time
        // must now be set, so the same day does not ask twice.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals("android.permission.READ_PHONE_STATE", asked.requestedPermissions[0]);
        assertTrue(SpUtils.getInstance().getLong("REQUEST_READ_PHONE_STATE_TIME") > 0L);
        // Denied: the start goes on to the main screen all the same.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Even after a denial the splash finishes and starts NativeMainActivity.
        waitFor(splash::isFinishing);
        assertEquals(NativeMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launcherShortcut_signIn_opensTheSignInPage() throws Exception {
        login();
        NativeMainActivity main = openMain();
        // The main screen registers dynamic shortcuts. The one with id id2 carries the intent that
        // leads to sign-in, as the assertion below checks.
        ShortcutInfo sign = main.getSystemService(ShortcutManager.class).getDynamicShortcuts().stream()
                .filter(info -> info.getId().equals("id2")).findFirst().get();

        Activity shortcut = Robolectric.buildActivity(ShortcutActivity.class, sign.getIntent()).setup().get();
        // ShortcutActivity only forwards: it is already finishing after setup and has started
        // SignInActivity.
        assertTrue(shortcut.isFinishing());
        Intent next = shadowOf(shortcut).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void readerAllComments_theFootersMore_opensTheChaptersComments() throws Exception {
        // Builds four comments for comic 101, chapter 201 by user u2, with a comma before each one
        // after the first. For example, i=2 adds ,{"comment_id":"2",...} to rows and ,"2":{...} to
        // contents.
        String rows = "";
        String contents = "";
        for (int i = 1; i <= 4; i++) {
            rows += (i > 1 ? "," : "") + "{\"comment_id\":\"" + i + "\",\"comic_id\":\"101\",\"chapter_id\":\"201\",\"user_id\":\"u2\"}";
            contents += (i > 1 ? "," : "") + "\"" + i + "\":{\"comment_content\":\"评论" + i + "\"}";
        }
        // json(ok(...)) wraps the list as a MockResponse. This answer serves both the footer's
        // list and the all-comments page.
        answers.put("comment/comment_list", json(ok("{\"page_num\":1,\"page_total\":1,\"data\":[" + rows + "],"
                + "\"content\":{" + contents + "},\"user\":{\"u2\":{\"user_id\":\"u2\",\"user_nickname\":\"读者\"}}}")));
        ReaderActivity reader = ReaderPage.openAndRead();
        // footer scrolls the reader list to position 2 and fails if no ListReaderFooter is then on
        // screen.
        ListReaderFooter footer = footer(reader, 2);
        RecyclerView comments = footer.mCommentFooter.mRecyclerView;
        // Three comments show; the fourth turns the "more" row on.
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 4);
        // The footer's inner list has no fixed height. Laying it out tall, at the reader's width,
        // creates its more row so findViewById can reach it.
        layOut(comments, reader.mListView.getWidth());

        ReaderPage.tap(comments.findViewById(R.id.textMore));
        Intent intent = shadowOf(reader).getNextStartedActivity();
        assertEquals(ComicAllCommentActivity.class.getName(), intent.getComponent().getClassName());
        // The recorded intent is built into a real page, because Robolectric only records the
        // start.
        ComicAllCommentActivity all = Robolectric.buildActivity(ComicAllCommentActivity.class, intent).setup().get();
        waitFor(() -> commentsOf(all).size() == 4);

        assertEquals("评论1", commentsOf(all).get(0).content);
        // The last comment_list request belongs to the all-comments page, made after the footer's
        // own request. It must carry source 3 and both the comic id and the chapter id.
        RecordedRequest list = server.requests("comment/comment_list").get(server.requests("comment/comment_list").size() - 1);
        assertEquals("3", list.getRequestUrl().queryParameter("source"));
        assertEquals("101", list.getRequestUrl().queryParameter("object_id1"));
        assertEquals("201", list.getRequestUrl().queryParameter("object_id2"));
    }

    @Test
    public void usersRoles_throughTheRoleRowsLaunchHelper_listTheirRoles() {
        // The user home's role row would open it, but this version's HomeBean never fills that
        // row's roles, so the page is opened through the row's own launch helper.
        answers.put("comic/author_role_list", json(ok("{\"page_num\":1,\"page_total\":1,\"data\":[{\"role_id\":\"r1\"}],"
                + "\"role_list\":{\"r1\":{\"role_id\":\"r1\",\"role_name\":\"小葵\"}},"
                + "\"role_rank_list\":{\"r1\":{\"rank_no\":3}}}")));
        // Opened for user u9; that id must come back as author_user_id in the list query.
        UserAboutStarRoleActivity roles = open(UserAboutStarRoleActivity.class,
                c -> UserAboutStarRoleActivity.startActivity(c, "u9"));
        waitFor(() -> rolesOf(roles).size() == 1);

        assertEquals("小葵", rolesOf(roles).get(0).role_name);
        // rank_no is not in role_list. It is joined in from role_rank_list under the same role id,
        // r1.
        assertEquals(3, rolesOf(roles).get(0).rank_no);
        assertEquals("u9", server.request("comic/author_role_list").getRequestUrl().queryParameter("author_user_id"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void starHome_activitiesTab_listsTheComingThenThePastActivities() {
        // Coming activities come as one unpaged list with start and end times. Past activities
        // come paged.
        answers.put("activity/activity_new_list", json(ok("{\"data\":[{\"activity_id\":\"a1\",\"activity_title\":\"春日活动\","
                + "\"activity_start_time\":1765800000,\"activity_end_time\":1766400000}]}")));
        answers.put("activity/activity_past_list", json(ok("{\"page_num\":1,\"page_total\":1,"
                + "\"data\":[{\"activity_id\":\"a0\",\"activity_title\":\"冬日活动\"}]}")));
        NativeMainActivity main = openMain();
        StarHomeFragment star = StarHomeFragment.newInstance();
        // Nothing in this version opens the star home: it is added to the main screen as a tab.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, star).commitNow();
        idle();
        // vp_star_home is the pager whose tabs are read through the SmartTabLayout below.
        ViewPager pager = star.getView().findViewById(R.id.vp_star_home);
        // It opens on the dimensions page, which asks for the star home.
        assertEquals(1, pager.getCurrentItem());
        // The dimensions page asks for dimension/star_dimension_home once it is shown.
        waitFor(() -> !server.requests("dimension/star_dimension_home").isEmpty());

        ((SmartTabLayout) star.getView().findViewById(R.id.tabLayout)).getTabAt(2).performClick();
        idle();
        // getFragment(2) returns the page behind the third tab, the one just tapped.
        StarActivityFragment activities = (StarActivityFragment) ((BaseFragmentPagerAdapter) pager.getAdapter()).getFragment(2);
        // The wait ends only when both lists have loaded, the coming activity first and the past
        // one after it.
        waitFor(() -> activities.getView() != null && activityTitles(activities).size() == 2);

        assertEquals(java.util.Arrays.asList("春日活动", "冬日活动"), activityTitles(activities));
        // the coming activity's row shows its dates as the server answered them
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The title's parent is the whole row. Its activity_time view holds the start and end days
        // joined by 至, formatted from the answer's times.
        View row = (View) TestServer.findText(activities.getView(), "春日活动").getParent();
        TestServer.draw(row, "star_activities");
        TestServer.assertReadable(TestServer.findText(activities.getView(), "往期活动"));
        TestServer.assertReadable((TextView) row.findViewById(R.id.activity_time));
        assertEquals("2025-12-15至2025-12-22", ((TextView) row.findViewById(R.id.activity_time)).getText().toString());
        // The past list is asked for from its first page.
        assertEquals("1", server.request("activity/activity_past_list").getRequestUrl().queryParameter("page_num"));
    }

    @Test
    public void guardPost_publishedFromTheRoleMenu_showsTheGuardDialogOnTheRoleHome() throws Exception {
        // role_home supplies the role's name for the toolbar. check_post_forbid with 0 lets the
        // post through, and add_post answers with the new post and a star value.
        answers.put("role/role_home", json(ok("{\"today_role_star_value\":5,"
                + "\"role_row\":{\"role_id\":\"11\",\"role_name\":\"小葵\",\"user_id\":\"u9\"}}")));
        answers.put("topic/check_post_forbid", json(ok("{\"is_have_forbid\":0}")));
        answers.put("topic/add_post", json(ok("{\"today_role_star_value\":8,"
                + "\"post\":{\"post_id\":\"p9\",\"user_id\":\"u7\"}}")));
        // No colour egg for this post.
        answers.put("eggs/trigger_eggs", json(ok("[]")));
        login();
        StarRoleActivity role = open(StarRoleActivity.class, c -> StarRoleActivity.launch(c, "11"));
        TextView title = role.findViewById(R.id.toolbarTitle);
        // The role home has loaded once its toolbar shows the role's name.
        waitFor(() -> "小葵".equals(title.getText().toString()));

        // The role menu's guard entry opens the publish page for this role.
        ReaderPage.tap(role.findViewById(R.id.issueBackgroundBtn));
        Intent intent = shadowOf(role).getNextStartedActivity();
        assertEquals(IssueTopicActivity.class.getName(), intent.getComponent().getClassName());
        // The recorded intent is built into the publish page, and the page is kept as a controller
        // so it can be torn down later.
        ActivityController<IssueTopicActivity> issue = Robolectric.buildActivity(IssueTopicActivity.class, intent).setup();
        ((EditText) issue.get().findViewById(R.id.id_edittext)).setText("今天也来守护小葵，大家一起来守护吧");
        ReaderPage.tap(issue.get().findViewById(R.id.toolbar_issue));
        // Posting finishes the publish page, so waiting on isFinishing means the add_post answer
        // was handled.
        waitFor(() -> issue.get().isFinishing());
        String form = server.request("topic/add_post").getBody().readUtf8();
        // post_source 2 with object_id 11 ties the post to role 11.
        assertTrue(form, form.contains("post_source=2") && form.contains("object_id=11"));

        // Back on the role home, its queue shows the guard dialog.
        issue.pause().stop().destroy();
        // A short idle lets the role home's queued work run before the dialog is polled for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> ReaderPage.dialog(role, SendGuardPostDialog.class) != null);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void followShelf_manageThenDelete_unfollowsTheComic() throws Exception {
        // The followed list holds one comic, 201, named Followed One, so the shelf has exactly one
        // card.
        answers.put("follow/follow_comic_list", json(ok("{\"page_num\":1,\"page_total\":1,"
                + "\"data\":[{\"type\":\"comic\",\"id\":\"201\"}],"
                + "\"comic\":{\"201\":{\"comic_id\":\"201\",\"name\":\"Followed One\"}}}")));
        login();
        NativeMainActivity main = openMain();
        // tab2 is the main tab whose page contains FanFragment. find also searches child fragment
        // managers.
        ReaderPage.touch(main.findViewById(R.id.tab2));
        FanFragment fan = find(main.getSupportFragmentManager(), FanFragment.class);
        RecyclerView shelf = fan.getView().findViewById(R.id.recyclerView);
        // The shelf is ready once its adapter data holds comic 201.
        waitFor(() -> shelfHas(shelf, "201"));

        // The shelf's manage button puts a delete mark on each comic, its name under its cover; deleting asks first.
        ReaderPage.touch(main.findViewById(R.id.imgFollDel));
        // Only one comic is listed, so the first imgX found is that comic's delete mark.
        View mark = shelf.findViewById(R.id.imgX);
        TestServer.draw(shelf, "follow_shelf_edit");
        TestServer.assertReadable(TestServer.findText(shelf.getRootView(), "完成"));
        TestServer.assertAbove(shelf.findViewById(R.id.imgComicCover), TestServer.findText(shelf, "Followed One"));
        ReaderPage.touch(mark);
        // The mark opens a NormalDialog. btn2 is the button that confirms, and btn1 only has to be
        // shown.
        NormalDialog ask = ReaderPage.dialog(main, NormalDialog.class);
        TestServer.draw(ask.getView(), "shelf_delete_confirm");
        TestServer.assertShown(ask.getView().findViewById(R.id.btn1));
        ReaderPage.tap(ask.getDialog().findViewById(R.id.btn2));
        // Confirming sends comic/fav_del and takes the comic off the shelf's data list.
        waitFor(() -> !shelfHas(shelf, "201"));

        assertTrue(server.request("comic/fav_del").getBody().readUtf8().contains("comic_id=201"));
    }

    /** Lays a list out at its full height, as a tall screen shows its rows. */
    private static void layOut(RecyclerView list, int width) {
        // An exact width with an unspecified height lets the list measure every row instead of
        // clipping them to a screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
    }

    /**
     * Matches on comic_id in the adapter data, so it works before or after the rows are drawn.
     */
    private static boolean shelfHas(RecyclerView shelf, String comicId) {
        return rows(shelf, ComicItemBean.class).stream().anyMatch(c -> comicId.equals(c.comic_id));
    }

    /**
     * Depth-first search: it checks each fragment, then that fragment's children, before moving to
     * the next sibling, and returns null if none matches.
     */
    private static <T extends Fragment> T find(androidx.fragment.app.FragmentManager manager, Class<T> type) {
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

    @Test
    public void likeNotifications_fromTheHub_listTheLikesStillStanding() {
        // Two likes, z1 and z2, on post p1 by users u2 and u3. Only z1 is still listed in
        // post_zan_list.
        answers.put("account/user_msg", json(ok("{\"page_num\":1,\"page_total\":1,\"data\":["
                + "{\"id\":\"m1\",\"from_uid\":\"u2\",\"to_uid\":\"u7\",\"object_id\":\"p1\",\"object_type\":\"post\","
                + "\"action_id\":\"z1\",\"action_type\":\"zan\"},"
                + "{\"id\":\"m2\",\"from_uid\":\"u3\",\"to_uid\":\"u7\",\"object_id\":\"p1\",\"object_type\":\"post\","
                + "\"action_id\":\"z2\",\"action_type\":\"zan\"}],"
                + "\"post_list\":{\"p1\":{\"post_id\":\"p1\",\"topic_id\":\"5\",\"user_id\":\"u7\"}},"
                + "\"post_zan_list\":{\"z1\":{\"zan_id\":\"z1\"}},"
                + "\"user_list\":{\"u2\":{\"user_id\":\"u2\",\"user_nickname\":\"读者\"},"
                + "\"u3\":{\"user_id\":\"u3\",\"user_nickname\":\"路人\"}}}")));
        MyMessagesActivity hub = open(MyMessagesActivity.class, MyMessagesActivity::start);
        // zanLayout is the hub's like entry, and it starts MyZanMessageActivity.
        hub.findViewById(R.id.zanLayout).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(MyZanMessageActivity.class.getName(), intent.getComponent().getClassName());
        MyZanMessageActivity likes = Robolectric.buildActivity(MyZanMessageActivity.class, intent).setup().get();
        RecyclerView list = likes.findViewById(R.id.recyclerView);
        // Exactly one row is expected, so the like that was taken back must be dropped, not shown.
        waitFor(() -> rows(list, MsgModelBean.class).size() == 1);

        // The like taken back (z2 is no longer in post_zan_list) is left out.
        assertEquals("读者", rows(list, MsgModelBean.class).get(0).mFromUserBean.userNickName);
        assertEquals("p1", rows(list, MsgModelBean.class).get(0).mPostBean.postId);
    }

    /**
     * Collects activity titles in adapter order, coming before past, for the order check.
     */
    private static List<String> activityTitles(StarActivityFragment page) {
        List<String> titles = new ArrayList<>();
        for (ActiveBean row : rows(page.getView().findViewById(R.id.activity_recycler_view), ActiveBean.class)) {
            titles.add(row.activity_title);
        }
        return titles;
    }

    // ---- helpers

    /** The reader's chapter footer, scrolled onto the screen. */
    private static ListReaderFooter footer(ReaderActivity reader, int position) {
        // setSelection brings the given position to the top. Idling lets the list lay out its
        // children before they are scanned.
        reader.mListView.setSelection(position, 0);
        idle();
        for (int i = 0; i < reader.mListView.getChildCount(); i++) {
            if (reader.mListView.getChildAt(i) instanceof ListReaderFooter) {
                return (ListReaderFooter) reader.mListView.getChildAt(i);
            }
        }
        throw new AssertionError("no footer on screen");
    }

    /** The comments the shown tab (hot) of the all-comments page lists. */
    private static List<BaseCommentItemBean> commentsOf(ComicAllCommentActivity page) {
        List<BaseCommentItemBean> found = new ArrayList<>();
        // Takes the first AutoAllCommentFragment that has a view and skips those without one. An
        // empty result means no tab was ready yet.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof AutoAllCommentFragment && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerView);
                found.addAll(rows(list, BaseCommentItemBean.class));
                return found;
            }
        }
        return found;
    }

    private static List<HomeRoleBean> rolesOf(UserAboutStarRoleActivity page) {
        return rows(page.findViewById(R.id.recyclerView), HomeRoleBean.class);
    }

    /**
     * Reads the adapter's data list, not the views, so off-screen rows count too. Anything other
     * than a RecyclerView with an AssemblyRecyclerAdapter, or a null data list, gives an empty
     * list, and entries of other types are skipped.
     */
    private static <T> List<T> rows(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof AssemblyRecyclerAdapter) {
            List data = ((AssemblyRecyclerAdapter) ((RecyclerView) view).getAdapter()).getDataList();
            if (data != null) {
                for (Object row : data) {
                    if (type.isInstance(row)) {
                        found.add(type.cast(row));
                    }
                }
            }
        }
        return found;
    }
}
