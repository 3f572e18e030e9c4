package com.tortetor.common.widget.largeView.source;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An image read from a stream for LargeImageView. Decoding reads the stream once and closes it;
 * an image larger than MAX_SIDE on a side is subsampled by a power of two to fit.
 */
public class ImageSource {

    public static final int MAX_SIDE = 4096;

    private InputStream inputStream;

    public ImageSource(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    /**
     * Null when the stream holds no decodable image or cannot be read.
     */
    public Bitmap decode() {
        if (inputStream == null) {
            return null;
        }
        try {
            byte[] data = readAll(inputStream);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, options);
            int sampleSize = 1;
            while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, options);
        } catch (IOException e) {
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
