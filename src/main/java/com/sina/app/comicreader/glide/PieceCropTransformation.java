/*
 * Crops one horizontal band out of a bitmap so a tall image can be shown as `count` stacked
 * pieces, and Glide caches each piece separately. `transform` uses
 * `ImageSplitUtils.getPieceHeight` for the band height and the equal band height for the offset,
 * then draws the source shifted up into a pooled bitmap. `equals`, `hashCode` and
 * `updateDiskCacheKey` all derive from `getId`, so two transformations match only when both index
 * and count match.
 */
package com.sina.app.comicreader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.sina.app.comicreader.utils.ImageSplitUtils;

import java.security.MessageDigest;

import app.image.BitmapScaleUtils;

/**
 * 把图片竖直等分为 count 段，取第 index 段（最后一段取余下部分）。
 */
public class PieceCropTransformation extends BitmapTransformation {
    private static final String ID = "com.sina.app.comicreader.glide.PieceCropTransformation";
    private final int index;
    private final int count;

    public PieceCropTransformation(Context context, int index, int count) {
        this.index = index;
        // `count` is clamped to at least 1, so the division in `transform` never divides by zero.
        this.count = Math.max(1, count);
    }

    /**
     * The key carries index and count, so each piece of the same image gets its own memory and
     * disk cache entry.
     */
    private String getId() {
        return ID + "/" + index + "/" + count;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int height = toTransform.getHeight();
        // Example: height 5000, count 3, index 2 gives pieceHeight 1666, top 3332, cropHeight
        // 1668, covering rows 3332 to 5000.
        int pieceHeight = height / count;
        int top = pieceHeight * index;
        int cropHeight = ImageSplitUtils.getPieceHeight(height, count, index);
        // A zero-height band, for example from an empty bitmap, hands back the input unchanged.
        if (cropHeight <= 0) {
            return toTransform;
        }
        // `Bitmap.getConfig()` can be null for some formats, so `ARGB_8888` is used then.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        // `getDirty` may hand back a reused bitmap that still holds old pixels; it is sized to the
        // full source width and the band height.
        Bitmap result = pool.getDirty(toTransform.getWidth(), cropHeight, config);
        Matrix m = new Matrix();
        // Shifting up by `top` puts the band's first source row at row 0 of the result.
        m.postTranslate(0, -top);
        TransformationUtils.setAlpha(toTransform, result);
        BitmapScaleUtils.applyMatrix(toTransform, result, m);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PieceCropTransformation && ((PieceCropTransformation) o).getId().equals(getId());
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(Key.CHARSET));
    }
}
