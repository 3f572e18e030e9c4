/*
 * Robolectric tests for the comment and like message lists. They run against a local TestServer
 * whose responder answers each request path with the JSON body stored in `answers`. Each test
 * stores its answers before opening an activity, waits for the list to bind, and acts on rows or
 * dialogs. It then checks the recorded request bodies, the toasts and what stays visible. Tests
 * that log in log out again in a finally block, and tearDown finishes the activities and stops the
 * server.
 */
package com.sina.anime.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.bean.msg.MsgModelBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.PostDetailActivity;
import com.sina.anime.ui.activity.msg.MyCommentMessageActivity;
import com.sina.anime.ui.activity.msg.MyZanMessageActivity;
import com.sina.anime.ui.dialog.comment.CommentSendDialog;
import com.sina.anime.view.EmptyLayoutView;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

import static com.sina.anime.ui.PostJobsTest.rowView;
import static com.sina.anime.ui.PostJobsTest.tap;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.open;
import static com.sina.anime.ui.TestServer.waitFor;
import static com.sina.anime.ui.TopicJobsTest.rowsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * What a comment message offers: a tap on it opens the post it tells of, replying to the comment
 * (comment/add_reply, source 4), and deleting it: a message whose post is gone shows only its clear button, which sends
 * account/del_user_msg and takes the row off the list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageActionJobsTest {

    /**
     * Created anew in setUp for each test, so requests recorded by one test never appear in
     * another.
     */
    private TestServer server;
    /**
     * Written by the test thread and read by the responder. A test may replace an entry mid-run,
     * as the refresh test does before calling refresh(), and the next request then gets the new
     * body.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        // Looks up the canned body by request path. Any path without an entry gets ok("{}"), so a
        // call the test did not plan for still gets that body instead of failing the run.
        server = new TestServer((path, request) -> {
            String body = answers.get(path);
            return new MockResponse().setHeader("Content-Type", "application/json")
                    .setBody(body != null ? body : ok("{}"));
        });
    }

    @After
    public void tearDown() throws Exception {
        // Closes the activities collected by AppManager, so screens opened here are not still open
        // when the next test starts.
        AppManager.getAppManager().finishAllActivity();
        server.shutdown();
    }

    @Test
    public void deleteMessage_ofAGonePost_clearsTheRow() {
        answers.put("account/user_msg", ok("{\"page_num\":1,\"page_total\":1,\"data\":[{\"id\":\"m1\","
                + "\"from_uid\":\"u2\",\"to_uid\":\"u7\",\"object_id\":\"p1\",\"object_type\":\"post\","
                + "\"action_id\":\"c1\",\"action_type\":\"comment\"}],"
                + "\"user_list\":{\"u2\":{\"user_id\":\"u2\",\"user_nickname\":\"读者\"}}}"));
        MyCommentMessageActivity messages = open(MyCommentMessageActivity.class, MyCommentMessageActivity::start);
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        waitFor(() -> rowView(list, MsgModelBean.class) != null);
        View row = rowView(list, MsgModelBean.class);
        // Renders the list into a named drawing, then checks the toolbar title and the delete text
        // are readable.
        TestServer.draw(list, "comment_messages");
        TestServer.assertReadable(TestServer.findText(list.getRootView(), "评论消息"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.deleteLayout).getVisibility());
        TestServer.assertReadable(TestServer.findText(row, "删除"));
        tap(TestServer.findText(row, "删除"));
        // Waits until the adapter holds no MsgModelBean rows, meaning the deleted message was
        // removed from the data, not just hidden.
        waitFor(() -> rowsOf(messages, MsgModelBean.class).isEmpty());

        // The delete call sends a form body, so the message id shows up as message_id=m1 in its
        // UTF-8 text.
        String form = server.request("account/del_user_msg").getBody().readUtf8();
        assertTrue(form, form.contains("message_id=m1"));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        // With the only row gone, the empty layout takes its place.
        assertEquals(View.VISIBLE, ((EmptyLayoutView) messages.findViewById(R.id.emptyLayout)).getVisibility());
    }

    @Test
    public void likeMessages_showTheLikeAndDeleteOnlyTheOneWhosePostIsGone() {
        answers.put("account/user_msg", ok("{\"page_num\":1,\"page_total\":1,\"data\":["
                + "{\"id\":\"m1\",\"from_uid\":\"u2\",\"to_uid\":\"u7\",\"object_id\":\"p1\",\"object_type\":\"post\",\"action_id\":\"z1\",\"action_type\":\"zan\"},"
                + "{\"id\":\"m2\",\"from_uid\":\"u2\",\"to_uid\":\"u7\",\"object_id\":\"p2\",\"object_type\":\"post\",\"action_id\":\"z2\",\"action_type\":\"zan\"}],"
                + "\"post_zan_list\":{\"z1\":{\"zan_id\":\"z1\"},\"z2\":{\"zan_id\":\"z2\"}},"
                + "\"post_list\":{\"p1\":{\"post_id\":\"p1\",\"topic_id\":\"5\",\"user_id\":\"u7\",\"post_content\":\"我的帖子\"}},"
                + "\"user_list\":{\"u2\":{\"user_id\":\"u2\",\"user_nickname\":\"读者\"}}}"));
        MyZanMessageActivity likes = open(MyZanMessageActivity.class, MyZanMessageActivity::start);
        RecyclerView list = likes.findViewById(R.id.recyclerView);
        // Both kinds of row must be bound before the rows can be told apart.
        waitFor(() -> TestServer.findText(list, "我的帖子") != null && TestServer.findText(list, "删除") != null);
        TestServer.draw(list, "like_messages");
        View liked = TestServer.itemOf(TestServer.findText(list, "我的帖子"));
        TestServer.assertReadable(TestServer.findText(liked, "读者"));
        TestServer.assertReadable(TestServer.findText(liked, "赞了你发布的："));
        // The liked row has a btn_del view, but it must not be visible.
        assertFalse(liked.findViewById(R.id.btn_del).isShown());

        // Any child other than the liked row that has a btn_del is taken as the gone row. With
        // only two messages this picks m2, and if there were more, the last such child would win.
        View gone = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row != liked && row.findViewById(R.id.btn_del) != null) {
                gone = row;
            }
        }
        TextView delete = TestServer.findText(gone, "删除");
        TestServer.assertReadable(delete);
        // A gone-post row hides the sender's name and shows only its delete text.
        assertFalse(gone.findViewById(R.id.tvUserName).isShown());
        tap(delete);
        // Waits for both the request and the button disappearing, since the row may update only
        // after the answer arrives.
        waitFor(() -> !server.requests("account/del_user_msg").isEmpty() && !delete.isShown());
        assertTrue(server.request("account/del_user_msg").getBody().readUtf8().contains("message_id=m2"));
        // Deleting m2 leaves m1's row in place.
        assertTrue(TestServer.findText(list, "我的帖子").isShown());
    }

    @Test
    public void replyFromAMessage_answersThatComment() throws Exception {
        PostJobsTest.login();
        answers.put("account/user_msg", ok("{\"page_num\":1,\"page_total\":1,\"data\":[{\"id\":\"m1\","
                + "\"from_uid\":\"u2\",\"to_uid\":\"u7\",\"object_id\":\"p1\",\"object_type\":\"post\","
                + "\"action_id\":\"c1\",\"action_type\":\"comment\"}],"
                + "\"post_list\":{\"p1\":{\"post_id\":\"p1\",\"topic_id\":\"5\",\"user_id\":\"u7\"}},"
                + "\"post_comment_list\":{\"c1\":{\"comment_id\":\"c1\",\"user_id\":\"u2\"}},"
                + "\"post_comment_content\":{\"c1\":{\"comment_content\":\"写得真好\"}},"
                + "\"user_list\":{\"u2\":{\"user_id\":\"u2\",\"user_nickname\":\"读者\"}}}"));
        answers.put("comment/add_reply", ok("{\"reply_id\":\"r5\"}"));
        try {
            MyCommentMessageActivity messages = open(MyCommentMessageActivity.class, MyCommentMessageActivity::start);
            RecyclerView list = messages.findViewById(R.id.recyclerView);
            waitFor(() -> rowView(list, MsgModelBean.class) != null);
            // Tapping the row's reply view shows a CommentSendDialog, found by the fragment tag
            // equal to its simple class name.
            tap(rowView(list, MsgModelBean.class).findViewById(R.id.reply));
            CommentSendDialog dialog = (CommentSendDialog) messages.getSupportFragmentManager()
                    .findFragmentByTag(CommentSendDialog.class.getSimpleName());
            ((EditText) dialog.getDialog().findViewById(R.id.editComment)).setText("谢谢你的喜欢呀");
            TestServer.draw(dialog.getDialog().findViewById(R.id.btnSend), "message_reply_box");
            tap(dialog.getDialog().findViewById(R.id.btnSend));
            waitFor(() -> !server.requests("comment/add_reply").isEmpty());

            String form = server.request("comment/add_reply").getBody().readUtf8();
            // add_reply is answered with reply_id r5, but only the sent form is checked here.
            assertTrue(form, form.contains("source=4") && form.contains("object_id1=p1") && form.contains("comment_id=c1"));
        } finally {
            LoginHelper.logOut(false);
        }
    }

    @Test
    public void replyFromAMessage_afterARefresh_answersTheMessageNowShown() throws Exception {
        PostJobsTest.login();
        answers.put("account/user_msg", commentMessage("m1", "p1", "c1"));
        answers.put("comment/add_reply", ok("{\"reply_id\":\"r5\"}"));
        try {
            MyCommentMessageActivity messages = open(MyCommentMessageActivity.class, MyCommentMessageActivity::start);
            com.sina.anime.widget.xrv.XRecyclerView list = messages.findViewById(R.id.recyclerView);
            waitFor(() -> rowView(list, MsgModelBean.class) != null);
            tap(rowView(list, MsgModelBean.class).findViewById(R.id.reply));
            ((CommentSendDialog) messages.getSupportFragmentManager()
                    .findFragmentByTag(CommentSendDialog.class.getSimpleName())).dismiss();

            answers.put("account/user_msg", commentMessage("m2", "p2", "c2"));
            list.refresh();
            // Waits until the bound row's MsgModelBean, reached through the AssemblyRecyclerItem
            // view holder, wraps message id m2. A row being present is not enough, because the old
            // m1 row also satisfies that.
            waitFor(() -> rowView(list, MsgModelBean.class) != null && "m2".equals(((MsgModelBean)
                    ((AssemblyRecyclerItem<?>) list.getChildViewHolder(rowView(list, MsgModelBean.class))).getData()).mItem.getId()));
            tap(rowView(list, MsgModelBean.class).findViewById(R.id.reply));
            CommentSendDialog dialog = (CommentSendDialog) messages.getSupportFragmentManager()
                    .findFragmentByTag(CommentSendDialog.class.getSimpleName());
            ((EditText) dialog.getDialog().findViewById(R.id.editComment)).setText("谢谢你的喜欢呀");
            tap(dialog.getDialog().findViewById(R.id.btnSend));
            waitFor(() -> !server.requests("comment/add_reply").isEmpty());

            String form = server.request("comment/add_reply").getBody().readUtf8();
            assertTrue(form, form.contains("object_id1=p2") && form.contains("comment_id=c2"));
        } finally {
            LoginHelper.logOut(false);
        }
    }

    /**
     * Builds a one-page account/user_msg answer with a single comment message whose post and
     * comment both exist, with no post or comment text. For example, ("m2", "p2", "c2") gives
     * message m2 about post p2, carried by comment c2 from user u2.
     */
    private static String commentMessage(String id, String post, String comment) {
        return ok("{\"page_num\":1,\"page_total\":1,\"data\":[{\"id\":\"" + id + "\","
                + "\"from_uid\":\"u2\",\"to_uid\":\"u7\",\"object_id\":\"" + post + "\",\"object_type\":\"post\","
                + "\"action_id\":\"" + comment + "\",\"action_type\":\"comment\"}],"
                + "\"post_list\":{\"" + post + "\":{\"post_id\":\"" + post + "\",\"topic_id\":\"5\",\"user_id\":\"u7\"}},"
                + "\"post_comment_list\":{\"" + comment + "\":{\"comment_id\":\"" + comment + "\",\"user_id\":\"u2\"}},"
                + "\"user_list\":{\"u2\":{\"user_id\":\"u2\",\"user_nickname\":\"读者\"}}}");
    }

    @Test
    public void tapOnACommentMessage_opensItsPost() {
        answers.put("account/user_msg", ok("{\"page_num\":1,\"page_total\":1,\"data\":[{\"id\":\"m1\","
                + "\"from_uid\":\"u2\",\"to_uid\":\"u7\",\"object_id\":\"p1\",\"object_type\":\"post\","
                + "\"action_id\":\"c1\",\"action_type\":\"comment\"}],"
                + "\"post_list\":{\"p1\":{\"post_id\":\"p1\",\"topic_id\":\"5\",\"user_id\":\"u7\"}},"
                + "\"post_content_list\":{\"p1\":{\"post_id\":\"p1\",\"post_content\":\"我的帖子\"}},"
                + "\"post_comment_list\":{\"c1\":{\"comment_id\":\"c1\",\"user_id\":\"u2\"}},"
                + "\"post_comment_content\":{\"c1\":{\"comment_content\":\"写得真好\"}},"
                + "\"user_list\":{\"u2\":{\"user_id\":\"u2\",\"user_nickname\":\"读者\"}}}"));
        MyCommentMessageActivity messages = open(MyCommentMessageActivity.class, MyCommentMessageActivity::start);
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        waitFor(() -> rowView(list, MsgModelBean.class) != null);
        View row = rowView(list, MsgModelBean.class);
        TestServer.draw(row, "comment_message_row");
        TestServer.assertReadable(TestServer.findText(row.getRootView(), "评论消息"));
        TestServer.assertShown(row.findViewById(R.id.imgUserAvatar));
        TestServer.assertReadable(TestServer.findText(row, "读者"));
        TestServer.assertReadable(TestServer.findText(row, "写得真好"));
        assertEquals(View.GONE, row.findViewById(R.id.deleteLayout).getVisibility());
        tap(row);

        // Robolectric records the started intent instead of launching it, so the intent's
        // component and POST_ID extra can be checked directly.
        android.content.Intent post = org.robolectric.Shadows.shadowOf(messages).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("p1", post.getStringExtra(PostDetailActivity.POST_ID));
    }

    @Test
    public void deleteMessage_serverError_keepsTheRowAndSaysWhy() {
        answers.put("account/user_msg", ok("{\"page_num\":1,\"page_total\":1,\"data\":[{\"id\":\"m1\","
                + "\"from_uid\":\"u2\",\"to_uid\":\"u7\",\"object_id\":\"p1\",\"object_type\":\"post\","
                + "\"action_id\":\"c1\",\"action_type\":\"comment\"}],"
                + "\"user_list\":{\"u2\":{\"user_id\":\"u2\",\"user_nickname\":\"读者\"}}}"));
        // Stored as a raw body instead of going through ok(), so the response carries code 2 and
        // the message "消息不存在".
        answers.put("account/del_user_msg", "{\"code\":2,\"message\":\"消息不存在\"}");
        MyCommentMessageActivity messages = open(MyCommentMessageActivity.class, MyCommentMessageActivity::start);
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        waitFor(() -> rowView(list, MsgModelBean.class) != null);
        tap(rowView(list, MsgModelBean.class).findViewById(R.id.btn_del));
        waitFor(() -> "消息不存在".equals(ShadowToast.getTextOfLatestToast()));

        // Exactly one MsgModelBean row remains after the failure.
        assertEquals(1, rowsOf(messages, MsgModelBean.class).size());
    }
}
