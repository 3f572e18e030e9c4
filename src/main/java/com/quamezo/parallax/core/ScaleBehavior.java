/*
 * Stretches a header view when the user pulls past a fully expanded AppBarLayout, springs it back
 * on release, and fades a toolbar as the bar collapses. onLayoutChild finds views tagged "toolbar"
 * and "scale", records their heights and registers the offset listener. onNestedPreScroll sends
 * drags to stretchScale while the bar is at or above its first height. onStopNestedScroll then
 * calls animateBack, which either animates the scale and the bar's bottom back over 200 ms or
 * snaps them back when a fling has cleared animateOnRelease. totalDrag, scaleFactor, targetBottom
 * and isAnimating carry the state between these calls, and an optional ScaleListener is told the
 * stretch progress.
 */
package com.quamezo.parallax.core;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ScaleBehavior extends AppBarLayout.Behavior {

    private ViewGroup toolbarView;
    /**
     * Remains null until a view tagged "scale" is found, and while it is null no stretching
     * happens.
     */
    private View scaleView;

    /**
     * Bar height taken when the scale view is first found; stretching starts from this bottom and
     * returns to it.
     */
    private int initialHeight;
    private int scaleViewHeight;
    private int targetBottom;

    /**
     * Pixels of pull gathered during one stretch, capped at 1500 and reset to 0 when the stretch
     * is released.
     */
    private float totalDrag;
    /**
     * Current header scale, kept between 1 and 2 by stretchScale.
     */
    private float scaleFactor;

    /**
     * True while the spring-back animation runs; it blocks new stretching and repeated calls to
     * animateBack.
     */
    private boolean isAnimating = false;
    /**
     * Stretch amount (scaleFactor - 1) that maps to listener progress 1; for example, scale 1.15
     * reports 0.5.
     */
    private final float scaleThreshold = 0.3f;
    /**
     * Set at the start of each nested scroll and cleared by a fast fling; chooses an animated
     * reset or an instant one.
     */
    private boolean animateOnRelease;

    ScaleListener scaleListener;

    /**
     * Created once and reused, so the remove-then-add below keeps a single registration.
     */
    private AppBarLayout.OnOffsetChangedListener offsetListener;


    public ScaleBehavior() {
        super();
    }

    public ScaleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        boolean result = super.onLayoutChild(parent, abl, layoutDirection);

        if (toolbarView == null) {
            // The lookup runs again on each layout until a tagged view exists.
            toolbarView = (ViewGroup) parent.findViewWithTag("toolbar");
        }
        if (scaleView == null) {
            scaleView = parent.findViewWithTag("scale");
            if (scaleView != null) {
                // Heights are read only once, at the first layout where the scale view exists.
                initSizes(abl);
            }
        }
        if (offsetListener == null) {
            offsetListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public final void onOffsetChanged(AppBarLayout appbar, int verticalOffset) {
                if (toolbarView != null) {
                    // Alpha is |offset| / total scroll range, so 0 when expanded and 1 when
                    // collapsed; offset -150 with range 300 gives 0.5.
                    toolbarView.setAlpha(Float.valueOf(Math.abs(verticalOffset)) / Float.valueOf(appbar.getTotalScrollRange()));
                }
            }
            };
        }
        // Removing first keeps repeated layouts from registering the same listener more than once.
        abl.removeOnOffsetChangedListener(offsetListener);
        abl.addOnOffsetChangedListener(offsetListener);
        return result;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        // Each gesture starts out animating back, unless a fling during that gesture turns it off.
        animateOnRelease = true;
        // Nested scrolls from DisInterceptNestedScrollView are accepted for any axes, without
        // asking the superclass.
        if (target instanceof DisInterceptNestedScrollView) {
            return true;
        }
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        // Stretch only when no spring-back is running. A pull (dy < 0) starts it once the bottom
        // is at or below-stretched initialHeight, and a push (dy > 0) first shrinks an existing
        // stretch before the normal collapse takes over.
        if (!isAnimating && scaleView != null &&
            ((dy < 0 && child.getBottom() >= initialHeight) || (dy > 0 && child.getBottom() > initialHeight))) {
            stretchScale(child, target, dy);
        } else {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        // A fling with velocityY above 100 makes the release snap back at once instead of
        // animating.
        if (velocityY > 100) {
            animateOnRelease = false;
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout parent, AppBarLayout child, View dependency) {
        onScrollReleased(parent, child, dependency);
    }

    public void onScrollReleased(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target) {
        // The header is reset before the superclass finishes its stop handling.
        animateBack(child);
        super.onStopNestedScroll(coordinatorLayout, child, target);
    }

    private void initSizes(AppBarLayout abl) {
        // Without clipping off, the enlarged scale view would be cut at the bar's bounds.
        abl.setClipChildren(false);
        initialHeight = abl.getHeight();
        scaleViewHeight = scaleView.getHeight();
    }

    private void stretchScale(AppBarLayout abl, View target, int dy) {
        // A pull has negative dy, so subtracting grows totalDrag, and a push shrinks it.
        totalDrag = totalDrag - dy;
        totalDrag = Math.min(totalDrag, 1500);
        // totalDrag 750 gives 1.5, the cap of 1500 gives 2, and a negative totalDrag is floored at
        // 1.
        scaleFactor = Math.max(1f, totalDrag / 1500 + 1);

        ViewCompat.setScaleX(scaleView, scaleFactor);
        ViewCompat.setScaleY(scaleView, scaleFactor);
        // Scaling about the view's centre pivot grows it equally above and below, so the bottom
        // moves by half the extra height. With height 400 and factor 1.5, that is 200 * 0.5 = 100
        // pixels.
        targetBottom = initialHeight + (int) (scaleViewHeight / 2 * (scaleFactor - 1));

        // setBottom moves the edge directly, without a layout pass.
        abl.setBottom(targetBottom);

        // Keeps the scrolling content at its top while the header stretches.
        target.setScrollY(0);
        if (scaleListener != null) {
            // Progress is clamped at 1; for example, scale 1.6 gives min(2, 1) = 1.
            float realTime = Math.min((scaleFactor - 1) / scaleThreshold, 1);
            scaleListener.onScaleChanged(realTime, false);
        }
    }

    private void animateBack(final AppBarLayout abl) {
        if (isAnimating) {
            return;
        }
        // Only a stretched header is reset. totalDrag is cleared at once, so the next pull starts
        // from zero.
        if (totalDrag > 0) {
            isAnimating = true;
            totalDrag = 0;
            if (animateOnRelease) {
                // Animates from the current scale back to 1 over 200 ms.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(scaleFactor, 1.0f).setDuration(200);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The animated value drives the scale, while the bottom moves by the
                        // animated fraction from targetBottom to initialHeight; at fraction 0.5,
                        // 600 and 500 give 550.
                        float value = (float) animation.getAnimatedValue();


                        //视图的缩放
                        ViewCompat.setScaleX(scaleView, value);
                        ViewCompat.setScaleY(scaleView, value);

                        //顶部View的回弹
                        abl.setBottom((int) (targetBottom - (targetBottom - initialHeight) * animation.getAnimatedFraction()));

                        //回调数据
                        if (scaleListener != null) {
                            float realTime = Math.min((value - 1) / scaleThreshold, 1);
                            scaleListener.onScaleChanged(realTime, true);
                        }
                    }
                });
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clearing the flag when the animation ends allows stretching and release
                        // handling again.
                        isAnimating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                valueAnimator.start();
            } else {
                // Instant path after a fling: scale and height are restored in one step and
                // progress 0 is reported.
                ViewCompat.setScaleX(scaleView, 1);
                ViewCompat.setScaleY(scaleView, 1);
                abl.setBottom(initialHeight);
                isAnimating = false;
                if (scaleListener != null) {
                    scaleListener.onScaleChanged(0, true);
                }
            }
        }
    }

    public interface ScaleListener {
        /**
         * scale 监听
         *
         * @param scaleFactor 缩放因子 0~1
         * @param fromAnimate 是否由动画触发(松手后触发)
         */
        void onScaleChanged(float scaleFactor, boolean fromAnimate);
    }
}
