/*
 * Launches SplashActivity from the launcher intent and checks the privacy dialog flow. launch()
 * builds the activity and idles the main looper. privacyDialog() finds the dialog fragment by its
 * class's simple name. One test checks the dialog text and that init2 is still false. The other
 * grants READ_PHONE_STATE, clicks btn2 and waits for the ViewPager to get an adapter, then checks
 * that init2 is true and that the gender page is resumed.
 */
package com.sina.anime;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sina.anime.control.app.AppManager;
import com.sina.anime.ui.activity.SplashActivity;
import com.sina.anime.ui.dialog.FirstPrivacyConfirmDialog;
import com.sina.anime.ui.fragment.SplashGenderSelectSelectFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: the launcher intent opens the splash screen with the privacy dialog, and
 * accepting it runs the SDK init and goes on to the first-run gender page.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    /** The app's activity stack lives for the whole process: close this test's screens. */
    @After
    public void tearDown() {
        AppManager.getAppManager().finishAllActivity();
    }

    private SplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails here if the manifest's launcher entry is anything other than SplashActivity.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Idling runs the tasks posted during start, so the dialog fragment can be looked up right
        // after this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private FirstPrivacyConfirmDialog privacyDialog(SplashActivity activity) {
        // Returns null if no fragment was added under this tag, which makes the callers fail with
        // a NullPointerException.
        return (FirstPrivacyConfirmDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(FirstPrivacyConfirmDialog.class.getSimpleName());
    }

    @Test
    public void launcherShowsPrivacyDialog() {
        FirstPrivacyConfirmDialog dialog = privacyDialog(launch());
        assertTrue(dialog.getDialog().isShowing());
        TextView content = dialog.getDialog().findViewById(R.id.textContent);
        assertTrue(content.getText().toString().contains("《隐私政策》"));
        // Before the dialog is answered, init2 is expected to be false.
        assertFalse(WeiBoAnimeApplication.gContext.init2);
    }

    @Test
    public void acceptingPrivacyGoesOnToGenderPage() throws InterruptedException {
        // Granted before launch, so the permission is in place when the splash goes on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity activity = launch();
        privacyDialog(activity).getDialog().findViewById(R.id.btn2).performClick();
        ViewPager pager = activity.findViewById(R.id.sp_view_pager);
        // The unique id is made on an io thread before the splash goes on.
        for (int i = 0; i < 600 && pager.getAdapter() == null; i++) {
            // At most 600 rounds of 50 ms, about 30 s. Sleeping before idling gives the io thread
            // time to post its work.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(FirstPrivacyConfirmDialog.hasPrivacyConfirm());
        assertTrue(WeiBoAnimeApplication.gContext.init2);
        // The page is found among the activity's fragments by type rather than by tag.
        Fragment page = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SplashGenderSelectSelectFragment).findFirst().orElse(null);
        assertTrue(page != null && page.isResumed());
    }
}
