/*
 * Base class for animated indicator drawings. A subclass supplies its animators in createAnimation
 * and paints each frame in draw, while this class keeps the target view and the animator list. The
 * size getters and postInvalidate forward to the target, so setTarget must come before any of
 * them. setAnimationStatus drives the whole list at once and does nothing until initAnimation has
 * stored it.
 */
package com.sina.anime.widget.xrv.progressindicator.indicator;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * 加载指示器的动画与绘制，setTarget 之后才能取尺寸或重绘
 */
public abstract class BaseIndicatorController {

    private View mTarget;
    private List<Animator> mAnimators;

    public void setTarget(View target) {
        this.mTarget = target;
    }

    public View getTarget() {
        return mTarget;
    }

    public int getWidth() {
        return mTarget.getWidth();
    }

    public int getHeight() {
        return mTarget.getHeight();
    }

    public void postInvalidate() {
        // View.postInvalidate may be called off the UI thread and schedules a redraw of the
        // target.
        mTarget.postInvalidate();
    }

    public void initAnimation() {
        // Each call replaces the list; animators from an earlier call are no longer reached by
        // setAnimationStatus.
        mAnimators = createAnimation();
    }

    /**
     * 开始/结束/取消全部动画
     */
    public void setAnimationStatus(AnimStatus status) {
        if (mAnimators == null) {
            return;
        }
        for (Animator animator : mAnimators) {
            // Reading the running state first means START leaves a running animator alone and END
            // or CANCEL touch only running ones.
            boolean running = animator.isRunning();
            switch (status) {
                case START:
                    if (!running) {
                        animator.start();
                    }
                    break;
                case END:
                    if (running) {
                        animator.end();
                    }
                    break;
                case CANCEL:
                    if (running) {
                        animator.cancel();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public enum AnimStatus {
        START, END, CANCEL
    }

    public abstract List<Animator> createAnimation();

    public abstract void draw(Canvas canvas, Paint paint);
}
