/*
 * Checks two hot feed fragments by attaching each one to the main screen's content view and
 * waiting for the row built from the local server's answer. The server answers follow/hot_list and
 * picture/hot_pic_list with a one-picture page from feed(), using distinct text and a distinct
 * author per path. Finding that text therefore proves which endpoint the fragment called, while
 * every other path gets an empty success. Each test then draws the view, checks that text is
 * readable and shown, and reads the recorded request's query parameters.
 */
package com.sina.anime.ui;


import androidx.fragment.app.Fragment;

import com.sina.anime.control.app.AppManager;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.fragment.HotFragment;
import com.sina.anime.ui.fragment.HotPictureFragment;
import com.sina.anime.utils.SexSkinUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.HttpUrl;

import static com.sina.anime.ui.TestServer.findText;
import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.openMain;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The two older hot tabs (HotFragment: the follow page's hot feed; HotPictureFragment: hot
 * pictures), both with FollowMorePicFactory rows. No built screen opens them, so each is added to
 * the main screen, the way their old host did, and loads its feed from the local API server.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class HotTabsJobsTest {

    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer((path, request) -> {
            if (path.equals("follow/hot_list")) {
                return json(ok(feed("hp1", "关注热门的图", "画师甲")));
            }
            if (path.equals("picture/hot_pic_list")) {
                return json(ok(feed("hp2", "热门图片的图", "画师乙")));
            }
            return json(ok("{}"));
        });
    }

    @After
    public void tearDown() throws Exception {
        AppManager.getAppManager().finishAllActivity();
        server.shutdown();
    }

    @Test
    public void hotTabListsTheFeedsPicturesWithTheirAuthors() {
        Fragment tab = add(HotFragment.newInstance());

        // The view is null until the fragment inflates, and the row text appears only after the
        // feed answer is bound.
        waitFor(() -> tab.getView() != null && findText(tab.getView(), "关注热门的图") != null);
        assertNotNull(findText(tab.getView(), "画师甲"));
        TestServer.draw(tab.getView(), "hot_tab");
        TestServer.assertReadable(TestServer.findText(tab.getView().getRootView(), "分享"));
        TestServer.assertShown(findText(tab.getView(), "画师甲"));
        HttpUrl url = server.request("follow/hot_list").getRequestUrl();
        // The first page is requested as page_num 1 with 20 rows.
        assertEquals("1", url.queryParameter("page_num"));
        assertEquals("20", url.queryParameter("rows_num"));
    }

    @Test
    public void hotPictureTabListsThePicturesForTheChosenGender() {
        Fragment tab = add(new HotPictureFragment());

        waitFor(() -> tab.getView() != null && findText(tab.getView(), "热门图片的图") != null);
        assertNotNull(findText(tab.getView(), "画师乙"));
        TestServer.draw(tab.getView(), "hot_picture_tab");
        TestServer.assertReadable(TestServer.findText(tab.getView().getRootView(), "分享"));
        TestServer.assertShown(findText(tab.getView(), "画师乙"));
        HttpUrl url = server.request("picture/hot_pic_list").getRequestUrl();
        // The expected sex value comes from SexSkinUtils.hotListType() at test time rather than a
        // fixed string, so the assertion follows whatever that helper returns.
        assertEquals(SexSkinUtils.hotListType(), url.queryParameter("sex"));
        assertEquals("20", url.queryParameter("rows_num"));
    }

    private static Fragment add(Fragment tab) {
        NativeMainActivity main = openMain();
        // commitNow attaches the fragment synchronously, and idle then runs the work it posted,
        // such as starting the feed request.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();
        return tab;
    }

    /** One page of the hot feed: a single picture row joined with its picture and author. */
    private static String feed(String id, String content, String author) {
        // Each row in data points by object_id into the pic, pic_num and author_list maps. For id
        // hp1 the picture's author_id is a_hp1, which is also the author_list key, so the row
        // joins to its author name.
        return "{\"page_num\":1,\"page_total\":1,"
                + "\"data\":[{\"object_id\":\"" + id + "\",\"click_type\":\"pic\"}],"
                + "\"pic\":{\"" + id + "\":{\"id\":\"" + id + "\",\"author_id\":\"a_" + id + "\","
                + "\"weibo_content\":\"" + content + "\",\"create_time\":\"1700000000\",\"img_json\":[]}},"
                + "\"pic_num\":{\"" + id + "\":{\"news_zan_num\":3}},"
                + "\"author_list\":{\"a_" + id + "\":{\"author_id\":\"a_" + id + "\",\"author_name\":\"" + author + "\"}}}";
    }
}
