/*
 * Shows up to three medal icons in a horizontal row, built from a list of image URLs. Calling init
 * clears the row, removes duplicate URLs and starts one Glide bitmap load per shown URL. Each load
 * callback records its result in a map keyed by the MD5 of its URL. Once every shown URL has
 * either an ImageView or a null failure entry, the views are added in list order. Each init
 * creates a new map that acts as a token, so callbacks left over from an earlier init are ignored.
 */
package com.sina.anime.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sina.anime.R;
import com.sina.anime.utils.MD5Utils;
import com.sina.anime.utils.ScreenUtils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class UserMedalIconsView extends LinearLayout {
    private Context mContext;

    private int showMedalIconSize;

    /**
     * Result map of the latest init, compared by identity in the load callbacks; it is set to null
     * at the start of init so no older callback can match it.
     */
    private Map<String, ImageView> mCurrentMedalMap;

    public UserMedalIconsView(Context context) {
        this(context, null);
    }

    public UserMedalIconsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserMedalIconsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /**
     * Uses the default medal height dimension for both the width and height of each icon.
     */
    public void init(@NonNull List<String> userMedalData, Context context) {
        init(userMedalData, context, R.dimen.user_medal_cons_height);
    }

    public void init(@NonNull List<String> userMedalData, Context context, @DimenRes int dimenRes) {
        // Clearing the views and the current map first means an empty list leaves an empty row,
        // and loads still in flight become no-ops.
        removeAllViews();
        mCurrentMedalMap = null;
        mContext = context;
        if (userMedalData != null && !userMedalData.isEmpty()) {
            initMedal(userMedalData, dimenRes);
        }
    }

    private void initMedal(@NonNull final List<String> userMedalIcons, @DimenRes int dimenRes) {
        if (!userMedalIcons.isEmpty()) {
            setVisibility(VISIBLE);
            final Map<String, ImageView> medalMap = new HashMap<>();
            mCurrentMedalMap = medalMap;
            //去重
            removeDuplicate(userMedalIcons);

            // The count is capped at three, after the in-place dedupe has changed the caller's
            // list: 2 distinct URLs show 2 icons, and 5 distinct URLs show only the first 3.
            showMedalIconSize = userMedalIcons.size() < 3 ? userMedalIcons.size() : 3;
            for (int i = 0; i < showMedalIconSize; i++) {
                //勋章
                final ImageView imageView = new ImageView(mContext);
                // Each icon is square, sized from the given dimension resource, with a 4dp gap on
                // its left.
                LayoutParams params = new LayoutParams(getResources().getDimensionPixelOffset(dimenRes), getResources().getDimensionPixelOffset(dimenRes));
                params.setMargins(ScreenUtils.dpToPxInt(4), 0, 0, 0);
                imageView.setLayoutParams(params);

                final String medalUrl = userMedalIcons.get(i);
                Glide.with(mContext)
                        .asBitmap()
                        .load(medalUrl)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    // Drop results from a superseded init. A failure still adds a
                                    // null entry, so the map size can reach showMedalIconSize and
                                    // the loaded icons still get shown.
                                    if (medalMap != mCurrentMedalMap) {
                                        return;
                                    }
                                    medalMap.put(MD5Utils.md5Encrypt(medalUrl), null);
                                    if (medalMap.size() == showMedalIconSize) {
                                        updateMedals(userMedalIcons, medalMap);
                                    }
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }

                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // Only the latest init may set a bitmap and record its view;
                                    // stale loads are discarded here.
                                    if (imageView != null && medalMap == mCurrentMedalMap) {
                                        imageView.setImageBitmap(resource);
                                        medalMap.put(MD5Utils.md5Encrypt(medalUrl), imageView);
                                        if (medalMap.size() == showMedalIconSize) {
                                            updateMedals(userMedalIcons, medalMap);
                                        }
                                    }
                                }
                            }
                        );
            }
        } else {
            setVisibility(GONE);
        }
    }

    private void removeDuplicate(List<String> list) {
        // LinkedHashSet keeps first-seen order, so [a, b, a, c] becomes [a, b, c].
        LinkedHashSet<String> set = new LinkedHashSet<>(list.size());
        set.addAll(list);
        list.clear();
        list.addAll(set);
    }

    private void updateMedals(@NonNull List<String> list, Map<String, ImageView> map) {
        // Walks the first showMedalIconSize URLs, so icons appear in list order whichever load
        // finished first. Null entries from failed loads are skipped: if the second of three
        // fails, only the first and third are added.
        if (map != null && !list.isEmpty() && list.size() >= showMedalIconSize) {
            for (int i = 0; i < showMedalIconSize; i++) {
                String cacheKey = MD5Utils.md5Encrypt(list.get(i));
                ImageView view = map.get(cacheKey);
                // The child-count check stops adding once the row already holds showMedalIconSize
                // views.
                if (view != null
                        && getChildCount() != showMedalIconSize) {
                    addView(view);
                }
            }
        }
    }
}
