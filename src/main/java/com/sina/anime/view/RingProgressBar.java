/*
 * Draws a progress ring: a faint full circle as the track, with a white arc over it whose sweep
 * follows the stored percentage.
 */
package com.sina.anime.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sina.anime.utils.ScreenUtils;

/**
 * 环形进度（0-100），大图加载时显示
 */
public class RingProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mStroke = ScreenUtils.dpToPx(3);
    private int mProgress;

    public RingProgressBar(Context context) {
        this(context, null);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStroke);
    }

    public void setProgress(int progress) {
        // Values are clamped, so -5 becomes 0 and 150 becomes 100.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mStroke / 2;
        // Insets the ring by half the stroke width so the stroke isn't clipped at the view's
        // edges.
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        mPaint.setColor(0x66FFFFFF);
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(Color.WHITE);
        // Starts at -90°, which is the top, and sweeps clockwise; a progress of 25 gives a 90°
        // quarter arc.
        canvas.drawArc(mRect, -90, 360f * mProgress / 100, false, mPaint);
    }
}
