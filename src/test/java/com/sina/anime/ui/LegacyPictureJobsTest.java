/*
 * Tests the older picture screens against one server handler. picture/show returns picture p1 by
 * author a1 with three images. Both list paths return a one-item page whose author map names a1.
 * Anything else gets an empty success. openDetail waits for both the detail text and a comment
 * request, so the detail tests start from a loaded page. Taps leave intents on Robolectric's
 * shadow, which tests either check or build into the next screen.
 */
package com.sina.anime.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.ui.activity.PicAuthorActivity;
import com.sina.anime.ui.activity.PicDetailsActivity;
import com.sina.anime.ui.activity.PicPreviewActivity;
import com.sina.anime.ui.fragment.PicFragment;
import com.tortetor.common.utils.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.sina.anime.ui.TestServer.findText;
import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older picture screens: the author's gallery (PicAuthorActivity.start) whose cards open the
 * legacy picture detail (PicDetailsActivity), and the detail's nine-grid opening the picture
 * preview (PicPreviewActivity); and the older picture tab (PicFragment). Data comes from a local server; other paths get an empty success.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LegacyPictureJobsTest {

    /**
     * Three images of the same size, shared by the detail and list answers. The grid test expects
     * three cells, and the preview counter "2/3" for the second cell.
     */
    private static final String IMAGES = "\"img_json\":[{\"img_url\":\"http://img.test/1.jpg\",\"imgWidth\":300,\"imgHeight\":400},"
            + "{\"img_url\":\"http://img.test/2.jpg\",\"imgWidth\":300,\"imgHeight\":400},"
            + "{\"img_url\":\"http://img.test/3.jpg\",\"imgWidth\":300,\"imgHeight\":400}]";

    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer((path, request) -> {
            if (path.equals("picture/show")) {
                return json(ok("{\"info\":{\"id\":\"p1\",\"author_id\":\"a1\",\"weibo_content\":\"今天的图\"," + IMAGES + "}}"));
            }
            // The author gallery and the picture tab get the same page, so both find the card by
            // the text "第一张图".
            if (path.equals("picture/author_pic_list") || path.equals("picture/pic_list")) {
                return json(ok("{\"page_num\":1,\"rows_num\":10,\"total_num\":1,"
                        + "\"data\":[{\"id\":\"p1\",\"author_id\":\"a1\",\"weibo_content\":\"第一张图\"," + IMAGES + "}],"
                        + "\"author\":{\"a1\":{\"author_id\":\"a1\",\"author_name\":\"画师\"}}}"));
            }
            return json(ok("{}"));
        });
    }

    @After
    public void tearDown() throws Exception {
        // Activities are closed only when the stack holds any.
        if (AppManager.getAppManager().activityStackSize() > 0) {
            AppManager.getAppManager().finishAllActivity();
        }
        server.shutdown();
    }

    @Test
    public void authorGalleryListsThePicturesAndACardOpensTheDetail() {
        PicAuthorActivity author = TestServer.open(PicAuthorActivity.class,
                c -> PicAuthorActivity.start(c, "a1", "画师", false));
        // A one-element array lets the lambda hand out the view it found.
        View[] card = new View[1];
        waitFor(() -> (card[0] = findText(author.getWindow().getDecorView(), "第一张图")) != null);
        // The gallery asks for the author passed to start, a1, under the query key author_user_id.
        assertEquals("a1", server.request("picture/author_pic_list").getRequestUrl().queryParameter("author_user_id"));

        idle();
        TestServer.draw(card[0], "pic_author");
        // The card shows the author's name after "by" and two spaces.
        TestServer.assertReadable(TestServer.findText(card[0].getRootView(), "by  画师"));
        ClickUtils.resetClickTime();
        // The tap goes to the card's list row, found by climbing up from the text, rather than to
        // the text view itself.
        TestServer.tap(rowOf(card[0]));
        Intent intent = shadowOf(author).getNextStartedActivity();
        assertEquals(PicDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The detail intent carries the picture id p1 as the extra INTENT_ID.
        assertEquals("p1", intent.getStringExtra("INTENT_ID"));
    }

    @Test
    public void legacyDetailShowsThePictureAndLoadsItsComments() {
        PicDetailsActivity detail = openDetail();
        assertEquals("p1", server.request("picture/show").getRequestUrl().queryParameter("pic_id"));
        // The detail's comment list is requested with source 2.
        assertEquals("2", server.request("comment/comment_list").getRequestUrl().queryParameter("source"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.commentRootView).getVisibility());
        idle();
        TestServer.assertShown(findText(detail.getWindow().getDecorView(), "今天的图"));
        TestServer.draw(detail.findViewById(R.id.nineGrid), "pic_detail_legacy");
        TestServer.assertReadable(TestServer.findText(detail.getWindow().getDecorView(), "评论"));
        TestServer.assertReadable(TestServer.findText(detail.findViewById(R.id.nineGrid).getRootView(), "图片详情"));
    }

    @Test
    public void tappingAGridImageOpensThePreviewAtThatImage() {
        PicDetailsActivity detail = openDetail();
        RecyclerView[] grid = new RecyclerView[1];
        // Waits until the grid exists and has laid out one child for each of the three images.
        waitFor(() -> (grid[0] = detail.findViewById(R.id.nineGrid)) != null && grid[0].getChildCount() == 3);

        idle();
        ClickUtils.resetClickTime();
        // Taps the poster of the second cell, index 1. The preview should open there and show
        // "2/3": index 1 plus one, over three images.
        TestServer.tap(grid[0].getChildAt(1).findViewById(R.id.imgPoster));
        idle();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertNotNull(intent);
        PicPreviewActivity preview = Robolectric.buildActivity(PicPreviewActivity.class, intent).setup().get();
        assertEquals("2/3", ((TextView) preview.findViewById(R.id.textIndicator)).getText().toString());
        TestServer.draw(preview.findViewById(R.id.textIndicator), "pic_preview_legacy");
    }

    @Test
    public void pictureTabListsThePictures() {
        // PicFragment needs only a FragmentActivity host, added into android.R.id.content.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, PicFragment.newInstance()).commitNow();
        waitFor(() -> findText(host.getWindow().getDecorView(), "第一张图") != null);
        // The tab's first load asks for page_num 1.
        assertEquals("1", server.request("picture/pic_list").getRequestUrl().queryParameter("page_num"));
        idle();
        TestServer.draw(findText(host.getWindow().getDecorView(), "第一张图"), "pic_tab_legacy");
        TestServer.assertReadable(TestServer.findText(host.getWindow().getDecorView(), "搜索"));
        TestServer.assertReadable(TestServer.findText(findText(host.getWindow().getDecorView(), "第一张图").getRootView(), "图片"));
    }

    private PicDetailsActivity openDetail() {
        PicDetailsActivity detail = TestServer.open(PicDetailsActivity.class, c -> PicDetailsActivity.start(c, "p1"));
        // Waits for both conditions: the picture's text shown and at least one comment_list
        // request recorded.
        waitFor(() -> findText(detail.getWindow().getDecorView(), "今天的图") != null
                && !server.requests("comment/comment_list").isEmpty());
        return detail;
    }

    /** The list row (child of a RecyclerView) holding this view. */
    private static View rowOf(View view) {
        // Climbs parents until the view's parent is a RecyclerView, and returns that list row.
        // Precondition: the view sits inside a RecyclerView.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
