/*
 * Robolectric tests for the messages hub and its three lists. The hub's entries must open the
 * comment, like and notice screens. The lists must show server data, the empty page or a server
 * error, and the hub must show unread counts once a user is logged in. The responder answers any
 * path without an entry with an empty one-page list, so screens that request nothing special
 * render empty. Requests are inspected afterwards through `find`, which matches recorded paths
 * under /v2/.
 */
package com.sina.anime.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.bean.msg.InkMssageBean;
import com.sina.anime.bean.msg.MsgModelBean;
import com.sina.anime.ui.activity.msg.MyCommentMessageActivity;
import com.sina.anime.ui.activity.msg.MyInkMessageActivity;
import com.sina.anime.ui.activity.msg.MyMessagesActivity;
import com.sina.anime.ui.activity.msg.MyZanMessageActivity;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.tortetor.common.db.UserBean;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.sina.anime.ui.PostJobsTest.rowView;
import static com.sina.anime.ui.TestServer.assertAbove;
import static com.sina.anime.ui.TestServer.assertReadable;
import static com.sina.anime.ui.TestServer.assertShown;
import static com.sina.anime.ui.TestServer.draw;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.open;
import static com.sina.anime.ui.TestServer.waitFor;
import static com.sina.anime.ui.TopicJobsTest.rowsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Messages: the hub as the mine tab and routers open it (MyMessagesActivity.start), its three
 * entries, and the lists they open: comment messages and likes (account/user_msg) and system
 * notices (notice/notice_list).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageJobsTest {

    private TestServer server;
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        // The fallback body is an empty first and last page, so an unplanned list call renders the
        // empty state instead of an error.
        server = new TestServer((path, request) -> {
            String body = answers.get(path);
            return new MockResponse().setHeader("Content-Type", "application/json")
                    .setBody(body != null ? body : ok("{\"page_num\":1,\"page_total\":1,\"data\":[]}"));
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void hub_entriesOpenTheirLists() {
        MyMessagesActivity hub = open(MyMessagesActivity.class, MyMessagesActivity::start);
        draw(hub.getWindow().getDecorView(), "messages_hub");
        TextView title = hub.findViewById(R.id.toolbarTitle);
        assertEquals("我的消息", title.getText().toString());
        assertReadable(title);
        assertEquals(MyCommentMessageActivity.class.getName(), tap(hub, R.id.commentLayout, "评论"));
        assertEquals(MyZanMessageActivity.class.getName(), tap(hub, R.id.zanLayout, "点赞"));
        assertEquals(MyInkMessageActivity.class.getName(), tap(hub, R.id.inkLayout, "通知"));
    }

    @Test
    public void systemNotices_listTheServersNotices() {
        answers.put("notice/notice_list", ok("{\"page_num\":1,\"page_total\":1,"
                + "\"data\":[{\"notice_id\":\"n1\",\"user_id\":\"u7\"}],"
                + "\"notice_list\":{\"n1\":{\"notice_id\":\"n1\",\"notice_title\":\"公告\",\"notice_content\":\"新版本上线\"}}}"));
        MyInkMessageActivity notices = open(MyInkMessageActivity.class, MyInkMessageActivity::start);
        waitFor(() -> rowsOf(notices, InkMssageBean.class).size() == 1);
        draw(notices.getWindow().getDecorView(), "system_notices");

        assertEquals("新版本上线", rowsOf(notices, InkMssageBean.class).get(0).notice_content);
    }

    @Test
    public void commentMessages_emptyListShowsTheEmptyPage() {
        MyCommentMessageActivity comments = open(MyCommentMessageActivity.class, MyCommentMessageActivity::start);
        EmptyLayoutView empty = comments.findViewById(R.id.emptyLayout);
        String nothing = comments.getString(R.string.empty_normal);
        waitFor(() -> nothing.equals(empty.mTextEmpty.getText().toString()));

        assertEquals("comment", find("account/user_msg").getRequestUrl().queryParameter("action_type"));
    }

    @Test
    public void likeMessages_serverErrorShowsItsMessage() {
        answers.put("account/user_msg", "{\"code\":2,\"message\":\"请先登录\"}");
        MyZanMessageActivity likes = open(MyZanMessageActivity.class, MyZanMessageActivity::start);
        EmptyLayoutView empty = likes.findViewById(R.id.emptyLayout);
        waitFor(() -> "请先登录".equals(empty.mTextEmpty.getText().toString()));
        draw(empty, "like_messages_failed");
        TestServer.assertReadable(TestServer.findText(empty.getRootView(), "点赞消息"));
        assertAbove(likes.findViewById(R.id.toolbar), empty);
        assertShown(empty.mTextEmpty);

        assertEquals("comment_zan", find("account/user_msg").getRequestUrl().queryParameter("action_type"));
    }

    @Test
    public void likeMessages_refreshToAnEmptyPage_leavesNoOldRows() {
        answers.put("account/user_msg", ok("{\"page_num\":1,\"page_total\":1,\"data\":[{\"id\":\"m1\",\"from_uid\":\"u2\","
                + "\"to_uid\":\"u7\",\"object_id\":\"p1\",\"object_type\":\"post\",\"action_id\":\"z1\",\"action_type\":\"zan\"}],"
                + "\"post_zan_list\":{\"z1\":{\"zan_id\":\"z1\"}},\"post_list\":{\"p1\":{\"post_id\":\"p1\",\"topic_id\":\"5\","
                + "\"user_id\":\"u7\",\"post_content\":\"我的帖子\"}},\"user_list\":{\"u2\":{\"user_id\":\"u2\",\"user_nickname\":\"读者\"}}}"));
        MyZanMessageActivity likes = open(MyZanMessageActivity.class, MyZanMessageActivity::start);
        XRecyclerView list = likes.findViewById(R.id.recyclerView);
        waitFor(() -> rowView(list, MsgModelBean.class) != null);

        answers.remove("account/user_msg");
        list.refresh();
        EmptyLayoutView empty = likes.findViewById(R.id.emptyLayout);
        String nothing = likes.getString(R.string.empty_normal);
        waitFor(() -> nothing.equals(empty.mTextEmpty.getText().toString()));
        TestServer.idle();
        draw(likes.getWindow().getDecorView(), "like_messages_refreshed_empty");

        assertEquals(null, rowView(list, MsgModelBean.class));
        assertShown(empty.mTextEmpty);
    }

    @Test
    public void hub_loggedIn_showsTheUnreadCounts() throws Exception {
        answers.put("account/user_unread_msg", ok("{\"zan_num\":0,\"comment_num\":3,\"notice_num\":1}"));
        UserBean user = new UserBean().parse((Object) new JSONObject("{\"user_row\":{\"user_id\":\"u7\"}}"));
        LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(), user, "mobile");
        try {
            MyMessagesActivity hub = open(MyMessagesActivity.class, MyMessagesActivity::start);
            TextView comments = hub.findViewById(R.id.commentNum);
            waitFor(() -> "3".equals(comments.getText().toString()));
            draw(comments, "messages_hub_counts");
            assertReadable(comments);

            assertEquals("3", comments.getText().toString());
            assertEquals("1", ((TextView) hub.findViewById(R.id.inkNum)).getText().toString());
            assertEquals(View.GONE, hub.findViewById(R.id.zanNum).getVisibility());
        } finally {
            LoginHelper.logOut(false);
        }
    }

    /** taps the entry that reads this word; the screen it opens */
    private static String tap(Activity hub, int id, String word) {
        assertReadable(TestServer.findText(hub.findViewById(id), word));
        TestServer.tap(hub.findViewById(id));
        // Returns null if the tap started nothing, in which case the next line throws and the test
        // fails.
        Intent next = shadowOf(hub).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    /**
     * Returns the first recorded request whose encoded path is "/v2/" plus the given path, or null
     * if there is none. For example, find("account/user_msg") matches "/v2/account/user_msg" and
     * ignores the query string.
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
