/*
 * Tests the legacy picture feed, FindFragment, loaded from a TestServer that answers
 * picture/pic_list with one picture post and every other path with an empty success. The first
 * test adds the fragment to a plain FragmentActivity, waits for the post's text and author, and
 * checks that clicking the row starts PictureDetailsActivity with the post id. The second test
 * hosts the fragment in the main screen, taps the row's share button and reads the ShareModel that
 * ShareDialog receives. rowOf climbs from a text view to its row so both tests can act on the
 * whole row.
 */
package com.sina.anime.ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.sharesdk.share.ShareModel;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.activity.PictureDetailsActivity;
import com.sina.anime.ui.dialog.ShareDialog;
import com.sina.anime.ui.fragment.FindFragment;
import com.tortetor.common.utils.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.sina.anime.ui.TestServer.findText;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The legacy picture feed (FindFragment with FindFactory rows). No built screen opens it, so it is
 * added to a plain FragmentActivity and loads from the local API server.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyFindJobsTest {

    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer((path, request) -> {
            if (path.equals("picture/pic_list")) {
                // One post, p9, whose author u9 is resolved through user_list. Its single img_json
                // entry is the picture the share test expects.
                return json(ok("{\"page_num\":1,\"rows_num\":20,\"total_num\":1,"
                        + "\"data\":[{\"id\":\"p9\",\"user_id\":\"u9\",\"weibo_content\":\"发现的图\","
                        + "\"img_json\":[{\"img_url\":\"http://img.test/1.jpg\",\"imgWidth\":300,\"imgHeight\":400}]}],"
                        + "\"user_list\":{\"u9\":{\"user_id\":\"u9\",\"user_nickname\":\"画师九\"}}}"));
            }
            return json(ok("{}"));
        });
    }

    @After
    public void tearDown() throws Exception {
        // finishAllActivity is called only when AppManager still tracks activities.
        if (AppManager.getAppManager().activityStackSize() > 0) {
            AppManager.getAppManager().finishAllActivity();
        }
        server.shutdown();
    }

    @Test
    public void findFeedListsThePicturesWithTheirAuthorAndOpensTheDetail() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, FindFragment.newInstance()).commitNow();
        View root = host.getWindow().getDecorView();
        waitFor(() -> findText(root, "发现的图") != null && findText(root, "画师九") != null);
        // The first load asks for page 1.
        assertEquals("1", server.request("picture/pic_list").getRequestUrl().queryParameter("page_num"));

        ClickUtils.resetClickTime();
        // The click goes to the row view, the direct child of the RecyclerView, not to the text
        // inside it.
        rowOf(findText(root, "发现的图")).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(PictureDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The detail intent carries the post id p9 under PictureDetailsActivity.INTENT_ID.
        assertEquals("p9", intent.getStringExtra(PictureDetailsActivity.INTENT_ID));
    }

    @Test
    public void shareOnAFeedRow_sharesItsFirstPicture() {
        NativeMainActivity main = TestServer.openMain();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, FindFragment.newInstance()).commitNow();
        View root = main.getWindow().getDecorView();
        waitFor(() -> findText(root, "发现的图") != null);

        ClickUtils.resetClickTime();
        rowOf(findText(root, "发现的图")).findViewById(R.id.jq).performClick();
        ShareDialog sheet = (ShareDialog) TestServer.dialog(main, ShareDialog.class);
        // The share sheet gets its ShareModel as the serializable "share" argument. Its image is
        // the post's first picture and its title is the post text.
        ShareModel shared = (ShareModel) sheet.getArguments().getSerializable("share");
        assertEquals("http://img.test/1.jpg", shared.getImageUrl());
        assertEquals("发现的图", shared.getTitle());
    }

    private static View rowOf(View view) {
        // Climbs parents until the parent is a RecyclerView. The given view must therefore sit
        // inside a RecyclerView row.
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
