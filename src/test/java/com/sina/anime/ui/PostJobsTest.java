/*
 * Exercises posting, liking, voting and the SVIP anli wall under Robolectric against a local
 * server. Each test signs in as u7 and reaches its page through a launch helper, or through the
 * topic page via openIssue. Taps go through tap(), which first moves virtual time past the tap
 * guards. Answers are plain JSON strings per path, wrapped into responses here, with an empty
 * success for any path not set. Tests then check the form bodies and query parameters the server
 * recorded. rowsOf and the POST and CONTENT fragments come from TopicJobsTest, and this file's
 * static tap, rowView and login are package-visible too.
 */
package com.sina.anime.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.bean.topic.TopicBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.control.jump.H5JumpHelper;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.IssueTopicActivity;
import com.sina.anime.ui.activity.PostDetailActivity;
import com.sina.anime.ui.activity.SelectTopicActivity;
import com.sina.anime.ui.activity.SvipAnliActivity;
import com.sina.anime.ui.activity.SvipAnliDetailActivity;
import com.sina.anime.ui.activity.TopicDetailActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import okhttp3.mockwebserver.MockResponse;

import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.open;
import static com.sina.anime.ui.TestServer.waitFor;
import static com.sina.anime.ui.TopicJobsTest.rowsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Posts: publishing one from the topic page (IssueTopicActivity, topic/check_post_forbid then
 * topic/add_post; text under 15 characters gets the page's own message; its topic button picks a
 * topic through SelectTopicActivity into the text), liking a post
 * (topic/like_add) and voting in it (topic/do_vote) on the post page, and the SVIP anli wall's
 * row opening the anli post (SvipAnliDetailActivity, topic/post_show).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class PostJobsTest {

    private TestServer server;
    /**
     * Body text per API path. It is looked up on each request, so entries added mid-test apply to
     * later calls.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    /**
     * Begins with a comma so openPost can append it inside post_show's top-level object. Vote v1
     * matches the post's vote_id. The option counts 3 and 5 give the 8 participants the vote test
     * reads. current_time lies between start_time and end_time.
     */
    static final String VOTE = ",\"vote_info_list\":{\"v1\":{\"vote_id\":\"v1\",\"vote_title\":\"谁赢\",\"show_type\":\"1\","
            + "\"start_time\":\"1700000000\",\"end_time\":\"1900000000\"}},"
            + "\"vote_option_list\":[{\"vote_id\":\"v1\",\"option_id\":\"o1\",\"option_title\":\"红方\",\"option_user_num\":3},"
            + "{\"vote_id\":\"v1\",\"option_id\":\"o2\",\"option_title\":\"蓝方\",\"option_user_num\":5}],"
            + "\"current_time\":\"1800000000\"";

    @Before
    public void setUp() throws Exception {
        server = new TestServer((path, request) -> {
            String body = answers.get(path);
            // Every answer is labelled JSON. A path without an entry gets ok("{}").
            return new MockResponse().setHeader("Content-Type", "application/json")
                    .setBody(body != null ? body : ok("{}"));
        });
        // Signs in as u7, the user_id that the add_post answer gives back.
        login();
        // Topic 5 with no posts, so the topic page opened by openIssue shows exactly one topic row
        // and has a topic id for the post form.
        answers.put("topic/post_list", ok("{\"page_num\":1,\"page_total\":1,"
                + "\"topic_info\":{\"topic_id\":\"5\",\"topic_name\":\"同人\",\"post_type\":\"1\"},\"data\":[]}"));
    }

    @After
    public void tearDown() throws Exception {
        AppManager.getAppManager().finishAllActivity();
        LoginHelper.logOut(false);
        server.shutdown();
    }

    @Test
    public void publishPost_tooShortText_showsThePagesMessage() {
        IssueTopicActivity issue = openIssue();
        ((EditText) issue.findViewById(R.id.id_edittext)).setText("太短了");
        tap(issue.findViewById(R.id.toolbar_issue));

        // "太短了" is three characters, under fifteen. No check_post_forbid request shows that the
        // length check happens on the device before any server call.
        assertEquals(issue.getString(R.string.issue_toast_15), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("topic/check_post_forbid").size());
        // cancelling typed text asks first, then quits
        TextView cancel = issue.findViewById(R.id.toolbar_cancle);
        TestServer.draw(cancel, "post_publish");
        TestServer.assertReadable(TestServer.findText(cancel.getRootView(), "Publish"));
        assertEquals("Cancel", cancel.getText().toString());
        TestServer.assertReadable(cancel);
        tap(cancel);
        // The latest dialog is the quit confirmation. Its textOk button is then tapped to leave
        // the page.
        assertEquals("Quit", ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.textOk)).getText().toString());
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.textOk));
        assertTrue(issue.isFinishing());
    }

    @Test
    public void publishPost_fromTheTopicPage_sendsItAndOpensThePost() throws Exception {
        String text = "今天画了一张同人图，大家来看看吧";
        answers.put("topic/check_post_forbid", ok("{\"is_have_forbid\":0}"));
        answers.put("topic/add_post", ok("{\"post\":{\"post_id\":\"p9\",\"topic_id\":\"5\",\"user_id\":\"u7\"}}"));
        IssueTopicActivity issue = openIssue();
        ((EditText) issue.findViewById(R.id.id_edittext)).setText(text);
        tap(issue.findViewById(R.id.toolbar_issue));
        // The page finishing is the sign that the post went out.
        waitFor(issue::isFinishing);

        String form = server.request("topic/add_post").getBody().readUtf8();
        // topic_id 5 comes from the topic page the editor was opened from.
        assertTrue(form, form.contains("post_source=1") && form.contains("topic_id=5"));
        // Form values are URL-encoded as UTF-8, so the Chinese text is compared in encoded form.
        assertTrue(form, form.contains("post_content=" + URLEncoder.encode(text, "UTF-8")));
        Intent next = shadowOf(issue).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), next.getComponent().getClassName());
        // The new post travels as a serializable PostBean under POST_BEAN and carries p9 from the
        // add_post answer.
        assertEquals("p9", ((PostBean) next.getSerializableExtra(PostDetailActivity.POST_BEAN)).postId);
        // the new post's page says it is out
        answers.put("eggs/trigger_eggs", ok("[]"));
        // Opening the page built from the captured intent is what shows the success toast.
        Robolectric.buildActivity(PostDetailActivity.class, next).setup();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publishPost_forbiddenText_showsTheServersReasonAndSendsNothing() {
        answers.put("topic/check_post_forbid", ok("{\"is_have_forbid\":1,\"forbid_message\":\"含有违禁词\"}"));
        IssueTopicActivity issue = openIssue();
        ((EditText) issue.findViewById(R.id.id_edittext)).setText("今天画了一张同人图，大家来看看吧");
        tap(issue.findViewById(R.id.toolbar_issue));
        waitFor(() -> "含有违禁词".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(0, server.requests("topic/add_post").size());
    }

    @Test
    public void publishPost_addTopic_picksOneAndPutsItInTheText() {
        IssueTopicActivity issue = openIssue();
        tap(issue.findViewById(R.id.btn_add_topic));
        // The picker is started for a result. The shadow records both its intent and its request
        // code, 199.
        ShadowActivity.IntentForResult pick = shadowOf(issue).getNextStartedActivityForResult();
        assertEquals(SelectTopicActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(199, pick.requestCode);
        // what the topic picker hands back for a tapped topic
        shadowOf(issue).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", "#同人#"));

        assertTrue(((EditText) issue.findViewById(R.id.id_edittext)).getText().toString().contains("#同人#"));
    }

    @Test
    public void likePost_onThePostPage_sendsTheLike() {
        answers.put("topic/like_add", ok("{}"));
        // An empty extra leaves out vote and comic data, giving a plain post.
        PostDetailActivity detail = openPost("");
        TextView label = detail.findViewById(R.id.textLike);
        TestServer.assertReadable(label);
        TestServer.draw(label, "post_like");
        TestServer.assertReadable(TestServer.findText(label.getRootView(), "大家来投票"));
        tap(detail.findViewById(R.id.id_zan_view));
        waitFor(() -> !server.requests("topic/like_add").isEmpty());

        String form = server.request("topic/like_add").getBody().readUtf8();
        assertTrue(form, form.contains("post_id=p1"));
        // the liked label stands on its own bar, readable
        waitFor(() -> "已赞(4)".equals(label.getText().toString()));
        TestServer.draw(label, "post_liked");
        TestServer.assertReadable(label);
    }

    @Test
    public void postPage_comicListWithoutThePostsComic_stillShowsThePost() {
        // comic_list names only c9, a comic the post does not reference. The page must still
        // render the post.
        PostDetailActivity detail = openPost(",\"comic_list\":{\"c9\":{\"comic_id\":\"c9\",\"name\":\"别的漫画\"}}");
        View root = detail.getWindow().getDecorView();
        waitFor(() -> TestServer.findText(root, "大家来投票") != null);
        idle();
        TestServer.draw(root, "post_with_other_comic");
        TestServer.assertShown(TestServer.findText(root, "大家来投票"));
        TestServer.assertShown(detail.findViewById(R.id.id_zan_view));
    }

    @Test
    public void vote_tappingAnOption_sendsItAndShowsTheCounts() {
        answers.put("topic/do_vote", ok("{\"is_repeat\":0}"));
        PostDetailActivity detail = openPost(VOTE);
        View group = detail.findViewById(R.id.vote_two_group);
        waitFor(() -> group.getVisibility() == View.VISIBLE);
        idle();
        // the user scrolls the post until its vote is on screen
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        int[] listAt = new int[2], groupAt = new int[2];
        list.getLocationInWindow(listAt);
        group.getLocationInWindow(groupAt);
        list.scrollBy(0, Math.max(0, groupAt[1] + group.getHeight() - listAt[1] - list.getHeight()));
        idle();
        // the two options stand side by side, each shown where a finger can take it
        android.graphics.Rect left = new android.graphics.Rect(), right = new android.graphics.Rect();
        // Side by side means the two rects do not overlap and share the same top.
        TestServer.assertShown(group.findViewById(R.id.left_vote));
        TestServer.assertShown(group.findViewById(R.id.right_vote));
        group.findViewById(R.id.left_vote).getGlobalVisibleRect(left);
        group.findViewById(R.id.right_vote).getGlobalVisibleRect(right);
        assertTrue(left + " " + right, !android.graphics.Rect.intersects(left, right) && left.top == right.top);
        TestServer.draw(group, "post_vote");
        TestServer.assertReadable(TestServer.findText(group, "8人参与"));
        // Same waiting as tap(), done by hand here before the tap on the left option.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ClickUtils.resetClickTime();
        TestServer.tap(group.findViewById(R.id.left_vote));
        waitFor(() -> !server.requests("topic/do_vote").isEmpty());

        String form = server.request("topic/do_vote").getBody().readUtf8();
        // o1 is the left option.
        assertTrue(form, form.contains("option_id=o1"));
        TextView red = group.findViewById(R.id.red_percent);
        waitFor(() -> red.getVisibility() == View.VISIBLE);
        // The red count goes from 3 to 4 with this vote. Blue stays at 5.
        assertEquals("4", red.getText().toString());
        assertEquals("5", ((TextView) group.findViewById(R.id.blue_percent)).getText().toString());
        idle();
        TestServer.draw(group, "post_vote_counts");
    }

    @Test
    public void anliWall_tappingAPost_opensItsAnliPage() {
        // One anli post with its content, built from TopicJobsTest's shared fragments.
        answers.put("topic/anli_post_list", ok("{\"page_num\":1,\"page_total\":1,\"data\":[" + TopicJobsTest.POST + "],"
                + "\"content_list\":" + TopicJobsTest.CONTENT + "}"));
        answers.put("topic/post_show", ok("{\"post\":" + TopicJobsTest.POST + ",\"post_content\":{\"post_id\":\"p1\","
                + "\"post_content\":\"安利这部漫画\"},\"topic_info\":{\"topic_id\":\"5\",\"topic_name\":\"同人\"}}"));
        SvipAnliActivity wall = open(SvipAnliActivity.class, c -> SvipAnliActivity.start(c, "anli_wall"));
        // The adapter holds the item before its row is laid out, so the test waits first for the
        // data, then for the view.
        waitFor(() -> rowsOf(wall, PostBean.class).size() == 1);
        RecyclerView list = wall.findViewById(R.id.recyclerView);
        waitFor(() -> rowView(list, PostBean.class) != null);
        tap(rowView(list, PostBean.class));

        Intent next = shadowOf(wall).getNextStartedActivity();
        assertEquals(SvipAnliDetailActivity.class.getName(), next.getComponent().getClassName());
        SvipAnliDetailActivity detail = Robolectric.buildActivity(SvipAnliDetailActivity.class, next).setup().get();
        waitFor(() -> TestServer.findText(detail.getWindow().getDecorView(), "安利这部漫画") != null);
        // The empty layout hiding marks the end of the page's load.
        waitFor(() -> !detail.findViewById(R.id.emptyLayout).isShown());
        idle();
        TestServer.draw(detail.getWindow().getDecorView(), "anli_detail");
        TestServer.assertReadable(TestServer.findText(detail.getWindow().getDecorView(), "安利详情"));
        // The tapped row's post, p1, is the one fetched.
        assertEquals("p1", server.request("topic/post_show").getRequestUrl().queryParameter("post_id"));
    }

    // ---- helpers

    private IssueTopicActivity openIssue() {
        // Topic id 5 matches the topic/post_list answer set in setUp.
        TopicDetailActivity topic = open(TopicDetailActivity.class,
                c -> TopicDetailActivity.launcher(c, H5JumpHelper.class.getSimpleName(), 5, 0));
        // The topic row appears once topic/post_list has been answered.
        waitFor(() -> rowsOf(topic, TopicBean.class).size() == 1);
        idle();
        // The send button starts the editor. The intent is captured and the editor is built from
        // it.
        tap(topic.findViewById(R.id.sendTopicPost));
        Intent next = shadowOf(topic).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(IssueTopicActivity.class.getName(), next.getComponent().getClassName());
        IssueTopicActivity issue = Robolectric.buildActivity(IssueTopicActivity.class, next).setup().get();
        idle();
        return issue;
    }

    private PostDetailActivity openPost(String extra) {
        // Set before launch because the page fetches the post while starting. extra is spliced in
        // just before the closing brace of the data object.
        answers.put("topic/post_show", ok("{\"post\":{\"post_id\":\"p1\",\"topic_id\":\"5\",\"user_id\":\"u1\","
                + "\"post_like_num\":3,\"vote_id\":\"v1\"},\"topic_info\":{\"topic_id\":\"5\",\"topic_name\":\"同人\"}"
                + ",\"post_content\":{\"post_id\":\"p1\",\"post_content\":\"大家来投票\"}"
                + extra + "}"));
        PostDetailActivity detail = open(PostDetailActivity.class, c -> PostDetailActivity.launcher(c, "5", "p1"));
        waitFor(() -> detail.findViewById(R.id.id_zan_view) != null);
        return detail;
    }

    /** A user's tap at the view's place: later than the app's double-tap guards. */
    static void tap(View view) {
        // One virtual second passes and the stored click time is cleared, so neither a time-based
        // guard nor a last-click guard drops the tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ClickUtils.resetClickTime();
        TestServer.tap(view);
    }

    /** The row on screen that shows an item of this type. */
    static View rowView(RecyclerView list, Class<?> type) {
        // Only rows attached as children, those on screen, are searched. It returns null when none
        // shows an item of the type, which callers poll with waitFor.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            // AssemblyRecyclerItem holders expose their bound item through getData. Other holders
            // are skipped.
            if (holder instanceof AssemblyRecyclerItem && type.isInstance(((AssemblyRecyclerItem<?>) holder).getData())) {
                return holder.itemView;
            }
        }
        return null;
    }

    static void login() throws Exception {
        // u7 is the default user these post tests expect.
        login("u7");
    }

    static void login(String userId) throws Exception {
        // Builds the user from a user_row object holding only an id and a nickname, then signs in
        // through the same call the app uses, with "mobile".
        UserBean user = new UserBean().parse((Object) new JSONObject("{\"user_row\":{\"user_id\":\"" + userId + "\","
                + "\"user_nickname\":\"Seven\"}}"));
        LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(), user, "mobile");
    }
}
