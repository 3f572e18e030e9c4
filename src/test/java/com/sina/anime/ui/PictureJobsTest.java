package com.sina.anime.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.ui.activity.PictureDetailsActivity;
import com.sina.anime.ui.activity.PicturePreviewActivity;
import com.sina.anime.view.EmptyLayoutView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The picture detail as picture cards open it (PictureDetailsActivity.launch with the picture id):
 * picture/show, then the picture's comments; and the image viewer its nine-grid opens. The API is a
 * local server; other paths get an empty success.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureJobsTest {

    private MockWebServer server;
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private volatile String picShow = ok("{\"site_image\":\"http://img.test\","
            + "\"data\":{\"id\":\"p1\",\"author_id\":\"a1\",\"user_id\":\"u1\",\"weibo_content\":\"今天的图\","
            + "\"img_json\":[{\"img_url\":\"http://img.test/1.jpg\"},{\"img_url\":\"http://img.test/2.jpg\"},"
            + "{\"img_url\":\"http://img.test/3.jpg\"}]},"
            + "\"author\":{\"a1\":{\"author_id\":\"a1\",\"author_name\":\"画师\",\"author_des\":\"一位画师\"}}}");

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String path = request.getRequestUrl().encodedPath().replaceFirst("^/v2/", "");
                if (path.equals("picture/show")) {
                    return json(picShow);
                }
                return json(ok("{}"));
            }
        });
        server.start();
        System.setProperty("api.base.url", server.url("/v2/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("api.base.url");
        server.shutdown();
    }

    @Test
    public void pictureDetailShowsThePictureAndLoadsItsComments() {
        PictureDetailsActivity detail = open("p1");
        waitFor(() -> findText(detail.getWindow().getDecorView(), "今天的图") != null
                && !requests("comment/comment_list").isEmpty());

        assertEquals("p1", requests("picture/show").get(0).getRequestUrl().queryParameter("pic_id"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.toolbarMenuImg).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.commentRootView).getVisibility());
    }

    @Test
    public void pictureDetailErrorShowsTheServerMessage() {
        picShow = "{\"code\":2,\"message\":\"图片已删除\"}";
        PictureDetailsActivity detail = open("p1");
        EmptyLayoutView empty = detail.findViewById(R.id.emptyLayout);
        waitFor(() -> "图片已删除".equals(empty.mTextEmpty.getText().toString()));
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void tappingAnImageOpensTheViewerAtThatImage() {
        PictureDetailsActivity detail = open("p1");
        RecyclerView[] grid = new RecyclerView[1];
        waitFor(() -> (grid[0] = detail.findViewById(R.id.nineGrid)) != null && grid[0].getChildCount() == 3);

        grid[0].getChildAt(1).findViewById(R.id.imgPoster).performClick();
        idle();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertNotNull(intent);
        PicturePreviewActivity preview = Robolectric.buildActivity(PicturePreviewActivity.class, intent).setup().get();
        assertEquals("2/3", ((TextView) preview.findViewById(R.id.textIndicator)).getText().toString());
    }

    private PictureDetailsActivity open(String id) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PictureDetailsActivity.launch(caller, id);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(PictureDetailsActivity.class.getName(), intent.getComponent().getClassName());
        PictureDetailsActivity detail = Robolectric.buildActivity(PictureDetailsActivity.class, intent).setup().get();
        idle();
        return detail;
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private List<RecordedRequest> requests(String path) {
        List<RecordedRequest> found = new ArrayList<>();
        for (RecordedRequest r : requests) {
            if (r.getRequestUrl().encodedPath().equals("/v2/" + path)) {
                found.add(r);
            }
        }
        return found;
    }

    private static String ok(String data) {
        return "{\"code\":1,\"message\":\"\",\"data\":" + data + "}";
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
