/*
 * Static helpers that start Glide loads into ImageViews or custom targets, each with its own mix
 * of disk caching, transformations, placeholder and error drawable. Every load method except
 * loadBlurred first calls isActivityAlive and returns without loading once the context's Activity
 * is finishing. loadRoundedWithType, loadSimple, loadBitmap and loadBlurred pass String models
 * through ImageUrlUtils.appendImageVersion. The last three of these skip Glide for a null or empty
 * model and set the placeholder resource directly. A placeholder id of 0 means none: no
 * placeholder, error or thumbnail request is set.
 */
package app.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.sina.anime.utils.AppUtils;
import com.tortetor.common.utils.AppContext;
import com.tortetor.common.utils.ImageUrlUtils;
import com.tortetor.common.utils.ScreenUtils;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Glide图片加载器
 */
public class ImageLoader {
    /**
     * A context that AppUtils.getActivity can't resolve to an Activity yields null and counts as
     * alive, so loads from non-Activity contexts go ahead. Only a finishing Activity stops them.
     */
    public static boolean isActivityAlive(Context context) {
        Activity activity = AppUtils.getActivity(context); //Activity关闭时
        return activity == null || !activity.isFinishing();
    }

    /**
     * Clears through the application context from AppContext, which ensureInitialized must set up
     * first, so a target can be cleared even after the Activity that started its load is gone.
     */
    public static void clearTarget(Target target) {
        AppContext.ensureInitialized();
        Glide.with(AppContext.getContext()).clear(target);
    }

    public static void loadRounded(Context context, final Object model, int cornerRadius, @DrawableRes int placeholder, ImageView imageView) {
        if (!isActivityAlive(context)) {
            return;
        }
        // loadRoundedWithType repeats the alive check, so the check above only saves the call.
        loadRoundedWithType(context, model, cornerRadius, placeholder, imageView, RoundedCornersTransformation.CornerType.ALL);
    }

    /**
     * 加载四个角可选的圆角
     */
    public static void loadRoundedWithType(Context context, final Object model, int cornerRadius, @DrawableRes int placeholder, ImageView imageView, RoundedCornersTransformation.CornerType type) {
        if (!isActivityAlive(context)) {
            return;
        }
        // The radius argument is in dp and is converted to pixels here, so callers pass the same
        // value on every screen density.
        cornerRadius = ScreenUtils.dpToPx(context, cornerRadius);

        Object data = model;
        if (model instanceof String) {
            data = ImageUrlUtils.appendImageVersion((String) model);
        }

        // CenterCrop runs before RoundedCornersTransformation, so the corners are cut on the final
        // cropped frame. The 0 is the transformation's margin.
        RequestBuilder builder = Glide.with(context).load(data).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCornersTransformation(cornerRadius, 0, type)).diskCacheStrategy(DiskCacheStrategy.ALL);
        if (placeholder != 0) {
            // The placeholder is loaded as a thumbnail request with the same two transformations,
            // so it also appears cropped and rounded. This path sets no error drawable, and the
            // thumbnail is cached with DiskCacheStrategy.RESOURCE.
            builder.thumbnail(Glide.with(context).load(placeholder).diskCacheStrategy(DiskCacheStrategy.RESOURCE).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCornersTransformation(cornerRadius, 0, type)));
        }
        builder.into(imageView);
    }

    public static void loadCenterCrop(Context context, final Object model, @DrawableRes int placeholder, ImageView imageView) {
        if (!isActivityAlive(context)) {
            return;
        }
        // The only transformation here is CircleCrop, so the image is drawn as a circle.
        RequestBuilder builder = Glide.with(context)
                .load(model)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleCrop());
        if (placeholder != 0) {
            // The same drawable serves as the placeholder while loading and as the error image
            // when the load fails.
            builder.placeholder(placeholder).error(placeholder);
        }
        builder.into(imageView);
    }

    public static void loadClipTop(Context context, final Object model, @DrawableRes int placeholder, ImageView imageView) {
        if (!isActivityAlive(context)) {
            return;
        }
        // ClipTopTransformation first fits the image to the target size while keeping its top
        // edge, and CircleCrop then cuts the circle from that frame, so for a tall image the
        // circle comes from its upper part.
        RequestBuilder builder = Glide.with(context)
                .load(model)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new ClipTopTransformation(),new CircleCrop());
        if (placeholder != 0) {
            builder.placeholder(placeholder).error(placeholder);
        }
        builder.into(imageView);
    }

    /**
     * 加载图片
     */
    public static void loadSimple(Context context, final Object model, @DrawableRes int placeholder, ImageView imageView) {
        if (!isActivityAlive(context)) {
            return;
        }
        Object data = model;
        if (model instanceof String) {
            data = ImageUrlUtils.appendImageVersion((String) model);
        }

        // Loads only a non-null model that is either not a String or a non-empty String. A null
        // model, or a String that is empty after versioning, goes to the else branch.
        if (data != null && (!(data instanceof String) || !TextUtils.isEmpty((String) data))) {
            RequestBuilder builder = Glide.with(context).load(data).diskCacheStrategy(DiskCacheStrategy.ALL);
            if (placeholder != 0) {
                builder.placeholder(placeholder).error(placeholder);
            }
            builder.into(imageView);
        } else {
            // Sets the placeholder resource directly, without starting a Glide request.
            imageView.setImageResource(placeholder);
        }
    }

    public static void loadBitmap(Context context, Object model, @DrawableRes int placeholder, ImageView imageView) {
        if (!isActivityAlive(context)) {
            return;
        }
        Object data = model;
        if (model instanceof String) {
            data = ImageUrlUtils.appendImageVersion((String) model);
        }

        if (data != null && (!(data instanceof String) || !TextUtils.isEmpty((String) data))) {
            // Differs from loadSimple only by the dontAnimate() call in the chain.
            RequestBuilder builder = Glide.with(context).load(data).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL);
            if (placeholder != 0) {
                builder.placeholder(placeholder).error(placeholder);
            }
            builder.into(imageView);
        } else {
            imageView.setImageResource(placeholder);
        }
    }

    public static Target loadTarget(Context context, String url, int placeholder, com.bumptech.glide.request.target.CustomTarget<Drawable> imageViewTarget) {
        if (!isActivityAlive(context)) {
            // While the Activity is finishing, the given target is not loaded and a separate
            // EmptyTarget is returned, so callers always get a non-null Target they can hand to
            // clearTarget.
            return new EmptyTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                }
            };
        }
        // The url is loaded as given, with no image version appended and Glide's default disk
        // cache strategy.
        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        if (placeholder != 0) {
            builder.placeholder(placeholder).error(placeholder);
        }
        builder.into(imageViewTarget);
        // Returns the same target that was passed in, which now holds the request.
        return imageViewTarget;
    }

    public static void loadUri(Context context, Uri uri, int placeholder, ImageView imageView) {
        if (!isActivityAlive(context)) {
            return;
        }
        // As in loadTarget, no version parameter is appended and no disk cache strategy is set.
        // Setting error before placeholder gives the same result as the reverse order.
        RequestBuilder builder = Glide.with(context).load(uri);
        if (placeholder != 0) {
            builder.error(placeholder).placeholder(placeholder);
        }
        builder.into(imageView);
    }

    public static void loadBlurred(Context context, final Object model, int radiusPx, @DrawableRes int placeholder, ImageView imageView) {
        Object data = model;
        if (model instanceof String) {
            data = ImageUrlUtils.appendImageVersion((String) model);
        }
        if (data != null && (!(data instanceof String) || !TextUtils.isEmpty((String) data))) {
            // BlurTransformation takes the blur radius in pixels and a sampling factor of 4, which
            // scales the bitmap down before blurring.
            RequestBuilder builder = Glide.with(context).load(data).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new jp.wasabeef.glide.transformations.BlurTransformation(radiusPx, 4));
            if (placeholder != 0) {
                builder.placeholder(placeholder).error(placeholder);
            }
            builder.into(imageView);
        } else {
            imageView.setImageResource(placeholder);
        }
    }
}
