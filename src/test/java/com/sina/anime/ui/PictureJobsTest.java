/*
 * Tests the picture detail page and both image viewers under Robolectric against a local server.
 * The server's handler returns the current picShow text for picture/show and a generated PNG for
 * paths under /img/. Each test opens its screen through TestServer.open with the screen's launch
 * helper, then uses the shared waitFor and idle until requests and views settle before asserting.
 * Tests that need a different detail answer reassign picShow before opening the page. tearDown
 * closes every activity and stops the server.
 */
package com.sina.anime.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.ui.activity.ImagePreviewActivity;
import com.sina.anime.ui.activity.PictureDetailsActivity;
import com.sina.anime.ui.activity.PicturePreviewActivity;
import com.sina.anime.view.EmptyLayoutView;
import com.tortetor.common.utils.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.sina.anime.ui.TestServer.findText;
import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The picture detail as picture cards open it (PictureDetailsActivity.launch with the picture id):
 * picture/show, then the picture's comments; the image viewer its nine-grid opens; and the plain
 * image viewer (ImagePreviewActivity.launch with a list of image urls). The API is a
 * local server; other paths get an empty success.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureJobsTest {

    /**
     * Created fresh in setUp and stopped in tearDown for each test.
     */
    private TestServer server;
    /**
     * Default detail answer: three images and one author keyed a1, matching the picture's
     * author_id. Tests reassign it before open(). Being volatile, the new value is visible to the
     * handler whichever thread runs it. Each test gets a new instance, so a reassignment never
     * carries over.
     */
    private volatile String picShow = ok("{\"site_image\":\"http://img.test\","
            + "\"data\":{\"id\":\"p1\",\"author_id\":\"a1\",\"user_id\":\"u1\",\"weibo_content\":\"今天的图\","
            + "\"img_json\":[{\"img_url\":\"http://img.test/1.jpg\"},{\"img_url\":\"http://img.test/2.jpg\"},"
            + "{\"img_url\":\"http://img.test/3.jpg\"}]},"
            + "\"author\":{\"a1\":{\"author_id\":\"a1\",\"author_name\":\"画师\",\"author_des\":\"一位画师\"}}}");

    @Before
    public void setUp() throws Exception {
        server = new TestServer((path, request) -> {
            // Read at request time, so the answer reflects any reassignment made before the page
            // was opened.
            if (path.equals("picture/show")) {
                return json(picShow);
            }
            // Image requests arrive with their full path, unlike API paths. Only URLs built with
            // server.url("/img/...") reach this branch. The img.test URLs in the default answer
            // are not sent to this server.
            if (path.startsWith("/img/")) {
                return TestServer.png(300, 400, 0xFF4488CC);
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
    public void pictureDetailShowsThePictureAndLoadsItsComments() {
        PictureDetailsActivity detail = open("p1");
        // Waits for both the caption and the follow-up comment_list request, since the comments
        // are fetched only once the detail answer is in.
        waitFor(() -> findText(detail.getWindow().getDecorView(), "今天的图") != null
                && !server.requests("comment/comment_list").isEmpty());

        // The id given to launch is sent as pic_id.
        assertEquals("p1", server.requests("picture/show").get(0).getRequestUrl().queryParameter("pic_id"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.toolbarMenuImg).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.commentRootView).getVisibility());
        // Lets pending layout finish before checking what is actually on screen.
        idle();
        TestServer.assertShown(findText(detail.getWindow().getDecorView(), "今天的图"));
        TestServer.draw(detail.findViewById(R.id.nineGrid), "picture_detail");
        TestServer.assertReadable(TestServer.findText(detail.getWindow().getDecorView(), "评论"));
        TestServer.assertReadable(TestServer.findText(detail.findViewById(R.id.nineGrid).getRootView(), "图片详情"));
    }

    @Test
    public void pictureDetailErrorShowsTheServerMessage() {
        // An error envelope with code 2 and no data. It must be set before open(), because the
        // page fetches the detail while starting.
        picShow = "{\"code\":2,\"message\":\"图片已删除\"}";
        PictureDetailsActivity detail = open("p1");
        EmptyLayoutView empty = detail.findViewById(R.id.emptyLayout);
        // The empty layout's own text view is read directly for the server's message.
        waitFor(() -> "图片已删除".equals(empty.mTextEmpty.getText().toString()));
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void tappingAnImageOpensTheViewerAtThatImage() {
        PictureDetailsActivity detail = open("p1");
        // A one-element array lets the lambda store the found grid, since lambdas can capture only
        // effectively final locals.
        RecyclerView[] grid = new RecyclerView[1];
        // Three children, one per img_json entry, means every cell is bound.
        waitFor(() -> (grid[0] = detail.findViewById(R.id.nineGrid)) != null && grid[0].getChildCount() == 3);

        idle();
        // The second cell, index 1, is tapped. The viewer's indicator shows index plus one over
        // the image count, "2/3".
        TestServer.tap(grid[0].getChildAt(1).findViewById(R.id.imgPoster));
        idle();
        // Null here means the tap started no activity.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertNotNull(intent);
        PicturePreviewActivity preview = Robolectric.buildActivity(PicturePreviewActivity.class, intent).setup().get();
        assertEquals("2/3", ((TextView) preview.findViewById(R.id.textIndicator)).getText().toString());
        TestServer.draw(preview.findViewById(R.id.textIndicator), "picture_preview");
        // The page tagged 1, the tapped index, is the one checked.
        TestServer.assertReadable(((View) preview.findViewById(R.id.viewPager).findViewWithTag(1)).findViewById(R.id.textFailed));
    }

    @Test
    public void longPressOnAPreviewedPictureOffersToSaveItAndSaysItIsSaved() {
        // A URL on the local server, so the /img/ branch serves the picture and the viewer loads
        // it for real.
        String url = server.url("/img/1.png").toString();
        picShow = ok("{\"data\":{\"id\":\"p1\",\"author_id\":\"a1\",\"user_id\":\"u1\",\"weibo_content\":\"今天的图\","
                + "\"img_json\":[{\"img_url\":\"" + url + "\"}]},\"author\":{\"a1\":{\"author_id\":\"a1\",\"author_name\":\"画师\"}}}");
        PictureDetailsActivity detail = open("p1");
        RecyclerView[] grid = new RecyclerView[1];
        waitFor(() -> (grid[0] = detail.findViewById(R.id.nineGrid)) != null && grid[0].getChildCount() == 1);
        idle();
        // Clears the stored tap time so this tap is not dropped as a repeat of an earlier one.
        ClickUtils.resetClickTime();
        TestServer.tap(grid[0].getChildAt(0).findViewById(R.id.imgPoster));
        PicturePreviewActivity preview = Robolectric.buildActivity(PicturePreviewActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        View pager = preview.findViewById(R.id.viewPager);
        // Pager pages carry their position as tag. The test waits until page 0 has been built.
        waitFor(() -> pager.findViewWithTag(0) != null);
        View page = pager.findViewWithTag(0);
        View picture = page.findViewById(R.id.imageView);
        // The load is done once the progress bar is hidden and the picture is showing.
        waitFor(() -> !page.findViewById(R.id.progressBar).isShown() && picture.isShown());

        // a finger held on the picture
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        // The picture's centre in window coordinates, because the events are dispatched at the
        // root view.
        float x = at[0] + picture.getWidth() / 2f, y = at[1] + picture.getHeight() / 2f;
        picture.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A virtual second between down and up outlasts the platform's long-press timeout, so the
        // long press fires before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        picture.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, y, 0));
        idle();

        // The save sheet is the most recent dialog shown.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView save = findText(sheet, "保存图片");
        TestServer.draw(save, "picture_save_sheet");
        TestServer.assertReadable(save);
        TestServer.tap(save);
        // the list takes the tap once its pressed look has shown
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Waits for any toast to appear, then checks that its text reports success.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageViewerCountsThePagesAndClosesOnATap() {
        ArrayList<String> urls = new ArrayList<>();
        urls.add("http://img.test/1.jpg");
        urls.add("http://img.test/2.jpg");
        urls.add("http://img.test/3.jpg");
        // Index 1 of three urls opens on the second image, so the counter reads "2/3".
        ImagePreviewActivity viewer = TestServer.open(ImagePreviewActivity.class, c -> ImagePreviewActivity.launch(c, 1, urls));
        TextView count = viewer.findViewById(R.id.textNum);
        assertEquals("2/3", count.getText().toString());

        ViewPager pager = viewer.findViewById(R.id.viewPager);
        // Passing false skips the scroll animation, so the page changes at once. idle() then runs
        // the page listener that updates the counter.
        pager.setCurrentItem(2, false);
        idle();
        assertEquals("3/3", count.getText().toString());
        TestServer.draw(pager, "image_viewer");
        // A tap on the image of the page on screen is expected to close the viewer.
        TestServer.tap(findImage(pager));
        assertTrue(viewer.isFinishing());
    }

    /**
     * ViewPager also keeps the pages next to the current one as children. The loop picks the
     * ImageView whose global visible rect is non-empty, the one on screen, and throws if there is
     * none.
     */
    private static ImageView findImage(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof ImageView && pager.getChildAt(i).getGlobalVisibleRect(new android.graphics.Rect())) {
                return (ImageView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no image page");
    }

    private PictureDetailsActivity open(String id) {
        // Starts the detail page with the picture id through its own launch helper, as a picture
        // card would.
        return TestServer.open(PictureDetailsActivity.class, c -> PictureDetailsActivity.launch(c, id));
    }
}
