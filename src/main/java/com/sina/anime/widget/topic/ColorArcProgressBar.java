/*
 * Draws a faint full ring and, over it, a pink arc from twelve o'clock whose sweep is the share
 * currentValues takes of maxValues, times a full turn. setCurrentValues animates currentValues
 * toward a clamped target and redraws on each frame. Both stopAnimation and detaching cancel the
 * animator, but only stopAnimation resets the value.
 */
package com.sina.anime.widget.topic;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 录音按钮外的环形进度：数值为毫秒，setCurrentValues 让进度匀速走到给定值（走 1 毫秒用 1 毫秒），
 * 到 maxValues（录音最长时长）时转满一圈；stopAnimation 停止并归零
 */
public class ColorArcProgressBar extends View {

    /**
     * Used whenever setMaxValues gets zero or less, which also keeps onDraw from dividing by zero.
     */
    private static final float DEFAULT_MAX_VALUES = 62000f;

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private float maxValues = DEFAULT_MAX_VALUES;
    private float currentValues;
    private ValueAnimator mAnimator;

    public ColorArcProgressBar(Context context) {
        this(context, null);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A 3 dp stroke converted to pixels with the display density; both paints share it.
        float strokeWidth = 3 * getResources().getDisplayMetrics().density;
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(strokeWidth);
        mBgPaint.setColor(0x1A000000);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(strokeWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#FF6F88"));
    }

    public void setMaxValues(float maxValues) {
        this.maxValues = maxValues > 0 ? maxValues : DEFAULT_MAX_VALUES;
        invalidate();
    }

    public void setCurrentValues(float values) {
        // Targets are clamped to the range 0 to maxValues, so a call with 70000 at the default
        // maximum stops at 62000.
        float target = Math.max(0, Math.min(values, maxValues));
        // The old animator is cancelled first so two runs never write currentValues at once; the
        // new run starts from wherever the old one stopped.
        cancelAnimator();
        mAnimator = ValueAnimator.ofFloat(currentValues, target);
        // Duration equals the distance in value units: from 1000 to 3000 takes 2000 ms, and an
        // equal target gives 0 ms.
        mAnimator.setDuration((long) Math.abs(target - currentValues));
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            currentValues = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void stopAnimation() {
        cancelAnimator();
        currentValues = 0;
        invalidate();
    }

    private void cancelAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Pulling the oval in by half the stroke width keeps the stroke inside the view bounds.
        float inset = mProgressPaint.getStrokeWidth() / 2;
        mArcRect.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(mArcRect, 0, 360, false, mBgPaint);
        // Example: 31000 of 62000 sweeps 180 degrees, ending at six o'clock.
        canvas.drawArc(mArcRect, -90, 360 * currentValues / maxValues, false, mProgressPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimator();
    }
}
