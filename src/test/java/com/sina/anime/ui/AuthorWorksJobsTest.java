/*
 * Opens an author's home page against a local server and checks that tapping the works row's
 * check-more view opens the full list of that author's comics. The server's handler looks up each
 * request path in the answers map. The test fills that map before opening any screen, and the
 * handler reads it per request. After the tap, the test takes the recorded intent, builds the next
 * activity from it, and checks what that screen lists and what it asked the server for.
 */
package com.sina.anime.ui;

import android.content.Intent;
import android.view.View;

import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.db.FavListBean;
import com.sina.anime.ui.activity.HomeActivity;
import com.sina.anime.ui.activity.HomeMoreWorkActivity;
import com.sina.anime.ui.activity.user.UserHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.sina.anime.ui.PostJobsTest.tap;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.open;
import static com.sina.anime.ui.TestServer.waitFor;
import static com.sina.anime.ui.TopicJobsTest.rowsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * An author's home with more works than its row shows: the row's "more" opens all the author's
 * works (HomeMoreWorkActivity, comic/author_comic_list).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthorWorksJobsTest {

    private TestServer server;
    /**
     * Prepared JSON bodies keyed by request path; a concurrent map because the handler can run off
     * the test thread.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        server = new TestServer((path, request) -> {
            // Paths with no prepared body get ok("{}"), so the screens' other requests still
            // succeed with an empty payload.
            String body = answers.get(path);
            return new MockResponse().setHeader("Content-Type", "application/json")
                    .setBody(body != null ? body : ok("{}"));
        });
    }

    @After
    public void tearDown() throws Exception {
        AppManager.getAppManager().finishAllActivity();
        server.shutdown();
    }

    @Test
    public void moreWorks_fromTheAuthorsHome_listsAllTheirComics() {
        StringBuilder comics = new StringBuilder();
        // Builds five comic objects with a comma before every one but the first; i = 1 gives
        // {"comic_id":"101","comic_name":"作品1"}, and the ids run 101 to 105.
        for (int i = 1; i <= 5; i++) {
            comics.append(i > 1 ? "," : "").append("{\"comic_id\":\"10").append(i).append("\",\"comic_name\":\"作品").append(i).append("\"}");
        }
        // The home answer carries the same five comics in comic_list with page_total 1, and
        // author_info is keyed by the author's user id u9.
        answers.put("comic/comic_author_home", ok("{\"page_num\":1,\"page_total\":1,\"data\":[],"
                + "\"comic_list\":[" + comics + "],"
                + "\"author_info\":{\"u9\":{\"user_id\":\"u9\",\"user_nickname\":\"画手阿九\"}}}"));
        answers.put("comic/author_comic_list", ok("{\"page_num\":1,\"page_total\":1,\"data\":[" + comics + "]}"));
        // The author id passed here is the one later checked as the author_user_id query parameter
        // of the works request.
        UserHomeActivity home = open(UserHomeActivity.class, c -> HomeActivity.start(c, "u9"));
        // The check-more view only counts once it is visible, which here marks the home's works
        // row as loaded.
        waitFor(() -> {
            View more = home.findViewById(R.id.textCheckMore);
            return more != null && more.getVisibility() == View.VISIBLE;
        });
        TestServer.draw(home.getWindow().getDecorView(), "author_home_works");
        TestServer.assertReadable(TestServer.findText(home.getWindow().getDecorView().getRootView(), "查看更多"));
        tap(home.findViewById(R.id.textCheckMore));

        // The tap only records the start; the works screen is built by hand from that recorded
        // intent.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HomeMoreWorkActivity.class.getName(), next.getComponent().getClassName());
        HomeMoreWorkActivity works = Robolectric.buildActivity(HomeMoreWorkActivity.class, next).setup().get();
        // Five rows means every comic of the author_comic_list answer has been turned into a
        // FavListBean row.
        waitFor(() -> rowsOf(works, FavListBean.class).size() == 5);
        TestServer.draw(works.getWindow().getDecorView(), "author_more_works");
        TestServer.assertReadable(TestServer.findText(works.getWindow().getDecorView().getRootView(), "TA的作品"));

        RecordedRequest request = server.request("comic/author_comic_list");
        assertEquals("u9", request.getRequestUrl().queryParameter("author_user_id"));
        // The first row keeps the answer's order, so it is comic 101.
        assertEquals("101", rowsOf(works, FavListBean.class).get(0).comic_id);
        TestServer.assertReadable(TestServer.findText(works.getWindow().getDecorView(), "作品1"));
    }
}
