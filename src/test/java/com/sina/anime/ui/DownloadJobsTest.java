/*
 * Drives the download manager screen under Robolectric with native graphics. Rows are saved to the
 * comic download database first, and the screen is reached through the same route the web page
 * helper builds for page type "23". Assertions then look up views by their text in the window's
 * decor view. A stub server answers every request with an empty success body, so network calls
 * made while the screen starts still get an answer. tearDown finishes any activities left on the
 * app's stack before shutting the server down, so one test's screens do not stay open into the
 * next.
 */
package com.sina.anime.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.db.ComicEntry;
import com.sina.anime.ui.activity.DownLoadChapterActivity;
import com.sina.anime.ui.activity.DownLoadControlActivity;
import com.tortetor.common.utils.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import data.orm.DbHelper;

import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The download manager as an app page opens it (appRoute page type 23): it lists the
 * comics stored in the download database.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadJobsTest {
    /**
     * Created fresh for each test; its handler ignores both the path and the request.
     */
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer((path, request) -> json(ok("{}")));
    }

    @After
    public void tearDown() throws Exception {
        // finishAllActivity is only called when at least one activity is registered on the app's
        // stack.
        if (AppManager.getAppManager().activityStackSize() > 0) {
            AppManager.getAppManager().finishAllActivity();
        }
        server.shutdown();
    }

    @Test
    public void downloadScreenListsStoredComics() throws Exception {
        // Two comics are saved: one with the default task status, and one set to status 5, which
        // the status-icon tap below relies on to open the chapter list.
        new ComicEntry("301", "海贼之旅", "", "").save();
        ComicEntry paused = new ComicEntry("302", "星空物语", "", "");
        paused.setTaskStatus(5);
        paused.save();

        // The route is checked to resolve to DownLoadControlActivity before the same intent builds
        // the screen, so the test covers the routing as well as the screen.
        Intent open = WebPage.route(WebPage.open(), "23", "");
        assertEquals(DownLoadControlActivity.class.getName(), open.getComponent().getClassName());
        DownLoadControlActivity screen = Robolectric.buildActivity(DownLoadControlActivity.class, open).setup().get();
        // idle runs the work already posted to the main looper; runToEndOfTasks also runs delayed
        // tasks, so the list has been filled before any text lookup.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();

        View root = screen.getWindow().getDecorView();
        // The first title only has to exist in the tree; the second must also be shown on screen.
        assertNotNull(TestServer.findText(root, "海贼之旅"));
        TestServer.assertShown(TestServer.findText(root, "星空物语"));
        TestServer.draw(root, "download_comics");
        // a paused comic's status icon opens its chapters
        ClickUtils.resetClickTime();
        // resetClickTime clears the fast-click guard so the tap is not dropped. itemOf climbs from
        // the title text to its row, and the status icon is looked up inside that row, so the tap
        // hits comic 302 and not the first row.
        TestServer.tap(TestServer.itemOf(TestServer.findText(root, "星空物语")).findViewById(R.id.iv_download_status));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DownLoadChapterActivity.class.getName(), next.getComponent().getClassName());
        // The chapter screen receives the tapped row's comic id as its "objId" extra.
        assertEquals("302", next.getStringExtra("objId"));
        // the delete icon turns on the edit mode: a cancel in the title bar, a check box on each row
        TestServer.tap(screen.findViewById(R.id.toolbarMenuImg));
        TestServer.draw(root, "download_comics_edit");
        TestServer.assertReadable(TestServer.findText(root, "取消"));
        TestServer.assertShown(TestServer.findText(root, "选择"));
    }

    @Test
    public void noDownloadsShowsEmptyMessage() throws Exception {
        // Empties the table first, so the screen starts with no stored comics whatever was saved
        // before.
        DbHelper.deleteAll(ComicEntry.class);
        Intent open = WebPage.route(WebPage.open(), "23", "");
        DownLoadControlActivity screen = Robolectric.buildActivity(DownLoadControlActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The empty message is found through the empty_download string resource; the later check
        // looks up a literal text from the root view.
        TestServer.assertShown(TestServer.findText(screen.getWindow().getDecorView(), screen.getString(R.string.empty_download)));
        TestServer.draw(screen.getWindow().getDecorView(), "download_empty");
        TestServer.assertReadable(TestServer.findText(screen.getWindow().getDecorView().getRootView(), "暂无缓存"));
    }
}
