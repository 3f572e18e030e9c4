/*
 * A Glide CustomTarget that keeps the loaded address and reports progress through the overridable
 * onProgress hook. The only report made here is 100 when the resource arrives. onLoadStarted sets
 * the progress back to 0 so the next load reports again.
 */
package sources.glide.progress;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 带加载进度的 Glide 目标：记下所加载的地址，开始时进度归零，资源就绪时报 100
 */
public class ProgressTarget<T> extends CustomTarget<T> {

    private final String mUrl;
    private int mProgress;

    public ProgressTarget(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * 进度 0~100
     */
    public void onProgress(int percentage) {
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        mProgress = 0;
    }

    @Override
    public void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition) {
        // The check stops a second ready call in the same load from reporting 100 twice.
        if (mProgress < 100) {
            mProgress = 100;
            onProgress(mProgress);
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
