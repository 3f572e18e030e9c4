/*
 * Drives a password login started from the main screen against a local server, then checks the
 * credit request and the reward dialog that follow it. setUp builds a server whose handler looks
 * up each request path in the shared answers map and falls back to an empty success. The test
 * fills that map before any screen opens, because requests are answered as soon as they arrive.
 * tearDown closes every activity, logs out and stops the server, so the next test starts with no
 * screens and no session.
 */
package com.sina.anime.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.activity.user.LoginActivity;
import com.sina.anime.ui.dialog.WelfareAndLevelDialog;
import com.tortetor.common.utils.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The credits a login earns: after a password login started from the main screen, the app asks
 * credit/add for the login reward and shows the reward dialog on the screen below.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class LoginRewardJobsTest {
    private TestServer server;
    /**
     * Written by the test thread and read by the server's handler as requests come in, hence a
     * concurrent map.
     */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        // Clears ClickUtils' click timing before this test makes any tap.
        ClickUtils.resetClickTime();
        server = new TestServer((path, request) -> {
            MockResponse answer = answers.get(path);
            // Any path without a prepared answer gets ok("{}"), so calls the test does not care
            // about still succeed.
            return answer != null ? answer : json(ok("{}"));
        });
    }

    @After
    public void tearDown() throws Exception {
        AppManager.getAppManager().finishAllActivity();
        // Drops the session the login created, so it does not carry into the next test.
        LoginHelper.logOut(false);
        server.shutdown();
    }

    @Test
    public void login_earnsTheLoginReward_andShowsIt() {
        // The login answer also sets two cookies, each living 3600 seconds on path "/".
        answers.put("account/login_tel", json(LoginJobsTest.USER)
                .addHeader("Set-Cookie", "app_uf=u1; Max-Age=3600; Path=/")
                .addHeader("Set-Cookie", "app_us=s1; Max-Age=3600; Path=/"));
        answers.put("account/user_info", json(LoginJobsTest.USER));
        // The reward the dialog is expected to echo: vcoin_reward 5 shows as "墨币*5",
        // incr_experience_num 20 as "经验+20", and the action name inside "完成每日登录，获得奖励".
        answers.put("credit/add", json(ok("{\"credit_row\":{\"vcoin_reward\":5},\"experience_row\":{\"incr_experience_num\":20},"
                + "\"action_row\":[\"每日登录\"]}")));
        NativeMainActivity main = TestServer.openMain();
        // The login screen is only requested here; idle runs the posted work, and the started
        // intent is then read from main's shadow.
        LoginHelper.launch(main, "mine", new LoginListenerImpl());
        idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric records started activities without running them, so the login screen is
        // built from the captured intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        // Switching to the other login form replaces the fragment in login_container, so the page
        // is looked up again after this tap.
        TestServer.tapAfterGuard(page(login).findViewById(R.id.btn_other));
        View page = page(login);
        TestServer.tapAfterGuard(page.findViewById(R.id.checkBox));
        ((EditText) page.findViewById(R.id.edit_phone_num)).setText("13812345678");
        ((EditText) page.findViewById(R.id.edit_password)).setText("abc12345");
        TestServer.tapAfterGuard(page.findViewById(R.id.btn_login));
        // The login screen finishing marks the login as done; the credit request is only awaited
        // after this.
        waitFor(login::isFinishing);

        waitFor(() -> !server.requests("credit/add").isEmpty());
        // The credit request must name the login action in its form body.
        assertTrue(server.request("credit/add").getBody().readUtf8().contains("update_action=login"));
        // The dialog is shown on the main screen beneath, so it is searched among main's fragments
        // until it appears.
        waitFor(() -> dialog(main) != null);
        View reward = dialog(main).getView();
        TestServer.draw(reward, "login_reward");
        // no level-up: the level block shows no level
        assertFalse(reward.findViewById(R.id.text_level).isShown());
        // what was done and what it earned, as the server answered
        for (String text : new String[]{"完成每日登录，获得奖励", "墨币*5", "经验+20", "登录成功"}) {
            TestServer.assertReadable(TestServer.findText(reward, text));
        }
        // "喵饼" is searched from the root view, outside the reward view itself.
        TestServer.assertReadable(TestServer.findText(reward.getRootView(), "喵饼"));
    }

    /**
     * Returns the first WelfareAndLevelDialog among main's fragments, or null while none is
     * attached; waitFor polls on that null.
     */
    private static WelfareAndLevelDialog dialog(NativeMainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WelfareAndLevelDialog) {
                return (WelfareAndLevelDialog) f;
            }
        }
        return null;
    }

    /**
     * The login form is whichever fragment currently fills login_container, so callers fetch it
     * again after each switch.
     */
    private static View page(LoginActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.login_container).getView();
    }
}
