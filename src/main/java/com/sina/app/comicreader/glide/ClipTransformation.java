/*
 * Glide transformation that cuts one horizontal slice, chosen by index, out of a very tall bitmap;
 * images that ImageSizeUtils.isLongRatio rejects pass through unchanged. The index is part of the
 * id used by equals, hashCode and the disk cache key, so each slice of the same image is cached as
 * a separate result.
 */
package com.sina.app.comicreader.glide;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.sina.app.comicreader.utils.ReaderUtils;
import com.tortetor.common.utils.LogUtils;

import app.image.BitmapScaleUtils;
import app.image.region.ImageSizeUtils;

import java.security.MessageDigest;

public class ClipTransformation extends BitmapTransformation {
    private static final String ID = "com.sina.app.comicreader.glide.9";
    private static final String VERSION ="9";
    private int index;

    public ClipTransformation(int index) {
        this.index = index;
    }

    private String getId() {
        return ID + "/" + index;
    }

    private static Bitmap.Config getNonNullConfig(@NonNull Bitmap bitmap) {
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ClipTransformation) {
            ClipTransformation other = (ClipTransformation) o;
            return other.getId().equals(getId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are only checked for being positive; the result size comes from
        // the slice rect, not from them.
        if (toTransform == null || outWidth <= 0 || outHeight <= 0) {
            return null;
        }
        if (!ImageSizeUtils.isLongRatio(toTransform.getWidth(), toTransform.getHeight())) {
            return toTransform;
        }
        LogUtils.log("切图", "ClipTransformation");
        Rect rect = ReaderUtils.getSplitRect(toTransform.getWidth(), toTransform.getHeight(), index);
        Bitmap result = pool.getDirty(rect.width(), rect.height(), getNonNullConfig(toTransform));
        Matrix m = new Matrix();
        // Only a vertical shift is applied: with rect.top 2000 and height 1000, source rows 2000
        // to 2999 land on rows 0 to 999 of the result; x is not shifted, so the copy starts at
        // source column 0.
        m.postTranslate(0, -rect.top);
        // getDirty may hand back a reused bitmap with an old alpha setting, so the source's alpha
        // flag is copied before drawing.
        TransformationUtils.setAlpha(toTransform, result);
        BitmapScaleUtils.applyMatrix(toTransform, result, m);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(Key.CHARSET));
    }
}
