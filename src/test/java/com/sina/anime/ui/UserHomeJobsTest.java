/*
 * Drives UserHomeActivity as HomeActivity.start opens it for user "u9". The TestServer takes its
 * answer for each path from the answers map and falls back to an ok empty body. Most tests sign in
 * through PostJobsTest.login, put the comic_author_home answer they need before opening the page,
 * and then wait until the page shows text from that answer. tearDown closes every screen, logs out
 * and shuts the server down. The cases cover the author request's id, avatar taps, a server error
 * message, an empty id, a one-work page's follow button and the back-to-top button of a
 * twenty-post page.
 */
package com.sina.anime.ui;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.HomeActivity;
import com.sina.anime.ui.activity.user.MyUserInfoActivity;
import com.sina.anime.ui.activity.user.UserHomeActivity;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.FavView;
import com.tortetor.common.utils.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.sina.anime.ui.PostJobsTest.login;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.open;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * User / author home as cards open it (HomeActivity.start, which opens UserHomeActivity): the
 * author from comic/comic_author_home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserHomeJobsTest {

    private TestServer server;
    /**
     * Answers are keyed by request path. The map is concurrent because the server's handler reads
     * it while the test thread writes answers.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        server = new TestServer((path, request) -> {
            // A path with no entry, for example follow/add_follow_user, gets ok("{}").
            String body = answers.get(path);
            return new MockResponse().setHeader("Content-Type", "application/json")
                    .setBody(body != null ? body : ok("{}"));
        });
    }

    @After
    public void tearDown() throws Exception {
        // the activity stack is static: the next test starts with no screen of this one open
        AppManager.getAppManager().finishAllActivity();
        // logOut(false) undoes the sign-in that openAuthorPage does, so the next test starts
        // signed out.
        LoginHelper.logOut(false);
        server.shutdown();
    }

    @Test
    public void authorHome_fromACard_showsTheAuthor() throws Exception {
        // openAuthorPage signs in as "u9" and opens the page of "u9", so this is the signed-in
        // user's own page, which is the case the avatar taps below rely on.
        UserHomeActivity home = openAuthorPage("u9");
        TestServer.draw(home.getWindow().getDecorView(), "author_home");
        TestServer.assertReadable(TestServer.findText(home.getWindow().getDecorView(), "我的资料"));

        // Starts from the first recorded request and keeps the last one whose path ends in
        // comic/comic_author_home. If the page asked for the author more than once, the check
        // reads the latest request.
        RecordedRequest request = server.requests.get(0);
        for (RecordedRequest r : server.requests) {
            if (r.getRequestUrl().encodedPath().endsWith("comic/comic_author_home")) {
                request = r;
            }
        }
        // The id given to HomeActivity.start arrives as the author_user_id query parameter.
        assertEquals("u9", request.getRequestUrl().queryParameter("author_user_id"));
        // on the user's own page the avatar opens the user's own info
        TestServer.tap(home.findViewById(R.id.imgUserHomeAvatar));
        assertEquals(MyUserInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        TestServer.tap(home.findViewById(R.id.my_user_info));
        assertEquals(MyUserInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void authorHome_serverError_showsItsMessage() {
        // The answer has code 2 and a message. The test passes once the empty layout's text equals
        // that message exactly, which shows the page displays the server's text unchanged.
        answers.put("comic/comic_author_home", "{\"code\":2,\"message\":\"用户不存在\"}");
        UserHomeActivity home = open(UserHomeActivity.class, c -> HomeActivity.start(c, "u9"));
        EmptyLayoutView empty = home.findViewById(R.id.emptyLayout);
        waitFor(() -> "用户不存在".equals(empty.mTextEmpty.getText().toString()));
    }

    @Test
    public void authorHome_withoutAnId_saysSoAndCloses() {
        // An empty id, opened without signing in: the page toasts and finishes instead of loading.
        UserHomeActivity home = open(UserHomeActivity.class, c -> HomeActivity.start(c, ""));
        assertEquals("内容不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
    }

    @Test
    public void authorHome_oneWork_theTitleBarFollows() throws Exception {
        // One comic in comic_list, no posts in data, and author_info keyed by "u9".
        answers.put("comic/comic_author_home", ok("{\"page_num\":1,\"page_total\":1,\"data\":[],"
                + "\"comic_list\":[{\"comic_id\":\"101\",\"comic_name\":\"作品1\"}],"
                + "\"author_info\":{\"u9\":{\"user_id\":\"u9\",\"user_nickname\":\"画手阿九\"}}}"));
        // Signed in as "u7", so the viewer is not the author "u9" whose page opens.
        UserHomeActivity home = openAuthorPage("u7");
        waitFor(() -> hasText(home.getWindow().getDecorView(), "作品1"));
        TestServer.idle();
        // a page too short to scroll its header away still shows the title bar's follow button
        FavView follow = home.findViewById(R.id.favView);
        TestServer.draw(follow, "author_home_one_work");
        TestServer.tap(follow);
        waitFor(() -> !server.requests("follow/add_follow_user").isEmpty());
        // The follow request names the page's author u9 as follow_uid, not the signed-in u7.
        assertEquals("follow_uid=u9", server.requests("follow/add_follow_user").get(0).getBody().readUtf8());
        // After the follow answer ok("{}"), the button's state reads as followed.
        assertTrue(follow.getState());
    }

    @Test
    public void authorHome_longPage_backToTopReturnsToTheTop() throws Exception {
        StringBuilder data = new StringBuilder(), posts = new StringBuilder(), texts = new StringBuilder();
        // Builds 20 posts. sep is empty only when i is 1, so for example i = 2 appends
        // ,{"object_id":"p2",...}. The data array gives the order, while post_list and
        // post_content_list are objects keyed by the same ids p1 to p20.
        for (int i = 1; i <= 20; i++) {
            String sep = i > 1 ? "," : "";
            data.append(sep).append("{\"object_id\":\"p" + i + "\",\"object_type\":\"post\"}");
            posts.append(sep).append("\"p" + i + "\":{\"post_id\":\"p" + i + "\",\"user_id\":\"u9\"}");
            texts.append(sep).append("\"p" + i + "\":{\"post_content\":\"帖子" + i + "\"}");
        }
        answers.put("comic/comic_author_home", ok("{\"page_num\":1,\"page_total\":1,\"data\":[" + data + "],"
                + "\"post_list\":{" + posts + "},\"post_content_list\":{" + texts + "},"
                + "\"author_info\":{\"u9\":{\"user_id\":\"u9\",\"user_nickname\":\"画手阿九\"}}}"));
        UserHomeActivity home = openAuthorPage("u7");
        RecyclerView list = home.findViewById(R.id.recyclerView);
        TextView back = home.findViewById(R.id.btnFastBack);
        // scrolled past a screen, the list offers its way back to the top
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestServer.idle();
        TestServer.draw(home.getWindow().getDecorView(), "author_home_back_to_top");
        assertEquals("回到顶部", back.getText().toString());
        TestServer.assertReadable(back);
        // Clears ClickUtils' last tap time, so the tap on back is not dropped as a repeat of an
        // earlier tap.
        ClickUtils.resetClickTime();
        TestServer.tap(back);
        // idleFor runs the main looper's delayed tasks for three seconds, giving the scroll back
        // to the top time to finish before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // the page is back at its top: the author's header and the first post show again
        TestServer.assertShown(TestServer.findText(list, "TA发表的内容"));
        TestServer.assertShown(TestServer.findText(list, "帖子1"));
        // At the top the button hides again.
        assertEquals(View.GONE, back.getVisibility());
    }

    /** the short page of author u9 (画手阿九; no works unless the test answers otherwise), opened as a card opens it by the signed-in user */
    private UserHomeActivity openAuthorPage(String userId) throws Exception {
        login(userId);
        answers.putIfAbsent("comic/comic_author_home", ok("{\"page_num\":1,\"page_total\":1,\"data\":[],"
                + "\"author_info\":{\"u9\":{\"user_id\":\"u9\",\"user_nickname\":\"画手阿九\",\"user_level\":\"3\"}}}"));
        UserHomeActivity home = open(UserHomeActivity.class, c -> HomeActivity.start(c, "u9"));
        // The nickname appearing anywhere in the window means the author answer has been applied.
        waitFor(() -> hasText(home.getWindow().getDecorView(), "画手阿九"));
        return home;
    }

    /**
     * Searches the view tree depth first, returning true at the first TextView whose text equals
     * the given text exactly, and false when no view matches.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
