package com.tortetor.common.widget.xrv.progressindicator.indicator;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * Subclasses supply animators and drawing. setView must be called before the size or invalidate
 * methods.
 */
public abstract class BaseIndicatorController {

    /* All animators used in the indicator.*/
    private List<Animator> animators;

    /**
     * The target indicator view.
     */
    private View view;

    /**
     * Return the view width.
     */
    public int getViewWidth() {
        return view.getWidth();
    }

    /**
     * Return the view height.
     */
    public int getViewHeight() {
        return view.getHeight();
    }

    public View getView() {
        return view;
    }

    /**
     * Set an indicator view.
     */
    public void setView(View view) {
        this.view = view;
    }

    public void initAnimators() {
        animators = createAnimators();
    }

    /**
     * Request to update view on the UI thread.
     */
    public void invalidateView() {
        // postInvalidate can be called from a non-UI thread; the redraw runs on the UI thread.
        view.postInvalidate();
    }

    public enum AnimStatus {
        START,
        END,
        CANCEL
    }

    /**
     * Apply animation with its status.
     *
     * @param animStatus Animation status.
     *                   The status including:{@link AnimStatus#START},{@link AnimStatus#END},{@link AnimStatus#CANCEL}.
     */
    public void applyAnimStatus(AnimStatus animStatus) {
        // Until initAnimators runs, status changes do nothing.
        if (animators == null) {
            return;
        }
        // Each status acts only on animators in the opposite running state, so repeated calls
        // change nothing.
        for (int i = 0, size = animators.size(); i < size; i++) {
            Animator animator = animators.get(i);
            boolean isRunning = animator.isRunning();
            switch (animStatus) {
                case START:
                    if (!isRunning) {
                        animator.start();
                    }
                    break;

                case END:
                    if (isRunning) {
                        animator.end();
                    }
                    break;

                // cancel stops at the current values, whereas end jumps to the final ones.
                case CANCEL:
                    if (isRunning) {
                        animator.cancel();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * By default this does nothing.
     */
    public void setColor(int color) {
    }

    /**
     * Return the animators which will be used in the indicator.
     */
    public abstract List<Animator> createAnimators();


    /**
     * Draw the indicator. Do your main works here.
     */
    public abstract void draw(Canvas canvas, Paint paint);
}
