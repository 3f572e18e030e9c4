package com.sina.anime.ui;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sina.anime.R;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.ClickUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Comic 101 with chapters 201 and 202 (two pages each, image ids 201a, 201b, ...) as the reader
 * tests' server answers it, and the reader as the comic detail's read button opens it.
 */
final class ReaderPage {

    static final String COMIC = "\"comic\":{\"comic_id\":\"101\",\"comic_name\":\"漫画\",\"cover\":\"/cover.jpg\","
            + "\"hcover\":\"/h.jpg\",\"comic_ok\":true}";
    static final String FREE = "{\"comic\":{\"pay_status\":\"1\"}}";

    /** The is_allow_read of comic_show and comic_play; a test changes it (e.g. after a purchase). */
    static String allowRead = FREE;
    /** The extra fields of chapter 201 in comic_play (e.g. its price or read status). */
    static String chapterExtra = "";
    /** Extra top-level fields of comic_play (e.g. its recommend_list of ads). */
    static String playExtra = "";

    /** The controller of the reader openFromDetail opened last. */
    static ActivityController<ReaderActivity> controller;

    /** comic/comic_show and comic/comic_play of comic 101, a picture for any .png; null for any other path. */
    static MockResponse answer(String path, RecordedRequest request) {
        if (path.endsWith(".png")) {
            return TestServer.png(96, 96, Color.rgb(255, 140, 0));
        }
        if (path.equals("comic/comic_show")) {
            return json(ok("{\"site_image\":\"http://img.test\",\"current_time\":100," + COMIC + ","
                    + "\"chapter_list\":[{\"chapter_id\":\"201\",\"chapter_name\":\"第1话\"" + chapterExtra + "},"
                    + "{\"chapter_id\":\"202\",\"chapter_name\":\"第2话\"}],"
                    + "\"is_allow_read\":" + allowRead + ",\"comic_extra\":{}}"));
        }
        if (path.equals("comic/comic_play")) {
            // Without a chapter id (the float reader's first open) the server gives the first.
            String id = request.getRequestUrl().queryParameter("chapter_id");
            id = id == null || id.isEmpty() ? "201" : id;
            return json(ok("{\"site_image\":\"http://img.test\",\"current_time\":100," + COMIC + ","
                    + "\"chapter\":{\"chapter_id\":\"" + id + "\",\"chapter_name\":\"" + ("201".equals(id) ? "第1话" : "第2话") + "\""
                    + ("201".equals(id) ? chapterExtra : "") + "},"
                    + "\"is_allow_read\":" + allowRead + "," + playExtra
                    + "\"json_content\":{\"page\":[{\"image_origin_id\":\"" + id + "a\",\"mobileImgUrl\":\"\",\"mobileImgWidth\":720,\"mobileImgHeight\":1280},"
                    + "{\"image_origin_id\":\"" + id + "b\",\"mobileImgUrl\":\"\",\"mobileImgWidth\":720,\"mobileImgHeight\":1280}]}}"));
        }
        return null;
    }

    /** comic_show / comic_play as above, an empty success for every other path. */
    static MockResponse answerOrEmpty(String path, RecordedRequest request) {
        MockResponse response = answer(path, request);
        return response != null ? response : json(ok("{}"));
    }

    static void reset() {
        allowRead = FREE;
        chapterExtra = "";
        playExtra = "";
    }

    /** comic_play offers the window ad of comic 302 over the pages, its picture from this server. */
    static void windowAd(TestServer server) {
        playExtra = "\"recommend_list\":{\"chapter_show_move_window_101\":[{\"info_id\":\"7\",\"title\":\"新作\","
                + "\"click_type\":2,\"object_id\":\"302\",\"image_url\":\"" + server.url("/img/window.png") + "\"}]},";
    }

    /** A logged-in user u7 with this many coins. */
    static void login(int coins) throws Exception {
        UserBean user = new UserBean().parse((Object) new JSONObject("{\"user_row\":{\"user_id\":\"u7\","
                + "\"user_nickname\":\"Seven\",\"user_total_vcoin\":" + coins + "}}"));
        LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(), user, "mobile");
    }

    /**
     * The detail screen of comic 101 (the intent ComicDetailActivity.launcher sends), its read
     * button, then the reader it starts.
     */
    static ReaderActivity openFromDetail() {
        Application app = RuntimeEnvironment.getApplication();
        Intent detailIntent = new Intent(app, ComicDetailActivity.class).putExtra("COMIC_ID", "101").putExtra("position", -1);
        ComicDetailActivity detail = Robolectric.buildActivity(ComicDetailActivity.class, detailIntent).setup().get();
        waitFor(() -> detail.mDetailInfo != null);
        ClickUtils.resetClickTime();
        detail.findViewById(R.id.btnRead).performClick();
        idle();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    /** The main screen, as the user starts from it (routers open screens only while it is up). */
    static NativeMainActivity mainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        NativeMainActivity main = Robolectric.buildActivity(NativeMainActivity.class, new Intent(app, NativeMainActivity.class)).setup().get();
        idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the main screen itself started
        }
        return main;
    }

    /** The reader, open at its first chapter's pages. */
    static ReaderActivity openAndRead() {
        ReaderActivity reader = openFromDetail();
        waitFor(() -> reader.mAdapter != null && reader.mAdapter.getCount() >= 3);
        return reader;
    }

    /** Taps a view the way a user does (the app drops taps that follow another too closely). */
    static void tap(View view) {
        ClickUtils.resetClickTime();
        view.performClick();
        idle();
    }

    /** As tap, but a finger's tap where the view is on screen (TestServer.tap): it must be reachable. */
    static void touch(View view) {
        ClickUtils.resetClickTime();
        idle();
        TestServer.tap(view);
    }

    /** The dialog fragment of this type the activity shows, or null. */
    static <T extends Fragment> T dialog(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The first view of this type under root, or null. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
