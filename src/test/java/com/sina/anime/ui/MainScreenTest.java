package com.sina.anime.ui;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sina.anime.R;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.fragment.FollowFragment;
import com.sina.anime.ui.fragment.MineFragment;
import com.sina.anime.ui.fragment.recommend.RecommendParentFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen as the splash opens it (NativeMainActivity.splashStart): its three tabs and the
 * launcher shortcuts it sets. The API points at a local stand-in server with no data.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        File dir = Files.createTempDirectory("p03-api").toFile();
        server = new ApiServer(dir).start();
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    private NativeMainActivity openMain() {
        Application app = RuntimeEnvironment.getApplication();
        NativeMainActivity.splashStart(app, null, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NativeMainActivity.class.getName(), intent.getComponent().getClassName());
        NativeMainActivity activity = Robolectric.buildActivity(NativeMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Fragment currentPage(NativeMainActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        int current = pager.getCurrentItem();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (("android:switcher:" + R.id.viewPager + ":" + current).equals(fragment.getTag())) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void mainScreenOpensOnRecommendTab() {
        NativeMainActivity activity = openMain();
        assertTrue(currentPage(activity) instanceof RecommendParentFragment);
    }

    @Test
    public void tabsSwitchToFollowAndMine() {
        NativeMainActivity activity = openMain();
        activity.findViewById(R.id.tab2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(currentPage(activity) instanceof FollowFragment);
        activity.findViewById(R.id.tab4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment mine = currentPage(activity);
        assertTrue(mine instanceof MineFragment && mine.isResumed());
    }

    @Test
    public void mainScreenSetsLauncherShortcuts() {
        NativeMainActivity activity = openMain();
        List<ShortcutInfo> shortcuts = activity.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals(4, shortcuts.size());
        assertEquals("每日签到", shortcuts.get(2).getShortLabel().toString());
    }
}
