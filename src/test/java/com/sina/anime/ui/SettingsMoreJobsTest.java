/*
 * Drives settings and mine-tab screens under Robolectric against a TestServer whose handler
 * answers each request path from the answers map, or with an empty success body when a path has no
 * answer. setUp signs a user in before each test. tearDown finishes activities, logs out, turns
 * youth mode off, clears the stored night flag and stops the server, so every test starts from the
 * same app-wide state. Tests build each next activity from the intent the previous one started,
 * then draw screens, check that text is readable and check the form bodies the server recorded.
 * Private helpers find views by exact text, check toolbar layout and count the views attached to a
 * window.
 */
package com.sina.anime.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.AutoPurchaseActivity;
import com.sina.anime.ui.activity.ChildDesActivity;
import com.sina.anime.ui.activity.ChildFindPswActivity;
import com.sina.anime.ui.activity.ChildPswActivity;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.activity.SettingActivity;
import com.sina.anime.ui.dialog.ChildModeDialog;
import com.sina.anime.ui.dialog.NightPromitDialog;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.guard.ChildModeManager;
import com.tortetor.common.utils.ClickUtils;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * More of settings and the mine tab for a logged-in user: the auto-purchase list (settings'
 * 自动购买 row), the youth mode's screens (intro, set, change and close password) and its forgotten-password help,
 * the youth mode prompt the main screen shows once a day and the mine tab's night switch, against a
 * local server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsMoreJobsTest {
    private TestServer server;
    /**
     * Canned responses keyed by request path. The server thread reads this map while tests write
     * it on the main thread, hence the concurrent map. A test must put its answer before it builds
     * the screen that sends the request.
     */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        // Clears ClickUtils' last-click time so the test's first guarded tap is not dropped as a
        // fast repeat of an earlier one.
        ClickUtils.resetClickTime();
        server = new TestServer((path, request) -> {
            MockResponse answer = answers.get(path);
            // Any path without a canned answer gets a success wrapper around an empty object, so
            // other requests the screens send still succeed.
            return answer != null ? answer : json(ok("{}"));
        });
        // The same JSON serves as the server's user_info answer and as the local login, so the
        // signed-in user and what the server reports agree.
        String userRow = "{\"user_row\":{\"user_id\":\"u7\",\"user_nickname\":\"Seven\",\"user_tel\":\"13812345678\"}}";
        answers.put("account/user_info", json(ok(userRow)));
        UserBean user = new UserBean().parse((Object) new JSONObject(userRow));
        // The parsed user is handed to LoginHelper with the "mobile" login type before any screen
        // opens, so every test runs signed in.
        LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(), user, "mobile");
    }

    @After
    public void tearDown() throws Exception {
        // Activities, login, youth mode and the night flag live in app-wide singletons or
        // preferences that outlive this test instance, so each is reset here.
        AppManager.getAppManager().finishAllActivity();
        LoginHelper.logOut(false);
        ChildModeManager.getInstance().disableChildMode();
        SpUtils.getInstance().putBoolean("isnight", false);
        server.shutdown();
    }

    @Test
    public void autoPurchase_fromSettings_listsTheComics_andCancelTurnsOneOff() {
        // The list answer names comic 41 in data and gives its title in comic_list under the same
        // id, so the row can show "Auto Comic".
        answers.put("order_comic/comic_autobuy_list", json(ok("{\"page_num\":1,\"page_total\":1,"
                + "\"data\":[{\"comic_id\":\"41\"}],\"comic_list\":{\"41\":{\"comic_id\":\"41\",\"name\":\"Auto Comic\"}}}")));
        // MineTab.tap("更多设置") supplies the intent that the mine tab's more-settings row would
        // start.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, MineTab.tap("更多设置")).setup().get();
        // Advancing the main looper by one second lets the settings screen's startup work run
        // before the row is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.tap(settings.findViewById(R.id.llAutomatic));
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(AutoPurchaseActivity.class.getName(), intent.getComponent().getClassName());

        Activity auto = Robolectric.buildActivity(AutoPurchaseActivity.class, intent).setup().get();
        waitFor(() -> findText(auto.getWindow().getDecorView(), "Auto Comic") != null);
        View row = findText(auto.getWindow().getDecorView(), "Auto Comic");
        // Climbs from the title text up to the RecyclerView's direct child, which is the whole
        // item, so the cancel button found next belongs to this comic's row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        TextView cancel = row.findViewById(R.id.btnCancle);
        TestServer.draw(cancel, "auto_purchase");
        assertEquals("取消", cancel.getText().toString());
        TestServer.assertReadable(cancel);
        TestServer.tapAfterGuard(cancel);
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // The recorded set_autobuy form must carry comic 41 with autobuy_status=2. After the
        // success toast, the row must be gone from the list.
        String form = server.request("order_comic/set_autobuy").getBody().readUtf8();
        assertTrue(form, form.contains("comic_id=41") && form.contains("autobuy_status=2"));
        assertTrue(findText(auto.getWindow().getDecorView(), "Auto Comic") == null);
    }

    @Test
    public void youthMode_setChangeAndClose_andTheForgottenPasswordHelp() {
        // The young_mode_setting config_value is itself a JSON string, hence the escaped quotes.
        // Its retrieve_pwd_intro text is what the forgotten-password screen must show at the end.
        answers.put("config/android_config", json(ok("{\"menu_setting_list\":{\"y\":{\"config_id\":\"3\","
                + "\"config_key\":\"young_mode_setting\",\"config_value\":\"{\\\"retrieve_pwd_intro\\\":\\\"请联系客服找回\\\"}\"}}}")));
        ChildDesActivity des = Robolectric.buildActivity(ChildDesActivity.class, MineTab.tap("青少年模式")).setup().get();
        // shown draws the intro and checks that the toolbar lies above btnOpenOrClose. Tapping
        // that button while youth mode is off starts the password screen.
        TestServer.tapAfterGuard(shown(des, R.id.btnOpenOrClose, "youth_intro").findViewById(R.id.btnOpenOrClose));
        ChildPswActivity set = Robolectric.buildActivity(ChildPswActivity.class, shadowOf(des).getNextStartedActivity()).setup().get();
        shown(set, R.id.tvState, "youth_set_password");
        typeAndNext(set, "1234");
        // The password is typed twice: on the set screen, then on the confirm screen it starts.
        // Youth mode turns on only after the second next, so the test polls for it.
        ChildPswActivity confirm = Robolectric.buildActivity(ChildPswActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        typeAndNext(confirm, "1234");
        waitFor(() -> ChildModeManager.getInstance().isChildModeOn());

        // youth mode is on: the intro says so and offers to close it or change its password
        shown(des, R.id.btnPsw, "youth_intro_on");
        for (String word : new String[]{"青少年模式已开启", "关闭青少年模式", "修改密码"}) {
            TestServer.assertReadable((TextView) findText(des.getWindow().getDecorView(), word));
        }
        // the password change: its eye shows the digits, the delete key takes one back
        TestServer.tapAfterGuard(des.findViewById(R.id.btnPsw));
        ChildPswActivity change = Robolectric.buildActivity(ChildPswActivity.class, shadowOf(des).getNextStartedActivity()).setup().get();
        ViewGroup keys = change.findViewById(R.id.agg_keyboard_container);
        // A digit is typed before the eye (toolbarMenuImg) is tapped, so after the tap the field
        // shows "7" rather than staying empty.
        TestServer.tapAfterGuard(findText(keys, "7"));
        TestServer.tapAfterGuard(shown(change, R.id.passwordEdt, "youth_change_password").findViewById(R.id.toolbarMenuImg));
        TextView typed = change.findViewById(R.id.passwordEdt);
        assertEquals("7", typed.getText().toString());
        // The delete key is found by position as the third child of the row holding the "0" key.
        // Tapping it removes the single digit and leaves "".
        TestServer.tapAfterGuard(((ViewGroup) findText(keys, "0").getParent()).getChildAt(2));
        assertEquals("", typed.getText().toString());

        // the same button now asks for the password to close it
        TestServer.tapAfterGuard(des.findViewById(R.id.btnOpenOrClose));
        // With the mode on, the same button starts a ChildPswActivity for closing, whose findPsw
        // link leads to the help screen.
        ChildPswActivity close = Robolectric.buildActivity(ChildPswActivity.class, shadowOf(des).getNextStartedActivity()).setup().get();
        TestServer.tapAfterGuard(shown(close, R.id.findPsw, "youth_close_password").findViewById(R.id.findPsw));
        Intent intent = shadowOf(close).getNextStartedActivity();
        assertEquals(ChildFindPswActivity.class.getName(), intent.getComponent().getClassName());
        Activity find = Robolectric.buildActivity(ChildFindPswActivity.class, intent).setup().get();
        // The help screen must show the retrieve_pwd_intro text from the config answer.
        assertEquals("请联系客服找回", ((TextView) shown(find, R.id.tvdes, "youth_find_password").findViewById(R.id.tvdes)).getText().toString());
    }

    @Test
    public void youthMode_promptOnTheMainScreen_leadsToItsPage() {
        answers.put("config/android_config", json(ok("{\"menu_setting_list\":{\"y\":{\"config_id\":\"3\","
                + "\"config_key\":\"young_mode_setting\",\"config_value\":\"{\\\"mode_intro\\\":\\\"青少年模式说明\\\"}\"}}}")));
        NativeMainActivity main = TestServer.openMain();
        // The prompt appears only after the main screen's startup requests, so the test polls
        // youthPrompt.
        waitFor(() -> youthPrompt(main) != null);

        View card = youthPrompt(main).getDialog().findViewById(R.id.viewRoot);
        TestServer.draw(card, "youth_prompt");
        for (int text : new int[]{R.id.textHint, R.id.textCon, R.id.textBtn, R.id.tvConfirm}) {
            TestServer.assertReadable(card.findViewById(text));
        }
        // btnCloseBottom is looked up from the window's root view rather than from the card, so it
        // may lie outside viewRoot.
        TestServer.assertShown(card.getRootView().findViewById(R.id.btnCloseBottom));
        TestServer.tapAfterGuard(card.findViewById(R.id.tvConfirm));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChildDesActivity.class.getName(), intent.getComponent().getClassName());
        // After the confirm tap, youthPrompt finds no ChildModeDialog that still has a Dialog.
        assertNull(youthPrompt(main));
    }

    @Test
    public void youthMode_mineTabWelfare_saysItIsNotOffered() {
        // the user turned youth mode on in an earlier run, and the server says so
        answers.put("account/user_info", json(ok("{\"user_row\":{\"user_id\":\"u7\",\"user_nickname\":\"Seven\"},\"young_mode_status\":1}")));
        ChildModeManager.getInstance().setChildModeEnabled(true);
        NativeMainActivity main = TestServer.openMain();
        TestServer.tapAfterGuard(main.findViewById(R.id.tab4));
        TestServer.tapAfterGuard(main.findViewById(R.id.btnWelfare));
        assertEquals("青少年模式下暂不支持该功能", ShadowToast.getTextOfLatestToast());
        // The welfare button shows only the not-supported toast and starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Returns the first ChildModeDialog fragment whose Dialog exists, or null. A fragment still
     * held by the manager without a dialog counts as no prompt.
     */
    private static ChildModeDialog youthPrompt(NativeMainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChildModeDialog && ((ChildModeDialog) f).getDialog() != null) {
                return (ChildModeDialog) f;
            }
        }
        return null;
    }

    @Test
    public void nightMode_theMineTabSwitch_darkensTheScreens() {
        NativeMainActivity main = TestServer.openMain();
        // Baseline count of views attached to the activity's window manager, before the night
        // switch adds its view.
        int views = windowViews(main);
        // Opens the mine tab; idle then runs what the tab switch posted, so the night switch can
        // be found.
        main.findViewById(R.id.tab4).performClick();
        idle();
        CompoundButton night = main.findViewById(R.id.switchBtnNight);
        click(night);
        assertTrue(night.isChecked());
        assertTrue(SpUtils.getInstance().getBoolean("isnight"));
        // Turning night on stores isnight true and attaches exactly one more view to the window.
        assertEquals(views + 1, windowViews(main));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(night);
        // Switching back clears the flag and removes that view, returning to the baseline count.
        assertFalse(SpUtils.getInstance().getBoolean("isnight"));
        assertEquals(views, windowViews(main));
    }

    @Test
    public void nightMode_daytimePrompt_confirmTurnsItOff() {
        // The stored night flag is what makes the main screen offer to switch to day mode.
        SpUtils.getInstance().putBoolean("isnight", true);
        TimeZone zone = TimeZone.getDefault();
        // the prompt shows by day only: the test's clock reads about noon wherever it runs
        int hour = (int) (System.currentTimeMillis() / 3600000 % 24);
        TimeZone.setDefault(new SimpleTimeZone((12 - hour) * 3600000, "noon"));
        try {
            NativeMainActivity main = TestServer.openMain();
            View dialog = TestServer.dialog(main, NightPromitDialog.class).getView();
            TestServer.assertShown(dialog.findViewById(R.id.btnRefuse));
            TestServer.draw(dialog, "night_prompt");
            TestServer.assertReadable(TestServer.findText(dialog, "切换日间模式"));
            // Confirming must clear isnight and close the prompt.
            TestServer.tap(dialog.findViewById(R.id.btnConfirm));
            assertFalse(SpUtils.getInstance().getBoolean("isnight"));
            assertNull(TestServer.findDialog(main, NightPromitDialog.class));
        } finally {
            // The default zone is JVM-wide, so it is restored even when an assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    private static int windowViews(Activity activity) {
        // The shadow of the activity's window manager keeps the views added to it, so the list
        // size tracks the overlay views.
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews().size();
    }

    /** taps the digits on the screen's own keypad, then the next button */
    private static void typeAndNext(ChildPswActivity activity, String digits) {
        ViewGroup keyboard = activity.findViewById(R.id.agg_keyboard_container);
        for (char c : digits.toCharArray()) {
            // findText matches whole text, so each key's label must equal the single digit being
            // typed.
            TestServer.tapAfterGuard(findText(keyboard, String.valueOf(c)));
        }
        TestServer.tapAfterGuard(activity.findViewById(R.id.next));
    }

    /**
     * Depth-first search returning the first TextView, in child order, whose full text equals the
     * given string, or null. A ViewGroup is only searched, never matched itself.
     */
    private static View findText(View view, String text) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        } else if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        return null;
    }

    /** draws the screen and checks its title bar lies above the given view; returns the screen's content */
    private static View shown(Activity activity, int below, String name) {
        View screen = activity.findViewById(android.R.id.content);
        TestServer.draw(screen, name);
        TestServer.assertShown(activity.findViewById(R.id.toolbarTitle));
        // assertAbove checks that the toolbar lies above the given view on the drawn screen.
        TestServer.assertAbove(activity.findViewById(R.id.toolbar), activity.findViewById(below));
        return screen;
    }

    /** a tap after the fast-click window of ClickUtils */
    private static void click(View view) {
        // The one-second idle moves the looper clock past the click guard. The idle after the
        // click runs what the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        idle();
    }
}
