/*
 * Saves an image stream under Pictures/tortetor and returns its Uri, and offers small helpers for
 * opening content Uris. saveImage picks the route by Android version: a direct file write on older
 * systems, or insertImage with createImageValues on newer ones. It then broadcasts a media scan
 * for the Uri. The open helpers catch every Throwable and return false or null.
 */
package com.tortetor.common.app;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.sina.anime.utils.AppUtils;
import com.tortetor.common.utils.AppContext;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MediaSaver {

    /**
     * Below Android Q this writes a file into Pictures/tortetor on external storage. From Q on it
     * inserts through MediaStore with a relative path. A failed save throws.
     */
    public static Uri saveImage(Context context, InputStream is, String displayName, String mimeType, String description)
            throws Exception {
        // The extension comes from the MIME subtype, so displayName photo with image/png gives
        // photo.png.
        String fileNameWithSuffix = displayName + getFileExtension(mimeType);
        Uri uri = null;

        if (!AppUtils.isAboveAndroidQ()) {
            File imageFileFolder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + File.separator + "tortetor");
            if (!imageFileFolder.exists()) {
                imageFileFolder.mkdirs();
            }
            File imageFile = new File(imageFileFolder.getAbsolutePath() + File.separator + fileNameWithSuffix);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(imageFile);
                byte[] buffer = new byte[1024];
                int byteCount;
                while ((byteCount = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, byteCount);
                }
                //刷新
                fos.flush();
                fos.close();
                is.close();
                uri = Uri.fromFile(imageFile);
            } catch (IOException e) {
                // An IOException while opening or copying is rethrown as a plain Exception with a
                // fixed message.
                throw new Exception("保存失败");
            } finally {
                // Closing here also covers the failure path; on success both streams were already
                // closed, and close errors are ignored.
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                }

            }

        } else {
            // On Q and above the row goes into the shared images collection with RELATIVE_PATH
            // Pictures/tortetor.
            uri = insertImage(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, createImageValues(fileNameWithSuffix, mimeType, description, Environment.DIRECTORY_PICTURES + File.separator + "tortetor"), is);
        }

        // insertImage returns null on any failure, which is reported here as the same save error.
        if (uri == null) {
            throw new Exception("保存失败");
        }

        // AppContext.init runs before getContext, and the scan broadcast is sent through that
        // context rather than the one passed in.
        AppContext.init();
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        AppContext.getContext().sendBroadcast(intent);

        return uri;

    }

    /**
     * Rejects a missing or unreadable path before opening it, and closes the file stream in
     * finally whether saveImage succeeds or throws.
     */
    public static Uri saveImageFromPath(Context context, String path, String displayName, String mimeType, String description) throws Exception {
        File file = new File(path);
        if(!file.exists() || !file.canRead()){
            throw new Exception("获取图片失败");
        }
        FileInputStream is = new FileInputStream(file);
        try {
            return saveImage(context, is, displayName, mimeType, description);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
    }


    /**
     * Inserts the row first, then writes the bytes through a writable descriptor for the new Uri.
     * Returns null when the insert yields no Uri; on any exception it deletes the partial row and
     * returns null.
     */
    public static Uri insertImage(Context context, Uri external, ContentValues values, InputStream is) {
        ContentResolver resolver = context.getContentResolver();

        Uri insertUri = null;
        ParcelFileDescriptor pfd = null;
        try {
            insertUri = resolver.insert(external, values);
            if (insertUri == null) {
                return null;
            }

            byte[] buffer = new byte[1024];
            int byteCount;
            pfd = resolver.openFileDescriptor(insertUri, "w");
            FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor());
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            //保存
            fos.flush();
            // The descriptor owns the file; closing it ends the write, and a failure here deletes
            // the row.
            pfd.close();
        } catch (Exception e) {
            if (insertUri != null) {
                resolver.delete(insertUri, null, null);
                insertUri = null;
            }
        } finally {
            try {
                if (pfd != null) {
                    pfd.close();
                }
            } catch (IOException e) {
            }
        }
        return insertUri;
    }

    /**
     * RELATIVE_PATH is only set on Q and above, where that column exists.
     */
    public static ContentValues createImageValues(String displayName, String mimeType, String description, String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, description);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType);
        if (AppUtils.isAboveAndroidQ()) {
            values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, path);
        }
        return values;
    }

    /**
     * Probes access by opening in read mode and closing at once; any failure, such as a missing
     * file or a permission error, returns false.
     */
    public static boolean canOpenUri(Context context, Uri external){
        try {
            ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(external, "r");
            if (pfd == null) {
                return false;
            }
            try {
                pfd.close();
            } catch (IOException e) {
            }
            return true;
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return false;
    }

    /**
     * The caller owns and must close the returned stream; null signals any failure.
     */
    public static InputStream openInputStream(Context context, Uri external){
        try {
            return context.getContentResolver().openInputStream(external);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return null;
    }

    /**
     * Only the inner FileDescriptor is returned, not its ParcelFileDescriptor; any failure returns
     * null.
     */
    public static FileDescriptor openFileDescriptor(Context context, Uri external) {
        try {
            return context.getContentResolver().openFileDescriptor(external, "r").getFileDescriptor();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the text after the first slash, so image/png gives .png; a null type or one with no
     * slash throws inside and falls back to .jpg.
     */
    public static String getFileExtension(String mimeType) {
        try {
            return "." + mimeType.split("/")[1];
        } catch (Exception e) {
            return ".jpg";
        }
    }

}
