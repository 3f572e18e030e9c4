/*
 * Drives SearchActivity, opened through SearchActivity.launch from a plain caller activity,
 * against a TestServer. The handler answers home/hot_words with two titles and home/search with
 * the searchResult field, which each test may replace before opening the screen. The word 海 gets
 * special handling: its answer is held on the newerShown latch, so a stale reply can be released
 * after newer results show. Tests type by setting the EditText and idling the main looper, then
 * read results from the AssemblyRecyclerAdapter's data. They check visibility and readability with
 * TestServer's draw, assertReadable and assertShown.
 */
package com.sina.anime.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.bean.search.SearchComicItemBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.SearchActivity;
import com.sina.anime.ui.activity.SearchMoreActivity;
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

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.sina.anime.ui.TestServer.draw;
import static com.sina.anime.ui.TestServer.findText;
import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.tap;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search as the search bar opens it (SearchActivity.launch with the page source and tab): hot words
 * from home/hot_words, results for the typed word from home/search, and the "more" list
 * (the results' comics heading opens SearchMoreActivity). The API is a local server;
 * other paths get an empty success.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchJobsTest {

    /**
     * Two comics with rows_total 2; the more test raises rows_total to 3 while still returning two
     * rows.
     */
    private static final String TWO_COMICS = "{\"page_num\":1,\"page_total\":1,\"rows_total\":2,\"data\":["
            + "{\"comic_id\":\"c1\",\"name\":\"海贼王\",\"cover\":\"/1.jpg\"},"
            + "{\"comic_id\":\"c2\",\"name\":\"海贼小子\",\"cover\":\"/2.jpg\"}]}";

    private TestServer server;
    /** The answer to home/search, set by each test. */
    private volatile String searchResult = ok(TWO_COMICS);
    /** Lets the answer to an earlier, shorter word go once the newer results show. */
    private final java.util.concurrent.CountDownLatch newerShown = new java.util.concurrent.CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        // The handler is built once per test but reads searchResult on every home/search, so later
        // assignments take effect.
        server = new TestServer((path, request) -> {
            if (path.equals("home/hot_words")) {
                return json(ok("{\"data\":[{\"object_id\":\"c7\",\"title\":\"热门漫画\"},{\"object_id\":\"c8\",\"title\":\"火影\"}]}"));
            }
            if (path.equals("home/search")) {
                if ("海".equals(request.getRequestUrl().queryParameter("word"))) {
                    // the answer to the shorter word comes last
                    try {
                        // Blocks this answer until the test counts down. The ten-second cap still
                        // returns an answer if a test never releases it.
                        newerShown.await(10, java.util.concurrent.TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag and still returns the late answer.
                        Thread.currentThread().interrupt();
                    }
                    return json(ok("{\"page_num\":1,\"page_total\":1,\"rows_total\":1,\"data\":["
                            + "{\"comic_id\":\"c3\",\"name\":\"海王\",\"cover\":\"/3.jpg\"}]}"));
                }
                return json(searchResult);
            }
            return json(ok("{}"));
        });
    }

    @After
    public void tearDown() throws Exception {
        // the activity stack is static: the next test starts with no screen of this one open
        AppManager.getAppManager().finishAllActivity();
        server.shutdown();
    }

    @Test
    public void hotWordsShowAndOpenTheirComic() {
        SearchActivity search = open();
        ViewGroup hot = search.findViewById(R.id.searchHot);
        // Waits for both hot words from the answer to become child tags.
        waitFor(() -> hot.getChildCount() == 2);

        assertEquals("热门漫画", ((TextView) hot.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.searchBlockHot).getVisibility());
        draw(hot, "search_home");
        TestServer.assertReadable(TestServer.findText(hot.getRootView(), "取消"));
        // The hint names the comics search, as opposed to the roles search the role list uses.
        assertEquals("搜索漫画", ((TextView) search.findViewById(R.id.editText)).getHint().toString());

        tap(hot.getChildAt(0));
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(ComicDetailActivity.class.getName(), next.getComponent().getClassName());
        // The hot word's object_id, c7 for the first title, is passed to the detail screen as
        // COMIC_ID.
        assertEquals("c7", next.getStringExtra("COMIC_ID"));
    }

    @Test
    public void typedWordShowsItsResults() {
        SearchActivity search = open();
        type(search, "海贼");
        // Polls the adapter's data, not the laid-out rows, since only the names are checked here.
        waitFor(() -> comicNames(resultAdapter(search)).size() == 2);

        RecordedRequest request = server.requests("home/search").get(0);
        assertEquals("海贼", request.getRequestUrl().queryParameter("word"));
        // A fresh word asks for the first page, sent as the string "1".
        assertEquals("1", request.getRequestUrl().queryParameter("page_num"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.viewRoot).getVisibility());
        // The results root replaces the search home, which holds the hot words.
        assertEquals(View.GONE, search.findViewById(R.id.searchHome).getVisibility());
        assertEquals("海贼王", comicNames(resultAdapter(search)).get(0));
        // the hot words are hidden with the search home while the results show
        assertEquals(false, search.findViewById(R.id.searchHot).isShown());
        TestServer.assertShown(search.findViewById(R.id.recyclerView));
    }

    @Test
    public void anAnswerForAnEarlierWordDoesNotReplaceTheResults() {
        SearchActivity search = open();
        // Typing 海 and then 海贼 sends two searches; the handler holds the 海 answer, so it can only
        // arrive after the 海贼 results.
        type(search, "海");
        type(search, "海贼");
        waitFor(() -> comicNames(resultAdapter(search)).size() == 2);
        // Releases the held answer only once the newer results are in, so the late reply is the
        // one that comes last.
        newerShown.countDown();
        // two seconds for the late answer to arrive
        long until = System.currentTimeMillis() + 2000;
        // Waits on the wall clock, giving the late answer real time to cross the local server.
        waitFor(() -> System.currentTimeMillis() > until);

        assertEquals("海贼", ((EditText) search.findViewById(R.id.editText)).getText().toString());
        // The late answer would have brought 海王 as a single row, so 海贼王 first and a size of 2 show
        // it was not applied.
        assertEquals("海贼王", comicNames(resultAdapter(search)).get(0));
        assertEquals(2, comicNames(resultAdapter(search)).size());
    }

    @Test
    public void noResultsShowWhatEveryoneWatches() {
        // No comics and one everyone_watch entry: the empty screen should list that comic instead.
        searchResult = ok("{\"page_num\":1,\"rows_total\":0,\"data\":[],\"everyone_watch\":{\"comic_list\":"
                + "[{\"comic_id\":\"c9\",\"comic_name\":\"大家都在看\",\"comic_hcover\":\"/9.jpg\"}]}}");
        SearchActivity search = open();
        type(search, "没有");
        RecyclerView everyone = search.findViewById(R.id.everyOneWatchRecyclerView);
        // The adapter is checked for null first, since it may not exist before the answer arrives.
        waitFor(() -> everyone.getAdapter() != null && everyone.getAdapter().getItemCount() == 1);

        assertEquals(View.VISIBLE, search.findViewById(R.id.llEmptyListContainer).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.viewRoot).getVisibility());
        // Runs pending main-looper work before drawing, so the row is laid out when checked.
        idle();
        draw(everyone, "search_no_result");
        TestServer.assertReadable(TestServer.findText(everyone.getRootView(), "没有找到相关内容"));
        TestServer.assertShown(everyone.getChildAt(0));
    }

    @Test
    public void rolesAndASingleComicShowTheComic() {
        // One role plus one comic; the comic row must still show and open.
        searchResult = ok("{\"page_num\":1,\"page_total\":1,\"rows_total\":1,\"role_rows_num\":1,"
                + "\"role_list\":[{\"role_id\":\"r1\",\"role_name\":\"路飞\"}],"
                + "\"data\":[{\"comic_id\":\"c1\",\"name\":\"海贼王\",\"cover\":\"/1.jpg\"}]}");
        SearchActivity search = open();
        type(search, "路飞");
        RecyclerView results = search.findViewById(R.id.recyclerView);
        waitFor(() -> findText(results, "海贼王") != null);
        idle();
        draw(results, "search_roles_and_one_comic");
        assertEquals(1, comicNames(resultAdapter(search)).size());

        ClickUtils.resetClickTime();
        // itemOf climbs from the title text to its row, and the tap goes to the whole row.
        tap(TestServer.itemOf(findText(results, "海贼王")));
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(ComicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c1", next.getStringExtra("COMIC_ID"));
    }

    @Test
    public void searchErrorShowsTheServerMessage() {
        // A failure body with code 2, not wrapped by ok(); its message is expected in the
        // searchEmpty view verbatim.
        searchResult = "{\"code\":2,\"message\":\"搜索失败\"}";
        SearchActivity search = open();
        type(search, "海贼");
        TextView message = search.findViewById(R.id.searchEmpty).findViewById(R.id.textSearchEmpty);
        waitFor(() -> "搜索失败".equals(message.getText().toString()));

        assertEquals(View.VISIBLE, search.findViewById(R.id.searchEmpty).getVisibility());
        draw(message, "search_error");
        TestServer.assertReadable(TestServer.findText(message.getRootView(), "刷新"));
        TestServer.assertShown(message);
    }

    @Test
    public void moreOnTheComicsHeadingListsTheWordsComics() {
        // rows_total 3 against two returned rows is the answer under which the comics heading is
        // expected to offer 更多.
        searchResult = ok(TWO_COMICS.replace("\"rows_total\":2", "\"rows_total\":3"));
        SearchActivity search = open();
        type(search, "海贼");
        RecyclerView results = search.findViewById(R.id.recyclerView);
        waitFor(() -> findText(results, "更多") != null);
        draw(results, "search_results");
        TestServer.assertReadable(TestServer.findText(results, "漫画"));

        tap(findText(results, "更多"));
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchMoreActivity.class.getName(), intent.getComponent().getClassName());
        SearchMoreActivity more = Robolectric.buildActivity(SearchMoreActivity.class, intent).setup().get();
        RecyclerView list = more.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && comicNames((AssemblyRecyclerAdapter) list.getAdapter()).size() == 2);

        // The last home/search is taken because SearchMoreActivity sends its own; the typed word
        // must carry over to it.
        RecordedRequest request = server.requests("home/search").get(server.requests("home/search").size() - 1);
        assertEquals("海贼", request.getRequestUrl().queryParameter("word"));
        assertEquals("海贼小子", comicNames((AssemblyRecyclerAdapter) list.getAdapter()).get(1));
        idle();
        draw(list, "search_more");
        // The bottom attached row must be visible on screen, not clipped.
        TestServer.assertShown(list.getChildAt(list.getChildCount() - 1));
        // clearing the word leaves the box saying what it searches
        tap(more.findViewById(R.id.imgDelete));
        EditText box = more.findViewById(R.id.editText);
        draw(box, "search_more_cleared");
        assertEquals("", box.getText().toString());
        assertEquals("搜索漫画", box.getHint().toString());
    }

    /**
     * Starts search from a caller the way the app does, takes the recorded intent, checks its
     * target and builds the activity from it.
     */
    private SearchActivity open() {
        Activity caller = caller();
        SearchActivity.launch(caller, "recommend", "tab", null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // Lets the hot-words call the screen posts on opening run before the test goes on.
        idle();
        return search;
    }

    private static void type(SearchActivity search, String word) {
        EditText editText = search.findViewById(R.id.editText);
        // Setting the text alone is what starts the search in these tests; the idle after it runs
        // what the change posts.
        editText.setText(word);
        idle();
    }

    /**
     * Returns null while the list has no adapter; comicNames treats that as no names.
     */
    private static AssemblyRecyclerAdapter resultAdapter(SearchActivity search) {
        RecyclerView list = search.findViewById(R.id.recyclerView);
        return (AssemblyRecyclerAdapter) list.getAdapter();
    }

    /**
     * Collects the names of comic rows only, in adapter order, skipping headings and role rows.
     */
    private static List<String> comicNames(AssemblyRecyclerAdapter adapter) {
        List<String> names = new ArrayList<>();
        if (adapter != null && adapter.getDataList() != null) {
            for (Object row : adapter.getDataList()) {
                if (row instanceof SearchComicItemBean) {
                    names.add(((SearchComicItemBean) row).name);
                }
            }
        }
        return names;
    }

    /** The screen a card, banner or search bar sits on: any running activity. */
    private static Activity caller() {
        // A bare Activity is enough, because launch only needs something that can start an
        // activity.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
