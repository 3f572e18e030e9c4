/*
 * Follows downloads under Robolectric against a local TestServer: the comic detail's download
 * button opens the chapter picker, its download writes chapter pages into the app's external
 * files, and the download manager's comic row opens that comic's downloaded chapters. Chapter
 * pages are served from /img/ with a body naming the path, so a saved file shows which page it
 * came from. Other comic answers come from ReaderPage, with the linear flag switching comic_show
 * to a list-display comic. Records are put in the download database with ChapterEntry and
 * ComicEntry before a screen opens. The screens then read them back, and the finished helper polls
 * the same store.
 */
package com.sina.anime.ui;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.control.FileHelper;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.db.ChapterEntry;
import com.sina.anime.db.ComicEntry;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.DownLoadChapterActivity;
import com.sina.anime.ui.activity.DownLoadControlActivity;
import com.sina.anime.ui.activity.DownloadActivity;
import com.sina.anime.ui.activity.user.LoginActivity;
import com.sina.anime.widget.download.bean.DaoManager;
import com.tortetor.common.utils.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;

import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Downloads: the comic detail's download button opens the chapter picker, whose
 * download fetches the chapters' pages from the API server into the app's files; and a comic row
 * of the download manager opens the list of its downloaded chapters with each chapter's state.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadChapterJobsTest {
    /**
     * Serves the API paths and the page images at the same base URL.
     */
    private TestServer server;
    /** comic/comic_show gives comic 101 a list display (display_type 1) while set. */
    private volatile boolean linear;

    @Before
    public void setUp() throws Exception {
        server = new TestServer((path, request) -> {
            if (path.startsWith("/img/")) {
                // The body names its own path, so page 202b's file holds "page /img/202b.jpg".
                return new MockResponse().setBody("page " + path);
            }
            if (path.equals("comic/comic_play")) {
                String id = request.getRequestUrl().queryParameter("chapter_id");
                // Each chapter gets two pages, <id>a and <id>b, whose image URLs point back at
                // this server's /img/ path.
                return json(ok("{\"site_image\":\"\"," + ReaderPage.COMIC + ",\"chapter\":{\"chapter_id\":\"" + id + "\"},"
                        + "\"is_allow_read\":" + ReaderPage.FREE + ",\"json_content\":{\"page\":["
                        + "{\"image_origin_id\":\"" + id + "a\",\"mobileImgUrl\":\"" + server.url("/img/" + id + "a.jpg") + "\"},"
                        + "{\"image_origin_id\":\"" + id + "b\",\"mobileImgUrl\":\"" + server.url("/img/" + id + "b.jpg") + "\"}]}}"));
            }
            // Checked before ReaderPage's answer so it replaces the comic_show answer for 101 only
            // while linear is set.
            if (linear && path.equals("comic/comic_show")) {
                return json(ok("{\"site_image\":\"\",\"current_time\":100,\"comic\":{\"comic_id\":\"101\",\"comic_name\":\"漫画\","
                        + "\"display_type\":1,\"comic_ok\":true},\"chapter_list\":[{\"chapter_id\":\"201\",\"chapter_name\":\"第1话\"},"
                        + "{\"chapter_id\":\"202\",\"chapter_name\":\"第2话\"}],\"is_allow_read\":" + ReaderPage.FREE + ",\"comic_extra\":{}}"));
            }
            MockResponse comic = ReaderPage.answer(path, request);
            // Paths ReaderPage does not answer get an empty success.
            return comic != null ? comic : json(ok("{}"));
        });
    }

    @After
    public void tearDown() throws Exception {
        // Only finished when some activity is still on the stack.
        if (AppManager.getAppManager().activityStackSize() > 0) {
            AppManager.getAppManager().finishAllActivity();
        }
        LoginHelper.logOut(false);
        server.shutdown();
    }

    @Test
    public void pickedChaptersAreDownloadedIntoTheAppFiles() throws Exception {
        ReaderPage.login(0);
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted first, as the download writes to external files.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        DownloadActivity picker = openPicker();
        TestServer.draw(picker.findViewById(R.id.selecte_all), "download_picker");
        // The click time is reset before each tap so the two taps in a row are both taken.
        ClickUtils.resetClickTime();
        TestServer.tap(picker.findViewById(R.id.selecte_all));
        ClickUtils.resetClickTime();
        TestServer.tap(picker.findViewById(R.id.exe_down));

        // Polls the download database until both chapters are recorded as finished.
        waitFor(() -> finished("201") && finished("202"));
        assertTrue(ShadowToast.showedToast("已加入下载队列"));
        // The file for page index 1 of chapter 202 under comic 101 is its second page, 202b.
        File page = new File(app.getExternalFilesDir(null), FileHelper.DIR_DOWNLOAD + "/101/202/1");
        assertEquals("page /img/202b.jpg", new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void loggedOutDownloadAsksToLogIn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        DownloadActivity picker = openPicker();
        ClickUtils.resetClickTime();
        TestServer.tap(picker.findViewById(R.id.selecte_all));
        ClickUtils.resetClickTime();
        TestServer.tap(picker.findViewById(R.id.exe_down));

        View ask = ShadowDialog.getLatestDialog().findViewById(R.id.viewRoot);
        TestServer.draw(ask, "download_login");
        TestServer.assertReadable(TestServer.findText(ask, "登录后才能下载"));
        TestServer.assertReadable(TestServer.findText(ask, "取消"));
        // Confirming the dialog starts the login screen from the picker.
        TestServer.tap(ask.findViewById(R.id.textOk));
        assertEquals(LoginActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    /** The chapter picker as the comic detail's download button opens it. */
    private DownloadActivity openPicker() {
        Application app = RuntimeEnvironment.getApplication();
        // COMIC_ID picks comic 101; position -1 is passed as the detail screen's caller would.
        Intent detailIntent = new Intent(app, ComicDetailActivity.class).putExtra("COMIC_ID", "101").putExtra("position", -1);
        ComicDetailActivity detail = Robolectric.buildActivity(ComicDetailActivity.class, detailIntent).setup().get();
        // The download button needs the loaded detail, so the tap waits for mDetailInfo.
        waitFor(() -> detail.mDetailInfo != null);
        TestServer.idle();
        ClickUtils.resetClickTime();
        TestServer.tap(detail.findViewById(R.id.iv_download));
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), pick.getComponent().getClassName());
        DownloadActivity picker = Robolectric.buildActivity(DownloadActivity.class, pick).setup().get();
        TestServer.idle();
        return picker;
    }

    @Test
    public void aListComicsPickerMarksTheDownloadedChapter() throws Exception {
        linear = true;
        ChapterEntry done = new ChapterEntry();
        done.setComicId("101");
        done.setChapterId("201");
        done.setChapterName("第1话");
        // Saved before the picker opens, in the status the picker shows below as "已下载".
        done.setTaskStatus(8);
        done.save();
        DownloadActivity picker = openPicker();
        View root = picker.getWindow().getDecorView();
        TestServer.draw(root, "download_picker_list");
        TestServer.assertReadable(TestServer.findText(root, "已下载"));
        // a tap on the other chapter's row picks it for download
        View row = TestServer.itemOf(TestServer.findText(root, "第2话"));
        ClickUtils.resetClickTime();
        TestServer.tap(row);
        // The row's checkbox shows the pick through its selected state.
        assertTrue(row.findViewById(R.id.checkbox).isSelected());
    }

    private static boolean finished(String chapterId) {
        // null until the chapter has been added to the download database.
        ChapterEntry entry = DaoManager.queryChapterById(chapterId);
        return entry != null && entry.isFinish();
    }

    @Test
    public void comicRowOpensItsDownloadedChapters() throws Exception {
        // The comic and its finished chapter are saved first, so the manager lists them when it
        // opens.
        new ComicEntry("301", "海贼之旅", "", "").save();
        ChapterEntry chapter = new ChapterEntry();
        chapter.setComicId("301");
        chapter.setChapterId("c1");
        chapter.setChapterName("第1话 启航");
        chapter.setChapterIndex(1);
        chapter.setTaskStatus(8);
        chapter.save();

        // The manager screen is reached through WebPage's route with these arguments, not a direct
        // intent.
        Intent open = WebPage.route(WebPage.open(), "23", "");
        DownLoadControlActivity manager = Robolectric.buildActivity(DownLoadControlActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View row = TestServer.findText(manager.getWindow().getDecorView(), "海贼之旅");
        // Climbs from the title view to the row that is a direct child of the RecyclerView, the
        // view that takes the tap.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        TestServer.draw(row, "download_manager");
        ClickUtils.resetClickTime();
        TestServer.tap(row);

        // The row tap starts the downloaded chapters screen, built here from that same intent.
        Intent next = shadowOf(manager).getNextStartedActivity();
        assertEquals(DownLoadChapterActivity.class.getName(), next.getComponent().getClassName());
        DownLoadChapterActivity chapters = Robolectric.buildActivity(DownLoadChapterActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = chapters.getWindow().getDecorView();
        assertNotNull(TestServer.findText(root, "第1话 启航"));
        // The saved task status shows as completed on the chapter's row.
        TestServer.assertShown(TestServer.findText(root, "已下载完成"));
        TestServer.draw(root, "download_chapters");
    }
}
