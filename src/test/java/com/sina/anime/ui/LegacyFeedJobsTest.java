/*
 * Tests four legacy feed paths against a TestServer whose answers come from a path-keyed map. The
 * paths are the news list and its detail, a KOL weibo detail, and the chosen-comics tab. Any path
 * without an entry gets an empty success. Fragments are committed into a host activity, and the
 * tests wait until the loaded text appears in the view tree. Taps are followed by reading the next
 * started intent from Robolectric and, where the detail is tested, building that activity from the
 * same intent. commentOf reads the first comment bean from a detail's adapter and is used both as
 * a wait condition and for the content checks.
 */
package com.sina.anime.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.InfoDetailsActivity;
import com.sina.anime.ui.activity.KolWeiboMsgDetailActivity;
import com.sina.anime.ui.fragment.CarefullyChosenFragment;
import com.sina.anime.ui.fragment.InfoFragment;
import com.tortetor.common.utils.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import okhttp3.mockwebserver.RecordedRequest;

import static com.sina.anime.ui.TestServer.findText;
import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older feed screens: the news list (InfoFragment.newInstance) whose rows open the news detail
 * (InfoDetailsActivity) with its comments, and a KOL weibo's detail (KolWeiboMsgDetailActivity.start,
 * as the weibo feed rows open it) with its comments, and the big-V chosen comics tab
 * (CarefullyChosenFragment.newInstance) whose cards open the comic. The API is a local server; other
 * paths get an empty success.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LegacyFeedJobsTest {

    private TestServer server;
    /**
     * The server's handler reads this map while the tests write into it, hence the concurrent map.
     * A test's put replaces the default fixture from setUp for the same path.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        // A path with no entry falls back to ok("{}"), so every unexpected call still gets a
        // success.
        server = new TestServer((path, request) -> json(answers.getOrDefault(path, ok("{}"))));
        // One news row, n1. Its like and comment counts sit under num_list keyed by the same id,
        // which is why textLike later shows "12".
        answers.put("news/news_list", ok("{\"page_num\":1,\"page_total\":1,\"site_image\":\"http://img.test/\","
                + "\"data\":[{\"news_id\":\"n1\",\"content\":\"新番定档\",\"create_time\":\"1700000000\","
                + "\"weibo_user_name\":\"动漫君\",\"images\":\"a.jpg\"}],"
                + "\"num_list\":{\"n1\":{\"news_zan_num\":\"12\",\"news_comment_num\":\"3\"}}}"));
        // Comment 9's text sits under content keyed by comment id, and its author sits under
        // user_list keyed by user id.
        answers.put("comment/comment_list", ok("{\"page_num\":1,\"page_total\":1,"
                + "\"data\":[{\"comment_id\":\"9\",\"user_id\":\"u2\"}],"
                + "\"content\":{\"9\":{\"comment_content\":\"终于等到了\"}},"
                + "\"user_list\":{\"u2\":{\"user_id\":\"u2\",\"user_nickname\":\"读者\"}}}"));
    }

    @After
    public void tearDown() throws Exception {
        AppManager.getAppManager().finishAllActivity();
        server.shutdown();
    }

    @Test
    public void newsList_rowOpensTheDetailWithItsComments() {
        FragmentActivity host = host(Robolectric.buildActivity(FragmentActivity.class).setup().get(),
                InfoFragment.newInstance());
        waitFor(() -> findText(host.getWindow().getDecorView(), "新番定档") != null);
        assertEquals("12", ((TextView) host.findViewById(R.id.textLike)).getText().toString());

        // Clears the time ClickUtils keeps for the last click before this test's tap.
        ClickUtils.resetClickTime();
        TestServer.draw(host.getWindow().getDecorView(), "news_list");
        TestServer.tap(findText(host.getWindow().getDecorView(), "新番定档"));
        // Robolectric records the started intent but does not launch it. The detail is therefore
        // built from that intent on the next lines.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(InfoDetailsActivity.class.getName(), next.getComponent().getClassName());
        InfoDetailsActivity detail = Robolectric.buildActivity(InfoDetailsActivity.class, next).setup().get();
        idle();
        // The detail loads its comments asynchronously, so the test waits until the adapter holds
        // a comment row.
        waitFor(() -> commentOf(detail) != null);
        TestServer.draw(detail.getWindow().getDecorView(), "news_detail");
        TestServer.assertReadable(TestServer.findText(detail.getWindow().getDecorView().getRootView(), "说点什么吧"));

        RecordedRequest comments = server.request("comment/comment_list");
        // News comments are requested with source 1 and the clicked row's news id n1 as
        // object_id1.
        assertEquals("1", comments.getRequestUrl().queryParameter("source"));
        assertEquals("n1", comments.getRequestUrl().queryParameter("object_id1"));
        assertEquals("终于等到了", commentOf(detail).content);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.commentRootView).getVisibility());
    }

    @Test
    public void kolWeiboDetail_showsTheWeiboAndItsComments() {
        answers.put("weibo/weibo_show", ok("{\"site_image\":\"http://img.test/\","
                + "\"data\":{\"news_id\":\"w1\",\"news_content\":\"今天更新啦\",\"create_time\":1700000000,"
                + "\"news_zan_num\":5,\"user_id\":\"u9\"},"
                + "\"user_list\":{\"u9\":{\"user_id\":\"u9\",\"user_nickname\":\"漫画作者\"}}}"));
        // This override keys the authors under "user" instead of "user_list", and comment 7
        // carries comic_id "0".
        answers.put("comment/comment_list", ok("{\"page_num\":1,\"page_total\":1,"
                + "\"data\":[{\"comment_id\":\"7\",\"comic_id\":\"0\",\"user_id\":\"u2\"}],"
                + "\"content\":{\"7\":{\"comment_content\":\"沙发\"}},"
                + "\"user\":{\"u2\":{\"user_id\":\"u2\",\"user_nickname\":\"读者\"}}}"));
        // The detail is opened the way feed rows open it: through KolWeiboMsgDetailActivity.start
        // with weibo id w1.
        KolWeiboMsgDetailActivity detail = TestServer.open(KolWeiboMsgDetailActivity.class,
                caller -> KolWeiboMsgDetailActivity.start(caller, "w1"));
        waitFor(() -> commentOf(detail) != null);

        View root = detail.getWindow().getDecorView();
        TestServer.draw(root, "kol_weibo_detail");
        TestServer.assertReadable(TestServer.findText(root, "点赞"));
        TestServer.assertReadable(TestServer.findText(root.getRootView(), "微博详情"));
        assertEquals("w1", server.request("weibo/weibo_show").getRequestUrl().queryParameter("weibo_id"));
        RecordedRequest comments = server.request("comment/comment_list");
        // Weibo comments use source 5, where news comments use 1. object_id1 is the weibo id.
        assertEquals("5", comments.getRequestUrl().queryParameter("source"));
        assertEquals("w1", comments.getRequestUrl().queryParameter("object_id1"));
        assertEquals("今天更新啦", findText(root, "今天更新啦").getText().toString());
        assertEquals("漫画作者", findText(root, "漫画作者").getText().toString());
        assertEquals("沙发", commentOf(detail).content);
    }

    @Test
    public void carefullyChosen_listsTheComicsAndACardOpensItsComic() {
        answers.put("weibo/choose_list", ok("{\"page_num\":1,\"page_total\":1,\"site_image\":\"http://img.test/\","
                + "\"data\":[{\"comic_id\":\"c5\",\"comic_name\":\"星之海\",\"comic_cover\":\"c.jpg\","
                + "\"user_id\":\"u3\",\"author_name\":\"大V\"}]}"));
        // Its cards' follow buttons need an app screen (BaseActivity) around them: the main screen.
        FragmentActivity host = host(TestServer.openMain(), CarefullyChosenFragment.newInstance());
        waitFor(() -> findText(host.getWindow().getDecorView(), "星之海") != null);

        ClickUtils.resetClickTime();
        TestServer.draw(host.getWindow().getDecorView(), "carefully_chosen");
        TestServer.assertReadable(TestServer.findText(host.getWindow().getDecorView().getRootView(), "星之海"));
        // The tap goes to the title's parent view, the card, not to the text itself.
        TestServer.tap((View) findText(host.getWindow().getDecorView(), "星之海").getParent());
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ComicDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    /** This screen showing the fragment, as its parent tab pager would. */
    private static FragmentActivity host(FragmentActivity host, androidx.fragment.app.Fragment fragment) {
        // commitNow makes the fragment's view exist before the caller starts waiting on its text.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** The first comment row the detail's list holds, or null. */
    private static BaseCommentItemBean commentOf(android.app.Activity detail) {
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        // Returning null while the list or its AssemblyRecyclerAdapter is not there yet lets
        // waitFor keep polling instead of failing.
        if (list == null || !(list.getAdapter() instanceof AssemblyRecyclerAdapter)) {
            return null;
        }
        List<?> rows = ((AssemblyRecyclerAdapter) list.getAdapter()).getDataList();
        // A null data list is treated as empty. Rows that are not BaseCommentItemBean are skipped,
        // so only a comment row is returned.
        for (Object row : rows == null ? new ArrayList<>() : rows) {
            if (row instanceof BaseCommentItemBean) {
                return (BaseCommentItemBean) row;
            }
        }
        return null;
    }
}
