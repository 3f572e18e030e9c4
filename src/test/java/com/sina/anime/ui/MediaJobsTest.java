/*
 * Exercises picture picking and picture publishing from a topic's publish page, with the phone's
 * picture store replaced by the Photos provider holding one PNG in a cache folder. setUp writes
 * that file, registers Photos under MediaStore's "media" authority, supplies the same bytes for
 * the picture's content URI, grants storage permissions and logs in. The helpers chain one path:
 * openIssue opens topic 5 and taps the add button, openAlbum builds the album that tap requested
 * and waits for its single cell, and publishWithAPicture picks the cell, hands it back and
 * publishes. Started activities are only recorded, so each test builds the next screen from the
 * captured intent and returns results with receiveResult.
 */
package com.sina.anime.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.bean.topic.TopicBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.control.jump.H5JumpHelper;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.IssueTopicActivity;
import com.sina.anime.ui.activity.LocalPicturePreviewActivity;
import com.sina.anime.ui.activity.MediaSelctorActivity;
import com.sina.anime.ui.activity.TopicDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import sources.selector.bean.MediaBean;

import static com.sina.anime.ui.PostJobsTest.login;
import static com.sina.anime.ui.PostJobsTest.rowView;
import static com.sina.anime.ui.PostJobsTest.tap;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.open;
import static com.sina.anime.ui.TestServer.waitFor;
import static com.sina.anime.ui.TopicJobsTest.rowsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking pictures for a post: the publish page's add button opens the album (MediaSelctorActivity,
 * the phone's pictures from MediaStore), "next" hands the picked ones back to the post; a tapped
 * picture opens the big preview (LocalPicturePreviewActivity), where picking it and confirming hands
 * it back the same way; publishing with a picture uploads it (topic/upload_image) before the post
 * (topic/add_post) names it. The phone's picture store is this test's own provider holding one
 * picture.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class MediaJobsTest {

    /**
     * Created fresh in setUp and shut down in tearDown.
     */
    private TestServer server;
    /**
     * Here the map holds bare JSON bodies; the handler wraps each one in a MockResponse.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    /** A one-pixel PNG. */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    /** The phone's picture store: one PNG in a Camera folder. */
    public static class Photos extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; setUp assigns it before the
         * provider is registered, and query and openFile read it.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers any query with one row holding exactly the columns asked for; selection,
            // arguments and order are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            // Known columns get the picture's values and any other column gets "1"; for example
            // {"_id","_data","width"} gives {"1", the file's path, "1"}.
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case "_id": row[i] = "1"; break;
                    case "_data": row[i] = picture.getAbsolutePath(); break;
                    case "_display_name": row[i] = picture.getName(); break;
                    case "title": row[i] = "a"; break;
                    case "mime_type": row[i] = "image/png"; break;
                    // The size is the file's real length, so it matches the bytes written in
                    // setUp.
                    case "_size": row[i] = picture.length(); break;
                    default: row[i] = "1";
                }
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every URI opens the same file, read-only.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * The store never changes: inserts return null, deletes and updates report 0 rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Clears TestServer's remembered taps before this test taps anything.
        TestServer.forgetTaps();
        server = new TestServer((path, request) -> {
            String body = answers.get(path);
            // Every answer is sent as JSON; a path with no body in the map gets ok("{}").
            return new MockResponse().setHeader("Content-Type", "application/json")
                    .setBody(body != null ? body : ok("{}"));
        });
        // Topic 5 with no posts; openIssue launches topic 5 and waits for this topic's row before
        // using the page.
        answers.put("topic/post_list", ok("{\"page_num\":1,\"page_total\":1,"
                + "\"topic_info\":{\"topic_id\":\"5\",\"topic_name\":\"同人\",\"post_type\":\"1\"},\"data\":[]}"));
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Camera");
        // mkdirs leaves an existing folder as it is, so the setup can run again in the same cache.
        folder.mkdirs();
        Photos.picture = new File(folder, "a.png");
        try (FileOutputStream out = new FileOutputStream(Photos.picture)) {
            out.write(PNG);
        }
        // "media" is MediaStore's authority, so the album's MediaStore queries reach Photos.
        Robolectric.setupContentProvider(Photos.class, "media");
        // the picture's bytes as the store streams them
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1),
                () -> new ByteArrayInputStream(PNG));
        // Granting both storage permissions up front lets the album read the store without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Logs in through PostJobsTest.login once the server and the picture store are ready.
        login();
    }

    @After
    public void tearDown() throws Exception {
        AppManager.getAppManager().finishAllActivity();
        LoginHelper.logOut(false);
        server.shutdown();
    }

    @Test
    public void pickPictures_checkedInTheAlbum_goIntoThePost() {
        IssueTopicActivity issue = openIssue();
        // Only peeked, so openAlbum still finds the same request; the intent is kept to send the
        // album's result back to it.
        Intent albumIntent = shadowOf(issue).peekNextStartedActivityForResult().intent;
        MediaSelctorActivity album = openAlbum(issue);
        tap(rowView(album.findViewById(R.id.recyclerView), MediaBean.class).findViewById(R.id.checkBox));
        // the cell is bound again with its tick selected
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View tick = rowView(album.findViewById(R.id.recyclerView), MediaBean.class).findViewById(R.id.checkBox);
        // The freshly bound tick reports itself selected.
        assertTrue(tick.isSelected());
        TestServer.draw(tick, "album_picked");
        TestServer.assertReadable(TestServer.findText(tick.getRootView(), "取消"));
        // "Next" finishes the album with RESULT_OK and the picked pictures under "data".
        tap(album.findViewById(R.id.toolbarNext));

        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        Intent picked = shadowOf(album).getResultIntent();
        assertEquals(1, ((ArrayList<?>) picked.getSerializableExtra("data")).size());
        // Delivers the album's result to the publish page as if the album had returned on its own.
        shadowOf(issue).receiveResult(albumIntent, Activity.RESULT_OK, picked);
        RecyclerView grid = issue.findViewById(R.id.id_recyclerview);
        // the picture and the add tile after it
        assertEquals(2, grid.getAdapter().getItemCount());
        TestServer.idle();
        TestServer.draw(grid, "issue_topic_picked");
        TestServer.assertReadable(TestServer.findText(grid.getRootView(), "Publish"));
        // Removing the only picture leaves the adapter reporting no items at all.
        tap(grid.getChildAt(0).findViewById(R.id.id_close));
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void publishPost_withAPicture_uploadsItThenSendsThePostWithIt() {
        // No posting ban, an upload id "up1" and a created post: everything the publish path asks
        // for succeeds.
        answers.put("topic/check_post_forbid", ok("{\"is_have_forbid\":0}"));
        answers.put("topic/upload_image", ok("{\"upload_id\":\"up1\"}"));
        answers.put("topic/add_post", ok("{\"post\":{\"post_id\":\"p9\",\"topic_id\":\"5\",\"user_id\":\"u7\"}}"));
        publishWithAPicture();
        // the upload dialog shows its finished state for half a second before the post goes
        waitFor(() -> {
            // Each poll moves the clock on 100 ms, so the half-second delay before the post
            // elapses while waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !server.requests("topic/add_post").isEmpty();
        });

        // The upload form carries image_type=1.
        assertTrue(server.request("topic/upload_image").getBody().readUtf8().contains("image_type=1"));
        String form = server.request("topic/add_post").getBody().readUtf8();
        // The post names the uploaded picture by its id as the JSON list ["up1"], URL-encoded in
        // the form.
        assertTrue(form, form.contains("images=" + java.net.URLEncoder.encode("[\"up1\"]")));
    }

    @Test
    public void publishPost_pictureUploadFails_saysSoAndCancelClosesTheDialog() {
        answers.put("topic/check_post_forbid", ok("{\"is_have_forbid\":0}"));
        // an answer without an upload id is a failed upload
        answers.put("topic/upload_image", ok("{}"));
        publishWithAPicture();
        // Waits until the newest dialog is the upload dialog, then keeps that instance to read its
        // views.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.sina.anime.ui.dialog.UploadingDiaolog);
        android.app.Dialog upload = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The failure is shown as the text "Upload failed" in the dialog's status line.
        waitFor(() -> "Upload failed".equals(((TextView) upload.findViewById(R.id.id_text_upload)).getText().toString()));
        TestServer.idle();
        TestServer.draw(upload.findViewById(R.id.id_text_upload), "upload_failed");
        TestServer.assertReadable(upload.findViewById(R.id.id_text_upload));
        TestServer.assertReadable(upload.findViewById(R.id.id_btn_retry));
        TestServer.assertReadable(upload.findViewById(R.id.id_btn_cancle));
        // Cancel closes the dialog, and no post is sent after the failed upload.
        tap(upload.findViewById(R.id.id_btn_cancle));

        assertTrue(!upload.isShowing());
        assertEquals(0, server.requests("topic/add_post").size());
    }

    @Test
    public void publishPost_pictureCannotBeRead_saysTheUploadFailed() {
        answers.put("topic/check_post_forbid", ok("{\"is_have_forbid\":0}"));
        // the picture's bytes are no picture any more when publishing compresses it
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1),
                () -> new ByteArrayInputStream(new byte[0]));
        publishWithAPicture();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.sina.anime.ui.dialog.UploadingDiaolog);
        android.app.Dialog upload = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        waitFor(() -> "Upload failed".equals(((TextView) upload.findViewById(R.id.id_text_upload)).getText().toString()));

        // The failure comes before any upload: no topic/upload_image request reaches the server.
        assertEquals(0, server.requests("topic/upload_image").size());
    }

    @Test
    public void previewPicture_pickedThereAndConfirmed_isHandedBack() {
        MediaSelctorActivity album = openAlbum(openIssue());
        // Tapping the cell itself rather than its tick opens the preview for a result.
        tap(rowView(album.findViewById(R.id.recyclerView), MediaBean.class).findViewById(R.id.holder));
        Intent previewIntent = shadowOf(album).peekNextStartedActivityForResult().intent;
        assertEquals(LocalPicturePreviewActivity.class.getName(), previewIntent.getComponent().getClassName());
        LocalPicturePreviewActivity preview = Robolectric.buildActivity(LocalPicturePreviewActivity.class, previewIntent)
                .setup().get();
        TestServer.idle();
        TestServer.draw(preview.findViewById(R.id.viewPager), "picture_preview");
        // the picture spans the page under the preview's own bar, whose words read on it
        View pager = preview.findViewById(R.id.viewPager);
        // The image is as wide as the pager, and the pager as wide as the window.
        assertEquals(pager.getWidth(), ((View) preview.findViewById(R.id.imageView)).getWidth());
        assertEquals(pager.getRootView().getWidth(), pager.getWidth());
        TestServer.assertReadable(preview.findViewById(R.id.tvTitle));
        // "1/1": the first picture of the one the album holds.
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.tvTitle)).getText().toString());
        // The preview's cancel control sits above the pager.
        TestServer.assertAbove(preview.findViewById(R.id.tvCancle), pager);
        tap(preview.findViewById(R.id.checkBox));
        TestServer.assertReadable(preview.findViewById(R.id.tvComplete));
        tap(preview.findViewById(R.id.tvComplete));

        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // The result is handed back with no data, so the one picture in the album's result below
        // comes from the album's own selection.
        shadowOf(album).receiveResult(previewIntent, Activity.RESULT_OK, null);
        assertTrue(album.isFinishing());
        assertEquals(1, ((ArrayList<?>) shadowOf(album).getResultIntent().getSerializableExtra("data")).size());
    }

    @Test
    public void previewPicture_itsBackControl_closesThePage() {
        MediaSelctorActivity album = openAlbum(openIssue());
        tap(rowView(album.findViewById(R.id.recyclerView), MediaBean.class).findViewById(R.id.holder));
        LocalPicturePreviewActivity preview = Robolectric.buildActivity(LocalPicturePreviewActivity.class,
                shadowOf(album).peekNextStartedActivityForResult().intent).setup().get();
        tap(preview.findViewById(R.id.tvCancle));

        assertTrue(preview.isFinishing());
        // Leaving by the back control gives RESULT_CANCELED and hands nothing back.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(preview).getResultCode());
    }

    /** Picks the album's picture on the publish page, writes a text and touches publish. */
    private IssueTopicActivity publishWithAPicture() {
        // Same picking steps as pickPictures_checkedInTheAlbum_goIntoThePost, without its checks.
        IssueTopicActivity issue = openIssue();
        Intent albumIntent = shadowOf(issue).peekNextStartedActivityForResult().intent;
        MediaSelctorActivity album = openAlbum(issue);
        tap(rowView(album.findViewById(R.id.recyclerView), MediaBean.class).findViewById(R.id.checkBox));
        tap(album.findViewById(R.id.toolbarNext));
        shadowOf(issue).receiveResult(albumIntent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        ((EditText) issue.findViewById(R.id.id_edittext)).setText("今天画了一张同人图，大家来看看吧");
        // Publishing goes through the forbid check, the upload and the post on the server.
        tap(issue.findViewById(R.id.toolbar_issue));
        return issue;
    }

    private IssueTopicActivity openIssue() {
        // Launches topic 5, the topic the topic/post_list answer describes, with H5JumpHelper's
        // simple name and 0 as the other launcher arguments.
        TopicDetailActivity topic = open(TopicDetailActivity.class,
                c -> TopicDetailActivity.launcher(c, H5JumpHelper.class.getSimpleName(), 5, 0));
        // The page is used only after the topic's one TopicBean row is listed.
        waitFor(() -> rowsOf(topic, TopicBean.class).size() == 1);
        TestServer.idle();
        tap(topic.findViewById(R.id.sendTopicPost));
        // The post button records IssueTopicActivity's start; the page is built from that intent.
        IssueTopicActivity issue = Robolectric.buildActivity(IssueTopicActivity.class,
                shadowOf(topic).getNextStartedActivity()).setup().get();
        TestServer.idle();
        TestServer.draw(issue.findViewById(R.id.id_img_add), "issue_topic");
        TestServer.assertReadable(TestServer.findText(issue.findViewById(R.id.id_img_add).getRootView(), "Publish"));
        TestServer.assertAbove(issue.findViewById(R.id.toolbar), issue.findViewById(R.id.id_edittext));
        TestServer.assertAbove(issue.findViewById(R.id.id_edittext), issue.findViewById(R.id.id_btm_view));
        // The add button asks for the album for a result; callers read that pending request
        // through openAlbum.
        tap(issue.findViewById(R.id.id_img_add));
        return issue;
    }

    private static MediaSelctorActivity openAlbum(IssueTopicActivity issue) {
        // Peeked, not taken, so the caller can still read the same request.
        Intent intent = shadowOf(issue).peekNextStartedActivityForResult().intent;
        assertEquals(MediaSelctorActivity.class.getName(), intent.getComponent().getClassName());
        // The album must be asked for with request code 1001.
        assertEquals(1001, shadowOf(issue).peekNextStartedActivityForResult().requestCode);
        MediaSelctorActivity album = Robolectric.buildActivity(MediaSelctorActivity.class, intent).setup().get();
        // Waits both for the one MediaBean in the data and for its cell view to be bound, since
        // the tests tap views inside that cell.
        waitFor(() -> rowsOf(album, MediaBean.class).size() == 1
                && rowView(album.findViewById(R.id.recyclerView), MediaBean.class) != null);
        return album;
    }
}
