/*
 * Center crop that only crops images wider than the requested width and returns narrower ones
 * unchanged. All instances count as equal: equals accepts any MinSizeCenterCrop, hashCode is a
 * constant and the disk cache key is the fixed ID bytes, so Glide reuses cached results across
 * instances.
 */
package com.sina.app.comicreader.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class MinSizeCenterCrop extends CenterCrop {
    private static final String ID = "com.bumptech.glide.load.resource.bitmap.CustomCenterCrop";
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    @Override
    public boolean equals(Object o) {
        return o instanceof MinSizeCenterCrop;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {

        // An image no wider than outWidth is returned untouched, even if it is taller than
        // outHeight. Only wider images go through TransformationUtils.centerCrop.
        if(toTransform.getWidth()<=outWidth){
            return  toTransform;
        }else{
            // Scales the image to cover outWidth by outHeight and trims the overflow; e.g. with
            // outWidth 720 a 1080-wide image is cropped, while a 600-wide one returns above.
            return TransformationUtils.centerCrop(pool,
                    toTransform, outWidth, outHeight);
        }
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public int hashCode() {
        return 1700510879;
    }

}
