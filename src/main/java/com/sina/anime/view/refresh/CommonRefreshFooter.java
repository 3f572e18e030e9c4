/*
 * A load-more footer for SmartRefreshLayout that shows a spinning progress image and a text hint,
 * with visibility and wording set by the layout's refresh states. initView reads the hint strings
 * from resources once and binds the image and text through ButterKnife. One rotation animator,
 * created on first use, starts when loading begins. It is cancelled on idle, finish and
 * refreshing, or once no more data is reported. setNoMoreData puts up the no-more text, which
 * stays until a later state change hides it.
 */
package com.sina.anime.view.refresh;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.sina.anime.R;

public class CommonRefreshFooter extends FrameLayout implements RefreshFooter {

    @BindView(R.id.imgProgress)
    ImageView mImgProgress;
    @BindView(R.id.textHint)
    TextView mTextHint;

    /**
     * Created on first use and then reused. It makes one full turn per second and repeats until
     * cancelled.
     */
    private ObjectAnimator rotationAnimator;
    private View rootView;

    /**
     * These empty defaults are replaced in initView, which runs in the constructor before any
     * state callback.
     */
    private String loadingHint = "";
    private String noMoreHint = "";
    private String loadingDoneHint = "";

    public CommonRefreshFooter(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        loadingHint = getContext().getResources().getString(R.string.listview_loading);
        noMoreHint = getContext().getResources().getString(R.string.nomore_loading);
        loadingDoneHint = getContext().getResources().getString(R.string.listview_more);

        rootView = LayoutInflater.from(context).inflate(R.layout.view_refresh_footer, this, true);
        ButterKnife.bind(this, rootView);
    }

    private void playProgressAnimation() {
        if (rotationAnimator == null) {
            // Targets mImgProgress's rotation property by name, so it has to be created after
            // binding; here that is guaranteed because it is first built from a state callback.
            rotationAnimator = ObjectAnimator.ofFloat(mImgProgress, "rotation", 0f, 360f);
            rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotationAnimator.setDuration(1000);
        }
        rotationAnimator.start();
    }


    private void stopAnimation() {
        // cancel leaves the image at whatever angle it reached. The next start begins again from 0
        // degrees.
        if (rotationAnimator != null && rotationAnimator.isRunning()) {
            rotationAnimator.cancel();
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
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
        // Returning 0 lets the footer retract at once when loading finishes.
        return 0;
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
        // None and LoadFinish hide both views and stop the spinner. Loading and LoadReleased show
        // both views with the loading text and start the spinner.
        switch (newState) {
            case None:
            case LoadFinish:
                mImgProgress.setVisibility(View.GONE);
                mTextHint.setVisibility(View.GONE);
                stopAnimation();
                break;
            case Loading:
            case LoadReleased:
                mImgProgress.setVisibility(View.VISIBLE);
                mTextHint.setVisibility(View.VISIBLE);
                playProgressAnimation();
                mTextHint.setText(loadingHint);
                break;
            // ReleaseToLoad shows the text alone, without the spinner, and switches it to the
            // listview_more string.
            case ReleaseToLoad:
                mImgProgress.setVisibility(View.GONE);
                mTextHint.setVisibility(View.VISIBLE);
                mTextHint.setText(loadingDoneHint);
                break;
            // The later GONE calls override the VISIBLE ones above, so in this state the footer
            // ends up hidden with its spinner stopped.
            case Refreshing:
                mImgProgress.setVisibility(View.VISIBLE);
                mTextHint.setVisibility(View.VISIBLE);
                mTextHint.setText(loadingHint);
                mImgProgress.setVisibility(View.GONE);
                mTextHint.setVisibility(View.GONE);
                stopAnimation();
                break;
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // False changes nothing on screen. True swaps in the no-more text and hides and stops the
        // spinner. The method returns true in both cases.
        if (noMoreData) {
            mTextHint.setText(noMoreHint);
            mImgProgress.setVisibility(View.GONE);
            mTextHint.setVisibility(View.VISIBLE);
            stopAnimation();
        }
        return true;
    }
}
