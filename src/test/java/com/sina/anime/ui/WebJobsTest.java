package com.sina.anime.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.sina.anime.control.app.AppManager;
import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.gt.PushBean;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.dialog.ShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app browser (part P12) as a push of click type 4 opens it: it loads the page, and the
 * page's JS bridge routes to native screens (appRoute → H5JumpHelper) and opens the share sheet
 * (appShare), whose answer goes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    private static final String PAGE = "http://manhua.weibo.cn/app/event/page";
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"code\":1,\"message\":\"\",\"data\":{}}");
            }
        });
        server.start();
        System.setProperty("api.base.url", server.url("/v2/").toString());
    }

    @After
    public void tearDown() throws Exception {
        if (AppManager.getAppManager().activityStackSize() > 0) {
            AppManager.getAppManager().finishAllActivity();
        }
        server.shutdown();
    }

    @Test
    public void pushOpensBrowserThatLoadsItsUrl() {
        WebViewActivity web = openPage();
        assertEquals(PAGE, shadowOf(webView(web)).getLastLoadedUrl());
    }

    @Test
    public void pageRouteOpensNativeComic() throws Exception {
        WebViewActivity web = openPage();
        Object bridge = shadowOf(webView(web)).getJavascriptInterface("DMApp");
        assertNotNull("bridge of a whitelisted page", bridge);
        call(bridge, "appRoute", new Class[]{String.class, int.class, String.class},
                "6", 0, "[{\"key\":\"comic_id\",\"value\":\"88\"}]");
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(ComicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("88", next.getStringExtra("COMIC_ID"));
    }

    @Test
    public void pageShareTellsPageTheClientIsUnavailable() throws Exception {
        WebViewActivity web = openPage();
        Object bridge = shadowOf(webView(web)).getJavascriptInterface("DMApp");
        call(bridge, "appShare", new Class[]{String.class, String.class},
                "{\"title\":\"活动\",\"content\":\"来看\",\"url\":\"" + PAGE + "\"}", "onShared");
        Fragment sheet = web.getSupportFragmentManager().findFragmentByTag(ShareDialog.class.getSimpleName());
        assertTrue(sheet instanceof ShareDialog);
        View weibo = MineTab.findText(((DialogFragment) sheet).getDialog().getWindow().getDecorView(), "微博");
        while (!weibo.isClickable()) {
            weibo = (View) weibo.getParent();
        }
        weibo.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String answer = shadowOf(webView(web)).getLastLoadedUrl();
        assertTrue(answer, answer.contains("client not available") && answer.contains("onShared"));
    }

    /** The main screen is up; a push of click type 4 opens the page through PushTransferHelper. */
    private static WebViewActivity openPage() {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = Robolectric.buildActivity(NativeMainActivity.class,
                new Intent(app, NativeMainActivity.class)).setup().get();
        idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the main screen itself started
        }
        PushTransferHelper.jumpActivity(main, PushBean.setValue(4, "活动", "", PAGE, "", PushBean.FROM_PUSH));
        Intent open = shadowOf(main).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        idle();
        return web;
    }

    private static void call(Object bridge, String name, Class<?>[] types, Object... args) throws Exception {
        Method method = bridge.getClass().getMethod(name, types);
        method.setAccessible(true);
        method.invoke(bridge, args);
        idle();
    }

    private static WebView webView(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
