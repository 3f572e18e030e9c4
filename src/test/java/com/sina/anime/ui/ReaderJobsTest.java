package com.sina.anime.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.ui.activity.ChapterListActivity;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.tortetor.common.utils.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reader as the comic detail's read button opens it: the comic's chapters from
 * comic/comic_show, each chapter's pages from comic/comic_play. The API
 * is a local server; other paths get an empty success.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderJobsTest {

    private static final String COMIC = "\"comic\":{\"comic_id\":\"101\",\"comic_name\":\"漫画\",\"cover\":\"/cover.jpg\","
            + "\"hcover\":\"/h.jpg\",\"comic_ok\":true}";

    private TestServer server;
    /** comic/comic_play answers after this many milliseconds. */
    private volatile long playDelay;

    @Before
    public void setUp() throws Exception {
        server = new TestServer((path, request) -> {
            if (path.equals("comic/comic_show")) {
                return json("{\"site_image\":\"http://img.test\",\"current_time\":100," + COMIC + ","
                        + "\"chapter_list\":[{\"chapter_id\":\"201\",\"chapter_name\":\"第1话\"},"
                        + "{\"chapter_id\":\"202\",\"chapter_name\":\"第2话\"}],"
                        + "\"is_allow_read\":{\"comic\":{\"pay_status\":\"1\"}},\"comic_extra\":{}}");
            }
            if (path.equals("comic/comic_play")) {
                String id = request.getRequestUrl().queryParameter("chapter_id");
                return json("{\"site_image\":\"http://img.test\"," + COMIC + ","
                        + "\"chapter\":{\"chapter_id\":\"" + id + "\",\"chapter_name\":\"" + ("201".equals(id) ? "第1话" : "第2话") + "\"},"
                        + "\"json_content\":{\"page\":[{\"image_origin_id\":\"" + id + "a\",\"mobileImgUrl\":\"\",\"mobileImgWidth\":720,\"mobileImgHeight\":1280},"
                        + "{\"image_origin_id\":\"" + id + "b\",\"mobileImgUrl\":\"\",\"mobileImgWidth\":720,\"mobileImgHeight\":1280}]}}")
                        .setHeadersDelay(playDelay, TimeUnit.MILLISECONDS);
            }
            return json("{}");
        });
    }

    @After
    public void tearDown() throws Exception {
        AppManager.getAppManager().finishAllActivity();
        server.shutdown();
    }

    @Test
    public void readsTheChapterOpenedFromDetail() {
        playDelay = 1500;
        ReaderActivity reader = openFromDetail();
        // while the pages come the reader's progress waits at four fifths, in words
        TextView loading = reader.findViewById(R.id.tvLoading);
        TestServer.draw(loading, "reader_loading");
        TestServer.assertReadable(loading);
        assertEquals(reader.getString(R.string.reader_loading_4), loading.getText().toString());
        waitFor(() -> reader.mAdapter != null && reader.mAdapter.getCount() >= 3);

        assertEquals("201", reader.getCurChapterId());
        RecordedRequest play = server.requests("comic/comic_play").get(0);
        assertEquals("101", play.getRequestUrl().queryParameter("comic_id"));
        assertEquals("201", play.getRequestUrl().queryParameter("chapter_id"));
        TextView title = reader.mMenuView.findViewById(R.id.toolbarTitle);
        assertEquals("第1话", title.getText().toString());
        // The page on screen asks for its danmaku (at phone size the next page shows too and asks as well).
        waitFor(() -> server.requests("comic/danmu_batch_list").stream()
                .anyMatch(r -> "201a".equals(r.getRequestUrl().queryParameter("image_ids"))));
        // the bottom bar is on by default: its battery is a battery's size, not a cover over the page
        View battery = reader.findViewById(R.id.battery);
        TestServer.draw(battery, "reader");
        TestServer.assertReadable(TestServer.findText(battery.getRootView(), "弹幕"));
        TestServer.assertReadable(reader.findViewById(R.id.battery_text));
        TestServer.assertShown(battery);
        assertTrue(battery.getHeight() < reader.mListView.getHeight() / 10);
    }

    @Test
    public void scrollingOnMovesIntoTheNextChapter() {
        ReaderActivity reader = openFromDetail();
        // Reading the last loaded chapter preloads the next one below it: 2 pages and a footer each.
        waitFor(() -> reader.mAdapter != null && reader.mAdapter.getCount() == 6);
        assertEquals("202", server.requests("comic/comic_play").get(1).getRequestUrl().queryParameter("chapter_id"));
        // the first chapter's end comes into view: a toast says the next one follows on
        reader.mListView.setSelection(1, 0);
        idle();
        assertEquals("继续上滑进入下一话", ShadowToast.getTextOfLatestToast());

        reader.mListView.setSelection(3, 0);
        idle();

        assertEquals("202", reader.getCurChapterId());
        assertEquals(0, reader.getCurrentSectionPosition());
        TextView title = reader.mMenuView.findViewById(R.id.toolbarTitle);
        assertEquals("第2话", title.getText().toString());
    }

    @Test
    public void chapterListOpensFromTheMenuAndSwitchesChapter() {
        ReaderActivity reader = openFromDetail();
        waitFor(() -> reader.mAdapter != null && reader.mAdapter.getCount() >= 3);
        ClickUtils.resetClickTime();
        reader.mMenuView.findViewById(R.id.reader_btn_list).performClick();
        Intent intent = shadowOf(reader).getNextStartedActivity();
        assertEquals(ChapterListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("201", intent.getStringExtra("historyChapterId"));

        ChapterListActivity list = Robolectric.buildActivity(ChapterListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter() != null && ((AssemblyRecyclerAdapter) rows.getAdapter()).getDataCount() == 2);
        idle();
        TestServer.draw(rows, "reader_chapter_list");
        TestServer.assertReadable(TestServer.findText(rows.getRootView(), "关闭"));
        TestServer.assertReadable(TestServer.findText(rows.getRootView(), "目录"));
        TestServer.assertReadable(TestServer.findText(rows, "第2话"));
        ClickUtils.resetClickTime();
        TestServer.tap(rows.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(list.isFinishing());

        // The picked chapter goes back to the reader, which reads it from its first page.
        shadowOf(reader).receiveResult(intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        waitFor(() -> "202".equals(reader.getCurChapterId()));
        assertEquals(0, reader.getCurrentSectionPosition());
    }

    /**
     * The detail screen of comic 101 (the intent ComicDetailActivity.launcher sends), its read
     * button, then the reader it starts.
     */
    private ReaderActivity openFromDetail() {
        Application app = RuntimeEnvironment.getApplication();
        Intent detailIntent = new Intent(app, ComicDetailActivity.class).putExtra("COMIC_ID", "101").putExtra("position", -1);
        ComicDetailActivity detail = Robolectric.buildActivity(ComicDetailActivity.class, detailIntent).setup().get();
        waitFor(() -> detail.mDetailInfo != null);
        // The read button drops clicks that follow another within its interval (an earlier test's).
        ClickUtils.resetClickTime();
        detail.findViewById(R.id.btnRead).performClick();
        idle();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getStringExtra(ReaderActivity.KEY_COMIC_ID));
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
        idle();
        return reader;
    }

    private static MockResponse json(String data) {
        return new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"code\":1,\"message\":\"\",\"data\":" + data + "}");
    }
}
