/*
 * Draws one dot per page in a centered row, pink for the selected page and grey for the rest.
 * initIndicator sets the page count and asks for a new measure, setSelectedPage only redraws, and
 * onMeasure and onDraw use the same width formula.
 */
package com.sina.anime.view.pagerRecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sina.anime.utils.ScreenUtils;

/**
 * 翻页网格的页码圆点
 */
public class PageIndicatorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius and gap, converted once from dp.
     */
    private final float mRadius = ScreenUtils.dpToPx(3);
    private final float mSpacing = ScreenUtils.dpToPx(6);
    private int mPageCount;
    private int mSelected;

    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initIndicator(int pageCount) {
        mPageCount = pageCount;
        // Keeps the selection inside the new range: with 3 pages a selection of 5 becomes 2, and
        // with 0 pages it becomes 0.
        mSelected = Math.min(mSelected, Math.max(0, pageCount - 1));
        requestLayout();
        invalidate();
    }

    public void setSelectedPage(int page) {
        // Not clamped, so an index outside 0..count-1 leaves every dot grey.
        mSelected = page;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the dots plus the gaps: 3 pages at a 3dp radius with a 6dp gap give 3*6 + 2*6 =
        // 30dp.
        int width = (int) (mPageCount * mRadius * 2 + Math.max(0, mPageCount - 1) * mSpacing);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((int) (mRadius * 2), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = mPageCount * mRadius * 2 + Math.max(0, mPageCount - 1) * mSpacing;
        // Starts at the first dot's center, offset so the whole row sits in the middle of the
        // view.
        float x = (getWidth() - total) / 2 + mRadius;
        for (int i = 0; i < mPageCount; i++) {
            mPaint.setColor(i == mSelected ? Color.parseColor("#FF6680") : Color.parseColor("#DDDDDD"));
            canvas.drawCircle(x, getHeight() / 2f, mRadius, mPaint);
            x += mRadius * 2 + mSpacing;
        }
    }
}
