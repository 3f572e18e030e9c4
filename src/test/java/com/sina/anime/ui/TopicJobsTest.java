/*
 * Screen tests for the community pages, run under Robolectric with native graphics. Each test
 * stores JSON bodies by API path in a map, and a fresh TestServer answers every request from that
 * map. The test then opens a screen the way the app's callers do and polls the main looper until
 * rows or texts appear. Finally it checks the query parameters sent, the parsed rows, and that key
 * views are shown, placed and readable. tearDown finishes all activities and shuts the server
 * down, so no screen, answer or api.base.url setting carries into the next test.
 */
package com.sina.anime.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.bean.comment.topic.TopicCommentItemBean;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.control.jump.H5JumpHelper;
import com.sina.anime.ui.activity.PostDetailActivity;
import com.sina.anime.ui.activity.SvipAnliActivity;
import com.sina.anime.ui.activity.SelectTopicActivity;
import com.sina.anime.ui.activity.StarRoleActivity;
import com.sina.anime.ui.activity.TopicDetailActivity;
import com.sina.anime.view.EmptyLayoutView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.sina.anime.ui.TestServer.assertAbove;
import static com.sina.anime.ui.TestServer.assertShown;
import static com.sina.anime.ui.TestServer.draw;
import static com.sina.anime.ui.TestServer.findText;
import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.itemOf;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.tap;
import static com.sina.anime.ui.TestServer.open;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Community: the topic page as topic cards and the H5 router open it (TopicDetailActivity.launcher),
 * its posts from topic/post_list; the post detail as cards open it (PostDetailActivity.launcher),
 * the post from topic/post_show and its comments from comment/comment_list (source 4).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopicJobsTest {

    private TestServer server;
    /**
     * Keys are paths with /v2/ already stripped by the dispatcher, e.g. "topic/post_list". The map
     * is concurrent because the server's threads read it while the test thread writes it.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        // A path with no stored body gets ok("{}"), an empty success, so any other call a screen
        // makes still gets a parseable answer.
        server = new TestServer((path, request) -> {
            String body = answers.get(path);
            return new MockResponse().setHeader("Content-Type", "application/json")
                    .setBody(body != null ? body : ok("{}"));
        });
    }

    @After
    public void tearDown() throws Exception {
        // the activity stack is static: the next test starts with no screen of this one open
        AppManager.getAppManager().finishAllActivity();
        server.shutdown();
    }

    /**
     * One post row shared by the tests: post p1 in topic 5 by user u1, with post_like_num 3 and
     * post_comment_num 1.
     */
    static final String POST = "{\"post_id\":\"p1\",\"topic_id\":\"5\",\"user_id\":\"u1\",\"post_like_num\":3,\"post_comment_num\":1}";
    /**
     * Post texts keyed by post id; list answers join them to rows through the matching post_id.
     */
    static final String CONTENT = "{\"p1\":{\"post_id\":\"p1\",\"post_content\":\"第一帖\"}}";

    @Test
    public void topicPage_fromACard_listsTheTopicsPosts() {
        // Answers must be stored before open(), because the screen sends its request while it is
        // being set up.
        answers.put("topic/post_list", ok("{\"page_num\":1,\"page_total\":1,"
                + "\"topic_info\":{\"topic_id\":\"5\",\"topic_name\":\"同人\"},"
                + "\"data\":[" + POST + "],\"content_list\":" + CONTENT
                + ",\"user_list\":{\"u1\":{\"user_id\":\"u1\",\"user_nickname\":\"画手\"}}}"));
        TopicDetailActivity topic = open(TopicDetailActivity.class,
                c -> TopicDetailActivity.launcher(c, H5JumpHelper.class.getSimpleName(), 5, 0));
        // rowsOf reads the adapter's data list, so this waits for one parsed PostBean rather than
        // for a drawn row.
        waitFor(() -> rowsOf(topic, PostBean.class).size() == 1);

        RecordedRequest list = server.request("topic/post_list");
        // The topic id passed to the launcher as the int 5 must arrive as the query value "5".
        assertEquals("5", list.getRequestUrl().queryParameter("topic_id"));
        PostBean post = rowsOf(topic, PostBean.class).get(0);
        assertEquals("第一帖", post.postContent);
        assertEquals("同人", post.topicName);
        idle();
        draw(topic.findViewById(R.id.recyclerView), "topic_detail");
        // findText returns the first text view, depth first, that shows exactly "3", the value
        // POST gives as post_like_num.
        TestServer.assertReadable(TestServer.findText(topic.findViewById(R.id.recyclerView), "3"));
        assertAbove(topic.findViewById(R.id.toolbar), topic.findViewById(R.id.recyclerView));
        assertFalse(topic.findViewById(R.id.emptyLayout).isShown());
        // itemOf climbs from the post's text to the view that is a direct child of the
        // RecyclerView, and that whole row must be on screen.
        assertShown(itemOf(findText(topic.getWindow().getDecorView(), "第一帖")));
    }

    @Test
    public void topicPage_serverError_showsItsMessage() {
        // Code 2, where ok() uses code 1, and no data field; the screen must put the server's
        // message into its empty layout.
        answers.put("topic/post_list", "{\"code\":2,\"message\":\"话题不存在\"}");
        TopicDetailActivity topic = open(TopicDetailActivity.class,
                c -> TopicDetailActivity.launcher(c, H5JumpHelper.class.getSimpleName(), 5, 0));
        EmptyLayoutView empty = topic.findViewById(R.id.emptyLayout);
        waitFor(() -> "话题不存在".equals(empty.mTextEmpty.getText().toString()));
    }

    @Test
    public void postDetail_fromACard_showsThePostAndItsComments() {
        // post_show carries the post, its topic and its text in one answer; the comments come from
        // a separate comment_list answer.
        answers.put("topic/post_show", ok("{\"post\":" + POST + ",\"topic_info\":{\"topic_id\":\"5\",\"topic_name\":\"同人\"},"
                + "\"post_content\":{\"post_id\":\"p1\",\"post_content\":\"第一帖\"}}"));
        // The comment's text is joined by comment_id "9" through content_list, and its author u2
        // through user_list.
        answers.put("comment/comment_list", ok("{\"page_num\":1,\"page_total\":1,"
                + "\"data\":[{\"comment_id\":\"9\",\"user_id\":\"u2\",\"topic_id\":\"5\",\"post_id\":\"p1\","
                + "\"new_reply_ids\":\"\",\"create_source\":\"1\"}],"
                + "\"content_list\":{\"9\":{\"comment_id\":\"9\",\"comment_content\":\"好看\"}},"
                + "\"user_list\":{\"u2\":{\"user_id\":\"u2\",\"user_nickname\":\"读者\"}}}"));
        PostDetailActivity detail = open(PostDetailActivity.class, c -> PostDetailActivity.launcher(c, "5", "p1"));
        waitFor(() -> rowsOf(detail, TopicCommentItemBean.class).size() == 1);
        draw(detail.getWindow().getDecorView(), "post_detail");
        // a post without a role shows no role card
        assertFalse(detail.findViewById(R.id.star_role_group).isShown());
        // The title is looked up from the window's root view, so a text outside the content area
        // is found too.
        TestServer.assertReadable(TestServer.findText(detail.getWindow().getDecorView().getRootView(), "帖子详情"));

        assertEquals("p1", server.request("topic/post_show").getRequestUrl().queryParameter("post_id"));
        RecordedRequest comments = server.request("comment/comment_list");
        // Post comments are asked for with source 4, and object_id1 carries the post id.
        assertEquals("4", comments.getRequestUrl().queryParameter("source"));
        assertEquals("p1", comments.getRequestUrl().queryParameter("object_id1"));
        assertEquals("好看", rowsOf(detail, TopicCommentItemBean.class).get(0).content);
    }

    @Test
    public void postDetail_postersRole_showsItsCardAndATouchOpensTheRole() {
        // role_post_map_list ties p1 to role r1, role_list gives r1 its name, and role_rank_list
        // gives its rank_no 5, which the card shows inside its rank text.
        answers.put("topic/post_show", ok("{\"post\":" + POST + ",\"topic_info\":{\"topic_id\":\"5\",\"topic_name\":\"同人\"},"
                + "\"post_content\":{\"post_id\":\"p1\",\"post_content\":\"第一帖\"},"
                + "\"role_post_map_list\":{\"p1\":[{\"role_id\":\"r1\"}]},\"role_list\":{\"r1\":{\"role_name\":\"小樱\"}},"
                + "\"role_rank_list\":{\"r1\":{\"rank_no\":\"5\"}}}"));
        PostDetailActivity detail = open(PostDetailActivity.class, c -> PostDetailActivity.launcher(c, "5", "p1"));
        View screen = detail.getWindow().getDecorView();
        // The role name only appears once the answer is parsed and bound, so the test waits on
        // that text before touching the card.
        waitFor(() -> findText(screen, "小樱") != null);
        // Runs pending main-looper work so the drawing and the checks see the settled screen.
        idle();
        draw(screen, "post_role_card");
        View card = detail.findViewById(R.id.star_role_card_bg);
        // The texts sit on a sibling card, not inside a parent with a background. assertReadable's
        // walk up the parents would miss the card, so assertReadableOn samples the card itself.
        assertReadableOn(findText(screen, "小樱"), card);
        assertReadableOn(findText(screen, "日榜top:5"), card);

        // tap() first asserts the group is shown, then dispatches DOWN and UP at its centre to the
        // window root, as a finger would.
        tap(detail.findViewById(R.id.star_role_group));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(StarRoleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("r1", next.getStringExtra("userOrRoleId"));
    }

    @Test
    public void anliWall_fromTheSvipCentre_listsTheAnliPosts() {
        answers.put("topic/anli_post_list", ok("{\"page_num\":1,\"page_total\":1,\"data\":[" + POST + "],"
                + "\"content_list\":" + CONTENT + "}"));
        SvipAnliActivity anli = open(SvipAnliActivity.class, c -> SvipAnliActivity.start(c, "anli_wall"));
        waitFor(() -> rowsOf(anli, PostBean.class).size() == 1);
        idle();
        draw(anli.getWindow().getDecorView(), "anli_wall");
        TestServer.assertReadable(TestServer.findText(anli.getWindow().getDecorView().getRootView(), "安利墙"));
        // the like button shows its heart and count; the next count waits out of sight
        assertShown(anli.findViewById(R.id.btnLike));
        assertShown(anli.findViewById(R.id.bgLike));
        TestServer.assertReadable(anli.findViewById(R.id.textLike1));
        // getGlobalVisibleRect returns false when no part of the view is visible, so the second
        // count label must be fully clipped.
        assertFalse(anli.findViewById(R.id.textLike2).getGlobalVisibleRect(new Rect()));

        assertEquals("第一帖", rowsOf(anli, PostBean.class).get(0).postContent);
    }

    @Test
    public void anliWall_noPosts_showsTheEmptyPage() {
        answers.put("topic/anli_post_list", ok("{\"page_num\":1,\"page_total\":1,\"data\":[]}"));
        SvipAnliActivity anli = open(SvipAnliActivity.class, c -> SvipAnliActivity.start(c, "anli_wall"));
        EmptyLayoutView empty = anli.findViewById(R.id.emptyLayout);
        // Compares against the app's own string resource, so the check follows whatever text the
        // resource holds.
        waitFor(() -> anli.getString(R.string.empty_normal).equals(empty.mTextEmpty.getText().toString()));
        draw(empty, "anli_wall_empty");
        TestServer.assertReadable(TestServer.findText(empty.getRootView(), "暂无内容"));
        assertShown(empty.mTextEmpty);
    }

    @Test
    public void pickTopic_tappingARecommendedTopicReturnsIt() {
        // data lists topic ids and topic_list maps each id to its details; one id gives one row in
        // the topic group.
        answers.put("topic/recommend_topic_list", ok("{\"data\":[{\"topic_id\":\"5\"}],"
                + "\"topic_list\":{\"5\":{\"topic_id\":\"5\",\"topic_name\":\"同人\",\"topic_hot_value_weight\":\"1200\"}}}"));
        SelectTopicActivity pick = open(SelectTopicActivity.class,
                c -> SelectTopicActivity.lunch(c, SelectTopicActivity.SELECT_TOPIC_REQUEST_CODE, 1, null));
        ViewGroup topics = pick.findViewById(R.id.ll_topic_list_group);
        // The topics are children of a plain ViewGroup, not a RecyclerView, so rowsOf cannot count
        // them and the children are counted instead.
        waitFor(() -> topics.getChildCount() == 1);

        draw(topics, "pick_topic");
        TestServer.assertReadable(TestServer.findText(topics.getRootView(), "确定"));
        assertShown(pick.findViewById(R.id.edit_text_add_topic));
        assertEquals("添加话题", ((TextView) pick.findViewById(R.id.edit_text_add_topic)).getHint().toString());
        tap(topics.getChildAt(0));
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // The chosen topic comes back with its name wrapped in #, e.g. 同人 becomes "#同人#".
        assertEquals("#同人#", shadowOf(pick).getResultIntent().getStringExtra("data"));
        assertTrue(pick.isFinishing());
    }

    @Test
    public void pickTopic_typedTopicTooLong_saysSo() {
        // No recommend_topic_list answer is stored, so the server returns ok("{}") with no topics
        // and the page shows its empty view.
        SelectTopicActivity pick = open(SelectTopicActivity.class,
                c -> SelectTopicActivity.lunch(c, SelectTopicActivity.SELECT_TOPIC_REQUEST_CODE, 1, null));
        // no recommended topics: the page says so
        TextView none = pick.findViewById(R.id.empty_view);
        waitFor(none::isShown);
        TestServer.assertReadable(none);
        assertEquals("暂无推荐话题", none.getText().toString());
        ((TextView) pick.findViewById(R.id.edit_text_add_topic)).setText("这是一个特别特别特别特别长的话题");
        // Moves the test clock on one second so the tap below gets past the app's fast-click
        // guard, as tapAfterGuard does.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        tap(pick.findViewById(R.id.confirm_btn));

        // The typed text has 16 characters, one over the 15 the message allows, so a toast appears
        // and the page must stay open.
        assertEquals("话题最多15个字", ShadowToast.getTextOfLatestToast());
        assertFalse(pick.isFinishing());
    }

    @Test
    public void topicPage_withoutPosts_saysThereAreNone() {
        answers.put("topic/post_list", ok("{\"page_num\":1,\"page_total\":1,"
                + "\"topic_info\":{\"topic_id\":\"5\",\"topic_name\":\"同人\"},\"data\":[]}"));
        TopicDetailActivity topic = open(TopicDetailActivity.class,
                c -> TopicDetailActivity.launcher(c, H5JumpHelper.class.getSimpleName(), 5, 0));
        View screen = topic.getWindow().getDecorView();
        // findText is checked for null first, because it returns null until the text is bound.
        waitFor(() -> findText(screen, "暂无帖子") != null && findText(screen, "暂无帖子").isShown());
        draw(screen, "topic_no_posts");
        TestServer.assertReadable(findText(screen, "暂无帖子"));
    }

    @Test
    public void postDetail_postGone_saysSo() {
        // The post object is empty, so the screen must show its content-missing message in the
        // empty layout.
        answers.put("topic/post_show", ok("{\"post\":{}}"));
        PostDetailActivity detail = open(PostDetailActivity.class, c -> PostDetailActivity.launcher(c, "5", "p1"));
        EmptyLayoutView empty = detail.findViewById(R.id.emptyLayout);
        waitFor(() -> "内容不存在".equals(empty.mTextEmpty.getText().toString()));
        idle();
        draw(empty, "post_gone");
        TestServer.assertReadable(empty.mTextEmpty);
    }

    // ---- helpers

    /** The text is shown over the card behind it (a view beside it, not its parent) and stands out from it. */
    static void assertReadableOn(TextView text, View card) {
        assertShown(text);
        assertShown(card);
        Rect t = new Rect(), c = new Rect();
        text.getGlobalVisibleRect(t);
        card.getGlobalVisibleRect(c);
        // The text's visible rectangle must lie wholly inside the card's, or it is not drawn over
        // the card.
        assertTrue(t + " outside " + c, c.contains(t));
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Draws a new drawable from the card's constant state, so setting 8 by 8 bounds leaves the
        // card's own drawable untouched. This needs the card to have a background with a constant
        // state.
        Drawable d = card.getBackground().getConstantState().newDrawable();
        d.setBounds(0, 0, 8, 8);
        d.draw(new Canvas(b));
        // Samples the centre pixel (4,4) and needs lightness at least 100 apart. For example,
        // white text (255) on black (0) is 255 apart and passes.
        assertTrue(text.getText() + " on its card", Math.abs(TestServer.lightness(text.getCurrentTextColor()) - TestServer.lightness(b.getPixel(4, 4))) >= 100);
    }

    /**
     * Returns an empty list when the screen has no recyclerView, or its adapter is not an
     * AssemblyRecyclerAdapter or has no data. A waitFor on the size therefore keeps polling
     * instead of failing early.
     */
    static <R> List<R> rowsOf(Activity activity, Class<R> type) {
        RecyclerView list = activity.findViewById(com.sina.anime.R.id.recyclerView);
        List<R> found = new ArrayList<>();
        if (list != null && list.getAdapter() instanceof AssemblyRecyclerAdapter) {
            AssemblyRecyclerAdapter adapter = (AssemblyRecyclerAdapter) list.getAdapter();
            if (adapter.getDataList() != null) {
                for (Object row : adapter.getDataList()) {
                    if (type.isInstance(row)) {
                        found.add(type.cast(row));
                    }
                }
            }
        }
        return found;
    }

    /**
     * Matches the same way as TestServer.request, but its error message does not list the requests
     * received.
     */
    RecordedRequest request(String path) {
        for (RecordedRequest r : server.requests) {
            if (r.getRequestUrl().encodedPath().equals("/v2/" + path)) {
                return r;
            }
        }
        throw new AssertionError("no request to " + path);
    }
}
