/*
 * Robolectric tests of comment actions on a post's page and on a picture's full comment list; each
 * test reads the form that reaches the server. The server answers every request from the answers
 * map by path, and an empty success for any path not in it. setUp seeds the post and a one-comment
 * list, and each test adds the answer its action needs before acting. Shared helpers log in, find
 * a comment row, pick an option-sheet item or open the comment box. tearDown finishes every
 * activity, logs out and shuts the server, so tests do not share state.
 */
package com.sina.anime.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.bean.comment.pic.PicCommentItemBean;
import com.sina.anime.bean.comment.topic.TopicCommentItemBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.AutoAllCommentActivity;
import com.sina.anime.ui.activity.PostDetailActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.dialog.comment.CommentSendDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

import static com.sina.anime.ui.PostJobsTest.login;
import static com.sina.anime.ui.PostJobsTest.rowView;
import static com.sina.anime.ui.PostJobsTest.tap;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.open;
import static com.sina.anime.ui.TestServer.waitFor;
import static com.sina.anime.ui.TopicJobsTest.rowsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a comment row and the comment box offer, on a post's page (source 4) and on a picture's
 * comments: like (comment/post_zan_add), the option sheet's report (the report web page) and, for
 * one's own comment, delete (comment/del_comment); a reply to a comment (comment/add_reply); and a
 * post comment too short for the page, which gets the page's own message.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentActionJobsTest {

    private TestServer server;
    /**
     * Concurrent because tests put answers on the test thread while the server's thread reads
     * them.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        server = new TestServer((path, request) -> {
            String body = answers.get(path);
            // Every answer goes out as JSON; a path with no entry gets ok("{}").
            return new MockResponse().setHeader("Content-Type", "application/json")
                    .setBody(body != null ? body : ok("{}"));
        });
        // Post p1 in topic 5, the one openPost opens.
        answers.put("topic/post_show", ok("{\"post\":" + TopicJobsTest.POST
                + ",\"topic_info\":{\"topic_id\":\"5\",\"topic_name\":\"同人\"},"
                + "\"post_content\":{\"post_id\":\"p1\",\"post_content\":\"第一帖\"}}"));
        // A single comment 9 by u2 on post p1. Its text 好看 is given under both content_list and
        // content.
        answers.put("comment/comment_list", ok("{\"page_num\":1,\"page_total\":1,"
                + "\"data\":[{\"comment_id\":\"9\",\"user_id\":\"u2\",\"topic_id\":\"5\",\"post_id\":\"p1\","
                + "\"new_reply_ids\":\"\",\"create_source\":\"1\"}],"
                + "\"content_list\":{\"9\":{\"comment_id\":\"9\",\"comment_content\":\"好看\"}},"
                + "\"content\":{\"9\":{\"comment_content\":\"好看\"}},"
                + "\"user_list\":{\"u2\":{\"user_id\":\"u2\",\"user_nickname\":\"读者\"}}}"));
    }

    @After
    public void tearDown() throws Exception {
        AppManager.getAppManager().finishAllActivity();
        // Logs out so the next test starts with no user.
        LoginHelper.logOut(false);
        server.shutdown();
    }

    @Test
    public void likeComment_onThePostPage_sendsTheLike() throws Exception {
        // The default login is not u2, so the comment is someone else's.
        login();
        answers.put("comment/post_zan_add", ok("{}"));
        View row = commentRow(openPost());
        tap(row.findViewById(R.id.btnLike));
        waitFor(() -> !server.requests("comment/post_zan_add").isEmpty());

        // The like must name both the post and the comment in its form body; on failure, the
        // assert message shows the whole form.
        String form = server.request("comment/post_zan_add").getBody().readUtf8();
        assertTrue(form, form.contains("post_id=p1") && form.contains("comment_id=9"));
    }

    @Test
    public void reportComment_someoneElses_opensTheReportPage() throws Exception {
        login();
        PostDetailActivity detail = openPost();
        View row = commentRow(detail);
        TestServer.draw(row, "post_comment_row");
        TestServer.assertReadable(TestServer.findText(row.getRootView(), "第一帖"));
        TestServer.assertReadable(TestServer.findText(row.getRootView(), "帖子详情"));
        tap(row.findViewById(R.id.option));
        pickSheetItem("举报", "comment_sheet_report");

        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("topic_post_comment", next.getStringExtra("objectType"));
        assertEquals("9", next.getStringExtra("objectId"));
    }

    @Test
    public void deleteComment_ownComment_asksThenDeletesIt() throws Exception {
        // Logging in as u2, the comment's author, is what makes the sheet offer 删除.
        login("u2");
        // Not wrapped by ok(): code 1 with the message the test then waits for as a toast, and a
        // comment count of 0.
        answers.put("comment/del_comment", "{\"code\":1,\"message\":\"删除成功\",\"data\":{\"post_comment_num\":0}}");
        PostDetailActivity detail = openPost();
        tap(commentRow(detail).findViewById(R.id.option));
        pickSheetItem("删除", "comment_sheet_delete");
        TestServer.draw(ShadowDialog.getLatestDialog().findViewById(R.id.textOk), "comment_delete_ask");
        TestServer.assertReadable(TestServer.findText(ShadowDialog.getLatestDialog().findViewById(R.id.textOk).getRootView(), "确定删除吗？"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.textOk));
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));

        String form = server.request("comment/del_comment").getBody().readUtf8();
        assertTrue(form, form.contains("source=4") && form.contains("comment_id=9"));
        // After the delete, the comment row must leave the list.
        waitFor(() -> rowsOf(detail, TopicCommentItemBean.class).isEmpty());
    }

    @Test
    public void copyComment_fromTheSheet_copiesItAndSaysSo() throws Exception {
        login();
        PostDetailActivity detail = openPost();
        tap(commentRow(detail).findViewById(R.id.option));
        pickSheetItem("复制", "comment_sheet_copy");

        // The copy must give both the toast and the comment's text on the clipboard.
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        android.content.ClipboardManager clip = (android.content.ClipboardManager)
                detail.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("好看", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void postComment_tooShort_showsThePagesMessageAndSendsNothing() throws Exception {
        login();
        PostDetailActivity detail = openPost();
        CommentSendDialog dialog = openBox(detail, detail.findViewById(R.id.editText));
        ((EditText) dialog.getDialog().findViewById(R.id.editComment)).setText("好");
        tap(dialog.getDialog().findViewById(R.id.btnSend));

        assertEquals("评论至少5个字", ShadowToast.getTextOfLatestToast());
        // The short comment must be stopped before it reaches the server.
        assertEquals(0, server.requests("comment/add_comment").size());
    }

    @Test
    public void reply_tappingACommentAndSending_repliesToIt() throws Exception {
        login();
        answers.put("comment/add_reply", ok("{\"reply_id\":\"r5\"}"));
        // Source 2 with object pic1; both values must come back in the reply form.
        AutoAllCommentActivity page = open(AutoAllCommentActivity.class,
                c -> AutoAllCommentActivity.launch(c, 2, "pic1", null));
        waitFor(() -> rowsOf(page, PicCommentItemBean.class).size() == 1);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitFor(() -> rowView(list, PicCommentItemBean.class) != null);
        TestServer.draw(list, "all_comments");
        TestServer.assertReadable(TestServer.findText(list.getRootView(), "全部评论"));
        // Tapping the comment's text opens the box as a reply to comment 9.
        CommentSendDialog dialog = openBox(page, rowView(list, PicCommentItemBean.class).findViewById(R.id.textContent));
        ((EditText) dialog.getDialog().findViewById(R.id.editComment)).setText("说得对");
        tap(dialog.getDialog().findViewById(R.id.btnSend));
        waitFor(() -> !server.requests("comment/add_reply").isEmpty());

        String form = server.request("comment/add_reply").getBody().readUtf8();
        assertTrue(form, form.contains("source=2") && form.contains("object_id1=pic1") && form.contains("comment_id=9"));
    }

    // ---- helpers

    private PostDetailActivity openPost() {
        // Waits for the post's one comment row so that callers can act on it at once.
        PostDetailActivity detail = open(PostDetailActivity.class, c -> PostDetailActivity.launcher(c, "5", "p1"));
        waitFor(() -> rowsOf(detail, TopicCommentItemBean.class).size() == 1);
        return detail;
    }

    private static View commentRow(PostDetailActivity detail) {
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        // the comments start below the post, further down than the screen may reach
        waitFor(() -> {
            // The row counts as shown once its view is attached; until then each poll scrolls the
            // list 300px further.
            boolean shown = rowView(list, TopicCommentItemBean.class) != null;
            if (!shown) {
                list.scrollBy(0, 300);
            }
            return shown;
        });
        return rowView(list, TopicCommentItemBean.class);
    }

    /** The option sheet shows the item's word, readable, and a touch on it picks it. */
    private static void pickSheetItem(String word, String screen) {
        // The option sheet is the most recent dialog shown.
        Dialog sheet = ShadowDialog.getLatestDialog();
        View root = sheet.getWindow().getDecorView();
        TestServer.idle();
        TestServer.draw(root, screen);
        TestServer.assertReadable(TestServer.findText(root, word));
        tap(TestServer.findText(root, word));
        // the list takes the touch as a click once the press has shown
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    private static CommentSendDialog openBox(androidx.fragment.app.FragmentActivity page, View opener) {
        // Tapping the opener adds the CommentSendDialog fragment, which is then found among the
        // page's fragments.
        tap(opener);
        for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentSendDialog) {
                return (CommentSendDialog) f;
            }
        }
        // Fails if the tap opened no comment box.
        throw new AssertionError("no comment box");
    }
}
