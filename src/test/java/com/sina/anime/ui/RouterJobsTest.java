/*
 * Robolectric tests of push and link routing from a delivered push payload or an opened link to
 * the screen its click type names. All tests but one first open the main screen with mainScreen,
 * which drains whatever that screen started, so each check reads only the next activity started by
 * the routing step. The server answers every path with an empty ok body, and tearDown finishes the
 * shared activity stack before shutting the server down.
 */
package com.sina.anime.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.gt.PushBean;
import com.sina.anime.gt.PushIntentService;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.activity.PushTransferActivity;
import com.sina.anime.ui.activity.SchemeProcessActivity;
import com.sina.anime.ui.activity.SearchActivity;
import com.sina.anime.ui.activity.SplashActivity;
import com.sina.anime.ui.activity.StarRoleActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.activity.home.rank.HomeRankActivity;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push and link routing: a Getui payload becomes a notification whose tap goes through
 * PushTransferActivity to PushTransferHelper, which opens the screen of the click type.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterJobsTest {
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer((path, request) -> json(ok("{}")));
    }

    @After
    public void tearDown() throws Exception {
        // the activity stack is static: the next test starts with no screen open
        if (AppManager.getAppManager().activityStackSize() > 0) {
            AppManager.getAppManager().finishAllActivity();
        }
        server.shutdown();
    }

    @Test
    public void pushPayloadNotificationTapOpensComic() {
        Activity main = mainScreen();
        // setupService creates the push service, whose onReceiveMessageData is called directly
        // below as the SDK would call it.
        PushIntentService service = Robolectric.setupService(PushIntentService.class);
        String payload = "{\"ct\":2,\"id\":\"501\",\"nt\":\"新章节\",\"nm\":\"更新了\",\"td\":\"77\"}";
        // The payload bytes carry click type 2, comic id 501 and the title 新章节 that the posted
        // notification must show.
        service.onReceiveMessageData(service, new GTTransmitMessage("a", "t", "m", payload.getBytes(), "p", "c"));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the first notification posted through the system notification manager.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("新章节", shadowOf(shown).getContentTitle().toString());
        // The saved intent of the notification's pending intent is what a tap on it delivers.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("android.intent.action.PUSH", tap.getAction());

        // Building PushTransferActivity with that intent plays the tap, and the comic screen it
        // starts gets "501" as COMIC_ID.
        PushTransferActivity transfer = Robolectric.buildActivity(PushTransferActivity.class, tap).setup().get();
        Intent next = shadowOf(transfer).getNextStartedActivity();
        assertEquals(ComicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("COMIC_ID"));
        assertNotNull(main);
    }

    @Test
    public void pushTapWithoutMainScreenStartsSplashWithPayload() {
        Intent tap = new Intent("android.intent.action.PUSH");
        tap.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // A PushBean with click type 7 and no main screen open: the transfer starts SplashActivity
        // and hands it the bean as "pushBean".
        tap.putExtra("pushextra", PushBean.setValue(7, "", "", "", "", PushBean.FROM_PUSH));
        PushTransferActivity transfer = Robolectric.buildActivity(PushTransferActivity.class, tap).setup().get();
        Intent next = shadowOf(transfer).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, ((PushBean) next.getSerializableExtra("pushBean")).clickType);
    }

    @Test
    public void clickTypesOpenTheirScreens() {
        Activity main = mainScreen();
        // Type 4 with a URL opens the web view, 7 search, 12 the ranking and 39 with object id 8
        // the star role screen.
        assertEquals(WebViewActivity.class.getName(), route(main, 4, "", "http://comic.example/a"));
        assertEquals(SearchActivity.class.getName(), route(main, 7, "", ""));
        assertEquals(HomeRankActivity.class.getName(), route(main, 12, "", ""));
        assertEquals(StarRoleActivity.class.getName(), route(main, 39, "8", ""));
        // type 4 with no valid url and type 2 without a comic id open nothing
        assertNull(route(main, 4, "", "not a url"));
        assertNull(route(main, 2, "", ""));
    }

    @Test
    public void customSchemeLinkRoutesByClickType() {
        mainScreen();
        // The link gives click_type 2 and comic_id 612 as query parameters, routed the same way as
        // a push payload.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("anime://open?click_type=2&comic_id=612"));
        SchemeProcessActivity scheme = Robolectric.buildActivity(SchemeProcessActivity.class, link).setup().get();
        Intent next = shadowOf(scheme).getNextStartedActivity();
        assertEquals(ComicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("612", next.getStringExtra("COMIC_ID"));
    }

    private static String route(Activity from, int clickType, String objId, String url) {
        // The arguments given to setValue are the click type, object id and URL, with the other
        // strings empty.
        PushTransferHelper.jumpActivity(from, PushBean.setValue(clickType, "", objId, url, "", PushBean.FROM_PUSH));
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The main screen as the splash opens it, so routing goes straight to the target. */
    private static Activity mainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = Robolectric.buildActivity(NativeMainActivity.class,
                new Intent(app, NativeMainActivity.class)).setup().get();
        // Runs the work the main screen posted during setup, so what it starts is drained before
        // routing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Empty body: getNextStartedActivity removes each activity it returns, so the loop empties
        // the list.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the main screen itself started
        }
        return main;
    }
}
