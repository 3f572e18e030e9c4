/*
 * A pull-to-refresh header for SmartRefreshLayout that inflates a layout holding a Lottie view and
 * drives that animation only from refresh state changes. The drag and release callbacks are empty.
 * onStateChanged rewinds the animation to frame zero while the user pulls, plays it on release,
 * and pauses and rewinds it when the refresh finishes or the layout returns to idle.
 * ButterKnife.bind fills mLottieImg in initView during construction, before any state callback can
 * arrive.
 */
package com.sina.anime.view.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.sina.anime.R;

public class CatRefreshHeader extends FrameLayout implements RefreshHeader {

    /**
     * Package-private so that CatRefreshHeader_ViewBinding can assign it during bind and null it
     * during unbind.
     */
    @BindView(R.id.lottieImg)
    LottieAnimationView mLottieImg;

    public CatRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot set to true, inflate adds the layout's views under this FrameLayout
        // and returns this header, so the bind call searches this header's own view tree.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_refresh_cat, this, true);
        ButterKnife.bind(this, rootView);

        // Loads the animation JSON from assets by path and sets it to loop from the start without
        // end. Nothing plays until the RefreshReleased state arrives.
        mLottieImg.setAnimation("lottie/refresh/data.json");
        mLottieImg.setRepeatCount(LottieDrawable.INFINITE);
        mLottieImg.setRepeatMode(LottieDrawable.RESTART);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the layout move the header along with the content during a drag, instead
        // of stretching it or holding it fixed.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return 250;//延迟250毫秒之后再弹回
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Only four states act here. Any other state leaves the animation as it is, so a refresh
        // in progress keeps looping.
        switch (newState) {
            case None:
                mLottieImg.pauseAnimation();
                mLottieImg.setProgress(0);
                break;
            case PullDownToRefresh:
                if (mLottieImg != null) {
                    // Rewinding during the pull shows the first frame while the user drags,
                    // without playing the animation.
                    mLottieImg.setProgress(0);
                }
                break;
            case RefreshReleased:
                mLottieImg.playAnimation();
                break;
            case RefreshFinish:
                mLottieImg.pauseAnimation();
                mLottieImg.setProgress(0);
                break;
        }
    }
}
