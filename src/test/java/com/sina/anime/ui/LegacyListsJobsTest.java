/*
 * Tests two legacy list screens, sort by tag and the credit-ticket vote rank, each opened through
 * its own launch helper against a TestServer. The server answers from a path-keyed map of prepared
 * MockResponses and gives an empty success otherwise. The sort tests check the filter request's
 * parameters, that resetting the head rows or tag tabs replaces them rather than adding to them,
 * and that showing the head part-way through its hide leaves it fully shown. The rank test logs a
 * user in first, and tearDown logs out again after finishing the activities.
 */
package com.sina.anime.ui;


import android.os.Looper;
import android.view.View;

import com.sina.anime.R;
import com.sina.anime.bean.comic.FilterItemBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.SoapRankActivity;
import com.sina.anime.ui.activity.SortActivity;
import com.sina.anime.view.dialog.SoapVoteDialog;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.ClickUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.sina.anime.ui.TestServer.findText;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.open;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Older list screens nothing built opens: sort by tag and the credit-ticket vote rank, each opened
 * through its own launch helper; data from the local API server. (The legacy search fragments
 * have no host screen in the app, so they have no test here.)
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class LegacyListsJobsTest {

    private TestServer server;
    /** path (after /v2/) → answer */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        server = new TestServer((path, request) -> {
            // A stored MockResponse is returned as is. Any other path gets ok("{}").
            MockResponse answer = answers.get(path);
            return answer != null ? answer : json(ok("{}"));
        });
    }

    /** A filter list with one tag (Love), one end status and one pay status. */
    private static final String ONE_FILTER_EACH = "{\"cate_list\":[{\"cate_id\":\"11\",\"cate_cn_name\":\"Love\"}],"
            + "\"end_status_list\":[{\"end_status\":\"0\",\"end_status_name\":\"全部\"}],"
            + "\"comic_pay_status_list\":[{\"comic_pay_status\":\"0\",\"comic_pay_status_name\":\"全部\"}]}";

    @After
    public void tearDown() throws Exception {
        AppManager.getAppManager().finishAllActivity();
        // Logs out after every test, because the rank test logs a user in and that login would
        // otherwise reach later tests.
        LoginHelper.logOut(false);
        server.shutdown();
    }

    @Test
    public void sortShowsTheFirstTagsComics() {
        // Two tags, Love (11) before Fun (12). The list is expected to be filtered by the first
        // tag.
        answers.put("comic/filter_list", json(ok("{\"cate_list\":[{\"cate_id\":\"11\",\"cate_cn_name\":\"Love\"},"
                + "{\"cate_id\":\"12\",\"cate_cn_name\":\"Fun\"}],"
                + "\"end_status_list\":[{\"end_status\":\"0\",\"end_status_name\":\"全部\"}],"
                + "\"comic_pay_status_list\":[{\"comic_pay_status\":\"0\",\"comic_pay_status_name\":\"全部\"}]}")));
        answers.put("comic/filter_result", json(ok("{\"page_num\":1,\"page_total\":1,"
                + "\"data\":[{\"comic_id\":\"81\",\"comic_name\":\"Sorted A\"}]}")));
        SortActivity sort = open(SortActivity.class, SortActivity::start);

        waitFor(() -> findText(sort.getWindow().getDecorView(), "Sorted A") != null);
        TestServer.draw(sort.getWindow().getDecorView(), "legacy_sort");
        TestServer.assertReadable(TestServer.findText(sort.getWindow().getDecorView(), "Love"));
        TestServer.assertReadable(TestServer.findText(sort.getWindow().getDecorView().getRootView(), "漫画分类"));
        TestServer.assertShown(findText(sort.getWindow().getDecorView(), "Sorted A"));
        RecordedRequest list = server.request("comic/filter_result");
        // The filter request takes cate_id 11 from the first tag, page 1, and the "0" value of the
        // only end-status and pay-status options.
        assertEquals("11", list.getRequestUrl().queryParameter("cate_id"));
        assertEquals("1", list.getRequestUrl().queryParameter("page_num"));
        assertEquals("0", list.getRequestUrl().queryParameter("end_status"));
        assertEquals("0", list.getRequestUrl().queryParameter("comic_pay_status"));
    }

    @Test
    public void sortHeadSetAgainShowsOnlyTheNewFilterRows() throws Exception {
        answers.put("comic/filter_list", json(ok(ONE_FILTER_EACH)));
        SortActivity sort = open(SortActivity.class, SortActivity::start);
        // With one end-status list and one pay-status list, the head holds two rows.
        waitFor(() -> sort.mHeadSelect.getChildCount() == 2);

        List<FilterItemBean> ended = new ArrayList<>();
        ended.add(new FilterItemBean().parseEnd(new JSONObject("{\"end_status\":\"1\",\"end_status_name\":\"完结\"}")));
        // Sets a single group. The count must fall to one, so setDataList removes the old rows
        // instead of appending.
        sort.mHeadSelect.setDataList(Collections.singletonList(ended));

        assertEquals(1, sort.mHeadSelect.getChildCount());
    }

    @Test
    public void sortTabsSetAgainShowOnlyTheNewTabs() throws Exception {
        answers.put("comic/filter_list", json(ok(ONE_FILTER_EACH)));
        SortActivity sort = open(SortActivity.class, SortActivity::start);
        waitFor(() -> sort.mSortSelect.getChildCount() == 1);

        // Replaces the one Love tab with a single Fun tab (id 12).
        sort.mSortSelect.setDataList(Collections.singletonList(
                new FilterItemBean().parseCate(new JSONObject("{\"cate_id\":\"12\",\"cate_cn_name\":\"Fun\"}"))));
        TestServer.idle();

        TestServer.draw(sort.getWindow().getDecorView(), "legacy_sort_tabs_again");
        assertEquals(1, sort.mSortSelect.getChildCount());
        TestServer.tap(findText(sort.mSortSelect, "Fun"));
        // After the tap, the first statistics parameter is the tapped tab's id "12".
        assertEquals("12", sort.mSortSelect.getTongjiParams().values().iterator().next());
    }

    @Test
    public void sortHeadShownAgainBeforeItsHideEndsStaysShown() {
        answers.put("comic/filter_list", json(ok(ONE_FILTER_EACH)));
        SortActivity sort = open(SortActivity.class, SortActivity::start);
        waitFor(() -> sort.mHeadSelect.getChildCount() == 2);

        // animation frames follow the clock, so the show comes part-way through the 350 ms hide
        ShadowChoreographer.setPaused(true);
        // The hide starts at 0 ms and the show comes at about 112 ms of the 350 ms hide (7 steps
        // of 16 ms). Then about 608 ms more run (38 steps), long enough for any animation to
        // finish.
        sort.mHeadSelect.hide();
        frames(100);
        sort.mHeadSelect.show();
        frames(600);

        assertEquals(View.VISIBLE, sort.mHeadSelect.getVisibility());
        assertEquals(1f, sort.mHeadSelect.getAlpha(), 0f);
    }

    /** Runs the clock a frame at a time (idleFor moves it at once and runs only one frame). */
    private static void frames(int millis) {
        // Steps the clock 16 ms at a time until t reaches millis. For example, 100 takes t through
        // 0, 16 … 96, which is 7 steps or 112 ms.
        for (int t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void soapRankShowsTheRankAndOpensTheVoteDialog() throws Exception {
        // Builds a user from a user_row and logs it in with LoginHelper before the rank screen
        // opens.
        UserBean user = new UserBean().parse((Object) new JSONObject("{\"user_row\":{\"user_id\":\"u7\",\"user_nickname\":\"Seven\"}}"));
        LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(), user, "mobile");
        // One ranked voter, u9 with 30 tickets. Its nickname is resolved through user_list.
        answers.put("comic/credit_ticket_rank", json(ok("{\"data\":[{\"user_id\":\"u9\",\"ticket_num\":30}],"
                + "\"user_list\":{\"u9\":{\"user_nickname\":\"Voter Nine\"}}}")));
        // The launcher is given comic id 55, which must come back as the rank request's comic_id.
        SoapRankActivity rank = open(SoapRankActivity.class, caller -> SoapRankActivity.launcher(caller, "55"));

        waitFor(() -> findText(rank.getWindow().getDecorView(), "Voter Nine") != null);
        assertEquals("55", server.request("comic/credit_ticket_rank").getRequestUrl().queryParameter("comic_id"));
        TestServer.draw(rank.getWindow().getDecorView(), "soap_rank");
        TestServer.assertReadable(TestServer.findText(rank.getWindow().getDecorView().getRootView(), "节操榜"));
        ClickUtils.resetClickTime();
        // The toolbar's menu text opens the vote dialog, found afterwards by the tag
        // "SoapVoteDialog".
        TestServer.tap(rank.findViewById(R.id.toolbarMenuTxt));
        waitFor(() -> rank.getSupportFragmentManager().findFragmentByTag("SoapVoteDialog") instanceof SoapVoteDialog);
    }
}
