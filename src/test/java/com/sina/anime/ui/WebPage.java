package com.sina.anime.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.gt.PushBean;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.activity.WebViewActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static com.sina.anime.ui.TestServer.idle;
import static org.robolectric.Shadows.shadowOf;

/**
 * An app web page as a push of click type 4 opens it from the main screen, and calls into the
 * JS bridge the page script would call.
 */
final class WebPage {
    static final String PAGE = "http://manhua.weibo.cn/app/event/page";

    static WebViewActivity open() {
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

    /** Calls a method of the page's DMApp bridge, as the page script does. */
    static void callBridge(WebViewActivity web, String name, Class<?>[] types, Object... args) throws Exception {
        Object bridge = shadowOf(webView(web)).getJavascriptInterface("DMApp");
        Method method = bridge.getClass().getMethod(name, types);
        method.setAccessible(true);
        method.invoke(bridge, args);
        idle();
    }

    /** The page's appRoute(pageType, 0, params): returns the intent H5JumpHelper starts. */
    static Intent route(WebViewActivity web, String pageType, String params) throws Exception {
        callBridge(web, "appRoute", new Class[]{String.class, int.class, String.class}, pageType, 0, params);
        return shadowOf(web).getNextStartedActivity();
    }

    static WebView webView(Activity activity) {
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
}
