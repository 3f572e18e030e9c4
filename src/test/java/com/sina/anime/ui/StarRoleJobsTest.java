/*
 * Tests the role home, guarding a role from its summon button, the dimension detail and the role
 * rank link, against a local TestServer. The handler reads roleHome and creditGuard, which tests
 * overwrite before opening a screen to get an error or a reward; dimension_home has a fixed answer
 * and every other path gets an empty success. openLoggedInAndSummon signs in, opens the role home,
 * taps the summon button and confirms the ask dialog when it shows. dialog finds dialog fragments
 * among the activity's fragments, and this file's own waitFor polls while advancing the main
 * looper in 50 ms steps.
 */
package com.sina.anime.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.DimensionalDetailActivity;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.activity.SchemeProcessActivity;
import com.sina.anime.ui.activity.StarRoleActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.dialog.StarGuardianDialog;
import com.sina.anime.ui.dialog.StarGuardianErrorDialog;
import com.sina.anime.ui.dialog.WelfareAndLevelDialog;
import com.sina.anime.view.EmptyLayoutView;
import com.tortetor.common.db.UserBean;

import org.json.JSONObject;
import com.tortetor.common.utils.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The role home (StarRoleActivity.launch, as role cards call it: role/role_home, then the role's
 * posts), guarding the role from its summon button (dimension/credit_guard) and the dimension detail (DimensionalDetailActivity.launcher: dimension/dimension_home,
 * then its posts) and the role rank page a link with click type 41 opens. The API is a local server;
 * other paths get an empty success.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StarRoleJobsTest {

    private TestServer server;
    /**
     * volatile because tests set it on the test thread before the server's handler reads it for
     * role/role_home.
     */
    private volatile String roleHome = ok("{\"role_row\":{\"role_id\":\"r1\",\"role_name\":\"小葵\",\"user_id\":\"u9\"}}");
    /**
     * Starts as an empty success; each guard test sets the answer it needs before summoning.
     */
    private volatile String creditGuard = ok("{}");
    private static final String DIMENSION_HOME = ok("{\"dimension_row\":{\"dim_id\":\"d1\",\"dim_name\":\"次元一\"}}");

    @Before
    public void setUp() throws Exception {
        server = new TestServer((path, request) -> {
            if (path.equals("role/role_home")) {
                return json(roleHome);
            }
            if (path.equals("dimension/credit_guard")) {
                return json(creditGuard);
            }
            if (path.equals("dimension/dimension_home")) {
                return json(DIMENSION_HOME);
            }
            return json(ok("{}"));
        });
    }

    @After
    public void tearDown() throws Exception {
        // Finishes screens, then logs out, since the guard tests sign in through
        // openLoggedInAndSummon.
        AppManager.getAppManager().finishAllActivity();
        LoginHelper.logOut(false);
        server.shutdown();
    }

    @Test
    public void roleHomeShowsTheRoleAndLoadsItsPosts() {
        StarRoleActivity role = open(StarRoleActivity.class, caller -> StarRoleActivity.launch(caller, "r1"));
        TextView title = role.findViewById(R.id.toolbarTitle);
        // The title shows the role name from role_home, and the posts request follows once the
        // role is known.
        waitFor(() -> "小葵".equals(title.getText().toString()) && !server.requests("role/role_post_list").isEmpty());
        TestServer.draw(title, "star_role");
        TestServer.assertReadable(TestServer.findText(title.getRootView(), "TA的动态"));
        // the guardians' tab lists their hot posts and shows its sort row
        assertFalse(role.findViewById(R.id.tv_news).isShown());
        TestServer.tap(role.findViewById(R.id.ll_protector_group));
        waitFor(() -> !server.requests("role/role_guard_post_list").isEmpty());
        // The guardians' tab asks for hot posts first.
        assertEquals("hot", server.requests("role/role_guard_post_list").get(0).getRequestUrl().queryParameter("post_type"));
        TestServer.assertShown(role.findViewById(R.id.tv_news));

        RecordedRequest home = server.requests("role/role_home").get(0);
        assertEquals("r1", home.getRequestUrl().queryParameter("role_id"));
        // Launched by role id, the home sends role_user_id as an empty string rather than leaving
        // it out.
        assertEquals("", home.getRequestUrl().queryParameter("role_user_id"));
        assertEquals("r1", server.requests("role/role_post_list").get(0).getRequestUrl().queryParameter("role_id"));
    }

    @Test
    public void roleHomeOpenedByUserIdAsksByUserId() {
        // The true flag makes the id a user id, and the request carries the empty string the other
        // way round.
        open(StarRoleActivity.class, caller -> StarRoleActivity.launch(caller, "u9", true));
        waitFor(() -> !server.requests("role/role_home").isEmpty());

        RecordedRequest home = server.requests("role/role_home").get(0);
        assertEquals("u9", home.getRequestUrl().queryParameter("role_user_id"));
        assertEquals("", home.getRequestUrl().queryParameter("role_id"));
    }

    @Test
    public void roleHomeErrorShowsTheServerMessage() {
        // A raw error body with code 2 in place of the ok() wrapper.
        roleHome = "{\"code\":2,\"message\":\"角色不存在\"}";
        StarRoleActivity role = open(StarRoleActivity.class, caller -> StarRoleActivity.launch(caller, "r1"));
        EmptyLayoutView empty = role.findViewById(R.id.emptyLayout);
        // On timeout the failure message is the empty view's current text.
        waitFor(() -> "角色不存在".equals(empty.mTextEmpty.getText().toString()), () -> empty.mTextEmpty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
        // A failed role home stops before asking for the role's posts.
        assertTrue(server.requests("role/role_post_list").isEmpty());
    }

    @Test
    public void guardingARoleSendsTheCreditAndShowsTheRewardItEarned() throws Exception {
        // One star gained today, a coin reward of 2 and the action name the reward text uses.
        creditGuard = ok("{\"incr_today_role_star_value\":1,\"credit_row\":{\"vcoin_reward\":2},\"action_row\":[\"守护星角色\"]}");
        StarRoleActivity role = openLoggedInAndSummon();
        waitFor(() -> !server.requests("dimension/credit_guard").isEmpty());

        String form = server.requests("dimension/credit_guard").get(0).getBody().readUtf8();
        // The form body must name role r1 and spend one credit; the body is the message when it
        // fails.
        assertTrue(form, form.contains("role_id=r1") && form.contains("use_credit_num=1"));
        // A successful guard shows no error dialog.
        assertTrue(dialog(role, StarGuardianErrorDialog.class) == null);

        // after the star count, the reward: what was done and what it earned, and no line of a user's action
        waitFor(() -> dialog(role, WelfareAndLevelDialog.class) != null && dialog(role, WelfareAndLevelDialog.class).getView() != null);
        View reward = dialog(role, WelfareAndLevelDialog.class).getView();
        TestServer.draw(reward, "star_guard_reward");
        TestServer.assertReadable(TestServer.findText(reward, "完成守护星角色，获得奖励"));
        TestServer.assertReadable(TestServer.findText(reward, "墨币*2"));
        // The hint line stays hidden for a reward like this one.
        assertFalse(reward.findViewById(R.id.textSusHint).isShown());
    }

    @Test
    public void theRewardStillClosesItselfWhenTheAppWentToTheBackgroundFirst() throws Exception {
        creditGuard = ok("{\"incr_today_role_star_value\":1,\"credit_row\":{\"vcoin_reward\":2},\"action_row\":[\"守护星角色\"]}");
        StarRoleActivity role = openLoggedInAndSummon();
        waitFor(() -> dialog(role, WelfareAndLevelDialog.class) != null && dialog(role, WelfareAndLevelDialog.class).getView() != null);

        // Home is pressed while the reward shows: the role page pauses, stops and saves its state
        // before the reward's 1.5 second close comes due.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pause, stop and state save run in the order Home brings, with the reward dialog still
        // up.
        instrumentation.callActivityOnPause(role);
        instrumentation.callActivityOnStop(role);
        instrumentation.callActivityOnSaveInstanceState(role, new Bundle());
        // 1600 ms of looper time is just past the dialog's 1.5 second close.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600));
        assertTrue(dialog(role, WelfareAndLevelDialog.class) == null);
    }

    @Test
    public void guardRefusedForPointsShowsTheErrorDialog() throws Exception {
        // Code 2 is the refusal this test expects to show the welfare button.
        creditGuard = "{\"code\":2,\"message\":\"积分不足\"}";
        StarRoleActivity role = openLoggedInAndSummon();
        waitFor(() -> dialog(role, StarGuardianErrorDialog.class) != null
                && dialog(role, StarGuardianErrorDialog.class).getDialog() != null);

        Dialog error = dialog(role, StarGuardianErrorDialog.class).getDialog();
        // The dialog text is the server's message as sent.
        assertEquals("积分不足", ((TextView) error.findViewById(R.id.textHint)).getText().toString());
        assertEquals(role.getString(R.string.star_guardian_welfare), ((TextView) error.findViewById(R.id.mBtn)).getText().toString());
    }

    @Test
    public void guardRefusedForOtherReasonsShowsTheMessageWithAnOkThatCloses() throws Exception {
        // Any code other than 2 should show the message with a plain OK button.
        creditGuard = "{\"code\":3,\"message\":\"今日守护次数已用完\"}";
        StarRoleActivity role = openLoggedInAndSummon();
        waitFor(() -> dialog(role, StarGuardianErrorDialog.class) != null
                && dialog(role, StarGuardianErrorDialog.class).getDialog() != null);
        View window = dialog(role, StarGuardianErrorDialog.class).getDialog().getWindow().getDecorView();
        TestServer.draw(window, "star_guardian_error");
        TestServer.assertReadable(TestServer.findText(window, "今日守护次数已用完"));
        TextView ok = TestServer.findText(window, "知道了");
        TestServer.assertReadable(ok);

        // The error dialog opened just after the summon tap, so the click guard is cleared before
        // its button is tapped.
        ClickUtils.resetClickTime();
        TestServer.tap(ok);
        // The OK tap removes the error dialog fragment at once.
        assertTrue(dialog(role, StarGuardianErrorDialog.class) == null);
        // only code 2 goes on to the welfare page
        org.junit.Assert.assertNull(shadowOf(role).getNextStartedActivity());
    }

    @Test
    public void roleRankLinkOpensTheRankPage() {
        // The main screen is built and set up before the link is handled.
        Robolectric.buildActivity(NativeMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NativeMainActivity.class)).setup();
        idle();
        // click_type 41 in the link selects the role rank page.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("anime://open?click_type=41"));
        Activity scheme = Robolectric.buildActivity(SchemeProcessActivity.class, link).setup().get();
        // The scheme activity hands off to a web view activity rather than showing anything
        // itself.
        Intent next = shadowOf(scheme).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // Only the path end is checked, leaving the host to the app's configured web address.
        assertTrue(next.getStringExtra(WebViewActivity.WEB_URL).endsWith("/app/dimension/role_rank"));
    }

    /** Logged in, a tap on the role home's summon button sends one guard after a short wait. */
    private StarRoleActivity openLoggedInAndSummon() throws Exception {
        // Signs in u7 the same way the other test files do, since guarding needs a user.
        UserBean user = new UserBean().parse((Object) new JSONObject("{\"user_row\":{\"user_id\":\"u7\",\"user_nickname\":\"Seven\"}}"));
        LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(), user, "mobile");
        StarRoleActivity role = open(StarRoleActivity.class, caller -> StarRoleActivity.launch(caller, "r1"));
        TextView title = role.findViewById(R.id.toolbarTitle);
        // The summon button is tapped only after role_home has been applied.
        waitFor(() -> "小葵".equals(title.getText().toString()));

        TestServer.tap(role.findViewById(R.id.starBackgroundBtn));
        // The first summon of a new version asks once; confirming sends it.
        idle();
        // The ask dialog may not appear, so the method works either way and returns the role page
        // in both cases.
        StarGuardianDialog ask = dialog(role, StarGuardianDialog.class);
        if (ask != null) {
            ClickUtils.resetClickTime();
            // The ask's confirm button, checked for size and readability before being tapped.
            TextView guard = ask.getDialog().findViewById(R.id.mBtn);
            TestServer.draw(guard, "star_guardian_ask");
            TestServer.assertReadable(TestServer.findText(guard.getRootView(), "守护星角色"));
            TestServer.assertReadable(guard);
            TestServer.assertShown(ask.getDialog().findViewById(R.id.imgClose));
            // a card inside the dimmed page, not the page itself
            assertTrue(guard.getWidth() < guard.getRootView().getWidth() * 0.9);
            TestServer.tap(guard);
        }
        return role;
    }

    /**
     * Returns the first fragment of the given type in the activity's fragment manager, or null,
     * which also reports a dismissed dialog fragment as gone.
     */
    private static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void dimensionDetailLoadsTheDimensionAndItsPosts() {
        DimensionalDetailActivity dim = open(DimensionalDetailActivity.class,
                caller -> DimensionalDetailActivity.launcher(caller, "d1"));
        waitFor(() -> !server.requests("dimension/dimension_post_list").isEmpty());
        TestServer.draw(dim.getWindow().getDecorView(), "dimension_detail");
        TestServer.assertReadable(TestServer.findText(dim.getWindow().getDecorView().getRootView(), "暂无内容"));

        assertEquals("d1", server.requests("dimension/dimension_home").get(0).getRequestUrl().queryParameter("dim_id"));
        RecordedRequest posts = server.requests("dimension/dimension_post_list").get(0);
        assertEquals("d1", posts.getRequestUrl().queryParameter("dim_id"));
        assertEquals(View.VISIBLE, dim.findViewById(R.id.sendTopicPost).getVisibility());
    }

    private static void waitFor(BooleanSupplier condition) {
        // Fails with an empty message.
        waitFor(condition, () -> "");
    }

    private static void waitFor(BooleanSupplier condition, java.util.function.Supplier<String> shown) {
        // Up to 600 rounds of 50 ms real sleep plus 50 ms of looper time, about 30 seconds; the
        // condition is checked before each round, so a condition already true costs nothing.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
            // The screen's own timers (e.g. the summon button's short wait) run as time passes.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        // Checks once more after the loop, failing with the shown text when the condition never
        // became true.
        assertTrue(shown.get(), condition.getAsBoolean());
    }
}
