/*
 * Decodes a GIF held fully in memory and returns single frames by index. read drains the stream,
 * builds a new Glide StandardGifDecoder with the chosen bitmap config and parses the bytes.
 * getFrameCount and getFrame report 0 and null until read has built a decoder. The nested provider
 * allocates fresh bitmaps and arrays on every request and ignores releases, so nothing is pooled.
 */
package app.media.gif;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.InputStream;

/**
 * 读入整段 gif 数据后取其中某一帧（解码由 Glide 的 gifdecoder 完成）
 */
public class GifDecoder {

    public static final int STATUS_OK = com.bumptech.glide.gifdecoder.GifDecoder.STATUS_OK;

    public static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * Read only when read builds a decoder, so calling setConfig after read affects the next read,
     * not the frames of the current one.
     */
    private Bitmap.Config mConfig = DEFAULT_CONFIG;
    private StandardGifDecoder mDecoder;

    public void setConfig(Bitmap.Config config) {
        mConfig = config == null ? DEFAULT_CONFIG : config;
    }

    /**
     * @return 0 读取成功，其它为 Glide GifDecoder 的错误状态
     */
    public int read(InputStream inputStream) {
        byte[] data = ImageStreamChecker.readAll(inputStream);
        if (data == null) {
            return com.bumptech.glide.gifdecoder.GifDecoder.STATUS_OPEN_ERROR;
        }
        mDecoder = new StandardGifDecoder(new SimpleBitmapProvider());
        mDecoder.setDefaultBitmapConfig(mConfig);
        return mDecoder.read(data);
    }

    public int getFrameCount() {
        return mDecoder == null ? 0 : mDecoder.getFrameCount();
    }

    public Bitmap getFrame(int index) {
        if (mDecoder == null || index < 0 || index >= mDecoder.getFrameCount()) {
            return null;
        }
        // After the reset the frame pointer sits before frame 0, so index + 1 advances land on the
        // wanted frame; for index 2 it steps to 0, 1, 2 and then decodes frame 2.
        mDecoder.resetFrameIndex();
        for (int i = 0; i <= index; i++) {
            mDecoder.advance();
        }
        return mDecoder.getNextFrame();
    }

    private static class SimpleBitmapProvider implements com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
