/*
 * Builds one pager page per image URL. isTarget claims String items, and createView makes a
 * full-size ImageView, loads the URL into it with a placeholder, and forwards taps to the listener
 * set through the chainable setOnImageClicked.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sina.anime.R;

import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyPagerItemFactory;

/**
 * One full-screen page per image URL for ImagePreviewActivity; a tap on the image is reported to
 * the listener.
 */
public class ImagePreviewFactory extends AssemblyPagerItemFactory<String> {

    public interface OnImageClickedListener {
        void onImageClicked();
    }

    /**
     * The click lambda reads this field at tap time, so a listener set after pages exist still
     * gets taps; while it is null, taps do nothing.
     */
    private OnImageClickedListener mListener;

    public ImagePreviewFactory setOnImageClicked(OnImageClickedListener listener) {
        this.mListener = listener;
        return this;
    }

    @Override
    public boolean isTarget(Object o) {
        return o instanceof String;
    }

    @Override
    public View createView(Context context, ViewGroup container, int position, String url) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_CENTER keeps the whole image visible at its own aspect ratio, leaving empty bands
        // instead of cropping.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.loadSimple(context, url, R.mipmap.ic_pic_h, imageView);
        imageView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onImageClicked();
            }
        });
        return imageView;
    }
}
