/*
 * Pull-to-refresh header that grows a child layout's height as the user drags, tracks a refresh
 * state, and animates open or closed on release and on completion. A list drives it by calling
 * onPull for each drag delta, release when the finger lifts, and completeRefresh when loading
 * ends. Each of these paths writes the height through setVisibleHeight, which clamps it, pauses or
 * rewinds the optional Lottie view, and reports progress to the listener. The state field is
 * shared by all these calls and changes only through setState.
 */
package com.tortetor.common.widget.xrv;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.tortetor.common.R;
import com.tortetor.common.utils.ScreenUtils;
import com.tortetor.common.utils.ColorUtils;
import com.sina.anime.widget.xrv.SimpleViewSwitcher;
import com.sina.anime.widget.xrv.progressindicator.AVLoadingIndicatorView;

public class RefreshHeaderView extends LinearLayout {
    /**
     * Pixel threshold a pull must pass to start a refresh; it is also the resting height while
     * refreshing and the divisor for animation duration and listener progress.
     */
    public int maxHeaderHeight;
    //内容
    private ConstraintLayout headerLayout;
    private int state = 0;  //0拖动下拉，1松手刷新，2准备刷新，3刷新完成

    private SimpleViewSwitcher viewSwitcher; // 要添加的progressBar
    private LottieAnimationView lottieView;
    /**
     * Floor for the header height; at 0 the header is fully collapsed.
     */
    private int minHeight = 0;
    private OnHeaderPullListener listener;

    private void initView() {
        int defHeight = ScreenUtils.dp2px(getContext(), 65);
        maxHeaderHeight = ScreenUtils.dp2px(getContext(), 354);
        headerLayout = (ConstraintLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.common_xrv_listview_header, null
        );

        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(0, 0, 0, 0);
        this.setLayoutParams(params);
        setPadding(0, 0, 0, 0);
        // The header starts collapsed at minHeight, and getVisibleHeight relies on the
        // LinearLayout params attached here.
        addView(headerLayout, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, minHeight
        ));
        setGravity(Gravity.CENTER);
        viewSwitcher = findViewById(R.id.common_listview_header_progressbar);
        // Default spinner shown until setProgressStyle swaps it.
        AVLoadingIndicatorView progressView = new AVLoadingIndicatorView(getContext());
        progressView.setIndicatorColor(ColorUtils.getColor(getContext(), R.color.colorBase));
        progressView.setIndicatorId(-1);
        progressView.setDefSize(getResources().getDimensionPixelSize(R.dimen.progress_header_size));
        viewSwitcher.setView(progressView);
        // Replaces the 354dp value above, so 80dp is the threshold in effect.
        maxHeaderHeight = ScreenUtils.dp2px(getContext(), 80);
        // fully transparent red (alpha 0)
        setBackgroundColor(0xFF0000);

    }

    public RefreshHeaderView(Context context) {
        super(context);
        initView();
    }

    private void reset() {
        setState(0);
    }


    private void applyAnimatedHeight(ValueAnimator animation) {
        setVisibleHeight((int) animation.getAnimatedValue());
    }

    /**
     * Duration is the integer quotient 300 / maxHeaderHeight times the pixel change, capped at 300
     * ms and raised to 100 ms when it is 0. With maxHeaderHeight 240 px the quotient is 1, so a
     * 150 px move takes 150 ms and a 400 px move takes 300 ms; above 300 px the quotient is 0 and
     * every move takes 100 ms.
     */
    private ValueAnimator animateVisibleHeight(int endHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), endHeight);
        long maxDuration = 300L;
        long l = maxDuration / maxHeaderHeight * Math.abs(endHeight - getVisibleHeight());
        long duration = l > maxDuration ? maxDuration : ((l <= 0L) ? 100 : l);
        animator.setDuration(duration);
        animator.addUpdateListener(valueAnimator -> applyAnimatedHeight(valueAnimator));
        animator.start();
        return animator;
    }

    /**
     * With isLoop the Lottie loop starts only after the header reaches endHeight; release passes
     * true only when lottieView exists.
     */
    private void animateToHeight(int endHeight, boolean isLoop) {
        ValueAnimator animator = animateVisibleHeight(endHeight);
        if (isLoop) {
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    startLoopAnimation();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        }
    }

    private void pauseLottie() {
        if (lottieView != null) {
            lottieView.pauseAnimation();
            lottieView.setProgress(0);
        }
    }

    /**
     * 用户拖动 出现的 header高度变化
     * @param deltaY
     */
    public void onPull(float deltaY) {

        int visibleHeight = getVisibleHeight();
        // An upward drag on a closed header is ignored.
        if (visibleHeight > 0 || deltaY > 0) {
            // During a refresh the height stays pinned at maxHeaderHeight whatever the delta.
            int newHeight = state == 2 ? maxHeaderHeight : (int) deltaY + getVisibleHeight();
            setVisibleHeight(newHeight);
            // Only states 0 and 1 toggle on the threshold; a running or finished refresh keeps its
            // state.
            if (state <= 1) {
                if (getVisibleHeight() > maxHeaderHeight) {
                    setState(1);
                } else {
                    setState(0);
                }
            }

        }
    }

    public void completeRefresh() {
        setState(3);
        hideHeader();

    }

    public int getMaxHeaderHeight() {
        return maxHeaderHeight;
    }

    public int getState() {
        return state;
    }

    public int getVisibleHeight() {
        return ((LayoutParams) headerLayout.getLayoutParams()).height;
    }

    /**
     * Returns true only on the call that enters state 2, so loading starts once. With min 0 and
     * max 240, releasing at 250 px in state 0 gives state 2 and true; at 200 px the header
     * collapses and false is returned.
     */
    public boolean release() {
        int visibleHeight = getVisibleHeight();
        boolean isOnRefresh = false;
        int height = minHeight;
        if (getVisibleHeight() > maxHeaderHeight+minHeight && state < 2) {
            isOnRefresh = true;
            setState(2);
        }
        if (state != 2) {
            animateVisibleHeight(minHeight);
        }
        if (state == 2) {
            animateToHeight(maxHeaderHeight, lottieView != null);
        }
        return isOnRefresh;

    }

    public void hideHeader() {
        animateVisibleHeight(minHeight);
        // Handler() uses the calling thread's looper; the 500 ms delay outlasts the 300 ms maximum
        // collapse, so state returns to 0 after the header has closed.
        new Handler().postDelayed(() -> reset(), 500);
    }

    public void startLoopAnimation() {
        // lottieView is set only by setProgressStyle(-1).
        lottieView.setRepeatCount(Integer.MAX_VALUE);
        lottieView.playAnimation();
    }

    public void setOnHeaderPullDownListener(OnHeaderPullListener listener) {
        this.listener = listener;
    }

    /**
     * -1 selects the Lottie asset; any other value becomes the indicator id of a new spinner.
     */
    public void setProgressStyle(int lottieStyle) {
        if (lottieStyle == -1) {
            lottieView = new LottieAnimationView(getContext());
            String fileName = String.format("lottie/refresh/data.json", "favSolid");
            lottieView.setAnimation(fileName);
            viewSwitcher.setView(lottieView);
        } else {
            AVLoadingIndicatorView progressView = new AVLoadingIndicatorView(getContext());
            progressView.setIndicatorColor(ColorUtils.getColor(getContext(), R.color.colorBase));
            progressView.setIndicatorId(lottieStyle);
            viewSwitcher.setView(progressView);
        }
    }


    /**
     * Only stores the code; no view or listener is notified.
     */
    public void setState(int state) {
        if (state == this.state) {
            return;
        }
        this.state = state;
    }

    public void setVisibleHeight(int height) {
        LayoutParams lp = (LayoutParams) headerLayout.getLayoutParams();
        // Compared before clamping, so a request below minHeight still proceeds and is clamped.
        if (lp.height == height) {
            return;
        }
        height = height > minHeight ? height : minHeight;

        // At exactly the refreshing height the Lottie is rewound but not paused, so its loop keeps
        // running; every other height pauses and rewinds it.
        if (height != minHeight + maxHeaderHeight) {
            pauseLottie();
        } else {
            if (lottieView != null)
                lottieView.setProgress(0);
        }
        lp.height = height;
        headerLayout.setLayoutParams(lp);
        if (listener != null) {
            // Progress falls as the header grows: with min 0 and max 240, height 60 gives 0.75,
            // and 240 or more gives 0.
            float progress = 1 - (float) (height - minHeight) / (float) (maxHeaderHeight);
            progress = progress < 0 ? 0 : progress;
            progress = progress > 1 ? 1 : progress;
            listener.onHeaderPull(progress, height);
        }

    }

    public interface OnHeaderPullListener {
        void onHeaderPull(float progress, int height);
    }
}
