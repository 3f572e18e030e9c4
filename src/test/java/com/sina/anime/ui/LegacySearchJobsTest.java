/*
 * Tests the older search fragments against a server that returns two hot words (only the first has
 * a keyword) and one comic whose title starts with the searched word; other paths get an empty
 * success. attach commits a fragment into android.R.id.content synchronously, then idles. Search
 * history lives in the database: one test seeds a word before its fragment opens, and tearDown
 * deletes every history row.
 */
package com.sina.anime.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.control.database.SearchHistoryDBManager;
import com.sina.anime.db.SearchHistoryItem;
import com.sina.anime.ui.activity.SearchActivity;
import com.sina.anime.ui.fragment.SearchFragment;
import com.sina.anime.ui.fragment.SearchResultFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import data.orm.DbHelper;
import okhttp3.mockwebserver.RecordedRequest;

import static com.sina.anime.ui.TestServer.assertShown;
import static com.sina.anime.ui.TestServer.draw;
import static com.sina.anime.ui.TestServer.findText;
import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.tap;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The legacy search fragments (SearchFragment: hot words and history; SearchResultFragment with
 * SearchResultFactory rows). No built screen hosts them; SearchFragment is added to a plain
 * FragmentActivity, SearchResultFragment to a SearchActivity opened as the app opens it (its rows
 * read the activity's current word). Data comes from the local API server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LegacySearchJobsTest {

    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer((path, request) -> {
            if (path.equals("home/hot_words")) {
                // The first hot word carries keyword kw1 and the second has none. The tap test
                // expects kw1, not the shown name.
                return json(ok("{\"data\":[{\"name\":\"热词一\",\"keyword\":\"kw1\"},{\"name\":\"热词二\"}]}"));
            }
            if (path.equals("home/search")) {
                return json(ok("{\"page_num\":1,\"page_total\":1,\"data\":[{\"comic_id\":\"5\","
                        + "\"comic_name\":\"海贼王\",\"author_name\":\"尾田\",\"cate_name\":\"冒险\"}]}"));
            }
            return json(ok("{}"));
        });
    }

    @After
    public void tearDown() throws Exception {
        // History rows persist in the database, so they are removed here and the seeded word does
        // not reach other tests.
        DbHelper.deleteAll(SearchHistoryItem.class);
        if (AppManager.getAppManager().activityStackSize() > 0) {
            AppManager.getAppManager().finishAllActivity();
        }
        server.shutdown();
    }

    @Test
    public void searchPageShowsHotWordsAndHistoryAndSearchesATappedHotWord() {
        // Seeded before the fragment is created, so its history section has one word to show.
        SearchHistoryDBManager.updateSearchHistoryList("旧词");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchFragment fragment = SearchFragment.newInstance("");
        List<String> searched = new ArrayList<>();
        // The listener records each search as isHot:keyword:index. After a tap on the first hot
        // tag, the list must read [true:kw1:0].
        fragment.setSearchListener((isHot, keyword, index) -> searched.add(isHot + ":" + keyword + ":" + index));
        attach(host, fragment);

        waitFor(() -> findText(fragment.getView(), "热词二") != null);
        assertNotNull(server.request("home/hot_words"));
        ViewGroup hot = fragment.getView().findViewById(R.id.hotWrapLayout);
        // One tag child per hot word in the answer.
        assertEquals(2, hot.getChildCount());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.llSearchHot).getVisibility());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.llSearchHistory).getVisibility());
        assertNotNull(findText(fragment.getView().findViewById(R.id.historyLineWrapLayout), "旧词"));
        draw(hot, "legacy_search_home");
        TestServer.assertReadable(TestServer.findText(hot.getRootView(), "清空"));

        // A hot tag shows its name but searches with its keyword.
        tap(hot.getChildAt(0));
        assertEquals("[true:kw1:0]", searched.toString());
    }

    @Test
    public void resultPageListsTheWordsComicsWithTheWordHighlighted() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // SearchActivity is opened through its launch helper. The result rows read the activity's
        // current word, so the text "海贼" is typed before the fragment is added.
        SearchActivity.launch(caller, "recommend", "tab", null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.editText)).setText("海贼");
        idle();
        // Typing starts a search of its own. before counts those requests, so the fragment's
        // request can be picked out by index.
        waitFor(() -> !server.requests("home/search").isEmpty());
        int before = server.requests("home/search").size();

        SearchResultFragment fragment = SearchResultFragment.newInstance("海贼");
        attach(search, fragment);

        waitFor(() -> findText(fragment.getView(), "海贼王") != null);
        assertShown(findText(fragment.getView(), "尾田"));
        // The request at index before is the fragment's first, sent for page 1 with 10 rows.
        RecordedRequest request = server.requests("home/search").get(before);
        assertEquals("海贼", request.getRequestUrl().queryParameter("word"));
        assertEquals("1", request.getRequestUrl().queryParameter("page_num"));
        assertEquals("10", request.getRequestUrl().queryParameter("rows_num"));
        assertNotNull(findText(fragment.getView(), "尾田"));
        assertNotNull(findText(fragment.getView(), "冒险"));
        // The title holds one ForegroundColorSpan over characters 0 to 2, exactly the two searched
        // characters at the start of "海贼王".
        Spanned title = (Spanned) findText(fragment.getView(), "海贼王").getText();
        ForegroundColorSpan[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, title.getSpanStart(spans[0]));
        assertEquals(2, title.getSpanEnd(spans[0]));
    }

    private static void attach(FragmentActivity host, Fragment fragment) {
        // commitNow creates the view before this returns; idle then runs the work the fragment
        // posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
    }
}
