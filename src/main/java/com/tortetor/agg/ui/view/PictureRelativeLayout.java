/*
 * Turns vertical drags over an image child into a swipe-to-dismiss gesture for the whole layout.
 * onInterceptTouchEvent watches each gesture until it passes the touch slop, and claims it only if
 * it is mostly vertical and the relevant child cannot scroll further that way. onTouchEvent then
 * moves the layout by translationY and reports progress to a DismissListener. On release it either
 * slides and fades out, or animates back to rest. Both touch methods share the dragging,
 * touchActive, last-position and downTime fields, and resetTouchState ends a gesture.
 */
package com.tortetor.agg.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.github.chrisbanes.photoview.PhotoView;
import com.tortetor.agg.R;
import com.tortetor.common.widget.largeView.LargeImageView;

/**
 * Description: 继承 RelativeLayout 以拦截长图部分的滑动事件
 */
public class PictureRelativeLayout extends RelativeLayout {

    /**
     * When true, photoView's a() and b() decide whether to intercept; otherwise largeImageView's
     * scroll position decides.
     */
    public boolean gifMode = false;

    private boolean dragging;
    /**
     * Set only on ACTION_DOWN, so MOVE events with no recorded start point are ignored.
     */
    private boolean touchActive = false;
    private int activePointerId;
    private float lastRawX, lastRawY;
    private int touchSlop;
    /**
     * Time of the first drag move after interception, or 0 when unset; used to tell a quick fling
     * from a slow drag.
     */
    private long downTime;

    private LargeImageView largeImageView;
    private PhotoView photoView;

    private DismissListener listener;

    public PictureRelativeLayout(Context context) {
        this(context, null);
    }

    public PictureRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    private void initTouchSlop() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children are looked up by id until found; without the large image nothing is
        // intercepted, even in gifMode.
        if (largeImageView == null) {
            largeImageView = findViewById(R.id.agg_large_image);
        }
        if (photoView == null) {
            photoView = findViewById(R.id.agg_gif_image);
        }

        if (largeImageView == null) {
            return false;
        }

        if (dragging) {
            // 已经拦截了。给 child view 一个 ACTION_CANCEL 的机会
            return true;
        }

        // A second pointer stops tracking until the next ACTION_DOWN, so multi-touch gestures stay
        // with the children.
        if (ev.getPointerCount() > 1) {
            resetTouchState();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                resetTouchState();
                recordTouchPosition(ev);
                touchActive = true;
                break;

            case MotionEvent.ACTION_MOVE:
                if (!touchActive) {
                    break;
                }
                float dy = ev.getRawY() - lastRawY;
                // Example with a slop of 24 px: dy 30 and dx 10 counts as vertical, but dy 30 and
                // dx 40 is horizontal and is abandoned below.
                if (Math.abs(dy) > touchSlop) {
                    if (Math.abs(dy) > Math.abs(ev.getRawX() - lastRawX)) {
                        if (gifMode) {
                            if (photoView != null) {
                                if (dy > 0 && photoView.a() || dy < 0 && photoView.b()) {
                                    dragging = true;
                                    // Re-recording the position makes translation start from the
                                    // intercept point, so the layout does not jump by the slop
                                    // distance.
                                    recordTouchPosition(ev);
                                    activePointerId = ev.getPointerId(0);
                                    return true;
                                }
                            }
                        } else {
                            if (largeImageView != null) {
                                int scrollRangeY = largeImageView.getScrollRangeY();
                                // Claims the gesture if the image cannot scroll, is pulled down at
                                // the top, or is pushed up at the bottom. Example: range 800,
                                // scrollY 800, dy -30 intercepts.
                                if (scrollRangeY <= 0
                                        || (dy > 0 && largeImageView.getScrollY() == 0)
                                        || (dy < 0 && scrollRangeY == largeImageView.getScrollY())) {
                                    dragging = true;
                                    recordTouchPosition(ev);
                                    activePointerId = ev.getPointerId(0);
                                    return true;
                                }
                            }
                        }
                    }

                    // Once past the slop without claiming, tracking stops, so the rest of the
                    // gesture stays with the child.
                    resetTouchState();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (largeImageView != null && dragging) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // The fling timer starts at the first move handled here, not at ACTION_DOWN.
                    if (downTime == 0) {
                        downTime = System.currentTimeMillis();
                    }
                    float dy = ev.getRawY() - lastRawY;
                    if (dy != 0) {
                        setTranslationY(getTranslationY() + dy);
                        notifyDragProgress();
                        notifySettling(false);
                        // A move back toward rest clears the timer. Example: translationY 50 and
                        // dy -10 have opposite signs, so the earlier start no longer counts toward
                        // a fling.
                        if (getTranslationY() != 0 && (getTranslationY() > 0) != (dy > 0)) {
                            downTime = 0;
                        }
                    }

                    recordTouchPosition(ev);
                    return true;

                case MotionEvent.ACTION_POINTER_UP:
                    // If the active pointer is still down at a later index, dragging continues;
                    // index 0 or -1 falls through to the release handling.
                    int pointerIndex = ev.findPointerIndex(activePointerId);
                    if (pointerIndex > 0) {
                        return true;
                    }
                    //no break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // A release within 150 ms of the drag's start dismisses regardless of
                    // distance.
                    if (downTime > 0 && (System.currentTimeMillis() - downTime) < 150) {
                        dismiss();

                    } else {
                        // At zero translation there is nothing to animate, so only settling is
                        // reported.
                        if (getTranslationY() != 0) {
                            settleOrDismiss();
                        } else {
                            notifySettling(true);
                        }
                    }
                    resetTouchState();
            }

            return true;
        } else {
            return false;
        }
    }

    private void resetTouchState() {
        downTime = 0;
        dragging = false;
        touchActive = false;
    }

    private void recordTouchPosition(MotionEvent ev) {
        lastRawX = ev.getRawX();
        lastRawY = ev.getRawY();
    }

    private void settleOrDismiss() {
        // The threshold is a quarter of the height using integer division; for example, 1600 px
        // gives 400 px.
        if (Math.abs(getTranslationY()) >= getHeight() / 4) {
            dismiss();

        } else {
            notifySettling(true);
            // Slides back to 0 over 200 ms, reporting progress on each frame so listeners can
            // follow the return.
            ObjectAnimator oa = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), 0f);
            oa.setDuration(200);
            oa.addUpdateListener(animation -> notifyDragProgress());
            oa.start();
        }
    }

    /**
     * Slides a full height in the current direction while fading to transparent; a translation of
     * 0 slides upward. onDismissStart fires before the animation, and dragging false is reported
     * when the slide ends or is cancelled.
     */
    private void dismiss() {
        // 滑动并淡出消失
        ObjectAnimator oa = ObjectAnimator.ofFloat(
                PictureRelativeLayout.this, "translationY", getTranslationY(),
                getTranslationY() > 0 ? getHeight() : -getHeight());
        oa.setDuration(200);
        ObjectAnimator overAlpha = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0f);

        overAlpha.setDuration(200);
        oa.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                notifyDragging(false);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                notifyDragging(false);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        if (listener != null) {
            listener.onDismissStart();
        }
        AnimatorSet overAnimate = new AnimatorSet();
        overAnimate.setInterpolator(new AccelerateInterpolator());
        overAnimate.playTogether(oa, overAlpha);
        overAnimate.start();
    }

    private void notifyDragProgress() {
        float x = Math.abs(getTranslationY());
        float t = getHeight();
        // Maps distance to 1 at rest and 0 at a full height or beyond. Example: height 1000 and
        // translation 250 gives 0.75.
        float value = x >= t ? 0.0F : 1.0F - x / t;

        if (listener != null) {
            listener.onDragProgress(value);
        }
    }

    private void notifyDragging(boolean dragging) {
        if (listener != null) {
            listener.onDraggingChanged(dragging);
        }
    }

    private void notifySettling(boolean setting) {
        if (listener != null) {
            listener.onSettlingChanged(setting);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing focus mid-gesture clears the state so the next gesture starts fresh.
        if (!hasWindowFocus) {
            resetTouchState();
        }
    }


    public void setListenser(DismissListener listenser) {
        this.listener = listenser;
    }

    /**
     * Receives drag progress, the start of a dismiss, settling changes, and the end of the dismiss
     * animation.
     */
    public interface DismissListener {
        void onDragProgress(float progress);

        void onDismissStart();

        void onSettlingChanged(boolean start);

        void onDraggingChanged(boolean dragging);
    }
}
