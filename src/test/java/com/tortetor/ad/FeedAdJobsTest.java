/*
 * Opens the reader for comic 101, served by a local MockWebServer, and checks the ad slot in the
 * footer after the chapter's last page. The dispatcher answers comic_show and comic_play with JSON
 * built from the constants below, including a recommend_list entry for a CPM ad. Every other path
 * gets empty data. The test waits for the reader's list to fill and scrolls to the chapter end. It
 * then expects the slot to have asked for a feed ad while staying hidden, with nothing added to
 * it.
 */
package com.tortetor.ad;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.widget.reader.footer.ListReaderAdFooter;
import com.sina.anime.widget.reader.footer.ListReaderFooter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The feed ad (NativeAdCache, AdFeedView) where the app shows one: the reader's chapter-end slot,
 * when the chapter's recommend_list names a CPM feed ad (cpm_adv_type 2). The slot asks the feed
 * ad cache, which asks GroMore; the stand-in never fills, so the slot stays hidden and waits for
 * the cache. Comic 101 comes from a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedAdJobsTest {
    /**
     * JSON fragments spliced into both responses, so the comic, its read permission and its
     * chapter-end ad entry agree in each.
     */
    private static final String COMIC = "\"comic\":{\"comic_id\":\"101\",\"comic_name\":\"漫画\",\"comic_ok\":true}";
    private static final String FREE = "\"is_allow_read\":{\"comic\":{\"pay_status\":\"1\"}}";
    /**
     * The key ends in the comic id 101, which ties the entry to this comic's chapter end.
     */
    private static final String FEED_AD = "\"recommend_list\":{\"chapter_show_end_adv_101\":[{\"info_id\":\"8\","
            + "\"click_type\":141,\"image_url\":\"/cpm.jpg\",\"cpm_adv_info\":{\"cpm_id\":\"c9\",\"cpm_type\":1,"
            + "\"cpm_adv_type\":2,\"receive_limit\":3,\"android_adv_id\":\"f1\"}}]}";

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Routing looks at the encoded path only, so query parameters never change the
                // answer.
                String path = request.getRequestUrl().encodedPath();
                String data = "{}";
                if (path.equals("/v2/comic/comic_show")) {
                    data = "{\"site_image\":\"http://img.test\"," + COMIC + ",\"chapter_list\":[{\"chapter_id\":\"201\","
                            + "\"chapter_name\":\"第1话\"}]," + FREE + ",\"comic_extra\":{}}";
                } else if (path.equals("/v2/comic/comic_play")) {
                    data = "{\"site_image\":\"http://img.test\"," + COMIC + ",\"chapter\":{\"chapter_id\":\"201\","
                            + "\"chapter_name\":\"第1话\"}," + FREE + "," + FEED_AD + ",\"json_content\":{\"page\":["
                            + "{\"image_origin_id\":\"p1\",\"mobileImgUrl\":\"\",\"mobileImgWidth\":720,\"mobileImgHeight\":1280},"
                            + "{\"image_origin_id\":\"p2\",\"mobileImgUrl\":\"\",\"mobileImgWidth\":720,\"mobileImgHeight\":1280}]}}";
                }
                // Every answer uses the same envelope, with code 1 and the chosen data.
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"code\":1,\"message\":\"\",\"data\":" + data + "}");
            }
        });
        server.start();
        // The property holds the local server's /v2/ root and is cleared again in tearDown.
        System.setProperty("api.base.url", server.url("/v2/").toString());
    }

    @After
    public void tearDown() throws Exception {
        // Finishes the activities on AppManager's stack, skipping the call when the stack is
        // empty.
        if (AppManager.getAppManager().activityStackSize() > 0) {
            AppManager.getAppManager().finishAllActivity();
        }
        System.clearProperty("api.base.url");
        server.shutdown();
    }

    @Test
    public void chapterEndFeedAd_asksTheFeedAdCache_andWithNoFillStaysHidden() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ReaderActivity.start(caller, "101");
        // Under Robolectric the start call only records an intent; the reader is built from that
        // intent, so it gets exactly the extras that start put in.
        Intent open = shadowOf(caller).getNextStartedActivity();
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, open).setup().get();
        // Three items are needed: the two pages and the chapter-end entry at position 2.
        waitFor(() -> reader.mAdapter != null && reader.mAdapter.getCount() >= 3);

        // the chapter's end, after its two pages, brought on screen
        reader.mListView.setSelection(2, 0);
        idle();
        ListReaderAdFooter slot = null;
        // Scans the visible children, keeps the last ListReaderFooter found, and takes its ad
        // slot.
        for (int i = 0; i < reader.mListView.getChildCount(); i++) {
            if (reader.mListView.getChildAt(i) instanceof ListReaderFooter) {
                slot = ((ListReaderFooter) reader.mListView.getChildAt(i)).mAdFooter;
            }
        }
        // Copied to a final local so the lambda below can use it, since slot is reassigned in the
        // loop.
        ListReaderAdFooter feed = slot;
        // the slot has asked the cache and, with nothing cached, waits for a filled load
        waitFor(() -> feed != null && feed.shouldLoadFeedAd);
        // The slot, its feed container and the image view are all hidden, and no ad view was
        // added.
        assertEquals(View.GONE, feed.getVisibility());
        assertEquals(View.GONE, feed.mAdFeedView.getVisibility());
        assertEquals(0, feed.mAdFeedView.getChildCount());
        assertEquals(View.GONE, feed.findViewById(R.id.adImageView).getVisibility());
    }
}
