/*
 * Runs the login screens end to end. Each test opens LoginActivity through LoginHelper.launch,
 * drives its pages with taps and typed text, and then checks the requests the local server
 * recorded along with the toasts, pages and login state that follow. Server answers are looked up
 * by path in a per-test map, so a test registers only the calls whose reply matters; every other
 * path gets an empty success with code 1. The launch listener writes into loginResult, so tests
 * can see whether success or cancel was reported. Helpers open the activity, carry the phone page
 * through to the SMS code page, and find, draw and press views.
 */
package com.sina.anime.ui;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.tortetor.common.utils.ClickUtils;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListener;
import com.sina.anime.sharesdk.login.OneKeyLoginHelper;
import com.sina.anime.utils.MD5Utils;
import com.sina.anime.ui.activity.user.LoginActivity;
import com.sina.anime.ui.fragment.login.LoginBindTelFragment;
import com.sina.anime.ui.fragment.login.LoginCodeFragment;
import com.sina.anime.ui.fragment.login.LoginFindPasswordFragment;
import com.sina.anime.ui.fragment.login.LoginFindPasswordTelFragment;
import com.sina.anime.ui.fragment.login.LoginPassWordFragment;
import com.sina.anime.ui.fragment.login.LoginRecentFragment;
import com.sina.anime.ui.fragment.login.LoginTelFragment;
import com.wynsbin.vciv.VerificationCodeInputView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.sina.anime.ui.TestServer.assertAbove;
import static com.sina.anime.ui.TestServer.assertShown;
import static com.sina.anime.ui.TestServer.draw;
import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.tap;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login as the app opens it (LoginHelper.launch, as the mine tab calls it): the one-key stand-in
 * reports unavailable, so the app's own LoginActivity opens on the phone page; the SMS code is sent
 * and the phone + code login runs against a local server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginJobsTest {
    /**
     * User record returned by the login and user_info answers. Code 1 marks success, and its
     * user_id u42 is what tests later read back through LoginHelper.
     */
    static final String USER = "{\"code\":1,\"message\":\"\",\"data\":{\"user_row\":{\"user_id\":\"u42\","
            + "\"user_nickname\":\"Tester\",\"user_tel\":\"13812345678\"}}}";

    private TestServer server;
    /** path (after /v2/) → body; unknown paths answer an empty success */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    /**
     * Index 0 turns true when the launch listener reports success, index 1 when it reports a
     * cancel. It is an array so the anonymous listener can write to it.
     */
    private final boolean[] loginResult = new boolean[2];

    @Before
    public void setUp() throws Exception {
        // The clock starts over in each test, so a tap time kept from an earlier test would fall
        // in ClickUtils' fast-tap window.
        ClickUtils.resetClickTime();
        server = new TestServer((path, request) -> {
            MockResponse answer = answers.get(path);
            // Unregistered paths get a success envelope with empty data, which is enough for calls
            // a test does not check.
            return answer != null ? answer : json("{\"code\":1,\"message\":\"\",\"data\":{}}");
        });
    }

    @After
    public void tearDown() throws Exception {
        // the activity stack is static: the next test starts with no screen of this one open
        AppManager.getAppManager().finishAllActivity();
        // Logging out here keeps a session made by one test from reaching the next.
        LoginHelper.logOut(false);
        server.shutdown();
    }

    @Test
    public void phoneAndSmsLogin_fromLoginHelperLaunch_logsTheUserIn() {
        answers.put("account/send_vcode", json("{\"code\":1,\"message\":\"\",\"data\":{}}"));
        answers.put("account/login_tel", loginAnswer());
        answers.put("account/user_info", json(USER));

        LoginActivity activity = openLogin();
        draw(activity.findViewById(R.id.login_container), "login_first_page");
        TestServer.assertReadable(TestServer.findText(activity.findViewById(R.id.login_container).getRootView(), "Password login"));
        LoginCodeFragment codePage = sendCode(activity, "13812345678");
        // The code page shows the number it sent to, with +86 in front and the digits grouped
        // 3-4-4.
        assertEquals("+86 138 1234 5678", ((TextView) codePage.getView().findViewById(R.id.subTitleTel)).getText().toString());

        VerificationCodeInputView code = codePage.getView().findViewById(R.id.vciv_code);
        // Tapping the code view must give focus to its inner EditText, the field that takes the
        // digits.
        tap(code);
        assertTrue(code.mEtCode.isFocused());
        // Filling in all six digits starts the login on its own; no button is tapped before the
        // activity finishes.
        code.mEtCode.setText("123456");
        shownPage(activity, R.id.subTitleTel, "login_code_page");
        waitFor(() -> activity.isFinishing());

        RecordedRequest login = server.request("account/login_tel");
        String form = login.getBody().readUtf8();
        // The form body must carry the number and the code typed above. The form is passed as the
        // failure message, so a failing run shows what was sent.
        assertTrue(form, form.contains("user_tel=13812345678") && form.contains("tel_vcode=123456"));
        assertTrue(LoginHelper.isLogin());
        // u42 comes from USER, which is the body of both the login answer and the user_info
        // answer.
        assertEquals("u42", LoginHelper.getUserId());
        assertTrue(loginResult[0]);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsLoginOfANewNumber_registersIt() {
        // Inserting "is_register":"yes" at the start of USER's data object marks the account as
        // newly created, which changes the toast. send_vcode falls through to the default success.
        answers.put("account/login_tel", json(USER.replace("\"data\":{", "\"data\":{\"is_register\":\"yes\","))
                .addHeader("Set-Cookie", "app_uf=u1; Max-Age=3600; Path=/")
                .addHeader("Set-Cookie", "app_us=s1; Max-Age=3600; Path=/"));
        answers.put("account/user_info", json(USER));

        LoginActivity activity = openLogin();
        LoginCodeFragment codePage = sendCode(activity, "13812345678");
        ((VerificationCodeInputView) codePage.getView().findViewById(R.id.vciv_code)).mEtCode.setText("123456");
        waitFor(() -> activity.isFinishing());

        assertTrue(LoginHelper.isLogin());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongSmsCode_showsTheCodeError_andStaysLoggedOut() {
        answers.put("account/send_vcode", json("{\"code\":1,\"message\":\"\",\"data\":{}}"));
        // Code 3 makes the login fail. The page's own error text is checked below, not this
        // message.
        answers.put("account/login_tel", json("{\"code\":3,\"message\":\"验证码错误\"}"));

        LoginActivity activity = openLogin();
        LoginCodeFragment codePage = sendCode(activity, "13812345678");
        View errorMsg = codePage.getView().findViewById(R.id.errorMsg);
        ((VerificationCodeInputView) codePage.getView().findViewById(R.id.vciv_code)).mEtCode.setText("000000");
        waitFor(() -> errorMsg.getVisibility() == View.VISIBLE);
        draw(errorMsg, "login_wrong_code");
        TestServer.assertReadable(TestServer.findText(codePage.getView(), "Wrong code"));

        // A wrong code keeps the screen open and the user logged out.
        assertFalse(activity.isFinishing());
        assertFalse(LoginHelper.isLogin());
        // once the countdown is over the resend link sends the code again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        TestServer.tapAfterGuard(codePage.getView().findViewById(R.id.code_send));
        // Two send_vcode calls are expected: one from sendCode and one from the resend.
        waitFor(() -> server.requests("account/send_vcode").size() == 2);
    }

    @Test
    public void phonePage_needsPrivacyConsentAndAValidNumber() {
        LoginActivity activity = openLogin();
        View page = currentPage(activity).getView();
        assertEquals("Phone number", ((EditText) page.findViewById(R.id.edit_phone_num)).getHint().toString());
        ((EditText) page.findViewById(R.id.edit_phone_num)).setText("23812345678");
        // a finger held on the login button turns it another colour, its word still readable
        TextView button = page.findViewById(R.id.btn_login);
        // The button's resting background colour, kept to compare against its pressed colour.
        int resting = TestServer.backOf(button);
        press(button, MotionEvent.ACTION_DOWN);
        // Idling for the tap timeout lets a press take effect before drawing, for the case where
        // the view delays it, as it does inside a scrolling parent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout()));
        draw(button, "login_button_pressed");
        assertTrue(button.isPressed() && TestServer.backOf(button) != resting);
        // The pressed label must reach a contrast ratio of at least 3 against its new background.
        assertTrue(TestServer.contrast(button.getCurrentTextColor(), TestServer.backOf(button)) >= 3);
        // Cancel ends the press without a click, so no login starts here.
        press(button, MotionEvent.ACTION_CANCEL);
        View tip = page.findViewById(R.id.login_privacy_tip);
        // Hidden first, so the check below proves that the tap made without consent shows the tip
        // again.
        tip.setVisibility(View.GONE);

        TestServer.tapAfterGuard(page.findViewById(R.id.btn_login));
        idle();
        assertEquals(View.VISIBLE, tip.getVisibility());
        draw(tip, "login_privacy_tip");
        TestServer.assertReadable(TestServer.findText(page, "Please agree to the terms first"));

        // With consent given, the number starting with 2 is rejected on the device: a toast
        // appears, the page stays the same, and no send_vcode request goes out.
        TestServer.tapAfterGuard(page.findViewById(R.id.checkBox));
        TestServer.tapAfterGuard(page.findViewById(R.id.btn_login));
        idle();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(currentPage(activity) instanceof LoginTelFragment);
        assertFalse(hasRequest("account/send_vcode"));

        // backing out without logging in reports a cancelled login
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
        // The cancel flag is checked only after the activity has gone through pause, stop and
        // destroy.
        controller.pause().stop().destroy();
        assertTrue(loginResult[1]);
    }

    @Test
    public void passwordLogin_sendsTheHashedPassword() {
        answers.put("account/login_tel", loginAnswer());
        answers.put("account/user_info", json(USER));

        LoginActivity activity = openLogin();
        // btn_other switches from the phone page to the password page.
        TestServer.tapAfterGuard(currentPage(activity).getView().findViewById(R.id.btn_other));
        assertTrue(currentPage(activity) instanceof LoginPassWordFragment);
        View page = shownPage(activity, R.id.edit_phone_num, "login_password_page");
        TestServer.tapAfterGuard(page.findViewById(R.id.checkBox));
        // The consent box reports its state through isSelected.
        assertTrue(page.findViewById(R.id.checkBox).isSelected());
        TestServer.tapAfterGuard(page.findViewById(R.id.btn_qq));
        assertEquals(activity.getString(R.string.qq_not_installed), ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.edit_phone_num)).setText("13812345678");
        ((EditText) page.findViewById(R.id.edit_password)).setText("abcdefgh12345678x");
        // The 17-character password is longer than the 16 the toast allows, so no request goes
        // out.
        TestServer.tapAfterGuard(page.findViewById(R.id.btn_login));
        assertEquals("密码为6-16位字母、数字或符号", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.edit_password)).setText("abc12345");
        TestServer.tapAfterGuard(page.findViewById(R.id.btn_login));
        waitFor(() -> activity.isFinishing());

        String form = server.request("account/login_tel").getBody().readUtf8();
        // The password is sent as its MD5Utils hash, not as typed.
        assertTrue(form, form.contains("password=" + MD5Utils.md5Encrypt("abc12345")));
        assertTrue(LoginHelper.isLogin());
    }

    @Test
    public void resetPassword_fromThePasswordPage_changesItAndLogsIn() {
        answers.put("account/edit_user_password", loginAnswer());
        answers.put("account/user_info", json(USER));

        LoginActivity activity = openLogin();
        TestServer.tapAfterGuard(currentPage(activity).getView().findViewById(R.id.btn_other));
        // The toolbar's menu text on the password page opens the reset flow at its phone step.
        TestServer.tapAfterGuard(activity.findViewById(R.id.toolbarMenuTxt));
        assertTrue(currentPage(activity) instanceof LoginFindPasswordTelFragment);
        View page = shownPage(activity, R.id.edit_phone_num, "login_reset_tel_page");
        ((EditText) page.findViewById(R.id.edit_phone_num)).setText("13812345678");
        TestServer.tapAfterGuard(page.findViewById(R.id.btn_login));
        waitFor(() -> currentPage(activity) instanceof LoginFindPasswordFragment);
        String form = server.request("account/send_vcode").getBody().readUtf8();
        // sms_temp=change_password marks this code as being for the reset, unlike the verify_tel
        // template that sendCode checks for login.
        assertTrue(form, form.contains("sms_temp=change_password"));

        page = shownPage(activity, R.id.edit_password, "login_reset_password_page");
        ((EditText) page.findViewById(R.id.edit_password)).setText("newpass99");
        ((EditText) page.findViewById(R.id.edit_sms_num)).setText("654321");
        TestServer.tapAfterGuard(page.findViewById(R.id.btn_login));
        waitFor(() -> activity.isFinishing());

        form = server.request("account/edit_user_password").getBody().readUtf8();
        // The reset sends the SMS code and the MD5 hash of the new password. Its answer carries
        // the login cookies, so the user ends up logged in.
        assertTrue(form, form.contains("tel_vcode=654321") && form.contains("user_password=" + MD5Utils.md5Encrypt("newpass99")));
        assertTrue(LoginHelper.isLogin());
    }

    @Test
    public void thirdPartyLogin_withoutTheClients_endsInTheCodesOwnMessages() {
        LoginActivity activity = openLogin();
        View page = currentPage(activity).getView();
        TestServer.tapAfterGuard(page.findViewById(R.id.checkBox));

        // Consent is given first so the taps below reach the third-party paths. With no WeChat
        // client, the page shows wx_not_installed.
        TestServer.tapAfterGuard(page.findViewById(R.id.btn_wx));
        assertEquals(activity.getString(R.string.wx_not_installed), ShadowToast.getTextOfLatestToast());

        TestServer.tapAfterGuard(page.findViewById(R.id.btn_wb));
        idle();
        // The Weibo path ends in a failure toast, and no phone login request is made.
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(LoginHelper.isLogin());
        assertFalse(hasRequest("account/login_tel"));
    }

    @Test
    public void returningWechatUser_opensOnTheRecentPage_andItsButtonLogsInWithWechat() {
        // Stores a recent WeChat login for u42, which makes the activity open on the recent page.
        OneKeyLoginHelper.write("u42", "wx", "Tester", "", null);
        LoginActivity activity = openLogin(LoginRecentFragment.class);
        View page = currentPage(activity).getView();
        draw(page, "login_recent_page");
        TestServer.assertReadable(TestServer.findText(page.getRootView(), "Other login"));
        assertShown(page.findViewById(R.id.user_name));

        // The page's single button follows the stored wx channel, so it ends in the same
        // not-installed toast.
        tap(page.findViewById(R.id.btn_third_login));
        assertEquals(activity.getString(R.string.wx_not_installed), ShadowToast.getTextOfLatestToast());
        // Writing nulls clears the stored login, so later tests open on the phone page.
        OneKeyLoginHelper.write(null, null, null, null, null);
    }

    @Test
    public void thirdPartyAccountWithoutAPhone_bindsOneOnTheBindPage() {
        // Code 3 from the OAuth registration sends the user to the bind page. The same answer also
        // serves the second call made after binding.
        answers.put("account/new_register_oauth", json("{\"code\":3,\"message\":\"\"}"));
        LoginActivity activity = openLogin();
        // what the login manager does once a third-party authorization comes back (no client here to give one)
        activity.mLoginManager.requestThridLogin("oid", "token", "7200", "wx");
        waitFor(() -> currentPage(activity) instanceof LoginBindTelFragment);
        View page = shownPage(activity, R.id.edit_phone_num, "login_bind_phone_page");
        assertEquals("SMS code", ((EditText) page.findViewById(R.id.edit_sms_num)).getHint().toString());
        ((EditText) page.findViewById(R.id.edit_phone_num)).setText("13812345678");
        TestServer.tapAfterGuard(page.findViewById(R.id.btn_send_sms));
        // Sending the SMS code on this page goes through check_mobile.
        waitFor(() -> hasRequest("account/check_mobile"));
        ((EditText) page.findViewById(R.id.edit_sms_num)).setText("123456");
        TestServer.tapAfterGuard(page.findViewById(R.id.btn_login));
        waitFor(() -> server.requests("account/new_register_oauth").size() == 2);
        // Index 1 is the second registration call, made after binding, which carries the number
        // and the code.
        String form = server.requests("account/new_register_oauth").get(1).getBody().readUtf8();
        assertTrue(form, form.contains("user_tel=13812345678") && form.contains("tel_vcode=123456"));
    }

    /**
     * Kept from openLogin so a test can move the activity through the rest of its lifecycle.
     */
    private ActivityController<LoginActivity> controller;

    private LoginActivity openLogin() {
        return openLogin(LoginTelFragment.class);
    }

    private LoginActivity openLogin(Class<? extends Fragment> firstPage) {
        Application app = RuntimeEnvironment.getApplication();
        // The listener records success or cancel into loginResult for the test to assert on.
        LoginHelper.launch(app, "mine", new LoginListener() {
            @Override
            public void onLoginSuccess() {
                loginResult[0] = true;
            }

            @Override
            public void onLoginCancel() {
                loginResult[1] = true;
            }
        });
        idle();
        // Robolectric only records started activities, so the intent that LoginHelper sent is read
        // back and checked to target LoginActivity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume and makes the activity visible, so its first page
        // is in place.
        controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        LoginActivity activity = controller.get();
        // Fails if the activity opens on a different page than the caller expects, for example the
        // recent page when a stored login is present.
        assertTrue(firstPage.isInstance(currentPage(activity)));
        return activity;
    }

    private LoginCodeFragment sendCode(LoginActivity activity, String phone) {
        View page = currentPage(activity).getView();
        // Consent comes first; the phone-page test shows that without it the login button brings
        // up the privacy tip instead.
        tap(page.findViewById(R.id.checkBox));
        EditText phoneField = page.findViewById(R.id.edit_phone_num);
        assertShown(phoneField);
        phoneField.setText(phone);
        // The typed number must already have enabled the button.
        assertTrue(page.findViewById(R.id.btn_login).isEnabled());
        tap(page.findViewById(R.id.btn_login));
        waitFor(() -> currentPage(activity) instanceof LoginCodeFragment);
        String form = server.request("account/send_vcode").getBody().readUtf8();
        // The send_vcode form must carry the phone number and sms_temp=verify_tel.
        assertTrue(form, form.contains("user_tel=13812345678") && form.contains("sms_temp=verify_tel"));
        return (LoginCodeFragment) currentPage(activity);
    }

    /** the current page, drawn, with the title bar above its first view */
    private static View shownPage(LoginActivity activity, int first, String name) {
        View page = currentPage(activity).getView();
        draw(page, name);
        // Checks that the toolbar sits above the page's given first view, so the title bar does
        // not cover it.
        assertAbove(activity.findViewById(R.id.toolbar), page.findViewById(first));
        return page;
    }

    private static Fragment currentPage(LoginActivity activity) {
        // The fragment in login_container is whichever login page is showing.
        return activity.getSupportFragmentManager().findFragmentById(R.id.login_container);
    }

    private boolean hasRequest(String path) {
        for (RecordedRequest r : server.requests) {
            // Recorded paths include the /v2/ prefix, which answer keys leave out.
            if (r.getRequestUrl().encodedPath().equals("/v2/" + path)) {
                return true;
            }
        }
        return false;
    }

    private static MockResponse loginAnswer() {
        // The same body as USER plus the two Set-Cookie headers, app_uf and app_us, each with a
        // Max-Age of 3600 seconds.
        return json(USER)
                .addHeader("Set-Cookie", "app_uf=u1; Max-Age=3600; Path=/")
                .addHeader("Set-Cookie", "app_us=s1; Max-Age=3600; Path=/");
    }

    /** a finger event at the view's centre, given to its window */
    private static void press(View view, int action) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now. The coordinates are the view's centre in window
        // space, and metaState is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
        // Sent to the root view so the event reaches the button through the normal hit test, as a
        // real touch would.
        view.getRootView().dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool once it has been dispatched.
        event.recycle();
    }
}
