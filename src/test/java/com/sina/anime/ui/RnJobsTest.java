/*
 * Opens an AutoReactActivity under Robolectric and drives the native modules of the shared React
 * context directly, the way the JavaScript bridge would call them. rnPage must run before module()
 * or any getNativeModule lookup, because the modules come from the React context that the page's
 * start brings up. Navigation results are read as the intents the page started, while the modules'
 * callbacks append their arguments to results. Every request gets an empty successful answer,
 * except in the bundle update test, which replaces the server with one that serves a version file
 * and a zip.
 */
package com.sina.anime.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.raltalix.storage.StorageModule;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.rn.bundle.RnPaths;
import com.sina.anime.rn.config.RnConfigStore;
import com.sina.anime.rn.manager.ReactBundleLoader;
import com.sina.anime.rn.modules.AnimatedModule;
import com.sina.anime.rn.modules.DeviceInfoModule;
import com.sina.anime.rn.modules.LocalIntentModule;
import com.sina.anime.rn.ui.AutoReactActivity;
import com.sina.anime.rn.update.DownloadRnService;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.SettingActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.activity.user.LoginActivity;
import com.sina.anime.ui.activity.user.MyFocusActivity;
import com.sina.anime.ui.activity.user.UserHomeActivity;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.dialog.ChangeSexDialog;
import com.tortetor.common.utils.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import sources.retrofit2.cookie.CookieHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RN page host and RN to native navigation: an AutoReactActivity is the host the
 * shared React context hands to the modules; LocalIntentModule's methods are called the way the
 * JavaScript bridge calls them and open the screens of their link types.
 */
@RunWith(RobolectricTestRunner.class)
public class RnJobsTest {
    /**
     * Replaced in each setUp; the bundle test swaps it out again partway through.
     */
    private TestServer server;
    /**
     * Collects the arguments of every callback call, in the order the calls happen.
     */
    private final List<Object[]> results = new ArrayList<>();
    /**
     * Stores the callback's argument array unchanged, so a module's first argument is at index 0.
     */
    private final Callback success = args -> results.add(args);
    /**
     * Stores a pair of "error" and the first argument, which keeps errors apart from successes in
     * results.
     */
    private final Callback error = args -> results.add(new Object[]{"error", args[0]});

    @Before
    public void setUp() throws Exception {
        // Every path gets an empty successful body.
        server = new TestServer((path, request) -> json(ok("{}")));
    }

    @After
    public void tearDown() throws Exception {
        // finishAllActivity is only called when the app's activity stack holds something.
        if (AppManager.getAppManager().activityStackSize() > 0) {
            AppManager.getAppManager().finishAllActivity();
        }
        server.shutdown();
    }

    @Test
    public void rnPageLinkTypesOpenTheirScreens() {
        // One page serves all five navigations; navigate drains each started intent in turn.
        AutoReactActivity page = rnPage();
        // The comic detail type needs comic_id, the author type needs user_id and the web view
        // type needs url and title.
        assertEquals(ComicDetailActivity.class.getName(),
                navigate(page, "reactNativeLinkTypeComicDetail", map("comic_id", "612")).getComponent().getClassName());
        assertEquals(UserHomeActivity.class.getName(),
                navigate(page, "reactNativeLinkTypeAuthorDetails", map("user_id", "88")).getComponent().getClassName());
        assertEquals(WebViewActivity.class.getName(),
                navigate(page, "reactNativeLinkTypeWebView", map("url", "http://comic.example/a", "title", "活动")).getComponent().getClassName());
        assertEquals(MyFocusActivity.class.getName(),
                navigate(page, "reactNativeLinkTypeMyFocus", map()).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(),
                navigate(page, "reactNativeLinkTypeSetting", map()).getComponent().getClassName());
    }

    @Test
    public void comicDetailCarriesTheComicId() {
        // The comic_id param reaches the detail screen as the COMIC_ID extra.
        Intent next = navigate(rnPage(), "reactNativeLinkTypeComicDetail", map("comic_id", "612"));
        assertEquals("612", next.getStringExtra("COMIC_ID"));
    }

    @Test
    public void missingParamsOrUnknownTypeOpenNothing() {
        AutoReactActivity page = rnPage();
        // A missing comic_id, a web view link without a title and an unknown link type each start
        // nothing, so the next started activity is null.
        assertNull(navigate(page, "reactNativeLinkTypeComicDetail", map()));
        assertNull(navigate(page, "reactNativeLinkTypeWebView", map("url", "http://comic.example/a")));
        assertNull(navigate(page, "reactNativeLinkTypeNoSuchPage", map()));
    }

    @Test
    public void loginTypeWithoutLoginOpensLoginAndAnswersNothingYet() {
        AutoReactActivity page = rnPage();
        // The click time is reset so the call is not dropped as a repeated click.
        ClickUtils.resetClickTime();
        module().navigateToNativeActivity("reactNativeLinkTypeLogin", map(), success, error);
        // Two seconds of main looper time lets any delayed work run before the started activity is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Neither callback has fired; the answer is left for after login.
        assertTrue(results.isEmpty());
    }

    @Test
    public void bannerClickRoutesThroughPushTypes() {
        Robolectric.buildActivity(NativeMainActivity.class).setup();
        AutoReactActivity page = rnPage();
        // click_type 2 with object_id 501 routes to the comic detail screen, and the object id
        // becomes COMIC_ID.
        JavaOnlyMap data = map("title", "结界师", "object_id", "501", "link_url", "", "chapter_id", "0");
        data.putInt("click_type", 2);
        data.putInt("index", 6);
        module().onBannerClick(data);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ComicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("COMIC_ID"));
    }

    @Test
    public void rnToRnOpensAnotherHostWithItsComponent() {
        AutoReactActivity page = rnPage();
        // The component name and title go to a new host, and the params map travels as the HashMap
        // extra EXTRA_INFO_MAP.
        module().jumpToNativeRnViewActivity("TopicList", "话题", map("topic_id", "9"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(AutoReactActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("TopicList", next.getStringExtra("COMPONENT_NAME"));
        assertEquals("9", ((HashMap) next.getSerializableExtra("EXTRA_INFO_MAP")).get("topic_id"));
    }

    @Test
    public void bundleUpdateDownloadsAndUnpacksTheBundle() throws Exception {
        // The default server is shut down first and then replaced by one that knows the two bundle
        // paths.
        server.shutdown();
        byte[] zip = bundleZip();
        server = new TestServer((path, request) -> {
            // Paths are matched by their ending, so any directory prefix before the file name is
            // served.
            if (path.endsWith("version.json")) {
                return json("{\"url\":\"http://img.comic.example/static/rn/jsbundle.zip?version=7\"}");
            }
            if (path.endsWith("jsbundle.zip")) {
                // The zip bytes are served as a raw body, not wrapped in ok.
                return new MockResponse().setBody(new Buffer().write(zip));
            }
            return json(ok("{}"));
        });
        Application app = RuntimeEnvironment.getApplication();
        // start only records the service intent, so the test builds the service and calls
        // onStartCommand itself.
        DownloadRnService.start(app, 0);
        Intent started = shadowOf(app).getNextStartedService();
        DownloadRnService service = Robolectric.buildService(DownloadRnService.class, started).create().get();
        service.onStartCommand(started, 0, 1);

        File bundle = new File(RnPaths.getBundleDir(app), RnPaths.BUNDLE_FILE);
        // The stored version becomes 7, the version given in the url's query, once the download
        // has been unpacked.
        TestServer.waitFor(() -> RnConfigStore.getVersion() == 7);
        assertTrue(bundle.exists());
        // The first request the service makes is for the version file under the /2.0.3/ path
        // segment.
        assertTrue(server.requests.get(0).getRequestUrl().encodedPath().endsWith("/2.0.3/version.json"));
    }

    /**
     * Builds in memory a zip with one entry named RnPaths.BUNDLE_FILE that holds a one-line
     * script.
     */
    private static byte[] bundleZip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // try-with-resources closes the ZipOutputStream, which writes the zip's central directory
        // before the bytes are read out.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(RnPaths.BUNDLE_FILE));
            zip.write("__d(function(){});".getBytes("UTF-8"));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    @Test
    public void storageBridgeKeepsWhatThePageStores() {
        rnPage();
        StorageModule storage = ReactBundleLoader.getInstance().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(StorageModule.class);
        // setItem takes the key and value as a map. Its callback is recorded with "success" at
        // index 1.
        storage.setItem(map("key", "token", "value", "abc"), success);
        storage.getItem("token", success);
        storage.getItem("absent", success);
        // Each of the three calls answers exactly once, the absent key included.
        assertEquals(3, results.size());
        assertEquals("success", results.get(0)[1]);
        // The getItem answer is an array whose index 1 holds the stored value.
        assertEquals("abc", ((ReadableArray) results.get(1)[1]).getString(1));
        // an absent key is answered too, with no result
        assertEquals(null, results.get(2)[1]);
    }

    @Test
    public void deviceInfoReportsNoLoginWithoutAUser() {
        rnPage();
        ReactBundleLoader.getInstance().getReactInstanceManager().getCurrentReactContext()
                .getNativeModule(DeviceInfoModule.class).getUserData(success);
        // With no user logged in, isLogined is false in the first argument the module passes back.
        assertFalse(((ReadableMap) results.get(0)[0]).getBoolean("isLogined"));
    }

    @Test
    public void deviceInfoAnswersTheLoginTokensOfItsCookies() throws Exception {
        rnPage();
        // Saves two cookies for the test host, app_uf and app_us, with a one-hour Max-Age.
        CookieHelper.getInstance().saveFromResponse(HttpUrl.get("http://comic.example/"), Arrays.asList(
                Cookie.parse(HttpUrl.get("http://comic.example/"), "app_uf=u1; Max-Age=3600; Path=/"),
                Cookie.parse(HttpUrl.get("http://comic.example/"), "app_us=s1; Max-Age=3600; Path=/")));
        DeviceInfoModule module = ReactBundleLoader.getInstance().getReactInstanceManager().getCurrentReactContext()
                .getNativeModule(DeviceInfoModule.class);
        // The finally block clears the cookies so later tests do not see them.
        try {
            // called as the bridge calls a @ReactMethod: found among the declared methods and invoked
            Method getCookie = DeviceInfoModule.class.getDeclaredMethod("getCookie", Callback.class);
            assertTrue(getCookie.isAnnotationPresent(ReactMethod.class));
            // getCookie is invoked by reflection, as the bridge does, after checking that it
            // carries @ReactMethod.
            getCookie.invoke(module, success);
        } finally {
            CookieHelper.getInstance().clearCookies();
        }
        // The callback gets the two cookie values in order, then null.
        assertArrayEquals(new Object[]{"u1", "s1", null}, results.get(0));
    }

    @Test
    public void reportFromRnOpensTheReportSheetOnlyForAPost() {
        rnPage();
        AnimatedModule animated = ReactBundleLoader.getInstance().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(AnimatedModule.class);
        // Without post_id no dialog opens. With post_id the report sheet is showing.
        animated.showReportDialog(map("user_id", "88", "post_content", "帖子"));
        assertNull(ShadowDialog.getLatestDialog());
        animated.showReportDialog(map("post_id", "31", "user_id", "88", "post_content", "帖子"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void genderAnimationOutlivingItsClosedPageEndsWithoutACrash() {
        // A plain activity acts as the caller. start only records the intent, and the host is
        // built from that intent.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AutoReactActivity.start(caller, "Bookshelf", "书架", new HashMap<>());
        ActivityController<AutoReactActivity> page = Robolectric.buildActivity(AutoReactActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        TestServer.idle();
        // animation frames follow the clock, so the page can close part-way through
        ShadowChoreographer.setPaused(true);
        // The gender dialog is requested while choreographer frames are paused, so its animation
        // advances only as the clock does.
        ReactBundleLoader.getInstance().getReactInstanceManager().getCurrentReactContext()
                .getNativeModule(AnimatedModule.class).showChangeSexDialog("male");
        // One second in, the dialog is attached to the host's fragment manager under its simple
        // class name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(page.get().getSupportFragmentManager().findFragmentByTag(ChangeSexDialog.class.getSimpleName()));
        // the user leaves the page a second into the 2.6 s animation
        page.pause().stop().destroy();
        // Runs the clock past the rest of the animation after the host is destroyed. The test
        // passes if nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** An RN page opened through its own launch helper, as LocalIntentModule opens one. */
    private static AutoReactActivity rnPage() {
        // The props map goes to the page through AutoReactActivity.start, just as other callers
        // pass theirs.
        HashMap<String, Object> props = new HashMap<>();
        props.put("from", "test");
        AutoReactActivity page = TestServer.open(AutoReactActivity.class,
                caller -> AutoReactActivity.start(caller, "Bookshelf", "书架", props));
        // Drains every intent the page started while opening, so later reads of started activities
        // see only the navigation under test.
        while (shadowOf(page).getNextStartedActivity() != null) {
            // drop what the page itself started
        }
        return page;
    }

    private static LocalIntentModule module() {
        // Fetched from the current React context of the loader singleton, which exists only after
        // a page has opened.
        LocalIntentModule module = ReactBundleLoader.getInstance().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(LocalIntentModule.class);
        assertNotNull(module);
        return module;
    }

    private Intent navigate(Activity page, String linkType, JavaOnlyMap params) {
        // The click time is reset before every call so that navigations made in quick succession
        // are not dropped.
        ClickUtils.resetClickTime();
        module().navigateToNativeActivity(linkType, params, success, error);
        // Runs pending main thread work before the started intent is read; returns null when
        // nothing was started.
        TestServer.idle();
        return shadowOf(page).getNextStartedActivity();
    }

    /**
     * Takes keys and values in pairs as strings. An odd count throws
     * ArrayIndexOutOfBoundsException, and no arguments give an empty map.
     */
    private static JavaOnlyMap map(String... keyValues) {
        JavaOnlyMap map = new JavaOnlyMap();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.putString(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
