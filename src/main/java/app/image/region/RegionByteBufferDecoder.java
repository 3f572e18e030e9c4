/*
 * Glide ResourceDecoder for ByteBuffer sources that decodes only one rectangle of an image instead
 * of the whole bitmap. The rectangle comes from the CROP_RECT request option, which
 * RegionInputStreamDecoder also reads through getCropRect. handles accepts a source only when that
 * option is set and the image header shows a long, non-GIF image. decode then cuts the rectangle
 * with BitmapRegionDecoder into a pooled bitmap and resizes it to the requested size with
 * BitmapScaleUtils.resize.
 */
package app.image.region;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.image.BitmapScaleUtils;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.ByteBufferUtil;
import com.tortetor.common.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class RegionByteBufferDecoder implements ResourceDecoder<ByteBuffer, Bitmap> {
    // 图片的裁剪范围
    public static Option<Rect> CROP_RECT = Option.disk(
            "rect",
            null,
            (key, value, messageDigest) -> {
                // The key and the rectangle's toString both go into the disk cache key, so loads
                // of the same image with different rectangles are cached apart.
                messageDigest.update(key);
                messageDigest.update(value.toString().getBytes());
            }
    );

    /**
     * Supplies the reusable bitmap for decodeRegion and gets the result back when the returned
     * BitmapResource is recycled.
     */
    private BitmapPool bitmapPool;

    public RegionByteBufferDecoder(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    /**
     * Null options, or options without CROP_RECT, give null, which makes handles return false.
     */
    public static Rect getCropRect(Options option) {
        return option == null ? null : option.get(CROP_RECT);
    }

    @Nullable
    @Override
    public Resource<Bitmap> decode(@NonNull ByteBuffer source, int width, int height, @NonNull Options options) throws IOException {
        LogUtils.log("切图", "RegionByteBufferDecoder");
        // rect is non-null here because handles already required CROP_RECT before Glide chose this
        // decoder.
        Rect rect = getCropRect(options);
        // 新建一个选项， 用于设置不去创建新的bitmap
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A pooled ARGB_8888 bitmap of the rectangle's exact size is offered as inBitmap, so
        // decodeRegion can write into existing memory instead of allocating.
        opts.inBitmap = bitmapPool.getDirty(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        InputStream is = ByteBufferUtil.toStream(source);
        // 新建一个局部裁剪实例
        BitmapRegionDecoder brd = null;
        Bitmap bitmap;
        try {
            brd = BitmapRegionDecoder.newInstance(is, false);

            // 对区域进行解码
            bitmap = brd.decodeRegion(rect, opts);
        } catch (IOException | RuntimeException e) {
            // On a failed decode, the pooled bitmap goes back to the pool before the exception is
            // rethrown.
            bitmapPool.put(opts.inBitmap);
            throw e;
        } finally {
            // The region decoder and the stream are always released, and only the
            // bitmap is passed on.
            if (brd != null) {
                brd.recycle();
            }
            is.close();
        }

        // The region is scaled to the width and height Glide asked for, then wrapped with the pool
        // so the bitmap returns to it when the resource is recycled.
        return new BitmapResource(BitmapScaleUtils.resize(bitmapPool,bitmap, width, height), bitmapPool);
    }

    @Override
    public boolean handles(@NonNull ByteBuffer source, @NonNull Options options) throws IOException {
        if (getCropRect(options) != null) {
            InputStream is = ByteBufferUtil.toStream(source);

            BitmapFactory.Options op = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the header: outWidth, outHeight and outMimeType are
            // filled in and no pixels are allocated.
            op.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, op);
            is.close();
            // A rectangle alone is not enough; the image must also pass isLongImage, and any other
            // image is left to Glide's other decoders.
            if (ImageSizeUtils.isLongImage(op.outMimeType,op.outWidth, op.outHeight)) {
                return true;
            }
        }
        return false;
    }
}
