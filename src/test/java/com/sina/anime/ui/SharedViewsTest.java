/*
 * Tests the shared list adapter, row factories, avatar frames, follow and like buttons, action
 * sheet and sort empty row, running each on real screens against a local TestServer. The server
 * answers each request path from the answers map and falls back to an empty success; comment list
 * answers are looked up by path plus page number. Each test opens a screen, waits through waitFor
 * for network-driven state, then drives views through tap, click, touch and scrollToEnd. Those
 * helpers advance the main looper clock around every input so click guards and animations have
 * passed. setUp seeds the default answers, and tearDown logs out, closes every activity and stops
 * the server, so no test sees another's login or screens.
 */
package com.sina.anime.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.PostDetailActivity;
import com.sina.anime.ui.activity.SvipAnliActivity;
import com.sina.anime.ui.activity.user.MyUserInfoActivity;
import com.sina.anime.ui.dialog.ActionSheetDialog;
import com.sina.anime.ui.factory.SortEmptyFactory;
import com.sina.anime.ui.factory.TopicPostCommentFactory;
import com.sina.anime.ui.factory.TopicPostTopFactory;
import com.sina.anime.view.AvatarFrameView;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.FavView;
import com.sina.anime.widget.like.LikeView;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.sina.anime.control.app.AppManager;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.ClickUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import okhttp3.mockwebserver.RecordedRequest;

import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.open;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shared list adapter, views and dialogs as the app's screens use them: the post page's rows
 * each shown by the factory its data selects, with the post as header, loading more until the last
 * page; the avatar frames of those rows; the comic detail's follow button; the anli wall's like
 * button; the profile's photo action sheet. The API is a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedViewsTest {

    /**
     * Recreated in setUp for every test; its recorded requests are what the assertions read back
     * by path.
     */
    private TestServer server;
    /**
     * Written by tests and read by the server's handler, which may run off the test thread, so a
     * concurrent map lets a test change an answer mid-test, as the follow test does for
     * comic/fav_add.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        // Clears the click guard's last-click time so a tap early in this test isn't taken for a
        // repeat of one from an earlier test.
        ClickUtils.resetClickTime();
        server = new TestServer((path, request) -> {
            if (path.equals("comment/comment_list")) {
                // Comment pages are answered separately: a request with page_num=2 looks up the
                // key "comment/comment_list/2".
                String page = request.getRequestUrl().queryParameter("page_num");
                String body = answers.get(path + "/" + page);
                // A page with no stored answer is an empty first page with page_total 1, so the
                // list has nothing more to load; the empty-post test relies on this.
                return json(body != null ? body : ok("{\"page_num\":1,\"page_total\":1,\"data\":[]}"));
            }
            // Any other path is answered by its exact key, or by an empty success object when no
            // answer is stored.
            String body = answers.get(path);
            return json(body != null ? body : ok("{}"));
        });
        // No colour egg for a follow.
        answers.put("eggs/trigger_eggs", ok("[]"));
        // The post page's header data reuses the shared post fixture from TopicJobsTest, placed in
        // topic 5 as the launchers below expect.
        answers.put("topic/post_show", ok("{\"post\":" + TopicJobsTest.POST + ",\"topic_info\":{\"topic_id\":\"5\",\"topic_name\":\"同人\"}}"));
        // The same user u7 that login() signs in, so screens that fetch the account see matching
        // data.
        answers.put("account/user_info", ok("{\"user_row\":{\"user_id\":\"u7\",\"user_nickname\":\"Seven\"}}"));
    }

    @After
    public void tearDown() throws Exception {
        // Undoes login() from the tests that call it, so the next test starts logged out.
        LoginHelper.logOut(false);
        // Only finishes activities when any are on the app's stack.
        if (AppManager.getAppManager().activityStackSize() > 0) {
            AppManager.getAppManager().finishAllActivity();
        }
        server.shutdown();
    }

    /**
     * Signs in u7 by the app's own success path, parsing the same user_row JSON the server returns
     * for account/user_info.
     */
    private static void login() throws Exception {
        UserBean user = new UserBean().parse((Object) new JSONObject("{\"user_row\":{\"user_id\":\"u7\",\"user_nickname\":\"Seven\"}}"));
        LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(), user, "mobile");
    }

    /** One page of comments; the first user wears an avatar frame, the second is a VIP. */
    private static String comments(int page, int total, String... ids) {
        // Comment rows and their texts are built side by side: data holds the rows, content_list
        // maps each id to its text.
        StringBuilder data = new StringBuilder();
        StringBuilder content = new StringBuilder();
        for (String id : ids) {
            // Odd ids go to u2, who wears an avatar frame, and even ids to u3, the VIP: ids 1, 2,
            // 3 give u2, u3, u2.
            String user = Integer.parseInt(id) % 2 == 1 ? "u2" : "u3";
            // A comma is added before every entry except the first.
            data.append(data.length() > 0 ? "," : "").append("{\"comment_id\":\"").append(id).append("\",\"user_id\":\"")
                    .append(user).append("\",\"topic_id\":\"5\",\"post_id\":\"p1\",\"new_reply_ids\":\"\",\"create_source\":\"1\"}");
            content.append(content.length() > 0 ? "," : "").append("\"").append(id)
                    .append("\":{\"comment_id\":\"").append(id).append("\",\"comment_content\":\"评论").append(id).append("\"}");
        }
        // The VIP end time is one day ahead of now in seconds, and current_time is one hour before
        // it, so the server's clock places the VIP membership as still running.
        long end = System.currentTimeMillis() / 1000 + 86400;
        // Image paths such as the frame's /frame.png are relative, paired with the site_image
        // prefix given here.
        return ok("{\"page_num\":" + page + ",\"page_total\":" + total + ",\"site_image\":\"http://img.test\","
                + "\"current_time\":" + (end - 3600) + ",\"data\":[" + data + "],\"content_list\":{" + content + "},"
                + "\"user_list\":{\"u2\":{\"user_id\":\"u2\",\"user_nickname\":\"读者\"},\"u3\":{\"user_id\":\"u3\",\"user_nickname\":\"会员\"}},"
                + "\"user_avatar_frame_list\":{\"u2\":{\"frame_img\":\"/frame.png\",\"end_time\":0}},"
                + "\"vip_user_list\":{\"u3\":{\"vip_type\":2,\"vip_end_time\":" + end + "}}}");
    }

    @Test
    public void postPage_rowsUseTheFactoryTheirDataSelects_andLoadMoreStopsAtTheLastPage() {
        // Page 1 holds nine comments out of two pages; page 2 holds one more, so loading more
        // should stop after it.
        answers.put("comment/comment_list/1", comments(1, 2, "1", "2", "3", "4", "5", "6", "7", "8", "9"));
        answers.put("comment/comment_list/2", comments(2, 2, "11"));
        PostDetailActivity detail = open(PostDetailActivity.class, c -> PostDetailActivity.launcher(c, "5", "p1"));
        XRecyclerView list = detail.findViewById(R.id.recyclerView);
        // Ten items are the post header plus the nine comments of page 1.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);

        AssemblyRecyclerAdapter adapter = (AssemblyRecyclerAdapter) list.getAdapter();
        // Exactly one header, and it is the PostBean itself, so the comment rows start at adapter
        // position 1.
        assertEquals(1, adapter.getHeaderItemCount());
        assertTrue(adapter.getItem(0) instanceof PostBean);
        // Row 0 is the post, row 1 comment 1 by the framed user u2, row 2 comment 2 by the VIP u3.
        List<RecyclerView.ViewHolder> rows = shownRows(list);
        assertTrue(rows.get(0) instanceof TopicPostTopFactory.MyItem);
        assertTrue(rows.get(1) instanceof TopicPostCommentFactory.MyItem);
        assertTrue(rows.get(2) instanceof TopicPostCommentFactory.MyItem);

        // Avatar frames: the post's author has none, the first commenter's frame is drawn around
        // the 48dp avatar (94/70 of its size), the VIP commenter gets the VIP badge instead.
        assertEquals(View.GONE, rows.get(0).itemView.findViewById(R.id.avatarVipHead).getVisibility());
        // The framed commenter's frame view is sized against that row's own avatar width.
        AvatarFrameView framed = rows.get(1).itemView.findViewById(R.id.avatarVipHead);
        int avatar = rows.get(1).itemView.findViewById(R.id.imgAvatar).getLayoutParams().width;
        assertEquals(View.VISIBLE, framed.getVisibility());
        // The frame is 94/70 of the avatar, truncated: a 140 px avatar gives a 188 px frame.
        assertEquals((int) (94 * avatar / 70f), framed.getLayoutParams().width);
        AvatarFrameView badge = rows.get(2).itemView.findViewById(R.id.avatarVipHead);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The VIP badge is 45/64 of the avatar, rounded: a 100 px avatar gives 70.3 + 0.5, cast
        // down to 70 px.
        assertEquals((int) (45 * avatar / 64f + 0.5f), badge.getLayoutParams().width);

        // After page 1 of 2 the list still expects more.
        assertFalse(list.isNoMore());
        scrollToEnd(list);
        // getDataCount leaves out the header, so 10 here is nine comments plus the one from page
        // 2.
        waitFor(() -> adapter.getDataCount() == 10);
        // The second comment_list request is the load-more call, and must carry page 2 and the
        // newest-first order.
        RecordedRequest second = server.requests("comment/comment_list").get(1);
        assertEquals("2", second.getRequestUrl().queryParameter("page_num"));
        assertEquals("new", second.getRequestUrl().queryParameter("order_type"));
        // Page 2 reports page_total 2, so the list marks itself as having no more.
        assertTrue("page 2 of 2 is the last", list.isNoMore());
        // A further scroll to the end must not send a third comment request.
        scrollToEnd(list);
        assertEquals(2, server.requests("comment/comment_list").size());
    }

    @Test
    public void postPage_withoutComments_showsTheEmptyRowAndLoadsNoMore() {
        PostDetailActivity detail = open(PostDetailActivity.class, c -> PostDetailActivity.launcher(c, "5", "p1"));
        XRecyclerView list = detail.findViewById(R.id.recyclerView);
        // Two items: the post header and one empty row standing in for the missing comments.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        List<RecyclerView.ViewHolder> rows = shownRows(list);
        assertTrue(rows.get(0) instanceof TopicPostTopFactory.MyItem);
        // Compares the simple name with the package stripped, as the empty row's holder is a
        // nested class of TopicEmptyFactory.
        assertEquals("TopicEmptyFactory$TopicItem", rows.get(1).getClass().getName().replaceFirst(".*\\.", ""));
        scrollToEnd(list);
        // The single empty page is the last page, so scrolling sends no second comment request.
        assertEquals(1, server.requests("comment/comment_list").size());
    }

    @Test
    public void comicDetail_followButton_addsThenRemovesTheComic() throws Exception {
        // Following a comic needs a signed-in user.
        login();
        // The minimal comic detail: one chapter and empty access and extra blocks, enough for the
        // screen to fill mDetailInfo.
        answers.put("comic/comic_show", ok("{\"site_image\":\"http://img.test\",\"current_time\":100,"
                + "\"comic\":{\"comic_id\":\"101\",\"comic_name\":\"漫画\",\"comic_ok\":true},\"is_allow_read\":{},\"comic_extra\":{},"
                + "\"chapter_list\":[{\"chapter_id\":\"ch1\",\"chapter_name\":\"第1话\"}]}"));
        ComicDetailActivity detail = open(ComicDetailActivity.class, c -> ComicDetailActivity.launcher(c, "101", -1));
        // mDetailInfo is set once the comic_show answer has been applied to the screen.
        waitFor(() -> detail.mDetailInfo != null);
        FavView fav = detail.findViewById(R.id.favView);
        // A new comic starts as not followed.
        assertFalse(fav.getState());

        // The button turns at the tap; each answer is awaited through the toast it brings.
        tap(fav);
        // The toast shown after the add answer marks when the add request has been handled.
        waitFor(() -> detail.getString(R.string.add_subscription_comic).equals(ShadowToast.getTextOfLatestToast()));
        // The follow is sent as a form body naming just the comic id.
        assertEquals("comic_id=101", server.request("comic/fav_add").getBody().readUtf8());
        assertTrue(fav.getState());

        tap(fav);
        waitFor(() -> detail.getString(R.string.cancel_subscription_comic).equals(ShadowToast.getTextOfLatestToast()));
        // Unfollowing sends the same form body to the delete path.
        assertEquals("comic_id=101", server.request("comic/fav_del").getBody().readUtf8());
        assertFalse(fav.getState());

        // A refused follow puts the button back.
        answers.put("comic/fav_add", "{\"code\":2,\"message\":\"关注失败\"}");
        tap(fav);
        waitFor(() -> "关注失败".equals(ShadowToast.getTextOfLatestToast()));
        // The refused tap still reached the server: two add requests in all, the first from the
        // earlier follow.
        assertEquals(2, server.requests("comic/fav_add").size());
        // The button, turned on at the tap, is back off after the refusal.
        assertFalse(fav.getState());
    }

    @Test
    public void anliWall_likeButton_sendsOneLikeThatCannotBeTakenBack() throws Exception {
        login();
        // The anli wall answer reuses the shared post and content fixtures, so the post's like
        // count starts at 3.
        answers.put("topic/anli_post_list", ok("{\"page_num\":1,\"page_total\":1,\"data\":[" + TopicJobsTest.POST + "],"
                + "\"content_list\":" + TopicJobsTest.CONTENT + "}"));
        SvipAnliActivity anli = open(SvipAnliActivity.class, c -> SvipAnliActivity.start(c, "anli_wall"));
        // The like button only exists once the list has loaded and bound a post row.
        waitFor(() -> find(anli.getWindow().getDecorView(), LikeView.class) != null);
        LikeView like = find(anli.getWindow().getDecorView(), LikeView.class);
        // Kept so its fields can be checked after the taps change them.
        PostBean post = like.getPostBean();
        assertEquals("3", ((TextView) like.findViewById(R.id.textLike1)).getText().toString());

        // Uses touch rather than tap, so the touch goes through TestServer.tap at the button's
        // place.
        touch(like.findViewById(R.id.btnLike));
        waitFor(() -> !server.requests("topic/like_add").isEmpty());
        assertEquals("post_id=p1", server.request("topic/like_add").getBody().readUtf8());
        assertTrue(post.isZan);
        // The count goes up by one at the tap, 3 to 4.
        assertEquals(4, post.postLikeNum);

        // A second tap on a liked post sends nothing: no second add and no delete.
        touch(like.findViewById(R.id.btnLike));
        assertEquals(1, server.requests("topic/like_add").size());
        assertTrue(server.requests("topic/like_del").isEmpty());
        assertTrue(post.isZan);
    }

    @Test
    public void profile_avatarActionSheet_offersCameraAndGallery() throws Exception {
        login();
        // The storage permissions are granted to the application before the profile is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Built directly rather than through open, as the profile needs no launch from another
        // screen.
        Activity profile = Robolectric.buildActivity(MyUserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyUserInfoActivity.class)).setup().get();

        // click resets the click guard before each performClick, so the two avatar taps below both
        // count.
        click(profile.findViewById(R.id.avatarLayout));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ActionSheetDialog && sheet.isShowing());
        ListView rows = sheet.findViewById(R.id.dialog_list);
        // The sheet lists two choices: the camera first, the gallery second.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("拍照", rows.getAdapter().getItem(0));
        assertEquals("从相册选择", rows.getAdapter().getItem(1));

        click(sheet.findViewById(R.id.mBtn_Cancel));
        assertFalse(sheet.isShowing());
        // Cancelling closes the sheet and starts no activity.
        assertEquals(null, shadowOf(profile).getNextStartedActivity());

        click(profile.findViewById(R.id.avatarLayout));
        Dialog again = ShadowDialog.getLatestDialog();
        ListView list = again.findViewById(R.id.dialog_list);
        // Clicks row 1, the gallery choice, through the list's item click path.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertFalse(again.isShowing());
        // Choosing the gallery closes the sheet and starts a pick intent.
        assertEquals(Intent.ACTION_PICK, shadowOf(profile).getNextStartedActivity().getAction());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sortEmptyRow_showsTheNetworkError_andItsRetryReachesTheList() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        SortEmptyFactory empty = new SortEmptyFactory();
        // Empty type 2 is the one this test expects to show the network-unavailable text.
        empty.setEmptyType(2);
        // A one-element array lets the lambda count retries.
        int[] retries = new int[1];
        empty.setCallback(() -> retries[0]++);
        // One data item, the Integer 0, for the empty factory to render as the list's only row.
        AssemblyRecyclerAdapter adapter = new AssemblyRecyclerAdapter(new ArrayList<Object>(Collections.singletonList(0)));
        adapter.addItemFactory(empty);
        list.setAdapter(adapter);
        host.setContentView(list);
        // Lets the list lay out and bind the row before it is searched.
        idle();
        EmptyLayoutView row = find(list, EmptyLayoutView.class);
        assertEquals(host.getString(R.string.error_net_unavailable), row.mTextEmpty.getText().toString());
        TestServer.assertReadable(row.mTextEmpty);
        TestServer.draw(list, "sort_empty_failed");

        touch(row.mBtnMultiFunction);
        // One tap on the row's button reaches the callback exactly once.
        assertEquals(1, retries[0]);
    }

    // ---- helpers

    /** The list's rows on screen after a layout, in adapter order (the pull header left out). */
    private static List<RecyclerView.ViewHolder> shownRows(RecyclerView list) {
        // A 4000 px tall layout binds every row of these short lists at once.
        layout(list, 4000);
        List<RecyclerView.ViewHolder> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            // Keeps only holders from the app's factory package, which drops the pull-to-refresh
            // header the list adds itself.
            if (holder.getClass().getName().startsWith("com.sina.anime.ui.factory")) {
                rows.add(holder);
            }
        }
        return rows;
    }

    /**
     * Measures and lays out at a fixed 720 px width and the given height, so row sizes don't
     * depend on a window.
     */
    private static void layout(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, height);
    }

    private static void scrollToEnd(XRecyclerView list) {
        // The pull header folds back after a refresh before the list loads more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A screen-high list: it asks for more only when its rows don't all fit.
        layout(list, 300);
        // Jumps to the last item, header and footer included in the layout manager's count.
        list.scrollToPosition(list.getLayoutManager().getItemCount() - 1);
        // A second layout applies the scroll so the last row is actually on screen.
        layout(list, 300);
        // Reporting the scroll as idle is what makes the list check whether it is at the end and
        // should load more.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // Runs the load and whatever it posts before the caller checks requests.
        idle();
    }

    private static void tap(View view) {
        // One second of looper time first, so any guard timer from an earlier input has run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A raw down then up 10 ms later, which the view handles as an ordinary tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        // Two seconds of looper time after, for the button's animation and the answer's toast to
        // come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // performClick goes straight to the click listener, so only the click guard's time needs
        // clearing.
        ClickUtils.resetClickTime();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A finger's tap at the view's place, later than the app's double-tap guards. */
    private static void touch(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ClickUtils.resetClickTime();
        TestServer.tap(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match in child order, or null when none is found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
