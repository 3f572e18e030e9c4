/*
 * Tells a GIF from other images by its first six bytes and, for content URIs, whether the GIF has
 * more than one frame. Every check opens its own stream through the content resolver and closes it
 * when done. As a result isAnimated reads the URI twice: once for the header, then in full for
 * Glide's GifHeaderParser. A URI that can't be opened counts as not a GIF.
 */
package app.media.gif;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.gifdecoder.GifHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 根据文件内容（而不是后缀）判断图片格式：是否 gif、gif 是否为多帧动图
 */
public class ImageStreamChecker {

    private static final int GIF_HEADER_LENGTH = 6;

    /**
     * 以 "GIF87a" / "GIF89a" 开头即为 gif；流会被关闭
     */
    public static boolean isGif(InputStream inputStream) {
        if (inputStream == null) {
            return false;
        }
        try {
            byte[] header = new byte[GIF_HEADER_LENGTH];
            int read = 0;
            // A single read may return fewer bytes than asked, so the loop runs until six are in
            // or the stream ends; a shorter file then fails the length test below.
            while (read < header.length) {
                int n = inputStream.read(header, read, header.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return read == GIF_HEADER_LENGTH && header[0] == 'G' && header[1] == 'I' && header[2] == 'F'
                    && header[3] == '8' && (header[4] == '7' || header[4] == '9') && header[5] == 'a';
        } catch (IOException e) {
            return false;
        } finally {
            close(inputStream);
        }
    }

    public static boolean isGif(Context context, Uri uri) {
        return isGif(open(context, uri));
    }

    /**
     * gif 且含多于一帧
     */
    public static boolean isAnimated(Context context, Uri uri) {
        if (!isGif(context, uri)) {
            return false;
        }
        byte[] data = readAll(open(context, uri));
        return data != null && new GifHeaderParser().setData(data).isAnimated();
    }

    /**
     * 单帧的 gif 按静态图加载
     */
    public static boolean shouldLoadAsBitmap(Context context, Uri uri) {
        // True for every non-GIF, for a GIF with one frame, and for a URI that can't be read.
        return !isAnimated(context, uri);
    }

    /**
     * gif 上传时不压缩，需受单张大小限制
     */
    public static boolean isSizeLimited(InputStream inputStream) {
        // Consumes and closes the passed stream, so the caller needs a new stream to read the data
        // afterwards.
        return isGif(inputStream);
    }

    private static InputStream open(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        try {
            return context.getContentResolver().openInputStream(uri);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * An empty stream yields an empty array; only a null stream or a read failure yields null,
     * which GifDecoder.read turns into an open error.
     */
    static byte[] readAll(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            close(inputStream);
        }
    }

    private static void close(InputStream inputStream) {
        try {
            inputStream.close();
        } catch (IOException ignored) {
        }
    }
}
