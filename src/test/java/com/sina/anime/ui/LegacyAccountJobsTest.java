/*
 * Exercises reset password, phone registration and the one-key login phone step. Each test opens a
 * screen through its launcher, types into its fields, taps with click() and reads the form bodies
 * the local server recorded. The server answers from the answers map, which each test fills before
 * opening the screen, and otherwise returns an empty success. Login answers add session cookies to
 * the USER body. Tests check the sent fields, including the MD5 of the typed password, then the
 * result code and the stored login, and tearDown logs out so no login leaks into the next test.
 */
package com.sina.anime.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.sina.anime.control.app.AppManager;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.user.ForgetPswdActivity;
import com.sina.anime.ui.activity.user.OneKeyLoginActivity;
import com.sina.anime.ui.activity.user.RegisteredActivity;
import com.sina.anime.utils.MD5Utils;
import com.tortetor.common.utils.ClickUtils;
import com.weibo.comic.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older account screens under ui.activity.user (reset password, phone register), opened
 * through their own launch helpers, against the local API server.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyAccountJobsTest {
    /**
     * A success body whose user_row carries id u42; the login tests read that id back from
     * LoginHelper.
     */
    static final String USER = "{\"code\":1,\"message\":\"\",\"data\":{\"user_row\":{\"user_id\":\"u42\","
            + "\"user_nickname\":\"Tester\",\"user_tel\":\"13812345678\"}}}";

    private TestServer server;
    /** path (after /v2/) → answer; unknown paths answer an empty success */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        // Resetting the last click time lets the first tap of each test pass the fast-click check.
        ClickUtils.resetClickTime();
        // The map is concurrent because this handler runs on the server's thread while tests fill
        // it from the main thread.
        server = new TestServer((path, request) -> {
            MockResponse answer = answers.get(path);
            return answer != null ? answer : json("{\"code\":1,\"message\":\"\",\"data\":{}}");
        });
    }

    @After
    public void tearDown() throws Exception {
        AppManager.getAppManager().finishAllActivity();
        LoginHelper.logOut(false);
        server.shutdown();
    }

    @Test
    public void resetPassword_sendsTheCodeAndTheHashedNewPassword() {
        answers.put("account/edit_user_password", loginAnswer());
        answers.put("account/user_info", json(USER));

        ForgetPswdActivity activity = TestServer.open(ForgetPswdActivity.class,
                caller -> ForgetPswdActivity.start(caller, "13812345678", 7));
        click(activity.findViewById(R.id.acz));
        // The code request goes out asynchronously, so this polls until the server has recorded
        // it.
        waitFor(() -> !server.requests("account/send_vcode").isEmpty());
        String form = server.request("account/send_vcode").getBody().readUtf8();
        assertTrue(form, form.contains("user_tel=13812345678") && form.contains("sms_temp=change_password"));

        ((EditText) activity.findViewById(R.id.aco)).setText("newpass99");
        ((EditText) activity.findViewById(R.id.acp)).setText("654321");
        // With the new password and the code typed, the submit view must be enabled before it is
        // tapped.
        assertTrue(activity.findViewById(R.id.acl).isEnabled());
        click(activity.findViewById(R.id.acl));
        // Finishing signals that the edit answer was handled; only then is its form read.
        waitFor(() -> activity.isFinishing());

        form = server.request("account/edit_user_password").getBody().readUtf8();
        assertTrue(form, form.contains("tel_vcode=654321") && form.contains("user_password=" + MD5Utils.md5Encrypt("newpass99")));
        // RESULT_FIRST_USER equals 1, the same code the register test expects.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activity).getResultCode());
        assertEquals("u42", LoginHelper.getUserData().userId);
    }

    @Test
    public void registerByPhone_sendsTheCodeThenRegistersAndLogsIn() {
        answers.put("account/register_tel", loginAnswer());
        answers.put("account/user_info", json(USER));

        RegisteredActivity activity = TestServer.open(RegisteredActivity.class,
                caller -> RegisteredActivity.launch(caller, 2, 5));
        ((EditText) activity.findViewById(R.id.hg)).setText("13812345678");
        click(activity.findViewById(R.id.a3d));
        waitFor(() -> !server.requests("account/send_vcode").isEmpty());
        assertTrue(server.request("account/send_vcode").getBody().readUtf8().contains("user_tel=13812345678"));

        ((EditText) activity.findViewById(R.id.hf)).setText("abc12345");
        ((EditText) activity.findViewById(R.id.hi)).setText("123456");
        // The tap on et comes before de is checked, and de must be clickable afterwards.
        click(activity.findViewById(R.id.et));
        assertTrue(activity.findViewById(R.id.de).isClickable());
        click(activity.findViewById(R.id.de));
        waitFor(() -> activity.isFinishing());

        String form = server.request("account/register_tel").getBody().readUtf8();
        assertTrue(form, form.contains("user_tel=13812345678") && form.contains("tel_vcode=123456")
                && form.contains("user_password=" + MD5Utils.md5Encrypt("abc12345")));
        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(LoginHelper.isLogin());
        assertEquals("u42", LoginHelper.getUserId());
    }

    @Test
    public void oneKeyLogin_phoneStepChecksTheNumberThenOffersPasswordLogin() {
        // check_mobile answers success with an existing user for the typed number.
        answers.put("account/check_mobile", json("{\"code\":1,\"message\":\"\",\"data\":{\"user_id\":\"u42\",\"user_nickname\":\"Tester\"}}"));

        OneKeyLoginActivity activity = TestServer.open(OneKeyLoginActivity.class,
                caller -> caller.startActivity(new Intent(caller, OneKeyLoginActivity.class)));
        ((EditText) activity.findViewById(R.id.acn)).setText("13812345678");
        assertTrue(activity.findViewById(R.id.acr).isEnabled());
        click(activity.findViewById(R.id.acr));
        waitFor(() -> !server.requests("account/check_mobile").isEmpty());
        assertTrue(server.request("account/check_mobile").getBody().readUtf8().contains("user_tel=13812345678"));

        // Both visibility conditions are polled together, because the switch happens only after
        // the check answer arrives.
        waitFor(() -> activity.findViewById(R.id.acc).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.act).getVisibility() == View.GONE);
    }

    private static MockResponse loginAnswer() {
        // Two Set-Cookie headers with Max-Age 3600 come with the USER body, so the app receives
        // cookies as it would on a real login.
        return json(USER)
                .addHeader("Set-Cookie", "app_uf=u1; Max-Age=3600; Path=/")
                .addHeader("Set-Cookie", "app_us=s1; Max-Age=3600; Path=/");
    }

    /** a tap after the fast-click window of ClickUtils */
    private static void click(View view) {
        // Advancing the main looper by one second puts the previous tap outside the window, and
        // the idle after the click runs the work the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        idle();
    }
}
