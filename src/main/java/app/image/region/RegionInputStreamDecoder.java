/*
 * Counterpart of RegionByteBufferDecoder for InputStream sources. It reads the same CROP_RECT
 * option through RegionByteBufferDecoder.getCropRect, and handles accepts only long, non-GIF
 * images. decode cuts that rectangle with BitmapRegionDecoder into a pooled bitmap, then resizes
 * it to the requested size.
 */
package app.image.region;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.image.BitmapScaleUtils;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.tortetor.common.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;

public class RegionInputStreamDecoder implements ResourceDecoder<InputStream, Bitmap> {

    /**
     * Source of the inBitmap for decoding, and the pool the returned BitmapResource goes back to.
     */
    private BitmapPool bitmapPool;

    public RegionInputStreamDecoder(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Nullable
    @Override
    public Resource<Bitmap> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
        LogUtils.log("切图", "RegionInputStreamDecoder");
        Rect rect = RegionByteBufferDecoder.getCropRect(options);
        // 新建一个选项， 用于设置不去创建新的bitmap
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Offers a pooled ARGB_8888 bitmap sized to the rectangle as the decode target.
        opts.inBitmap = bitmapPool.getDirty(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);

        // 新建一个局部裁剪实例
        BitmapRegionDecoder brd = BitmapRegionDecoder.newInstance(source, false);

        // 对区域进行解码
        Bitmap bitmap;
        try {
            bitmap = brd.decodeRegion(rect, opts);
        } finally {
            // The region decoder is recycled whether or not decodeRegion succeeds. The source
            // stream is not closed in this method.
            brd.recycle();
        }
        // Scales the region to the size Glide requested, as in RegionByteBufferDecoder.
        return new BitmapResource(BitmapScaleUtils.resize(bitmapPool,bitmap, width, height), bitmapPool);
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
        if (RegionByteBufferDecoder.getCropRect(options) != null) {
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = true;
            // Only the header is read, to get the size and MIME type for the long-image test.
            BitmapFactory.decodeStream(source, null, op);
            if (ImageSizeUtils.isLongImage(op.outMimeType,op.outWidth, op.outHeight)) {
                return true;
            }
        }
        return false;
    }
}
