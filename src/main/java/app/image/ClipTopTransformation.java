/*
 * Scales a bitmap so it fully covers the requested output size, centres it horizontally and pins
 * it to the top edge, so any overflow is cut from the sides or from the bottom. Glide calls
 * transform with the target size, and the scale and offsets go into one Matrix that
 * BitmapScaleUtils.applyMatrix draws into a bitmap taken from the pool.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class ClipTopTransformation extends BitmapTransformation {
    private static final byte[] ID = "com.bumptech.glide.load.resource.bitmap.ClipTop".getBytes(Key.CHARSET);

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // An input already at the output size is returned as is, and no pooled bitmap is taken.
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            return toTransform;
        }

        final Bitmap result;
        float scale = 1.0f;
        float dx = 0.0f;
        float dy = 0.0f;

        // Compares aspect ratios by cross-multiplying. A source wider than the target is fitted to
        // the output height and centred by dx; otherwise it is fitted to the width and dy stays 0.
        // For example, 100x400 into 100x100 gives scale 1 and keeps the top 100 rows.
        if (toTransform.getWidth() * outHeight > toTransform.getHeight() * outWidth) {
            scale = (float) outHeight / (float) toTransform.getHeight();
            dx = (outWidth - toTransform.getWidth() * scale) * 0.5f;
        } else {
            scale = (float) outWidth / (float) toTransform.getWidth();
        }

        //centerTop
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // dx gets 0.5 added and is cast to int, which truncates toward zero: 300x100 into 100x100
        // gives scale 1, dx -100 and a shift of -99.
        matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.f));

        result = pool.getDirty(outWidth, outHeight, BitmapScaleUtils.getAlphaSafeConfig(toTransform));
        TransformationUtils.setAlpha(toTransform, result);
        BitmapScaleUtils.applyMatrix(toTransform, result, matrix);

        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Only the fixed ID bytes go into the disk cache key, so every instance writes the same
        // key.
        messageDigest.update(ID);
    }
}
