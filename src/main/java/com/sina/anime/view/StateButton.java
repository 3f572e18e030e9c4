/*
 * Extends the library state button with an optional red dot, drawn in the top-right corner after
 * the normal content.
 */
package com.sina.anime.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.sina.anime.utils.ScreenUtils;

/**
 * 多状态按钮，另可在右上角显示一个红点（如有新内容）
 */
public class StateButton extends com.tortetor.common.view.statebutton.StateButton {

    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Decides whether onDraw adds the dot; it changes only through showPoint and hidePoint.
     */
    private boolean mPointShowing;
    private final float mPointRadius;

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPointPaint.setColor(Color.parseColor("#FF5A5A"));
        mPointRadius = ScreenUtils.dpToPx(3);
    }

    public void showPoint() {
        // Redraws only when the state actually changes.
        if (!mPointShowing) {
            mPointShowing = true;
            invalidate();
        }
    }

    public void hidePoint() {
        if (mPointShowing) {
            mPointShowing = false;
            invalidate();
        }
    }

    public boolean isPointShowing() {
        return mPointShowing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPointShowing) {
            // The centre sits two radii in from the right and top edges, so with a 3dp radius the
            // dot's edge stays 3dp from both sides.
            canvas.drawCircle(getWidth() - mPointRadius * 2, mPointRadius * 2, mPointRadius, mPointPaint);
        }
    }
}
