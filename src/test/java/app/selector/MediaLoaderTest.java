/*
 * Registers a fake image ContentProvider under the "media" authority, runs MediaLoader on a
 * FragmentActivity, and waits for the folder list by idling the main looper. The provider returns
 * the same three rows on every query, in id order 3, 2, 1. The test checks the combined album, the
 * grouping by parent directory, the Camera folder's cover and the gif flag.
 */
package app.selector;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.selector.loader.MediaLoader;
import sources.selector.bean.MediaFolderBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MediaLoader lists the device's pictures (MediaStore) as the "all pictures" album first, then
 * one folder per parent directory.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaLoaderTest {

    /** The device's image store, with three pictures in two directories. */
    public static class Images extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes whatever projection the loader asks for, so row() has to fill
            // columns by position.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The Camera folder's cover is expected to be id 3, which is the first Camera row
            // returned.
            cursor.addRow(row(projection, "3", "/sdcard/DCIM/Camera/c.jpg"));
            cursor.addRow(row(projection, "2", "/sdcard/Pictures/Shots/b.gif"));
            cursor.addRow(row(projection, "1", "/sdcard/DCIM/Camera/a.jpg"));
            return cursor;
        }

        /**
         * Fills cells by index: id, path, file name twice and a MIME type taken from the
         * extension, which assumes the loader's projection lists them in that order. For
         * "/sdcard/DCIM/Camera/c.jpg" the row starts "3", the path, "c.jpg", "c.jpg",
         * "image/jpeg".
         */
        private static Object[] row(String[] projection, String id, String path) {
            Object[] row = new Object[projection.length];
            row[0] = id;
            row[1] = path;
            row[2] = path.substring(path.lastIndexOf('/') + 1);
            row[3] = row[2];
            row[4] = path.endsWith(".gif") ? "image/gif" : "image/jpeg";
            // Every further projection column gets "1", so no cell is left null.
            for (int i = 5; i < row.length; i++) row[i] = "1";
            return row;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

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

    @Test
    public void load_groupsPicturesByFolder() throws Exception {
        // Registered before the activity is built, so the loader's query resolves to Images.
        Robolectric.setupContentProvider(Images.class, "media");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-element array lets the lambda store the result, since a lambda can only capture
        // effectively final locals.
        final List<MediaFolderBean>[] result = new List[1];
        new MediaLoader(activity).load(folders -> result[0] = folders);

        long end = System.currentTimeMillis() + 30000;
        // Idles the main looper every 10 ms for up to 30 s until the listener has run.
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        List<MediaFolderBean> folders = result[0];
        assertNotNull("no folders reached the listener", folders);
        // The three folders are the combined album with all three images, Camera with two and
        // Shots with one, and each folder is named after the last directory of its path.
        assertEquals(3, folders.size());
        assertEquals("所有图片", folders.get(0).name);
        assertEquals(3, folders.get(0).medias.size());
        assertEquals("Camera", folders.get(1).name);
        assertEquals(2, folders.get(1).medias.size());
        assertEquals("3", folders.get(1).getCoverMedia()._id);
        assertEquals("Shots", folders.get(2).name);
        assertTrue(folders.get(2).medias.get(0).isGif);
    }
}
