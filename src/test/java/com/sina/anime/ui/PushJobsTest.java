/*
 * Robolectric tests for how the app reacts to outside entry points: an opened JPush notification
 * broadcast, and LinkedME link properties handed to MiddleActivity. The first test subscribes to
 * RxBus, confirms with a probe that the subscription is live, sends the broadcast and reads the
 * jump event it posts. The link tests build MiddleActivity from an intent carrying link properties
 * and check which activity it starts, if any. mainScreen gives two of them a main screen first and
 * drains what that screen started, so the next started intent belongs to the link.
 */
package com.sina.anime.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.microquation.linkedme.android.util.LinkProperties;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.jg.JgReceiver;
import com.sina.anime.jg.PushBean;
import com.sina.anime.rxbus.RxBusEvent;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.MiddleActivity;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.tortetor.common.event.RxBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.disposables.Disposable;

import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push and link jobs: the JPush receiver turns an opened notification into the app's
 * jump event, and a LinkedME link goes through MiddleActivity to the screen of its click type or,
 * for type 5, to the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        // Every request gets an empty success, since none of these tests checks a reply's content.
        server = new TestServer((path, request) -> json(ok("{}")));
    }

    @After
    public void tearDown() throws Exception {
        // Finishing is skipped when no activity is on the stack, as in the test that never opens
        // the main screen.
        if (AppManager.getAppManager().activityStackSize() > 0) {
            AppManager.getAppManager().finishAllActivity();
        }
        server.shutdown();
    }

    @Test
    public void openedJPushNotificationPostsItsJump() {
        List<Object> events = new CopyOnWriteArrayList<>();
        Disposable d = RxBus.observe().subscribe(events::add);
        // The subscription is made on the io scheduler: post a probe until one comes through.
        Object probe = new Object();
        // A one-element array, since the lambda cannot assign a local variable.
        boolean[] through = new boolean[1];
        waitFor(() -> {
            // remove returns true only once the probe has arrived, which proves the subscription
            // now receives posts.
            through[0] |= events.remove(probe);
            if (!through[0]) {
                // The probe is posted again on each check until one comes through, since posts
                // made before the subscription is live are not seen.
                RxBus.post(probe);
            }
            return through[0];
        });
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        opened.addCategory(app.getPackageName());
        opened.putExtra("cn.jpush.android.EXTRA", "{\"ct\":2,\"id\":\"733\",\"nt\":\"更新\"}");
        // the push service's broadcast carries the app's package as its category: the manifest's receiver takes it
        assertEquals(JgReceiver.class.getName(), app.getPackageManager().queryBroadcastReceivers(opened, 0).get(0).activityInfo.name);
        app.sendBroadcast(opened);
        waitFor(() -> events.stream().anyMatch(e -> e instanceof RxBusEvent));
        // Disposing stops later posts from reaching the list while it is read.
        d.dispose();

        RxBusEvent jump = null;
        // The last RxBusEvent in the list is taken as the jump.
        for (Object e : events) {
            if (e instanceof RxBusEvent) {
                jump = (RxBusEvent) e;
            }
        }
        assertEquals(0, jump.eventType);
        // The extra's ct of 2 becomes clickType 2 and its id 733 becomes comicId, as read by the
        // receiver.
        assertEquals(2, ((PushBean) jump.data).clickType);
        assertEquals("733", ((PushBean) jump.data).comicId);
    }

    @Test
    public void linkedMeLinkOpensTheComicOfItsParams() {
        Application app = RuntimeEnvironment.getApplication();
        // The main screen is opened first so MiddleActivity starts from a running app.
        Activity main = mainScreen();
        // as the LinkedME SDK opens the app's link activity
        LinkProperties link = new LinkProperties();
        link.getControlParams().put("click_type", "2");
        link.getControlParams().put("object_id", "845");
        Intent intent = new Intent(app, MiddleActivity.class).putExtra("lmLinkProperties", link);
        MiddleActivity middle = Robolectric.buildActivity(MiddleActivity.class, intent).setup().get();

        Intent next = shadowOf(middle).getNextStartedActivity();
        assertEquals(ComicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("845", next.getStringExtra("COMIC_ID"));
        // MiddleActivity finishes itself once it has started the target.
        assertTrue(middle.isFinishing());
        assertTrue(main != null);
    }

    @Test
    public void linkOfClickType5OpensItsAddressInTheBrowser() {
        Application app = RuntimeEnvironment.getApplication();
        mainScreen();
        LinkProperties link = new LinkProperties();
        link.getControlParams().put("click_type", "5");
        // Type 5 sends the link_url value to the browser instead of opening an app screen.
        link.getControlParams().put("link_url", "https://store.example/app");
        Intent intent = new Intent(app, MiddleActivity.class).putExtra("lmLinkProperties", link);
        MiddleActivity middle = Robolectric.buildActivity(MiddleActivity.class, intent).setup().get();

        Intent next = shadowOf(middle).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://store.example/app", next.getDataString());
    }

    @Test
    public void linkWithoutANumericClickTypeOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        LinkProperties link = new LinkProperties();
        link.getControlParams().put("click_type", "comic");
        Intent intent = new Intent(app, MiddleActivity.class).putExtra("lmLinkProperties", link);
        // A click type that is not a number leads to no started activity, though the screen still
        // finishes.
        MiddleActivity middle = Robolectric.buildActivity(MiddleActivity.class, intent).setup().get();
        assertNull(shadowOf(middle).getNextStartedActivity());
        assertTrue(middle.isFinishing());
    }

    private static Activity mainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = Robolectric.buildActivity(NativeMainActivity.class, new Intent(app, NativeMainActivity.class)).setup().get();
        // Lets the main screen's queued work run so everything it starts at launch is recorded
        // before the drain.
        idle();
        // Each call pops one recorded intent, so the loop ends once the main screen's own starts
        // are used up and the next one read belongs to the link.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the main screen itself started
        }
        return main;
    }
}
