/*
 * Glide custom target whose clear callback does nothing, so subclasses need only implement
 * onResourceReady.
 */
package app.image;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public abstract class EmptyTarget<T> extends com.bumptech.glide.request.target.CustomTarget<T>{
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        
    }
}
