/*
 * Tests the shop entry of the mine tab: the server answers config/android_config with a menu
 * setting whose config_value is a JSON string holding the entry's name, its shown status and the
 * shop address. MineTab.tap finds the entry by name and returns the intent it starts; the shop
 * activity is then built from that intent, and its web view must have loaded the configured
 * address.
 */
package com.sina.anime.ui;

import android.content.Intent;

import com.sina.anime.control.app.AppManager;
import com.youzan.YouzanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Youzan shop: the mine tab shows the shop entry the app config turns on, and the
 * shop page loads the configured address in its browser.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ShopJobsTest {
    /**
     * The address the config points at, checked later against the page's web view.
     */
    static final String SHOP = "https://shop.example/v2/showcase/homepage?alias=comic";
    /**
     * config_value is itself a JSON string inside the JSON, so its quotes are escaped twice.
     */
    static final String CONFIG = "{\"menu_setting_list\":{\"youzan\":{\"config_id\":\"9\",\"config_key\":\"youzan_setting\","
            + "\"config_value\":\"{\\\"show_status\\\":\\\"1\\\",\\\"widget_name\\\":\\\"周边商城\\\","
            + "\\\"click_url\\\":\\\"" + SHOP + "\\\"}\"}}}";

    private TestServer server;

    @Before
    public void setUp() throws Exception {
        // Every path other than the app config gets an empty success.
        server = new TestServer((path, request) ->
                json(ok(path.equals("config/android_config") ? CONFIG : "{}")));
    }

    @After
    public void tearDown() throws Exception {
        if (AppManager.getAppManager().activityStackSize() > 0) {
            AppManager.getAppManager().finishAllActivity();
        }
        server.shutdown();
    }

    @Test
    public void mineTabShopEntryOpensTheConfiguredShopPage() {
        // The entry label must equal the widget_name the config sets.
        Intent open = MineTab.tap("周边商城");
        assertEquals(YouzanActivity.class.getName(), open.getComponent().getClassName());
        YouzanActivity shop = Robolectric.buildActivity(YouzanActivity.class, open).setup().get();
        TestServer.idle();
        // The web view's last loaded URL must be exactly the click_url from the config.
        assertEquals(SHOP, shadowOf(WebPage.webView(shop)).getLastLoadedUrl());
        TestServer.draw(shop.getWindow().getDecorView(), "shop");
    }
}
