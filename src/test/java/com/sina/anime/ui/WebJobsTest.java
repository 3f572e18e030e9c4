/*
 * Opens WebViewActivity through WebPage.open, which starts the main screen and sends it a
 * click-type-4 push for WebPage.PAGE. It then calls the page's DMApp bridge methods by reflection,
 * as the page script would. The tests check that the push URL is loaded and that appRoute with
 * page type 6 starts ComicDetailActivity. They also check that appShare shows ShareDialog and
 * reports its result to the page's callback, and that appSingleShare's H5ShareDialog offers saving
 * only for an inline image. Every request gets an ok empty answer, and tearDown closes the screens
 * and shuts the server down.
 */
package com.sina.anime.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.sina.anime.control.app.AppManager;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.dialog.H5ShareDialog;
import com.sina.anime.ui.dialog.ShareDialog;
import com.tortetor.common.utils.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;


import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app browser as a push of click type 4 opens it: it loads the page, and the
 * page's JS bridge routes to native screens (appRoute → H5JumpHelper) and opens the share sheet
 * (appShare), whose answer goes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class WebJobsTest {
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer((path, request) -> json(ok("{}")));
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
        WebViewActivity web = WebPage.open();
        // getLastLoadedUrl is the URL last handed to the WebView's load, here the push URL itself.
        assertEquals(WebPage.PAGE, shadowOf(WebPage.webView(web)).getLastLoadedUrl());
        TestServer.draw(web.getWindow().getDecorView(), "web_page");
    }

    @Test
    public void pageRouteOpensNativeComic() throws Exception {
        WebViewActivity web = WebPage.open();
        assertNotNull("bridge of a whitelisted page", shadowOf(WebPage.webView(web)).getJavascriptInterface("DMApp"));
        // params is a JSON array of key/value pairs; its comic_id value "88" arrives as the
        // COMIC_ID extra of the started intent.
        Intent next = WebPage.route(web, "6", "[{\"key\":\"comic_id\",\"value\":\"88\"}]");
        assertEquals(ComicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("88", next.getStringExtra("COMIC_ID"));
    }

    @Test
    public void pageShareTellsPageTheClientIsUnavailable() throws Exception {
        WebViewActivity web = WebPage.open();
        WebPage.callBridge(web, "appShare", new Class[]{String.class, String.class},
                "{\"title\":\"活动\",\"content\":\"来看\",\"url\":\"" + WebPage.PAGE + "\"}", "onShared");
        // The sheet is looked up by its tag, the simple name of ShareDialog.
        Fragment sheet = web.getSupportFragmentManager().findFragmentByTag(ShareDialog.class.getSimpleName());
        assertTrue(sheet instanceof ShareDialog);
        View weibo = TestServer.findText(((DialogFragment) sheet).getDialog().getWindow().getDecorView(), "微博");
        // Climbs from the "微博" label up through its parents to the first clickable view, because
        // the label itself is not the tap target.
        while (!weibo.isClickable()) {
            weibo = (View) weibo.getParent();
        }
        // the sheet drops a tap inside ClickUtils' window, whose last tap time outlives earlier tests
        ClickUtils.resetClickTime();
        TestServer.draw(weibo, "web_share_sheet");
        TestServer.assertReadable(TestServer.findText(weibo.getRootView(), "取消"));
        TestServer.tap(weibo);
        // idleFor runs delayed main-looper work for two seconds. The page's answer arrives through
        // a WebView load, so the last loaded URL carries both the error text and the callback name
        // onShared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String answer = shadowOf(WebPage.webView(web)).getLastLoadedUrl();
        assertTrue(answer, answer.contains("client not available") && answer.contains("onShared"));
    }

    @Test
    public void pageImageShareSheetKeepsWeiboAndOffersSaveForAnInlineImage() throws Exception {
        WebViewActivity web = WebPage.open();
        Class<?>[] types = {String.class, String.class};
        // A pic under the page's own address (PAGE plus ".png"): the sheet keeps Weibo and offers
        // no save option.
        WebPage.callBridge(web, "appSingleShare", types, "{\"type\":\"all\",\"pic\":\"" + WebPage.PAGE + ".png\"}", "onShared");
        DialogFragment sheet = TestServer.dialog(web, H5ShareDialog.class);
        View window = sheet.getDialog().getWindow().getDecorView();
        assertNotNull(TestServer.findText(window, "微博"));
        assertNull(TestServer.findText(window, "保存图片"));
        sheet.dismiss();
        TestServer.idle();
        // A data: URI puts the image inline; this time the sheet offers saving it, as well as
        // Weibo.
        WebPage.callBridge(web, "appSingleShare", types, "{\"type\":\"all\",\"pic\":\"data:image/png;base64,iVBORw0KGgo=\"}", "onShared");
        window = TestServer.dialog(web, H5ShareDialog.class).getDialog().getWindow().getDecorView();
        assertNotNull(TestServer.findText(window, "微博"));
        assertNotNull(TestServer.findText(window, "保存图片"));
    }
}
