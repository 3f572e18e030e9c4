/*
 * Draws a centred row of count dots, with the dot at the current index in opaque white and the
 * rest in half-transparent white. setCurrentPage stores both values and asks for a new measure,
 * since the width depends on the count.
 */
package com.sina.anime.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sina.anime.utils.ScreenUtils;

/**
 * 轮播的页码圆点：共 count 个，当前页实心高亮
 */
public class PointIndicatorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius = ScreenUtils.dpToPx(3);
    private final float mSpacing = ScreenUtils.dpToPx(6);
    private int mCount;
    private int mCurrent;

    public PointIndicatorView(Context context) {
        super(context);
    }

    public PointIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentPage(int count, int current) {
        mCount = count;
        mCurrent = current;
        // A single page, or none, needs no indicator.
        setVisibility(count > 1 ? VISIBLE : GONE);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adds up the dot diameters and the gaps between dots: three dots with a 3dp radius and
        // 6dp gaps need 18 + 12 = 30 dp.
        int width = (int) (mCount * mRadius * 2 + Math.max(0, mCount - 1) * mSpacing);
        int height = (int) (mRadius * 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float totalWidth = mCount * mRadius * 2 + Math.max(0, mCount - 1) * mSpacing;
        // Starts at the centre of the first dot, so the whole row is centred in whatever width the
        // view was given.
        float x = (getWidth() - totalWidth) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            // An index outside 0..count-1 leaves every dot dim.
            mPaint.setColor(i == mCurrent ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += mRadius * 2 + mSpacing;
        }
    }
}
