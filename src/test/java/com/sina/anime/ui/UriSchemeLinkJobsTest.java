package com.sina.anime.ui;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.sina.anime.control.app.AppManager;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.activity.SplashActivity;
import com.sina.anime.ui.activity.UriSchemeProcessActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * URI links: a URI link reaching UriSchemeProcessActivity while the
 * app is not running starts the app from its launcher screen, with the link's flags; while the
 * app runs, the link only brings it forward.
 */
@RunWith(RobolectricTestRunner.class)
public class UriSchemeLinkJobsTest {
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        // One answer serves every path, because these tests check only which activity starts, not
        // what any request returns.
        server = new TestServer((path, request) -> json(ok("{}")));
        // "not running": no screen of the app on its activity stack
        if (AppManager.getAppManager().activityStackSize() > 0) {
            // The stack is held by a singleton, so screens left over from an earlier test would
            // make the app look already running.
            AppManager.getAppManager().finishAllActivity();
        }
    }

    @After
    public void tearDown() throws Exception {
        if (AppManager.getAppManager().activityStackSize() > 0) {
            AppManager.getAppManager().finishAllActivity();
        }
        server.shutdown();
    }

    @Test
    public void uriLinkWithTheAppNotRunningStartsTheLauncherScreenAndCloses() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("anime://open?click_type=2&comic_id=612"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UriSchemeProcessActivity uri = Robolectric.buildActivity(UriSchemeProcessActivity.class, link).setup().get();

        // Robolectric's getNextStartedActivity removes and returns the oldest intent this activity
        // started, or null if it started none.
        Intent next = shadowOf(uri).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        assertTrue(uri.isFinishing());
    }

    @Test
    public void uriLinkWhileTheAppRunsStartsNothingMore() {
        Application app = RuntimeEnvironment.getApplication();
        // Setting up NativeMainActivity puts a screen of the app on the stack, and idle lets its
        // start-up work run, so the link meets an app that is running.
        Robolectric.buildActivity(NativeMainActivity.class, new Intent(app, NativeMainActivity.class)).setup();
        TestServer.idle();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("anime://open?click_type=2&comic_id=612"));
        UriSchemeProcessActivity uri = Robolectric.buildActivity(UriSchemeProcessActivity.class, link).setup().get();

        // Null here means the link activity started no activity at all.
        assertNull(shadowOf(uri).getNextStartedActivity());
        assertTrue(uri.isFinishing());
    }
}
