/*
 * A pull-to-refresh header for SmartRefreshLayout that can reveal a separate two-level view, in
 * addition to the usual refresh, once a drag passes a deeper threshold. onInitialized captures the
 * RefreshLayout. onMoving then compares the drag percent against refreshRange and twoLevelRange to
 * pick the hint text, report arrival once, and slide the two-level view down at most once per
 * pull. When that slide ends, the refresh is finished, the listener is told, and the view is
 * hidden 300 ms later. onStateChanged clears both per-pull flags on None and RefreshFinish, and
 * runs the spinner while a normal refresh is under way.
 */
package com.sina.anime.view.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.sina.anime.R;
import com.sina.anime.WeiBoAnimeApplication;

public class TwoLevelRefreshHeader extends FrameLayout implements RefreshHeader {

    @BindView(R.id.imgSmall)
    ImageView mImgSmall;
    @BindView(R.id.textHint)
    TextView mTextHint;
    @BindView(R.id.imgProgress)
    ImageView mImgProgress;

    private ObjectAnimator rotationAnimator;
    /**
     * Created on first play from the two-level view's height at that moment, then reused for every
     * later pull.
     */
    private ObjectAnimator twoLevelAnimator;

    private OnTwoLevelTriggerListener onTwoLevelTriggerListener;
    /**
     * hasTriggerTwoLevel stops further hint changes and repeated slides once the slide has played
     * in a pull. hasArriveTwoLevel limits onTwoLevelArrived to one call per pull. Both flags reset
     * on None and RefreshFinish.
     */
    private boolean hasTriggerTwoLevel;
    private boolean hasArriveTwoLevel;

    private View twoLevelView;
    private RefreshLayout refreshLayout;

    private String imgSmallUrl;

    private String refreshHint = "";
    private String releaseHint = "";
    private String refreshTwoLevelHint = "";

    /**
     * Thresholds on the drag percent passed to onMoving. Below refreshRange the pull hint shows.
     * From refreshRange up to twoLevelRange the release or two-level hint shows. At twoLevelRange
     * or more the two-level view is triggered, if one is set.
     */
    private float twoLevelRange = 0.7f;
    private float refreshRange = 0.42666668f;

    public TwoLevelRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_refresh_two_level, this, true);
        ButterKnife.bind(this, rootView);

        refreshHint = getContext().getString(R.string.two_level_refresh_hint);
        releaseHint = getContext().getString(R.string.two_level_release_hint);
        refreshTwoLevelHint = getContext().getString(R.string.two_level_more_refresh_hint);
    }

    private void playProgressAnimation() {
        if (rotationAnimator == null) {
            rotationAnimator = ObjectAnimator.ofFloat(mImgProgress, "rotation", 0f, 360f);
            rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotationAnimator.setDuration(1000);
        } else if (rotationAnimator.isRunning()) {
            rotationAnimator.cancel();
        }
        rotationAnimator.start();
    }

    private void playTwoLevelAnimation() {
        if (twoLevelView != null) {
            if (twoLevelAnimator == null) {
                // The view starts one full height above its resting place and decelerates to
                // translationY 0 over 700 ms; a view 400 px tall starts at -400. Its height has to
                // be laid out before the first play, because a height of 0 gives no movement.
                twoLevelAnimator = ObjectAnimator.ofFloat(twoLevelView, "translationY", -twoLevelView.getHeight(), 0);
                twoLevelAnimator.setDuration(700);
                twoLevelAnimator.setInterpolator(new DecelerateInterpolator());
                twoLevelAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Ends the refresh with no delay, so the header retracts while the
                        // two-level view is on screen. refreshLayout is non-null here, since this
                        // path only starts from onMoving after its null check.
                        refreshLayout.finishRefresh(0);

                        if (onTwoLevelTriggerListener != null) {
                            onTwoLevelTriggerListener.onTwoLevelTrigger();
                        }

                        // The two-level view stays visible for 300 ms after the listener call,
                        // then it is reset to hidden.
                        twoLevelView.postDelayed(() -> hideTwoLevelView(), 300);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        twoLevelView.setVisibility(View.VISIBLE);
                    }
                });
            } else if (twoLevelAnimator.isRunning()) {
                twoLevelAnimator.cancel();
            }
            twoLevelAnimator.start();
        }
    }

    private void hideTwoLevelView() {
        // Resetting translation to 0 and hiding with INVISIBLE keeps the view's place in the
        // layout for the next slide, which sets its own start value.
        twoLevelView.setTranslationY(0);
        twoLevelView.setVisibility(INVISIBLE);
    }

    private void stopAnimation() {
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
        // Stored so that onMoving can read the current state and the slide animation can finish
        // the refresh. onMoving returns early until this has run.
        refreshLayout = kernel.getRefreshLayout();
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (refreshLayout == null) {
            return;
        }

        // Only states flagged as dragging change the hint, so movement reported after release
        // leaves the text as it is.
        if (refreshLayout.getState().isDragging) {
            if (!hasTriggerTwoLevel) {
                // Worked example: percent 0.3 shows refreshHint. Percent 0.5 reports arrival once
                // and shows the two-level or release hint. Percent 0.8, with a two-level view set,
                // plays the slide and blocks further changes for this pull. A percent of exactly 0
                // matches no branch.
                if (percent > 0 && percent < refreshRange) {
                    //下拉刷新
                    mTextHint.setText(refreshHint);
                } else if (percent >= refreshRange && percent < twoLevelRange) {
                    //松手刷新
                    if (onTwoLevelTriggerListener != null && !hasArriveTwoLevel) {
                        onTwoLevelTriggerListener.onTwoLevelArrived();
                        hasArriveTwoLevel = true;
                    }

                    if (twoLevelView != null) {
                        mTextHint.setText(refreshTwoLevelHint);
                    } else {
                        mTextHint.setText(releaseHint);
                    }
                } else if (percent >= twoLevelRange) {
                    if (twoLevelView != null) {
                        mTextHint.setText(refreshTwoLevelHint);
                        playTwoLevelAnimation();
                        hasTriggerTwoLevel = true;
                    }
                }
            }
        }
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
        // Refreshing and RefreshReleased only hide the hint. RefreshReleased also starts the
        // spinner, which runs until None or RefreshFinish stops it.
        switch (newState) {
            case None:
                mTextHint.setVisibility(GONE);
                stopAnimation();
                hasTriggerTwoLevel = false;
                hasArriveTwoLevel = false;
                break;
            case PullDownToRefresh:
                mTextHint.setVisibility(VISIBLE);
                mTextHint.setText(refreshHint);
                break;
            case Refreshing:
                mTextHint.setVisibility(GONE);
                break;
            case RefreshReleased:
                mTextHint.setVisibility(GONE);
                playProgressAnimation();
                break;
            case RefreshFinish:
                mTextHint.setVisibility(GONE);
                stopAnimation();
                hasTriggerTwoLevel = false;
                hasArriveTwoLevel = false;
            default:
        }
    }

    /**
     * Set this before the pull that should use it; without it, the header acts as a plain refresh
     * header. The view is changed only through translationY and visibility, so it must already be
     * placed in the layout.
     */
    public void setTwoLevelView(View twoLevelView) {
        this.twoLevelView = twoLevelView;
    }

    public void setOnTwoLevelTriggerListener(OnTwoLevelTriggerListener onTwoLevelTriggerListener) {
        this.onTwoLevelTriggerListener = onTwoLevelTriggerListener;
    }

    /**
     * Loads through the application context, so the request is tied to the application's lifecycle
     * rather than this view's. mImgSmall is already bound, because binding happens in the
     * constructor.
     */
    public void setSmallImgUrl(String imgSmallUrl) {
        this.imgSmallUrl = imgSmallUrl;

        Glide.with(WeiBoAnimeApplication.gContext).load(this.imgSmallUrl).into(mImgSmall);
    }

    /**
     * onTwoLevelArrived fires once per pull, when the drag first lands between refreshRange and
     * twoLevelRange. onTwoLevelTrigger fires after the slide animation ends and the refresh has
     * been finished.
     */
    public interface OnTwoLevelTriggerListener {
        void onTwoLevelTrigger();

        void onTwoLevelArrived();
    }
}
