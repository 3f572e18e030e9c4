package com.tortetor.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import sources.selector.bean.MediaBean;

/**
 * Compresses pictures for upload: the picture is scaled down to a largest side, then written as
 * JPEG at the highest quality (in steps of 10) that stays within a size in KB.
 */
public class PictureUtil {

    private static final String COMPRESS_DIR = "compress";

    /**
     * The file the compressed copy of srcPath is written to, in the app's cache.
     */
    public static String getCompressPath(Context context, String srcPath) {
        File dir = new File(context.getCacheDir(), COMPRESS_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = new File(srcPath).getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return new File(dir, name + "_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /**
     * Returns targetPath, or srcPath itself when it cannot be decoded or written.
     */
    public static String compressImage(String srcPath, String targetPath, float maxSizeKb) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            return srcPath;
        }
        try {
            writeJpeg(bitmap, maxSizeKb, new File(targetPath));
            return targetPath;
        } catch (IOException e) {
            return srcPath;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * The picture's size (outWidth/outHeight) and type, read without decoding it.
     */
    public static BitmapFactory.Options getMediaOptions(Context context, MediaBean mediaBean) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(mediaBean.getUri());
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                in.close();
            }
        }
        return options;
    }

    /**
     * Compresses the picture at uri into the cache and returns the new file's path.
     */
    public static String compressImage(Context context, Uri uri, float maxSizeKb, int maxSide, BitmapFactory.Options options) throws IOException {
        int sampleSize = 1;
        while (options.outWidth / sampleSize > maxSide || options.outHeight / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = sampleSize;
        InputStream in = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in, null, decodeOptions);
        } finally {
            if (in != null) {
                in.close();
            }
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + uri);
        }
        File target = new File(getCompressPath(context, uri.getLastPathSegment() == null ? "image" : uri.getLastPathSegment()));
        try {
            writeJpeg(bitmap, maxSizeKb, target);
        } finally {
            bitmap.recycle();
        }
        return target.getAbsolutePath();
    }

    private static void writeJpeg(Bitmap bitmap, float maxSizeKb, File target) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024f > maxSizeKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        FileOutputStream fos = new FileOutputStream(target);
        try {
            fos.write(out.toByteArray());
        } finally {
            fos.close();
        }
    }
}
