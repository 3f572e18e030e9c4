/*
 * Detects HEIF/HEIC images from the content resolver's MIME type, falling back to the path
 * extension, and re-encodes such an image as a JPEG file in the app cache directory, returning its
 * file Uri.
 */
package com.sina.anime.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * HEIF/HEIC 图片（裁剪前）转成 JPEG
 */
public class HEIFUtils {

    public static boolean isHEIFImage(Context context, Uri uri) {
        if (context == null || uri == null) {
            return false;
        }
        String type = context.getContentResolver().getType(uri);
        // A known MIME type decides alone; the extension is checked only when the resolver returns
        // no type.
        if (type != null) {
            return type.equalsIgnoreCase("image/heif") || type.equalsIgnoreCase("image/heic");
        }
        String path = uri.getPath();
        return path != null && (path.toLowerCase().endsWith(".heic") || path.toLowerCase().endsWith(".heif"));
    }

    /**
     * 解码后以 JPEG 写到缓存目录，返回新文件的 Uri；失败时返回 null
     */
    public static Uri getJPEGImagePath(Context context, Uri uri) {
        // A null context or uri throws inside this try and is caught below, so the method returns
        // null.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data the platform can't decode, which ends the call
            // with null.
            if (bitmap == null) {
                return null;
            }
            File out = new File(context.getCacheDir(), "heif_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                // Quality 100 keeps JPEG loss to a minimum; the file is named after the current
                // time in milliseconds.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            }
            return Uri.fromFile(out);
        } catch (Exception e) {
            return null;
        }
    }
}
