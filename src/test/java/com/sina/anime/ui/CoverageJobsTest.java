package com.sina.anime.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.home.HomeRoleBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.ComicAllCommentActivity;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.activity.ShortcutActivity;
import com.sina.anime.ui.activity.SignInActivity;
import com.sina.anime.ui.activity.user.UserAboutStarRoleActivity;
import com.sina.anime.ui.fragment.AutoAllCommentFragment;
import com.sina.anime.widget.reader.footer.ListReaderFooter;
import com.tortetor.common.CommonConstants;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.SpConfig;
import com.tortetor.common.utils.SpUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.open;
import static com.sina.anime.ui.TestServer.openMain;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs of parts P03, P05, P06 and P07 that had no test yet: the splash's login refresh, a launcher
 * shortcut, the reader's "all comments" of a chapter and a user's roles, each opened the way the
 * app opens it. The API is a local server; other paths get an empty success (the reader's comic
 * 101 as ReaderPage answers it).
 */
@RunWith(RobolectricTestRunner.class)
public class CoverageJobsTest {

    private TestServer server;
    /** path (after /v2/) → answer */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        ReaderPage.reset();
        server = new TestServer((path, request) -> {
            MockResponse answer = answers.get(path);
            return answer != null ? answer : ReaderPage.answerOrEmpty(path, request);
        });
    }

    @After
    public void tearDown() throws Exception {
        AppManager.getAppManager().finishAllActivity();
        LoginHelper.logOut(false);
        server.shutdown();
    }

    private static void login() throws Exception {
        UserBean user = new UserBean().parse((Object) new JSONObject("{\"user_row\":{\"user_id\":\"u7\","
                + "\"user_nickname\":\"Seven\"}}"));
        LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(), user, "mobile");
    }

    @Test
    public void splash_loggedInWithAStaleToken_refreshesTheLogin() throws Exception {
        login();
        SpUtils.getInstance().putLong(SpConfig.TOKEN_REFRESH_TIME, 0L);
        openMain();

        waitFor(() -> SpUtils.getInstance().getLong(CommonConstants.lastRefreshLoginKey) > 0L);
        assertEquals(1, server.requests("account/refresh_login").size());
    }

    @Test
    public void launcherShortcut_signIn_opensTheSignInPage() throws Exception {
        login();
        NativeMainActivity main = openMain();
        ShortcutInfo sign = main.getSystemService(ShortcutManager.class).getDynamicShortcuts().stream()
                .filter(info -> info.getId().equals("id2")).findFirst().get();

        Activity shortcut = Robolectric.buildActivity(ShortcutActivity.class, sign.getIntent()).setup().get();
        assertTrue(shortcut.isFinishing());
        Intent next = shadowOf(shortcut).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void readerAllComments_theFootersMore_opensTheChaptersComments() throws Exception {
        String rows = "";
        String contents = "";
        for (int i = 1; i <= 4; i++) {
            rows += (i > 1 ? "," : "") + "{\"comment_id\":\"" + i + "\",\"comic_id\":\"101\",\"chapter_id\":\"201\",\"user_id\":\"u2\"}";
            contents += (i > 1 ? "," : "") + "\"" + i + "\":{\"comment_content\":\"评论" + i + "\"}";
        }
        answers.put("comment/comment_list", json(ok("{\"page_num\":1,\"page_total\":1,\"data\":[" + rows + "],"
                + "\"content\":{" + contents + "},\"user\":{\"u2\":{\"user_id\":\"u2\",\"user_nickname\":\"读者\"}}}")));
        ReaderActivity reader = ReaderPage.openAndRead();
        ListReaderFooter footer = footer(reader, 2);
        RecyclerView comments = footer.mCommentFooter.mRecyclerView;
        // Three comments show; the fourth turns the "more" row on.
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 4);
        // The list grew after the footer was laid out: the next layout pass shows its rows.
        reader.mListView.requestLayout();
        idle();
        System.out.println("DBG count=" + comments.getAdapter().getItemCount() + " children=" + comments.getChildCount() + " h=" + comments.getHeight() + " cf=" + footer.mCommentFooter.getVisibility() + "/" + footer.mCommentFooter.getHeight() + " att=" + footer.isAttachedToWindow() + " par=" + footer.mCommentFooter.getParent() + " lr=" + comments.isLayoutRequested() + " empty=" + footer.findViewById(R.id.emptyLayout).getHeight());
        dump(footer.mCommentFooter, "");
        assertTrue(comments.findViewById(R.id.textMore) != null);

        ReaderPage.tap(comments.findViewById(R.id.textMore));
        Intent intent = shadowOf(reader).getNextStartedActivity();
        assertEquals(ComicAllCommentActivity.class.getName(), intent.getComponent().getClassName());
        ComicAllCommentActivity all = Robolectric.buildActivity(ComicAllCommentActivity.class, intent).setup().get();
        waitFor(() -> commentsOf(all).size() == 4);

        assertEquals("评论1", commentsOf(all).get(0).content);
        RecordedRequest list = server.requests("comment/comment_list").get(server.requests("comment/comment_list").size() - 1);
        assertEquals("3", list.getRequestUrl().queryParameter("source"));
        assertEquals("101", list.getRequestUrl().queryParameter("object_id1"));
        assertEquals("201", list.getRequestUrl().queryParameter("object_id2"));
    }

    @Test
    public void usersRoles_fromTheUserHome_listTheirRoles() {
        answers.put("comic/author_role_list", json(ok("{\"page_num\":1,\"page_total\":1,\"data\":[{\"role_id\":\"r1\"}],"
                + "\"role_list\":{\"r1\":{\"role_id\":\"r1\",\"role_name\":\"小葵\"}},"
                + "\"role_rank_list\":{\"r1\":{\"rank_no\":3}}}")));
        UserAboutStarRoleActivity roles = open(UserAboutStarRoleActivity.class,
                c -> UserAboutStarRoleActivity.startActivity(c, "u9"));
        waitFor(() -> rolesOf(roles).size() == 1);

        assertEquals("小葵", rolesOf(roles).get(0).role_name);
        assertEquals(3, rolesOf(roles).get(0).rank_no);
        assertEquals("u9", server.request("comic/author_role_list").getRequestUrl().queryParameter("author_user_id"));
    }

    static void dump(View v, String ind) {
        System.out.println("DBG " + ind + v.getClass().getSimpleName() + " id=" + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-") + " vis=" + v.getVisibility() + " h=" + v.getHeight() + " lr=" + v.isLayoutRequested());
        if (v instanceof android.view.ViewGroup && !(v instanceof RecyclerView)) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    // ---- helpers

    /** The reader's chapter footer, scrolled onto the screen. */
    private static ListReaderFooter footer(ReaderActivity reader, int position) {
        reader.mListView.setSelection(position, 0);
        idle();
        for (int i = 0; i < reader.mListView.getChildCount(); i++) {
            if (reader.mListView.getChildAt(i) instanceof ListReaderFooter) {
                return (ListReaderFooter) reader.mListView.getChildAt(i);
            }
        }
        throw new AssertionError("no footer on screen");
    }

    /** The comments the shown tab (hot) of the all-comments page lists. */
    private static List<BaseCommentItemBean> commentsOf(ComicAllCommentActivity page) {
        List<BaseCommentItemBean> found = new ArrayList<>();
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof AutoAllCommentFragment && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerView);
                found.addAll(rows(list, BaseCommentItemBean.class));
                return found;
            }
        }
        return found;
    }

    private static List<HomeRoleBean> rolesOf(UserAboutStarRoleActivity page) {
        return rows(page.findViewById(R.id.recyclerView), HomeRoleBean.class);
    }

    private static <T> List<T> rows(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof AssemblyRecyclerAdapter) {
            List data = ((AssemblyRecyclerAdapter) ((RecyclerView) view).getAdapter()).getDataList();
            if (data != null) {
                for (Object row : data) {
                    if (type.isInstance(row)) {
                        found.add(type.cast(row));
                    }
                }
            }
        }
        return found;
    }
}
