/*
 * Checks that follow and login state changed on one screen reaches the other open screens of the
 * picture and weibo pages. Every test reads its server answers from the answers map by path; setUp
 * seeds the picture detail (p1 by author a1) and the author gallery. Tests replace entries before
 * a screen fetches them again, as the login test does for the gallery reload. Follow buttons are
 * driven by press, which sends raw touch events, while other buttons are clicked after
 * ClickUtils's timer is reset. After an action, waitFor polls the other screen until its follow
 * state or text changes, and formOf reads the form body sent to the server to check which user id
 * was followed.
 */
package com.sina.anime.ui;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.rxbus.EventFav;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.KolWeiboMsgDetailActivity;
import com.sina.anime.ui.activity.PicAuthorActivity;
import com.sina.anime.ui.activity.PicDetailsActivity;
import com.sina.anime.ui.activity.user.LoginActivity;
import com.sina.anime.view.FavView;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.wynsbin.vciv.VerificationCodeInputView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

import static com.sina.anime.ui.TestServer.findText;
import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.open;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older screens read login/logout and user follows under the event classes this version posts
 * (ResponseStatus, EventFav): a follow made on the picture detail reaches the author gallery under
 * it and back, a login started from the gallery's follow button reloads it, a logout turns its
 * follow off, and a follow on a weibo post reaches the weibo detail's toolbar button.
 */
@RunWith(RobolectricTestRunner.class)
public class EventJoinJobsTest {

    private TestServer server;
    /** path (after /v2/) → body; unknown paths answer an empty success */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        // Reset before each test so that a click time left by an earlier test cannot block the
        // first click.
        ClickUtils.resetClickTime();
        answers.put("picture/show", json(ok("{\"info\":{\"id\":\"p1\",\"author_id\":\"a1\",\"author_name\":\"画师\","
                + "\"weibo_content\":\"今天的图\"}}")));
        answers.put("picture/author_pic_list", pictures("第一张图"));
        // getOrDefault builds a new empty-success response for each unmatched request.
        server = new TestServer((path, request) -> answers.getOrDefault(path, json(ok("{}"))));
    }

    @After
    public void tearDown() throws Exception {
        if (AppManager.getAppManager().activityStackSize() > 0) {
            AppManager.getAppManager().finishAllActivity();
        }
        LoginHelper.logOut(false);
        server.shutdown();
    }

    @Test
    public void followOnTheDetail_turnsTheGalleryHeaderUnderItOn() throws Exception {
        // A logged-in user is needed: the login test below shows that pressing follow while logged
        // out opens LoginActivity instead.
        login();
        PicAuthorActivity gallery = open(PicAuthorActivity.class, c -> PicAuthorActivity.start(c, "a1", "画师", false));
        waitFor(() -> findText(gallery.getWindow().getDecorView(), "第一张图") != null);
        // The seeded picture list has no author follow flag, so the header starts off.
        assertFalse(headerFollow(gallery).getState());

        ClickUtils.resetClickTime();
        // rowOf climbs to the RecyclerView's direct child, so the click reaches the row's own
        // listener rather than the text view.
        rowOf(findText(gallery.getWindow().getDecorView(), "第一张图")).performClick();
        PicDetailsActivity detail = Robolectric.buildActivity(PicDetailsActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();
        waitFor(() -> findText(detail.getWindow().getDecorView(), "今天的图") != null);
        press(detail.findViewById(R.id.favView));

        // The gallery stays open under the detail; the detail's follow must turn its header on,
        // and the request must have followed a1.
        waitFor(() -> headerFollow(gallery).getState());
        assertEquals("a1", formOf("follow/add_follow_user").get("follow_uid"));
    }

    @Test
    public void followInTheGallery_reachesTheDetailItWasOpenedFrom() throws Exception {
        login();
        PicDetailsActivity detail = open(PicDetailsActivity.class, c -> PicDetailsActivity.start(c, "p1"));
        waitFor(() -> findText(detail.getWindow().getDecorView(), "今天的图") != null);
        View title = detail.findViewById(R.id.relTitle);
        ClickUtils.resetClickTime();
        title.performClick();
        Intent toGallery = shadowOf(detail).getNextStartedActivity();
        // IS_SUB carries the author's follow state into the gallery; the default of true makes the
        // assert fail if the extra is missing.
        assertFalse(toGallery.getBooleanExtra("IS_SUB", true));
        PicAuthorActivity gallery = Robolectric.buildActivity(PicAuthorActivity.class, toGallery).setup().get();
        waitFor(() -> findText(gallery.getWindow().getDecorView(), "第一张图") != null);

        press(headerFollow(gallery));

        // the detail's title opens the gallery with the author's follow state it now holds
        waitFor(() -> {
            ClickUtils.resetClickTime();
            title.performClick();
            Intent again = shadowOf(detail).getNextStartedActivity();
            return again != null && again.getBooleanExtra("IS_SUB", false);
        });
    }

    @Test
    public void followInAnotherAuthorsGallery_leavesTheDetailsAuthorUnfollowed() throws Exception {
        login();
        PicDetailsActivity detail = open(PicDetailsActivity.class, c -> PicDetailsActivity.start(c, "p1"));
        waitFor(() -> findText(detail.getWindow().getDecorView(), "今天的图") != null);
        // A second gallery for author a2 is opened over the detail; the seeded picture list
        // answers for any author.
        PicAuthorActivity other = open(PicAuthorActivity.class, c -> PicAuthorActivity.start(c, "a2", "别的画师", false));
        waitFor(() -> findText(other.getWindow().getDecorView(), "第一张图") != null);

        List<Object> follows = new ArrayList<>();
        // Follows of author a2 change nothing visible on the detail, so the test subscribes to
        // RxBus to learn when the follow event was posted.
        RxBus.toObservable().filter(e -> e instanceof EventFav).subscribe(follows::add);
        idle();
        press(headerFollow(other));
        waitFor(() -> !follows.isEmpty());
        assertEquals("a2", formOf("follow/add_follow_user").get("follow_uid"));

        // the detail's title still opens its own author's gallery as not followed
        ClickUtils.resetClickTime();
        detail.findViewById(R.id.relTitle).performClick();
        // The detail's own author a1 must still be reported as not followed after a2's follow
        // event.
        assertFalse(shadowOf(detail).getNextStartedActivity().getBooleanExtra("IS_SUB", true));
    }

    @Test
    public void loginFromTheGalleryFollowButton_reloadsTheGallery() throws Exception {
        // The login answer sets the app_uf and app_us cookies with Max-Age 3600, which keeps the
        // session for one hour.
        answers.put("account/login_tel", json(LoginJobsTest.USER)
                .addHeader("Set-Cookie", "app_uf=u1; Max-Age=3600; Path=/")
                .addHeader("Set-Cookie", "app_us=s1; Max-Age=3600; Path=/"));
        answers.put("account/user_info", json(LoginJobsTest.USER));
        PicAuthorActivity gallery = open(PicAuthorActivity.class, c -> PicAuthorActivity.start(c, "a1", "画师", false));
        waitFor(() -> findText(gallery.getWindow().getDecorView(), "第一张图") != null);

        // No user is logged in here, so the press must start the login screen instead of
        // following.
        press(headerFollow(gallery));
        // The one-element array lets the lambda keep the intent. It is looked up on the
        // application, where this start is recorded. Polling stops at the first non-null intent
        // because getNextStartedActivity removes the intent it returns.
        Intent[] started = new Intent[1];
        waitFor(() -> started[0] != null
                || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Intent toLogin = started[0];
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        // Swapped before logging in, so the new title can only appear if the gallery reloads after
        // login.
        answers.put("picture/author_pic_list", pictures("登录后的图"));
        View page = currentPage(login).getView();
        // Ticks the check box, enters a phone number and asks for a code. The code step replaces
        // the fragment in login_container, hence the wait for vciv_code.
        tap(page.findViewById(R.id.checkBox));
        ((EditText) page.findViewById(R.id.edit_phone_num)).setText("13812345678");
        tap(page.findViewById(R.id.btn_login));
        waitFor(() -> currentPage(login).getView().findViewById(R.id.vciv_code) != null);
        ((VerificationCodeInputView) currentPage(login).getView().findViewById(R.id.vciv_code)).mEtCode.setText("123456");

        // The test presses no further button, so entering the six digits has to complete the login
        // that reloads the gallery.
        waitFor(() -> findText(gallery.getWindow().getDecorView(), "登录后的图") != null);
    }

    @Test
    public void logout_turnsTheGalleryHeaderFollowOff() throws Exception {
        login();
        // is_fav "1" in the author map, together with the true flag passed to start, makes the
        // header start on.
        answers.put("picture/author_pic_list", json(ok("{\"page_num\":1,\"rows_num\":10,\"total_num\":1,"
                + "\"data\":[{\"id\":\"p1\",\"author_id\":\"a1\",\"weibo_content\":\"第一张图\"}],"
                + "\"author\":{\"a1\":{\"author_id\":\"a1\",\"is_fav\":\"1\"}}}")));
        PicAuthorActivity gallery = open(PicAuthorActivity.class, c -> PicAuthorActivity.start(c, "a1", "画师", true));
        waitFor(() -> findText(gallery.getWindow().getDecorView(), "第一张图") != null);
        assertTrue(headerFollow(gallery).getState());

        // what the settings page's sign-out runs
        LoginHelper.logOut(true);

        waitFor(() -> !headerFollow(gallery).getState());
    }

    @Test
    public void followOnAWeibo_turnsTheDetailToolbarFollowOn() throws Exception {
        login();
        answers.put("weibo/weibo_show", json(ok("{\"site_image\":\"http://img.test/\","
                + "\"data\":{\"news_id\":\"w1\",\"news_content\":\"今天更新啦\",\"create_time\":1700000000,"
                + "\"news_zan_num\":5,\"user_id\":\"u9\"},"
                + "\"user_list\":{\"u9\":{\"user_id\":\"u9\",\"user_nickname\":\"漫画作者\"}}}")));
        KolWeiboMsgDetailActivity detail = open(KolWeiboMsgDetailActivity.class,
                c -> KolWeiboMsgDetailActivity.start(c, "w1"));
        waitFor(() -> findText(detail.getWindow().getDecorView(), "今天更新啦") != null);
        // FavViews inside a RecyclerView belong to the post; any other is the toolbar's. If
        // several fall into one group, the last one found wins.
        FavView toolbarFollow = null;
        FavView postFollow = null;
        for (FavView follow : favViews(detail.getWindow().getDecorView(), new ArrayList<>())) {
            if (isInList(follow)) {
                postFollow = follow;
            } else {
                toolbarFollow = follow;
            }
        }
        assertFalse(toolbarFollow.getState());

        press(postFollow);

        // Copied into an effectively final local so the lambda can read it.
        FavView toolbar = toolbarFollow;
        waitFor(() -> toolbar.getState());
        assertEquals("u9", formOf("follow/add_follow_user").get("follow_uid"));
    }

    private static boolean isInList(View view) {
        // Walks up the parents until one is not a View, that is, the top of the tree.
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof RecyclerView) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does not look inside a FavView's own children; collects in depth-first order into the list
     * passed in.
     */
    private static List<FavView> favViews(View view, List<FavView> found) {
        if (view instanceof FavView) {
            found.add((FavView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                favViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static void login() throws Exception {
        LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(),
                new UserBean().parse((Object) new JSONObject("{\"user_row\":{\"user_id\":\"u7\"}}")), "mobile");
    }

    private static MockResponse pictures(String content) {
        return json(ok("{\"page_num\":1,\"rows_num\":10,\"total_num\":1,\"data\":[{\"id\":\"p1\",\"author_id\":\"a1\","
                + "\"weibo_content\":\"" + content + "\"}]}"));
    }

    private Map<String, String> formOf(String path) {
        Map<String, String> form = new ConcurrentHashMap<>();
        // clone() reads from a copy of the Okio buffer, since readUtf8 consumes what it reads, so
        // the same recorded body can be parsed again. Pairs are split at the first "=", values
        // stay URL-encoded, a key without "=" maps to "", and a repeated key keeps its last value.
        for (String pair : server.request(path).getBody().clone().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return form;
    }

    /** The follow button of the gallery's author header (its first row). */
    private static FavView headerFollow(PicAuthorActivity gallery) {
        RecyclerView list = gallery.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View follow = list.getChildAt(i).findViewById(R.id.favView);
            // Only children at adapter position 1 or less are taken, so a follow button in a
            // picture row further down is not picked.
            if (follow != null && list.getChildAdapterPosition(list.getChildAt(i)) <= 1) {
                return (FavView) follow;
            }
        }
        throw new AssertionError("no author header");
    }

    private static Fragment currentPage(LoginActivity activity) {
        // The login page's current step is whichever fragment sits in login_container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.login_container);
    }

    /** a finger press and release, as the follow button reacts to (it takes no clicks) */
    private static void press(View view) {
        // The down and up events share the same down time, with the up 50 ms later. The view
        // receives them through dispatchTouchEvent, and then two seconds of main-looper time run
        // any delayed work the press posted.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** a tap after the fast-click window of ClickUtils */
    private static void tap(View view) {
        ClickUtils.resetClickTime();
        view.performClick();
        idle();
    }

    private static View rowOf(View view) {
        // Climbs until the parent is a RecyclerView, returning that list's direct child; the view
        // must sit inside a RecyclerView.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
