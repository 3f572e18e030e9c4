/*
 * Drives the picture and chapter comment pages under Robolectric against a local TestServer whose
 * handler answers each path from the answers map. setUp seeds a one-comment comment_list answer
 * that a test may replace before opening a page. Most tests open AutoAllCommentActivity through
 * openComments, which returns only once that single row is listed. They then check the recorded
 * request and the shown text, or write a comment with typeAndSend. Login and the static activity
 * stack outlive a test, so tearDown closes every activity and logs out before the server stops.
 */
package com.sina.anime.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sina.anime.R;
import com.sina.anime.bean.comment.pic.PicCommentItemBean;
import com.sina.anime.bean.comment.pic.PicCommentReplyItemBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.AutoAllCommentActivity;
import com.sina.anime.ui.activity.ComicAllCommentActivity;
import com.sina.anime.ui.activity.AutoResponseActivity;
import com.sina.anime.ui.activity.user.LoginActivity;
import com.sina.anime.ui.dialog.comment.CommentSendDialog;
import com.sina.anime.view.EmptyLayoutView;
import com.tortetor.common.db.UserBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.open;
import static com.sina.anime.ui.TestServer.waitFor;
import static com.sina.anime.ui.TopicJobsTest.rowsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Comments: all comments of a picture as its card opens them (AutoAllCommentActivity.launch,
 * source 2) from comment/comment_list, and writing one through the page's CommentSendDialog
 * (comment/add_comment), with its rules: no login asks for login, a server error shows its message.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class CommentJobsTest {

    private TestServer server;
    /**
     * Answer bodies by path. The server's handler lambda reads this map while test code writes it,
     * so a concurrent map is used.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        // A path with no entry gets ok("{}"), so extra fetches still succeed. A stored body is
        // sent exactly as stored, which lets the error tests send a raw code/message object that
        // is not wrapped by ok().
        server = new TestServer((path, request) -> {
            String body = answers.get(path);
            return new MockResponse().setHeader("Content-Type", "application/json")
                    .setBody(body != null ? body : ok("{}"));
        });
        TestServer.forgetTaps();
        // Default list: one comment, 9, by user u2, with its text under content and its author
        // under user_list. openComments waits for exactly this one row.
        answers.put("comment/comment_list", ok("{\"page_num\":1,\"page_total\":1,"
                + "\"data\":[{\"comment_id\":\"9\",\"user_id\":\"u2\"}],"
                + "\"content\":{\"9\":{\"comment_content\":\"画得真好\"}},"
                + "\"user_list\":{\"u2\":{\"user_id\":\"u2\",\"user_nickname\":\"读者\"}}}"));
    }

    @After
    public void tearDown() throws Exception {
        // the activity stack is static: the next test starts with no screen of this one open
        AppManager.getAppManager().finishAllActivity();
        // logOut(false) undoes the login() some tests perform, so writeComment_notLoggedIn always
        // starts without a user.
        LoginHelper.logOut(false);
        server.shutdown();
    }

    @Test
    public void allComments_fromAPictureCard_listsThem() {
        AutoAllCommentActivity page = openComments();

        RecordedRequest list = server.request("comment/comment_list");
        // Source 2 and object_id1 pic1 are the arguments openComments passes to launch, so these
        // checks show that launch's arguments reach the list query.
        assertEquals("2", list.getRequestUrl().queryParameter("source"));
        assertEquals("pic1", list.getRequestUrl().queryParameter("object_id1"));
        // rowsOf reads the parsed bean, not the view, so this checks that the comment's text was
        // joined in from the content map entry for id 9.
        assertEquals("画得真好", rowsOf(page, PicCommentItemBean.class).get(0).content);
        // Idle first so the row is laid out before its text is checked for readability and the
        // screen is drawn.
        TestServer.idle();
        TestServer.assertReadable(TestServer.findText(page.getWindow().getDecorView(), "画得真好"));
        TestServer.draw(page.getWindow().getDecorView(), "all_comments_picture");
        TestServer.assertReadable(TestServer.findText(page.getWindow().getDecorView().getRootView(), "全部评论"));
    }

    @Test
    public void chapterComments_asTheReadersMoreRowOpensThem_showReadablyAndSwitchTabs() {
        // Chapter comments carry comic_id and chapter_id, and their authors sit under user instead
        // of user_list. The nickname check below depends on the page reading that key.
        answers.put("comment/comment_list", ok("{\"page_num\":1,\"page_total\":1,"
                + "\"data\":[{\"comment_id\":\"9\",\"comic_id\":\"101\",\"chapter_id\":\"201\",\"user_id\":\"u2\"}],"
                + "\"content\":{\"9\":{\"comment_content\":\"这话好看\"}},"
                + "\"user\":{\"u2\":{\"user_id\":\"u2\",\"user_nickname\":\"读者\"}}}"));
        // Source 3 with comic 101, chapter 201 and FROM_READER is the call the reader's more row
        // makes.
        ComicAllCommentActivity page = open(ComicAllCommentActivity.class,
                c -> ComicAllCommentActivity.launch(c, 3, "101", "201", ComicAllCommentActivity.FROM_READER));
        android.view.View screen = page.getWindow().getDecorView();
        // The text must both exist and be shown, since a row can be built before its page becomes
        // visible.
        waitFor(() -> TestServer.findText(screen, "这话好看") != null && TestServer.findText(screen, "这话好看").isShown());

        TestServer.assertShown(page.findViewById(R.id.toolbar));
        TestServer.assertReadable(TestServer.findText(screen, "这话好看"));
        TestServer.assertReadable(TestServer.findText(screen, "读者"));
        TestServer.draw(screen, "all_comments_chapter");
        TestServer.assertReadable(TestServer.findText(screen.getRootView(), "最热"));
        TestServer.assertReadable(TestServer.findText(screen, "点赞"));
        // Tapping the second tab must move the pager to index 1, which shows that the tabs and the
        // pager are linked.
        androidx.viewpager.widget.ViewPager pager = page.findViewById(R.id.ViewPager);
        TestServer.tap(((com.ogaclejapan.smarttablayout.SmartTabLayout) page.findViewById(R.id.tabLayout)).getTabAt(1));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void allComments_serverError_showsItsMessage() {
        // Code 2 in a body that ok() has not wrapped sends the page down its failure path. The
        // empty layout must then show the server's message word for word.
        answers.put("comment/comment_list", "{\"code\":2,\"message\":\"评论加载失败\"}");
        AutoAllCommentActivity page = open(AutoAllCommentActivity.class,
                c -> AutoAllCommentActivity.launch(c, 2, "pic1", null));
        EmptyLayoutView empty = page.findViewById(R.id.emptyLayout);
        waitFor(() -> "评论加载失败".equals(empty.mTextEmpty.getText().toString()));
    }

    @Test
    public void writeComment_loggedIn_sendsItAndSaysSo() throws Exception {
        // With a user logged in, send goes to the server instead of the login page.
        login();
        answers.put("comment/add_comment", ok("{\"comment_id\":\"10\"}"));
        CommentSendDialog dialog = typeAndSend(openComments(), "也很喜欢");
        // Sending happens off the test thread, so the test waits until the request is recorded
        // before reading it.
        waitFor(() -> find("comment/add_comment") != null);

        // The comment goes as a form body. readUtf8 drains the recorded buffer, so it is read once
        // into form and reused.
        String form = find("comment/add_comment").getBody().readUtf8();
        assertTrue(form, form.contains("source=2") && form.contains("object_id1=pic1"));
        // Form bodies carry the text URL-encoded as UTF-8, so the expected value is encoded the
        // same way.
        assertTrue(form, form.contains("content=" + java.net.URLEncoder.encode("也很喜欢", "UTF-8")));
        // The dialog counts as closed if it is detached, has no Dialog, or is hidden. Any one of
        // these ends the wait.
        waitFor(() -> !dialog.isAdded() || dialog.getDialog() == null || !dialog.getDialog().isShowing());
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void writeComment_serverError_toastsItsMessage() throws Exception {
        login();
        answers.put("comment/add_comment", "{\"code\":2,\"message\":\"含有敏感词\"}");
        typeAndSend(openComments(), "也很喜欢");
        waitFor(() -> "含有敏感词".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void writeComment_notLoggedIn_asksForLogin() {
        AutoAllCommentActivity page = openComments();
        typeAndSend(page, "也很喜欢");

        // Without a login, send starts LoginActivity and never calls the server, so find must
        // still return null.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(null, find("comment/add_comment"));
    }

    @Test
    public void commentThread_fromACommentRowsMoreReplies_listsItsReplies() {
        // reply_num 5 is more than the single reply embedded in reply_list. With this answer the
        // row shows its more-replies link, which the next steps wait for.
        answers.put("comment/comment_list", ok("{\"page_num\":1,\"page_total\":1,"
                + "\"data\":[{\"comment_id\":\"9\",\"user_id\":\"u2\",\"reply_num\":5}],"
                + "\"content\":{\"9\":{\"comment_content\":\"画得真好\"}},"
                + "\"reply_list\":{\"9\":[{\"reply_id\":\"r1\",\"comment_id\":\"9\",\"user_id\":\"u3\"}]},"
                + "\"reply_content\":{\"r1\":{\"reply_content\":\"同意\"}},"
                + "\"user_list\":{\"u2\":{\"user_id\":\"u2\",\"user_nickname\":\"读者\"},"
                + "\"u3\":{\"user_id\":\"u3\",\"user_nickname\":\"路人\"}}}"));
        // The thread page fetches reply_list. Its one reply, r1 with text from the content map, is
        // the row checked at the end.
        answers.put("comment/reply_list", ok("{\"page_num\":1,\"page_total\":1,"
                + "\"data\":[{\"reply_id\":\"r1\",\"comment_id\":\"9\",\"user_id\":\"u3\"}],"
                + "\"content\":{\"r1\":{\"reply_content\":\"同意\"}},"
                + "\"user_list\":{\"u3\":{\"user_id\":\"u3\",\"user_nickname\":\"路人\"}}}"));
        AutoAllCommentActivity page = openComments();
        android.view.View screen = page.getWindow().getDecorView();
        waitFor(() -> TestServer.findText(screen, "查看更多回复") != null && TestServer.findText(screen, "查看更多回复").isShown());
        TestServer.draw(screen, "comment_more_replies");
        TestServer.assertReadable(TestServer.findText(screen, "查看更多回复"));
        // Advance the clock a second so this tap is not taken for a double tap after the page's
        // earlier taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.tap(TestServer.findText(screen, "查看更多回复"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(AutoResponseActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records startActivity, so the recorded intent is built into a real
        // activity here.
        AutoResponseActivity thread = org.robolectric.Robolectric.buildActivity(AutoResponseActivity.class, next).setup().get();
        waitFor(() -> rowsOf(thread, PicCommentReplyItemBean.class).size() == 1);
        TestServer.idle();
        TestServer.draw(thread.getWindow().getDecorView(), "comment_thread");
        TestServer.assertReadable(TestServer.findText(thread.getWindow().getDecorView(), "评论详情"));

        // The thread request must carry picture source 2 and the id 9 of the comment whose link
        // was tapped.
        RecordedRequest replies = server.request("comment/reply_list");
        assertEquals("2", replies.getRequestUrl().queryParameter("source"));
        assertEquals("9", replies.getRequestUrl().queryParameter("comment_id"));
        assertEquals("同意", rowsOf(thread, PicCommentReplyItemBean.class).get(0).content);
    }

    /**
     * Opens the picture's comments the way its card does. It returns only when exactly one
     * PicCommentItemBean row is listed, so it fits only comment_list answers that hold one
     * comment.
     */
    private AutoAllCommentActivity openComments() {
        AutoAllCommentActivity page = open(AutoAllCommentActivity.class,
                c -> AutoAllCommentActivity.launch(c, 2, "pic1", null));
        waitFor(() -> rowsOf(page, PicCommentItemBean.class).size() == 1);
        return page;
    }

    /**
     * Taps the comment bar, then finds CommentSendDialog by its class's simple name as fragment
     * tag, types the text and presses send. Idling after each tap lets the dialog appear and the
     * send handler run before the dialog is returned.
     */
    private static CommentSendDialog typeAndSend(AutoAllCommentActivity page, String text) {
        // A user's taps are further apart than the app's double-tap guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.editText).performClick();
        TestServer.idle();
        CommentSendDialog dialog = (CommentSendDialog) page.getSupportFragmentManager()
                .findFragmentByTag(CommentSendDialog.class.getSimpleName());
        ((EditText) dialog.getDialog().findViewById(R.id.editComment)).setText(text);
        // A second one-second pause keeps the send tap apart from the tap on the bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.getDialog().findViewById(R.id.btnSend).performClick();
        TestServer.idle();
        return dialog;
    }

    /**
     * Logs in user u7 by parsing a user_row object into a UserBean and passing it to loginSuccess
     * with the mobile method.
     */
    private static void login() throws Exception {
        UserBean user = new UserBean().parse((Object) new JSONObject("{\"user_row\":{\"user_id\":\"u7\","
                + "\"user_nickname\":\"Seven\"}}"));
        LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(), user, "mobile");
    }

    /**
     * Returns the first recorded request whose path is /v2/ followed by the given path, or null.
     * It never waits, so callers poll it with waitFor or assert null.
     */
    private RecordedRequest find(String path) {
        for (RecordedRequest r : server.requests) {
            if (r.getRequestUrl().encodedPath().equals("/v2/" + path)) {
                return r;
            }
        }
        return null;
    }
}
