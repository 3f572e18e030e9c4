/*
 * Runs the search screen under Robolectric against a TestServer whose handler picks its answer by
 * API path and, for home/search, by the word query parameter. The history test opens search twice.
 * On the first visit it types a word and opens a comic result. On the second visit it expects that
 * word back as the only history tag, and tapping the tag sends a second home/search. The roles
 * test searches 小葵, follows the heading's 更多 into SearchMoreActivity and checks that screen's
 * home/search_role request and its role list.
 */
package com.sina.anime.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.bean.search.SearchComicItemBean;
import com.sina.anime.bean.search.SearchRoleItemBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.control.database.SearchHistoryDBManager;
import com.sina.anime.db.SearchHistoryItem;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.SearchActivity;
import com.sina.anime.ui.activity.SearchMoreActivity;
import com.tortetor.common.utils.ClickUtils;

import data.orm.DbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;

import static com.sina.anime.ui.TestServer.findText;
import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.tap;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search history (a word whose result was opened comes back as a history tag on the next search)
 * and the roles for a word (the results' roles heading opens SearchMoreActivity, home/search_role).
 * The API is a local server; other paths get an empty success.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryAndRolesJobsTest {

    private TestServer server;

    @Before
    public void setUp() throws Exception {
        // The 小葵 answer has no comics but one role with role_rows_num 3; any other word gets the
        // single comic c1, which the history test opens.
        server = new TestServer((path, request) -> {
            switch (path) {
                case "home/search":
                    // queryParameter returns the decoded value, so the word compares directly with
                    // the Chinese text the test typed.
                    if ("小葵".equals(request.getRequestUrl().queryParameter("word"))) {
                        return json(ok("{\"page_num\":1,\"rows_total\":0,\"data\":[],\"role_rows_num\":3,"
                                + "\"role_list\":[{\"role_id\":\"r1\",\"role_name\":\"小葵\"}]}"));
                    }
                    return json(ok("{\"page_num\":1,\"page_total\":1,\"rows_total\":1,"
                            + "\"data\":[{\"comic_id\":\"c1\",\"name\":\"海贼王\",\"cover\":\"/1.jpg\"}]}"));
                case "home/search_role":
                    return json(ok("{\"page_num\":1,\"page_total\":1,\"role_list\":[{\"role_id\":\"r1\",\"role_name\":\"小葵\"}]}"));
                default:
                    return json(ok("{}"));
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        AppManager.getAppManager().finishAllActivity();
        server.shutdown();
    }

    @Test
    public void openedResultsWordComesBackAsHistory() {
        SearchActivity search = open();
        ((EditText) search.findViewById(R.id.editText)).setText("海贼");
        RecyclerView results = search.findViewById(R.id.recyclerView);
        // Waits for a laid-out row whose item is a comic, not only for adapter data, because the
        // next step taps that row's view.
        waitFor(() -> row(results, SearchComicItemBean.class) != null);

        // Clears ClickUtils' last tap time so this tap is not dropped as a fast repeat of an
        // earlier one.
        ClickUtils.resetClickTime();
        tap(row(results, SearchComicItemBean.class));
        // Opening a result is the step after which the word is expected to be stored as history.
        assertEquals(ComicDetailActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        SearchActivity again = open();
        ViewGroup history = again.findViewById(R.id.searchHistory);
        // Exactly one tag is expected: the word typed on the first visit.
        waitFor(() -> history.getChildCount() == 1);
        assertEquals(View.VISIBLE, again.findViewById(R.id.searchBlockHistory).getVisibility());
        assertEquals("海贼", ((TextView) history.getChildAt(0)).getText().toString());

        ClickUtils.resetClickTime();
        tap(history.getChildAt(0));
        // The requests list keeps the whole test's calls: index 0 is the typed search, and index 1
        // must be the search the tag started.
        waitFor(() -> server.requests("home/search").size() == 2);
        assertEquals("海贼", server.requests("home/search").get(1).getRequestUrl().queryParameter("word"));
    }

    @Test
    public void clearingHistoryHidesTheHistoryBlock() {
        // Seeds the history table directly, so the first open already has a tag to show.
        SearchHistoryDBManager.updateSearchHistoryList("火影");
        SearchActivity search = open();
        assertEquals(View.VISIBLE, search.findViewById(R.id.searchBlockHistory).getVisibility());

        tap(search.findViewById(R.id.imgClear));

        assertEquals(View.GONE, search.findViewById(R.id.searchBlockHistory).getVisibility());
        // Clearing must also empty the stored table, not only hide the block.
        assertEquals(0, DbHelper.listAll(SearchHistoryItem.class).size());
    }

    @Test
    public void moreOnTheRolesHeadingListsTheWordsRoles() {
        SearchActivity search = open();
        ((EditText) search.findViewById(R.id.editText)).setText("小葵");
        RecyclerView results = search.findViewById(R.id.recyclerView);
        // With one role listed but role_rows_num 3, the roles heading is expected to offer 更多.
        waitFor(() -> findText(results, "更多") != null);

        tap(findText(results, "更多"));
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchMoreActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the test builds SearchMoreActivity from
        // it itself.
        SearchMoreActivity more = Robolectric.buildActivity(SearchMoreActivity.class, intent).setup().get();
        RecyclerView list = more.findViewById(R.id.recyclerView);
        waitFor(() -> names(list).size() == 1);

        // The word reaches SearchMoreActivity through the intent and is sent again as the word
        // parameter.
        assertEquals("小葵", server.request("home/search_role").getRequestUrl().queryParameter("word"));
        assertEquals("小葵", names(list).get(0));
        assertEquals("搜索角色", ((EditText) more.findViewById(R.id.editText)).getHint().toString());
    }

    private static SearchActivity open() {
        // Opens search the way a page's search bar does: source "recommend", tab "tab", no third
        // argument.
        return TestServer.open(SearchActivity.class, caller -> SearchActivity.launch(caller, "recommend", "tab", null));
    }

    /** The shown row that holds an item of this type. */
    private static View row(RecyclerView list, Class<?> type) {
        // Walks only the attached children, so an item that is in the adapter but not laid out
        // returns null and waitFor keeps polling.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof AssemblyRecyclerItem && type.isInstance(((AssemblyRecyclerItem) holder).getData())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Reads role names from the adapter's data list and skips heading and comic rows; the result
     * is empty while the adapter or its list is missing.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        if (list.getAdapter() instanceof AssemblyRecyclerAdapter && ((AssemblyRecyclerAdapter) list.getAdapter()).getDataList() != null) {
            for (Object row : ((AssemblyRecyclerAdapter) list.getAdapter()).getDataList()) {
                if (row instanceof SearchRoleItemBean) {
                    names.add(((SearchRoleItemBean) row).role_name);
                }
            }
        }
        return names;
    }
}
