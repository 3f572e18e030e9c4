/*
 * Drives the app's start-up screens under Robolectric against a TestServer whose handler looks up
 * each request path in the answers map and falls back to an empty success body. splashWithAd seeds
 * the config answer and preferences, launches the splash the way the launcher would, and returns
 * once the skip control shows. The two splash tests then tap the ad or skip and read the intent of
 * the next started activity. The other tests read the form bodies the main screen posts, and the
 * guide's stored version code and result. tearDown finishes every activity in AppManager's
 * process-wide stack before it shuts the server down.
 */
package com.sina.anime.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.gt.PushBean;
import com.sina.anime.ui.activity.GuideActivity;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.activity.SplashActivity;
import com.sina.anime.ui.dialog.FirstPrivacyConfirmDialog;
import com.sina.anime.ui.fragment.GuideFragment;
import com.sina.anime.utils.AppUtils;
import com.tortetor.common.AppConstants;
import com.tortetor.common.CommonConstants;
import com.tortetor.common.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.open;
import static com.sina.anime.ui.TestServer.openMain;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start-up jobs: the splash ad from the config's guide images (tap and skip), the device
 * info reports of the splash and the main screen, and the guide pages. The API is a local server;
 * paths it has no answer for get an empty success.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {

    /**
     * A new server for each test, created in setUp.
     */
    private TestServer server;
    /** path (after /v2/) → answer */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        // The server's threads call this handler while the test thread fills answers, which is why
        // answers is a ConcurrentHashMap.
        server = new TestServer((path, request) -> {
            MockResponse answer = answers.get(path);
            // Unanswered paths get json(ok("{}")), so the app's other start-up calls succeed with
            // an empty body instead of failing.
            return answer != null ? answer : json(ok("{}"));
        });
    }

    @After
    public void tearDown() throws Exception {
        // The app's activity stack lives for the whole process: close this test's screens.
        AppManager.getAppManager().finishAllActivity();
        server.shutdown();
    }

    /** A returning user's launch whose config names a splash ad image on the local server. */
    private SplashActivity splashWithAd() {
        String image = server.url("/img/splash.png").toString();
        // click_param is itself a JSON string inside the JSON, hence the double escaping. Its
        // object_id 55 and the click_type 2 are the values the tap test expects on the PushBean.
        answers.put("config/android_config", json(ok("{\"guide_image\":[{\"image_b\":\"" + image + "\",\"click_type\":2,"
                + "\"click_param\":\"{\\\"object_id\\\":\\\"55\\\"}\"}]}")));
        // Keyed with its leading slash, unlike the API answers, which are keyed by the path after
        // /v2/.
        answers.put("/img/splash.png", TestServer.png(40, 60, Color.RED));
        // These three preference writes mark the privacy dialog as shown and the gender as chosen,
        // and stamp the phone-state request time with now.
        SpUtils.getInstance().putBoolean(FirstPrivacyConfirmDialog.IS_SHOW_FIRST_PRIVACY_DIALOG_KEY, true);
        SpUtils.getInstance().putBoolean(AppConstants.SP_GENDER_SELECTED, true);
        SpUtils.getInstance().putLong("REQUEST_READ_PHONE_STATE_TIME", System.currentTimeMillis());
        Application app = RuntimeEnvironment.getApplication();
        // The package's launch intent, as the launcher would send it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The skip control turning visible is the sign that the ad has been set up; waitFor polls
        // until then.
        waitFor(() -> splash.findViewById(R.id.sp_jump).getVisibility() == android.view.View.VISIBLE);
        return splash;
    }

    @Test
    public void splashAdTapOpensMainWithTheAdsTarget() {
        SplashActivity splash = splashWithAd();
        // Tapping the ad button should finish the splash and hand the ad's target to the main
        // screen.
        splash.findViewById(R.id.sp_ad_button).performClick();

        assertTrue(splash.isFinishing());
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(NativeMainActivity.class.getName(), main.getComponent().getClassName());
        PushBean target = (PushBean) main.getSerializableExtra("pushBean");
        assertEquals(2, target.clickType);
        assertEquals("55", target.objId);
    }

    @Test
    public void splashAdSkipOpensMainWithoutTarget() {
        SplashActivity splash = splashWithAd();
        // Skipping opens the same main screen, but without an ad target.
        splash.findViewById(R.id.sp_jump).performClick();

        assertTrue(splash.isFinishing());
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(NativeMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(null, main.getSerializableExtra("pushBean"));
    }

    @Test
    public void startReportsTheDeviceInfo() {
        // a reader of the girls' edition
        SpUtils.getInstance().putString(CommonConstants.genderKey, CommonConstants.genderFemale);
        // With the female gender set above, the save_device_info body is expected to carry sex=2.
        NativeMainActivity main = openMain();
        // The two reports can arrive in either order, so the wait covers both.
        waitFor(() -> !server.requests("tongji/save_device_info").isEmpty()
                && !server.requests("tongji/add_device_activated").isEmpty());

        String saved = server.request("tongji/save_device_info").getBody().readUtf8();
        assertTrue(saved, saved.contains("sex=2"));
        // Form bodies are URL-encoded, and BRAND + " " + MODEL contains a space. Decoding first
        // lets the plain contains checks match.
        String activated = Uri.decode(server.request("tongji/add_device_activated").getBody().readUtf8());
        assertTrue(activated, activated.contains("_type=android"));
        assertTrue(activated, activated.contains("_ver=" + AppUtils.getVersionName()));
        assertTrue(activated, activated.contains("model=" + Build.BRAND + " " + Build.MODEL));
        // One successful activation report is enough.
        waitFor(() -> !SpUtils.getInstance().getBoolean("app_is_frirst_enter", true));
        assertFalse(main.isFinishing());
    }

    @Test
    public void guidePagesStoreTheVersionAndEndOnTap() {
        // open starts the guide through GuideActivity::launch and returns the running activity.
        GuideActivity guide = open(GuideActivity.class, GuideActivity::launch);
        // Opening the guide stores the app's version code under guideInitKey.
        assertEquals(AppUtils.getVersionCode(), SpUtils.getInstance().getLong(CommonConstants.guideInitKey));
        Fragment page = guide.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GuideFragment).findFirst().orElse(null);
        assertTrue(page != null && page.isResumed());

        // A tap on the page's image ends the guide.
        page.getView().findViewById(R.id.img).performClick();
        // Runs the posted work so that the finish and the result are applied before the asserts.
        TestServer.idle();
        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
    }
}
