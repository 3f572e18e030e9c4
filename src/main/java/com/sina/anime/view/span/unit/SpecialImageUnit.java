/*
 * Wraps a bitmap in a drawable whose bounds give the size it takes up inside text.
 */
package com.sina.anime.view.span.unit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 文字中插入的图片，可指定宽高（像素），不指定时用图片本身大小
 */
public class SpecialImageUnit {

    private final Drawable mDrawable;

    public SpecialImageUnit(Context context, Bitmap bitmap) {
        // Uses the bitmap's own pixel size; a null bitmap gets 0×0 bounds.
        this(context, bitmap, bitmap == null ? 0 : bitmap.getWidth(), bitmap == null ? 0 : bitmap.getHeight());
    }

    public SpecialImageUnit(Context context, Bitmap bitmap, int width, int height) {
        mDrawable = new BitmapDrawable(context.getResources(), bitmap);
        // ImageSpan uses these bounds as the image's size in the line.
        mDrawable.setBounds(0, 0, width, height);
    }

    public Drawable getDrawable() {
        return mDrawable;
    }
}
