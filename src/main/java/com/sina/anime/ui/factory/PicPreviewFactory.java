/*
 * Builds one pager page per ImageBean and loads its picture through a Glide CustomTarget, keeping
 * each page's current target in a map keyed by position. load is the single path for both the
 * first attempt and a retry. It hides the failure text, clears the target stored earlier for that
 * position, and starts a new request that sets the drawable on success or shows the failure text
 * on error. release clears every stored target at once.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.sina.anime.R;
import com.sina.anime.bean.pic.ImageBean;

import java.util.HashMap;
import java.util.Map;

import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyPagerItemFactory;

/**
 * One full-screen page per ImageBean for PicPreviewActivity. The page is tagged with its position;
 * when the image fails, textFailed shows and a tap on it loads the image again.
 */
public class PicPreviewFactory extends AssemblyPagerItemFactory<ImageBean> {

    /**
     * Loads are started with this constructor context, not the context that createView receives.
     */
    private final Context context;
    private int currentIndex;
    /**
     * Holds at most one target per position; a page rebuilt at the same position replaces and
     * clears the old entry in load.
     */
    private final Map<Integer, Target> targets = new HashMap<>();

    public PicPreviewFactory(Context context) {
        this.context = context;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @Override
    public boolean isTarget(Object o) {
        return o instanceof ImageBean;
    }

    @Override
    public View createView(Context context, ViewGroup container, int position, ImageBean bean) {
        View view = LayoutInflater.from(context).inflate(R.layout.factory_pic_preview, container, false);
        view.setTag(position);
        ImageView imageView = view.findViewById(R.id.imgPoster);
        TextView textFailed = view.findViewById(R.id.textFailed);
        // A retry reuses the same views and position, so it goes through the same clearing of the
        // earlier request as the first load.
        textFailed.setOnClickListener(v -> load(position, bean, imageView, textFailed));
        load(position, bean, imageView, textFailed);
        return view;
    }

    private void load(int position, ImageBean bean, ImageView imageView, TextView textFailed) {
        textFailed.setVisibility(View.GONE);
        // img_url is preferred; a null or empty one falls back to thumb_img_url, so a bean with
        // only a thumbnail still shows a picture.
        String url = !TextUtils.isEmpty(bean.img_url) ? bean.img_url : bean.thumb_img_url;
        // Clearing the earlier target first keeps a slower older request from finishing after a
        // retry and overwriting the view or showing the failure text again.
        Target previous = targets.remove(position);
        if (previous != null) {
            ImageLoader.clearTarget(previous);
        }
        targets.put(position, ImageLoader.loadTarget(context, url, 0, new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                imageView.setImageDrawable(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                textFailed.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        }));
    }

    /**
     * Clears every page's load; called when the preview closes.
     */
    public void release() {
        for (Target target : targets.values()) {
            ImageLoader.clearTarget(target);
        }
        // Emptying the map afterwards leaves no stale targets for a later load to clear.
        targets.clear();
    }
}
