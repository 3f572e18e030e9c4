/*
 * Loads a list of images with Glide and shows them in an ImageView as a one-shot frame animation.
 * The caller sets the view and the list, each of which clears any loaded frames, may set a start
 * index, then calls play. The first play starts one async load per image from the start index
 * onward and fills earlier indices with null. Every load callback, success or failure, stores an
 * entry keyed by index. Once the map holds one entry per image, the animation is built from the
 * non-null frames in index order and started or stopped according to the last play flag. Later
 * play calls only toggle the built animation.
 */
package com.sina.anime.widget.frameAnimPlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.tortetor.common.utils.LogUtils;

import app.image.EmptyTarget;

import java.util.HashMap;
import java.util.List;

public class FrameAnimPlayer {
    public static final int DEFAULT_DURATION = 1000;
    /**
     * Keyed by list index. A null value marks a frame that was skipped or failed to load, and the
     * map's size is the count of finished loads.
     */
    private HashMap<Integer, Drawable> mDrawables = new HashMap<>();
    private AnimationDrawable mAnimDrawable;
    private List<ImageBean> mImageList;
    private ImageView mImageView;
    private Context mContext;
    private int startIndex = 0;
    /**
     * The last state requested through play. It is applied when the frames finish loading if they
     * were not ready at the time of the call.
     */
    private boolean isPlay;
    /**
     * Set when loading begins, not when it ends. A play call made during loading only records
     * isPlay, and setAnimationDrawable applies it once the animation is built.
     */
    private boolean isParsedImage = false;

    public List<ImageBean> getImageList() {
        return mImageList;
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public FrameAnimPlayer setStartIndex(int startIndex) {
        this.startIndex = startIndex;
        return this;
    }

    public FrameAnimPlayer setImageList(List<ImageBean> mImageList) {
        this.mImageList = mImageList;
        isParsedImage = false;
        mDrawables.clear();
        return this;
    }

    public FrameAnimPlayer setImageView(ImageView mImageView) {
        this.mImageView = mImageView;
        isParsedImage = false;
        mDrawables.clear();
        // The view's context is used for Glide requests and drawable lookups, which is one reason
        // play demands a view.
        mContext = mImageView.getContext();
        return this;
    }

    public FrameAnimPlayer play(boolean isPlay) {
        this.isPlay = isPlay;

        if (mImageView == null) {
            throw new RuntimeException("必须调用 setImageView(ImageView mImageView) 方法来设置容器");
        }

        if (mImageList == null || mImageList.size() <= 0) {
            throw new RuntimeException("必须调用 setImageList(List<ImageBean> mImageList) 方法来设置非空的图片集合");
        }

        if (isParsedImage) {
            exeplay();
        } else {
            parseImages();
        }

        return this;
    }

    private void parseImages() {
        isParsedImage = true;

        // Out-of-range values fall back to 0. For example, with 3 images, a start index of 5 or -1
        // becomes 0, while 2 is kept.
        startIndex = startIndex > 0 && startIndex < mImageList.size() ? startIndex : 0;

        for (int i = 0, mImageListSize = mImageList.size(); i < mImageListSize; i++) {
            if (i >= startIndex) {
                ImageBean mImageBean = mImageList.get(i);
                // An image with a null url is counted as a failed load, so it adds no frame.
                if (mImageBean.url != null) {
                    if (mImageBean.url.startsWith("http")) {
                        loadNetImage(mImageBean, i);
                    } else if (mImageBean.url.startsWith("file://")) {
                        loadFileImage(mImageBean, i);
                    } else {
                        loadResourceImage(mImageBean, i);
                    }
                } else {
                    loadFailed(i);
                }
            } else {
                mDrawables.put(i, null);
            }

        }
    }

    private void loadFileImage(final ImageBean bean, final int index) {
        String filePath = bean.url;
        if (filePath.startsWith("file://")) {
            filePath.replace("file://", "");
        }

        // Hands the bean to loadNetImage, so file urls go through the same Glide request,
        // callbacks and index bookkeeping as http urls.
        loadNetImage(bean, index);
    }

    private void loadResourceImage(final ImageBean bean, final int index) {
        // The url is treated as a drawable resource name.
        int drawableId = getResourceDrawableId(mContext, bean.url);
        Glide.with(mContext)
                .asBitmap()
                .load(drawableId)
                .priority(Priority.IMMEDIATE)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new EmptyTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        log("loadResourceImage onLoadFailed " + index + " " + bean.url + "\n");
                        loadFailed(index);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        log("loadResourceImage onResourceReady " + index + " " + bean.url);
                        loadSuccess(index, resource);
                    }
                });
    }


    private void loadNetImage(final ImageBean bean, final int index) {
        Glide.with(mContext)
                .asBitmap()
                .load(bean.url)
                .priority(Priority.IMMEDIATE)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new EmptyTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        log("loadNetImage onLoadFailed " + index + " " + bean.url + "\n");
                        loadFailed(index);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        log("loadNetImage onResourceReady " + index + " " + bean.url);
                        loadSuccess(index, resource);
                    }
                });
    }


    private void loadFailed(int index) {
        mDrawables.put(index, null);

        // Completion is detected by counting entries rather than callbacks. Duplicate callbacks
        // for one index overwrite the entry and do not advance the count.
        if (mImageList.size() == mDrawables.size()) {
            setAnimationDrawable();
        }
    }

    private void loadSuccess(int index, Bitmap resource) {
        mDrawables.put(index, new BitmapDrawable(resource));

        if (mImageList.size() == mDrawables.size()) {
            setAnimationDrawable();
        }
    }

    private void setAnimationDrawable() {
        mAnimDrawable = new AnimationDrawable();
        // Walks indices 0 to size-1 so frames keep list order regardless of the order in which
        // loads finished. Null entries, including those before startIndex, add no frame.
        for (int i = 0, size = mDrawables.size(); i < size; i++) {
            if (mDrawables.get(i) != null) {
                mAnimDrawable.addFrame(mDrawables.get(i),
                        mImageList.get(i).duration > 0 ? mImageList.get(i).duration : DEFAULT_DURATION);
            }
        }
        // Plays once and stays on the last frame instead of looping.
        mAnimDrawable.setOneShot(true);
        mImageView.setImageDrawable(mAnimDrawable);

        exeplay();
    }

    private void exeplay() {
        if (isPlay) {
            start();
        } else {
            stop();
        }
    }

    private void start() {
        // Does nothing until the animation exists or while it is already running, so repeated
        // play(true) calls do not restart it.
        if (mAnimDrawable != null && !mAnimDrawable.isRunning()) {
            mAnimDrawable.start();
        }
    }

    private void stop() {
        if (mAnimDrawable != null && mAnimDrawable.isRunning()) {
            mAnimDrawable.stop();
        }
    }

    private void log(String text) {
        LogUtils.d("FrameAnimPlayer", text);
    }

    private int getResourceDrawableId(Context context, @Nullable String name) {
        if (name == null || name.isEmpty()) {
            return 0;
        }
        // For example, "Loading-Icon" becomes "loading_icon" and is looked up among the app's
        // drawables. A name that is not found yields 0, as a null or empty name does.
        String drawableName = name.toLowerCase().replace("-", "_");
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }
}
