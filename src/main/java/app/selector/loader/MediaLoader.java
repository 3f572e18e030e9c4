/*
 * Loads device images from MediaStore through a LoaderManager CursorLoader and groups them into
 * folders. load registers callbacks whose loader wraps each query result in a FolderCursor; the
 * wrapper's constructor runs parseCursor, so grouping happens on the loader's background thread
 * and onLoadFinished only hands the finished list to the listener. release sets the shared
 * cancelled flag, which stops a running parse, and destroys the loader.
 */
package app.selector.loader;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.tortetor.common.R;
import com.tortetor.common.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.selector.callback.OnFoldersLoadedListener;
import sources.selector.bean.MediaBean;
import sources.selector.bean.MediaFolderBean;

public class MediaLoader {
    private static final Uri EXTERNAL_IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final String[] PROJECTION = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.TITLE, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.BUCKET_ID};
    private LoaderManager loaderManager;
    private int loaderId;
    private FragmentActivity activity;
    /**
     * Written by release on the caller's thread and read by parseCursor on the background thread,
     * hence atomic.
     */
    private AtomicBoolean cancelled = new AtomicBoolean(false);

    public MediaLoader(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Groups by the parent directory's name alone, not its full path, so two directories both
     * named e.g. Camera land in one folder. Lookup is a linear scan; a path with no parent or an
     * empty parent name joins no named folder, though parseCursor still adds it to the system
     * album.
     */
    private void addToFolder(String path, List<MediaFolderBean> folders, MediaBean mediaBean) {
        File parentFile = new File(path).getParentFile();
        if (parentFile == null || TextUtils.isEmpty(parentFile.getName())) return;
        for (MediaFolderBean folderBean : folders) {
            if ((folderBean.name).equals(parentFile.getName())) {
                folderBean.medias.add(mediaBean);
                return;
            }
        }
        MediaFolderBean folder = new MediaFolderBean();
        folder.name = parentFile.getName();
        folder.medias.add(mediaBean);
        folders.add(folder);
    }

    private List<MediaFolderBean> parseCursor(Cursor cursor) {
        long startTime = System.currentTimeMillis();
        List<MediaFolderBean> folders = new ArrayList<>();
        // A null cursor gives an empty list, without even the system album.
        if (cursor != null) {
            try {
                MediaFolderBean systemAlbum = new MediaFolderBean();
                systemAlbum.name = activity.getResources().getString(R.string.system_album);
                // When a cursor exists, index 0 is the all-images album, and each row goes into it
                // as well as into its directory's folder.
                folders.add(systemAlbum);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // The cancelled flag is checked only after each row, so release stops the scan
                    // at the next row boundary and the returned list is partial.
                    do {
                        String id = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[0]));
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[1]));
                        String displayName = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[2]));
                        String title = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[3]));
                        String type = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[4]));
                        MediaBean media = new MediaBean();
                        media._id = id;
                        media.setPath(path);
                        media.displayName = displayName;
                        media.title = title;
                        media.type = type;
                        LogUtils.log("MediaLoader  " + media.toString());
                        addToFolder(path, folders, media);
                        systemAlbum.medias.add(media);
                    }
                    while (cursor.moveToNext() && !cancelled.get());
                }
            } catch (Exception e) {
                // Any failure while reading rows is logged and swallowed; the folders built so far
                // are still returned.
                Log.i("nils", "parseCursor: " + e.getMessage());
                e.printStackTrace();
            }
        }
        LogUtils.log("====================== parseCursor 共执行 " + (System.currentTimeMillis() - startTime) / 1000.0f + " 秒");
        return folders;
    }

    public void release() {
        cancelled.set(true);
        if (loaderManager != null) {
            // activity is cleared only when a loader manager exists, that is after load has run.
            loaderManager.destroyLoader(loaderId);
            loaderManager = null;
            activity = null;
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void load(OnFoldersLoadedListener listener) {
        if (loaderManager == null) {
            loaderManager = activity.getSupportLoaderManager();
        }
        // Fixed id 1: calling load again while that loader exists reuses it instead of starting a
        // second query.
        loaderManager.initLoader(1, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                loaderId = id;
                // Only images with a positive size are queried, ordered by descending _ID, which
                // sets the order of media inside every folder.
                return new CursorLoader(activity, EXTERNAL_IMAGE_URI, PROJECTION, MediaStore.Images.Media.SIZE + ">0", null, MediaStore.Images.Media._ID + " DESC") {
                    @Override
                    public Cursor loadInBackground() {
                        Cursor cursor = super.loadInBackground();
                        return new FolderCursor(cursor);
                    }
                };
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                // Data that is not a FolderCursor is ignored and the listener is not called.
                if (listener != null && data instanceof FolderCursor) {
                    listener.onFoldersLoaded(((FolderCursor) data).folders);
                }
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }
        });
    }


    /**
     * Keeps the wrapped cursor, still managed by the loader, alongside the folders computed from
     * it at construction.
     */
    public class FolderCursor extends CursorWrapper {

        List<MediaFolderBean> folders;

        public FolderCursor(Cursor cursor) {
            super(cursor);
            folders = parseCursor(cursor);
        }
    }
}
