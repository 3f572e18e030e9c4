/*
 * Loads round avatar drawables for tucao messages keyed by avatar URL, and counts how many
 * messages use each URL. getDrawable answers at once with the cached drawable or the default icon,
 * starting at most one Glide load per URL; results arrive through the handler and fill mDrawables
 * for later calls. stop lowers a message's count and, once no message uses the URL, drops its
 * drawable and pending load; release clears everything.
 */
package com.sina.app.comicreader.tucao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sina.app.comicreader.R;

import java.util.HashMap;
import java.util.Map;

public class TucaoImageLoader {

    private Drawable mDefaultDrawable;

    /**
     * In-flight loads by avatar URL; an entry here blocks a second request for the same URL.
     */
    private Map<String, Target> mLoadTargets = new HashMap<>();
    /**
     * Number of messages counted against each URL; a message's addRequestAvatar flag keeps it from
     * being counted twice.
     */
    private Map<String, Integer> mTcSize = new HashMap<>();
    /**
     * Loaded drawables by URL; a null value marks a failed load, so getDrawable returns the
     * default icon without retrying.
     */
    private Map<String, Drawable> mDrawables = new HashMap<>();
    /**
     * Glide delivers a submitted request's result on its worker thread; the maps are changed on
     * the main thread only, where getDrawable and stop read them.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    private void request(Context context, final TcMessage message, int size) {
        if (!mLoadTargets.containsKey(message.avatar)) {
            mLoadTargets.put(message.avatar, Glide.with(context).asBitmap().load(message.avatar).centerInside().diskCacheStrategy(DiskCacheStrategy.ALL).transform(new CircleCrop()).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    mMainHandler.post(() -> {
                        mLoadTargets.remove(message.avatar);
                        // A failure does not overwrite a drawable already cached for the URL.
                        if (!mDrawables.containsKey(message.avatar)) {
                            mDrawables.put(message.avatar, null);
                        }
                    });
                    // Returning true tells Glide the listener handled the event, so the target
                    // itself is not notified; the result is only used through the posted runnable.
                    return true;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    mMainHandler.post(() -> {
                        mLoadTargets.remove(message.avatar);
                        mDrawables.put(message.avatar, new BitmapDrawable(context.getResources(), resource));
                    });
                    return true;
                }
            }).submit(size, size));
        }
    }

    public Drawable getDrawable(Context context, TcMessage message, int size) {
        if (mDefaultDrawable == null){
            mDefaultDrawable = context.getResources().getDrawable(R.mipmap.tucao_icon_default);
        }
        if (TextUtils.isEmpty(message.avatar)) {
            return mDefaultDrawable;
        }
        // Counted once per message until stop clears the flag, e.g. two messages with the same URL
        // give a count of 2 however often each is drawn.
        if (!message.addRequestAvatar) {
            message.addRequestAvatar = true;
            Integer refCnt = mTcSize.get(message.avatar);
            if (refCnt != null) {
                mTcSize.put(message.avatar, refCnt + 1);
            } else {
                mTcSize.put(message.avatar, 1);
            }
        }
        if (mDrawables.containsKey(message.avatar)) {
            Drawable result = mDrawables.get(message.avatar);
            return result != null ? result : mDefaultDrawable;
        } else {
            request(context, message, size);
            return mDefaultDrawable;
        }
    }

    /**
     * Cancels pending loads through the application context and resets the default icon so the
     * next getDrawable reloads it.
     */
    public void release(Context context) {
        if (!mLoadTargets.isEmpty()) {
            for (Target target : mLoadTargets.values()) {
                Glide.with(context.getApplicationContext()).clear(target);
            }
        }
        mDefaultDrawable = null;
        mLoadTargets.clear();
        mTcSize.clear();
        mDrawables.clear();
    }

    public void stop(Context context, TcMessage message) {
        if (TextUtils.isEmpty(message.avatar)) return;
        Integer refCnt = mTcSize.get(message.avatar);
        // Messages that were never counted leave the count alone. Example: with a count of 2, the
        // first stop stores 1 and keeps the drawable; the second reaches 0, which is not stored,
        // so the branch below removes the URL.
        if (refCnt != null && message.addRequestAvatar) {
            message.addRequestAvatar = false;
            refCnt = refCnt - 1;
            if (refCnt > 0) {
                mTcSize.put(message.avatar, refCnt);
            }
        }
        // Also reached when the URL was never counted, which drops any cached drawable and cancels
        // its load.
        if (refCnt == null || refCnt <= 0) {
            mTcSize.remove(message.avatar);
            mDrawables.remove(message.avatar);

            Target target = mLoadTargets.remove(message.avatar);
            if (target != null) {
                Glide.with(context.getApplicationContext()).clear(target);
            }
        }
    }
}
