/*
 * Drives the settings screen and the screens it opens under Robolectric against a TestServer. Each
 * path's answer is looked up in the answers map, which tests fill before acting; a missing entry
 * gets a success with empty data. Screens are reached from intents MineTab.tap returns for an
 * entry label, then built with Robolectric from those intents. Setup clears ClickUtils' tap time.
 * Teardown finishes the activity stack, logs out, turns youth mode off and stops the server, so
 * the login, youth-mode state and screens of one test do not carry into the next. The local tap
 * and click helpers idle the main looper a second before each press, so the press falls outside
 * the fast-click window.
 */
package com.sina.anime.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.tortetor.common.utils.ClickUtils;
import com.sina.anime.ui.activity.user.AlreadyActivity;
import com.sina.anime.ui.activity.user.MyFocusActivity;
import com.sina.anime.ui.activity.user.BrowsingActivity;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.AboutActivity;
import com.sina.anime.ui.activity.ChildDesActivity;
import com.sina.anime.ui.activity.ChildFindPswActivity;
import com.sina.anime.ui.activity.ChildPswActivity;
import com.sina.anime.ui.activity.PushConfigActivity;
import com.sina.anime.ui.activity.SettingActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.activity.user.LoginActivity;
import com.sina.anime.ui.activity.user.PrivacyConfigActivity;
import com.sina.anime.ui.dialog.ChildModeDialog;
import com.sina.anime.ui.dialog.normal.NormalNewDialog;
import com.tortetor.ad.AdConfig;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.guard.ChildModeManager;
import com.tortetor.common.utils.SpUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import com.sina.anime.ui.activity.NativeMainActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.sina.anime.ui.TestServer.assertAbove;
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
 * Settings as the mine tab opens it (its 更多设置 entry), the screens it leads to (push
 * preferences, privacy switch, about) and the youth mode screens (its 青少年模式 entry), against a local server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobsTest {
    private TestServer server;
    /**
     * Concurrent because tests write answers while the server's handler reads them.
     */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        // The clock starts over in each test, so a tap time kept from an earlier test would fall
        // in ClickUtils' fast-tap window.
        ClickUtils.resetClickTime();
        // The answer is looked up per request, so an entry put after setUp still applies to later
        // calls.
        server = new TestServer((path, request) -> {
            MockResponse answer = answers.get(path);
            return answer != null ? answer : json("{\"code\":1,\"message\":\"\",\"data\":{}}");
        });
    }

    @After
    public void tearDown() throws Exception {
        // the activity stack is static: the next test starts with no screen of this one open
        AppManager.getAppManager().finishAllActivity();
        LoginHelper.logOut(false);
        ChildModeManager.getInstance().disableChildMode();
        server.shutdown();
    }

    @Test
    public void settings_loadsThePushSwitches_andSignOutClearsTheLogin() throws Exception {
        // Logging in first matters: the logged-out test shows the switch list is not requested
        // without it.
        login();
        // Switch type 1 off and type 2 on; the waits below tie type 1 to the work-update
        // preference and type 2 to the comment-reply one.
        answers.put("home/switch_list", json("{\"code\":1,\"message\":\"\",\"data\":["
                + "{\"switch_type\":1,\"switch_status\":\"off\"},{\"switch_type\":2,\"switch_status\":\"on\"}]}"));
        SettingActivity settings = openSettings();
        // The work flag defaults to true when read, so waiting for false waits until the answer
        // has been stored.
        waitFor(() -> hasRequest("home/switch_list") && !SpUtils.getInstance().getBoolean("push_config_update_work", true));
        assertTrue(SpUtils.getInstance().getBoolean("push_config_update_comment", false));
        TextView signOut = settings.findViewById(R.id.textSignOut);
        assertEquals(settings.getString(R.string.sign_out), signOut.getText().toString());
        TestServer.assertShown(settings.findViewById(R.id.toolbarTitle));
        TestServer.draw(signOut, "settings");
        TestServer.assertReadable(TestServer.findText(signOut.getRootView(), "Rate us"));

        ClickUtils.resetClickTime();
        // Resolves to the class's own tap, not the static import, so it idles a second first.
        tap(signOut);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the confirm button's word reads on its bordered button
        TextView confirm = dialog.findViewById(R.id.textOk);
        draw(confirm, "settings_sign_out");
        assertEquals("Sign out", confirm.getText().toString());
        TestServer.assertReadable(confirm);
        // Text against its button background must reach a contrast ratio of at least 3.
        assertTrue(TestServer.contrast(confirm.getCurrentTextColor(), TestServer.backOf(confirm)) >= 3);
        tap(confirm);

        // the server's clear_login is fired and forgotten: closing the page cancels it, sent or not
        waitFor(settings::isFinishing);
        // After sign-out the user id reads as an empty string, not null.
        assertFalse(LoginHelper.isLogin());
        assertEquals("", LoginHelper.getUserId());
    }

    @Test
    public void settings_loggedOut_offersLoginInstead() {
        SettingActivity settings = openSettings();
        TextView signOut = settings.findViewById(R.id.textSignOut);
        // Logged out, the same row offers login and the log-off row is hidden.
        assertEquals(settings.getString(R.string.login_app), signOut.getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.logoff).getVisibility());

        click(signOut);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(hasRequest("home/switch_list"));
    }

    @Test
    public void pushPreferences_fromSettings_sendTheToggledSwitch() throws Exception {
        login();
        // Preset on so the switch starts checked; a tap must then turn type 1 off.
        SpUtils.getInstance().putBoolean("push_config_update_work", true);
        SettingActivity settings = openSettings();
        tap(settings.findViewById(R.id.relPushConfig));
        // The push screen is started for a result, so it is read from the for-result record.
        Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(PushConfigActivity.class.getName(), intent.getComponent().getClassName());
        PushConfigActivity push = Robolectric.buildActivity(PushConfigActivity.class, intent).setup().get();

        CompoundButton works = push.findViewById(R.id.switch_push_setting);
        draw(works, "push_settings");
        // the page's big title heads the page, under its title bar and above the switches
        assertAbove(push.findViewById(R.id.toolbar), push.findViewById(R.id.tv_header_title));
        assertAbove(push.findViewById(R.id.tv_header_title), works);
        for (String word : new String[]{"推送设置", "作品更新提醒", "评论回复提醒"}) {
            TestServer.assertReadable(TestServer.findText(works.getRootView(), word));
        }
        assertTrue(works.isChecked());
        tap(works);
        assertFalse(works.isChecked());
        waitFor(() -> hasRequest("home/close_push"));
        // The form body names only the toggled switch's type.
        assertEquals("switch_type=1", server.request("home/close_push").getBody().readUtf8());
    }

    @Test
    public void about_fromSettings_showsTheVersion() {
        SettingActivity settings = openSettings();
        click(settings.findViewById(R.id.textAbout));
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        Activity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        TextView title = about.findViewById(R.id.textTitle);
        // Only the title's closing bracket is checked, not the version inside it.
        assertTrue(title.getText().toString().endsWith(")"));
        draw(title, "about");
        TestServer.assertReadable(TestServer.findText(title.getRootView(), "Terms of service"));
        assertAbove(about.findViewById(R.id.toolbar), title);
        assertFalse(about.findViewById(R.id.emptyLayout).isShown());
        // An extra second on the main looper before the service link is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(about.findViewById(R.id.textService));
        assertEquals(WebViewActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacySwitch_fromSettings_turnsPersonalisedAdsOffAfterConfirming() {
        AdConfig.setPersonalizedAdEnabled(true);
        SettingActivity settings = openSettings();
        tap(settings.findViewById(R.id.relPrivacyConfig));
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(PrivacyConfigActivity.class.getName(), intent.getComponent().getClassName());
        PrivacyConfigActivity privacy = Robolectric.buildActivity(PrivacyConfigActivity.class, intent).setup().get();
        CompoundButton adSwitch = privacy.findViewById(R.id.switch_ad_setting);
        assertTrue(adSwitch.isChecked());
        draw(adSwitch, "privacy_settings");
        for (String word : new String[]{"隐私管理", "个性化内容推荐", "个性化广告推荐"}) {
            TestServer.assertReadable(TestServer.findText(adSwitch.getRootView(), word));
        }

        // a finger on the switch: its row asks first
        tap(adSwitch);
        assertTrue(adSwitch.isChecked());
        // The dialog is a fragment, found by the tag its simple class name gives.
        NormalNewDialog confirm = (NormalNewDialog) privacy.getSupportFragmentManager()
                .findFragmentByTag(NormalNewDialog.class.getSimpleName());
        // mBtn2 is the button that confirms turning the ads off.
        click(confirm.mBtn2);
        assertFalse(adSwitch.isChecked());
        assertFalse(AdConfig.personalizedAdEnabled);
    }

    @Test
    public void cleanCache_fromSettings_clearsAfterConfirming() {
        SettingActivity settings = openSettings();
        tap(settings.findViewById(R.id.relCleanCache));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        TestServer.draw(confirm.findViewById(R.id.textOk), "settings_clean_cache");
        TestServer.assertReadable(TestServer.findText(confirm.findViewById(R.id.textOk).getRootView(), "确定清除缓存吗？"));
        TestServer.tap(confirm.findViewById(R.id.textOk));
        // The cache counts as cleared once the toast reports it.
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateVersion_fromSettings_asksForTheConfig() {
        SettingActivity settings = openSettings();
        tap(settings.findViewById(R.id.relUpdateVersion));
        // a loading dialog while the app asks for the latest version
        TextView loading = TestServer.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "加载中…");
        draw(loading, "settings_update_loading");
        TestServer.assertReadable(loading);
        waitFor(() -> hasRequest("config/android_config"));
    }

    @Test
    public void youthMode_passwordSetTwice_turnsItOn() throws Exception {
        // Collects exceptions thrown on the test thread so a crash in the youth-mode screens fails
        // the test at the end.
        List<Throwable> uncaught = new java.util.ArrayList<>();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        login();
        ChildPswActivity setPsw = openChildPassword();
        typeAndNext(setPsw, "1234");
        Intent confirmIntent = shadowOf(setPsw).getNextStartedActivity();
        ChildPswActivity confirm = Robolectric.buildActivity(ChildPswActivity.class, confirmIntent).setup().get();
        // The same four digits twice: the first screen sets them and the one it starts confirms
        // them.
        typeAndNext(confirm, "1234");

        waitFor(() -> ChildModeManager.getInstance().isChildModeOn());
        // The password is sent once as the pwd form field.
        assertEquals("pwd=1234", server.request("young_mode/open_young_mode").getBody().readUtf8());
        // the feed (home tab) shows the youth mode layer, and so does the app started again with it on
        answers.put("account/user_info", json("{\"code\":1,\"message\":\"\",\"data\":"
                + "{\"user_row\":{\"user_id\":\"u7\",\"user_nickname\":\"Seven\"},\"young_mode_status\":1}}"));
        // Run 0 uses the main screen left from turning the mode on. Run 1 opens a new one after
        // the stack is finished and the manager instance cleared, so the layer must come from
        // stored state and the user_info answer.
        for (int run = 0; run < 2; run++) {
            NativeMainActivity main = run == 0 ? AppManager.getAppManager().getMainActivity() : TestServer.openMain();
            click(main.findViewById(R.id.tab1));
            View childMode = main.findViewById(R.id.childMode);
            TestServer.draw(childMode, "youth_mode_feed" + run);
            TestServer.assertReadable(TestServer.findText(childMode.getRootView(), "关闭青少年模式"));
            TestServer.assertShown(childMode);
            ClickUtils.resetClickTime();
            TestServer.tap(childMode.findViewById(R.id.btnChildMode));
            assertEquals(ChildPswActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            AppManager.getAppManager().finishAllActivity();
            // Dropping the instance makes the next run read the mode again instead of reusing it
            // in memory.
            ChildModeManager.getInstance().clearInstance();
        }
        // forty minutes of use in youth mode: coming back to the main screen opens the time lock
        org.robolectric.android.controller.ActivityController<NativeMainActivity> back = Robolectric.buildActivity(
                NativeMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), NativeMainActivity.class)).setup();
        // Forty-one minutes of looper time covers the forty-minute limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(41));
        ClickUtils.resetClickTime();
        // Takes the main screen through the background and back, the return the lock is checked
        // on.
        back.pause().stop().restart().start().resume();
        Intent lock = shadowOf(back.get()).getNextStartedActivity();
        // Skips other recorded starts until the password screen.
        while (lock != null && !ChildPswActivity.class.getName().equals(lock.getComponent().getClassName())) {
            lock = shadowOf(back.get()).getNextStartedActivity();
        }
        // Mode 6 is the value the lock's intent is expected to carry.
        assertEquals(6, lock.getIntExtra("mode", 0));
        ChildPswActivity timeLock = Robolectric.buildActivity(ChildPswActivity.class, lock).setup().get();
        TestServer.draw(timeLock.findViewById(R.id.wocao), "youth_time_lock");
        assertEquals("请输入密码", ((TextView) timeLock.findViewById(R.id.passwordEdt)).getHint().toString());
        TestServer.assertReadable(TestServer.findText(timeLock.findViewById(R.id.wocao).getRootView(), "忘记密码"));
        TestServer.assertAbove(timeLock.findViewById(R.id.toolbar), timeLock.findViewById(R.id.wocao));
        tap(timeLock.findViewById(R.id.findPsw));
        assertEquals(ChildFindPswActivity.class.getName(), shadowOf(timeLock).getNextStartedActivity().getComponent().getClassName());
        assertTrue(uncaught.toString(), uncaught.isEmpty());
    }

    @Test
    public void youthMode_restTime_theMainScreenNamesItsHours() throws Exception {
        login();
        answers.put("config/android_config", json(TestServer.ok("{\"menu_setting_list\":{\"y\":{\"config_id\":\"3\","
                + "\"config_key\":\"young_mode_setting\",\"config_value\":"
                + "\"{\\\"mode_intro\\\":\\\"青少年模式说明\\\",\\\"mode_lock_start_time\\\":\\\"22:00\\\",\\\"mode_lock_end_time\\\":\\\"06:00\\\"}\"}}}")));
        answers.put("account/user_info", json(TestServer.ok("{\"user_row\":{\"user_id\":\"u7\",\"user_nickname\":\"Seven\"},\"young_mode_status\":1}")));
        // the user turned youth mode on in an earlier run
        ChildModeManager.getInstance().setChildModeEnabled(true);
        TimeZone zone = TimeZone.getDefault();
        // the test's clock reads about eleven at night wherever it runs, within the rest time
        int hour = (int) (System.currentTimeMillis() / 3600000 % 24);
        TimeZone.setDefault(new SimpleTimeZone((23 - hour) * 3600000, "night"));
        try {
            NativeMainActivity main = TestServer.openMain();
            TextView hours = TestServer.dialog(main, ChildModeDialog.class).getDialog().findViewById(R.id.textCon);
            TestServer.draw(hours, "youth_rest_time");
            assertEquals("每日22:00至次日06:00为休息时间，青少年模式下暂停使用", hours.getText().toString());
            TestServer.assertReadable(hours);
        } finally {
            // Restores the zone even if an assertion fails, so later tests keep the real one.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void youthMode_differentConfirmation_isRefused() throws Exception {
        login();
        ChildPswActivity setPsw = openChildPassword();
        typeAndNext(setPsw, "1234");
        ChildPswActivity confirm = Robolectric.buildActivity(ChildPswActivity.class,
                shadowOf(setPsw).getNextStartedActivity()).setup().get();
        // A different confirmation must be refused locally, with no open_young_mode call.
        typeAndNext(confirm, "4321");

        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(hasRequest("young_mode/open_young_mode"));
        assertFalse(ChildModeManager.getInstance().isChildModeOn());
    }

    private ChildPswActivity openChildPassword() {
        Intent intent = fromMineTab(ChildDesActivity.class);
        assertEquals(ChildDesActivity.class.getName(), intent.getComponent().getClassName());
        ChildDesActivity des = Robolectric.buildActivity(ChildDesActivity.class, intent).setup().get();
        // The explain screen's button starts the first password screen, which is built from its
        // recorded intent.
        click(des.findViewById(R.id.btnOpenOrClose));
        return Robolectric.buildActivity(ChildPswActivity.class, shadowOf(des).getNextStartedActivity()).setup().get();
    }

    /** taps the digits on the screen's own keypad, then the next button */
    private static void typeAndNext(ChildPswActivity activity, String digits) {
        // Types by pressing the keypad's own keys, found by their labels.
        ViewGroup keyboard = activity.findViewById(R.id.agg_keyboard_container);
        for (char c : digits.toCharArray()) {
            click(findKey(keyboard, String.valueOf(c)));
        }
        View next = activity.findViewById(R.id.next);
        // The next button must be enabled after four digits.
        assertTrue(next.isEnabled());
        click(next);
    }

    /**
     * Depth-first search for the first non-group TextView whose text equals the label; returns
     * null when none matches.
     */
    private static View findKey(View view, String label) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findKey(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        } else if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        return null;
    }

    private SettingActivity openSettings() {
        Intent intent = fromMineTab(SettingActivity.class);
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    private static void login() throws Exception {
        // Builds the user from a user_row JSON and logs in through the app's own success path.
        UserBean user = new UserBean().parse((Object) new JSONObject("{\"user_row\":{\"user_id\":\"u7\","
                + "\"user_nickname\":\"Seven\",\"user_tel\":\"13812345678\"}}"));
        LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(), user, "mobile");
        assertTrue(LoginHelper.isLogin());
    }

    private boolean hasRequest(String path) {
        for (RecordedRequest r : server.requests) {
            // The API paths are served under /v2/, so the encoded path is matched with that
            // prefix.
            if (r.getRequestUrl().encodedPath().equals("/v2/" + path)) {
                return true;
            }
        }
        return false;
    }

    /** the intent the mine tab's entry for this screen starts */
    private static Intent fromMineTab(Class<?> screen) {
        // Maps a screen to its mine-tab entry label; any screen not named falls through to 青少年模式.
        String entry = screen == SettingActivity.class ? "更多设置" : screen == BrowsingActivity.class ? "阅读历史"
                : screen == MyFocusActivity.class ? "我的关注" : screen == AlreadyActivity.class ? "已购作品" : "青少年模式";
        Intent intent = MineTab.tap(entry);
        // Checks that the entry really starts the screen asked for.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** a finger's tap at the settings row's place, after the fast-click window of ClickUtils */
    private static void tap(View row) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.tap(row);
    }

    /** a tap after the fast-click window of ClickUtils */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Calls performClick directly, then idles so the work the click posts runs before the
        // caller checks.
        view.performClick();
        idle();
    }
}
