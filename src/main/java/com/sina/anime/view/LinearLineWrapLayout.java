/*
 * Lays out its visible children left to right with fixed horizontal and vertical gaps, and starts
 * a new row when the next child would pass the right padding edge. onMeasure runs the wrap rule to
 * find the widest row and the total height. onLayout runs the same rule again on the final width
 * and places each child at its measured size. The two loops must stay in step, or children land
 * outside the measured area; GONE children take no space in either.
 */
package com.sina.anime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sina.anime.utils.ScreenUtils;

/**
 * 横向依次排列子 view，一行放不下就换行（搜索历史、热词标签）
 */
public class LinearLineWrapLayout extends ViewGroup {

    /**
     * The gap is added after every child while walking a row, so the row width has to take the
     * last one back off.
     */
    private final int mHorizontalSpacing = ScreenUtils.dpToPx(10);
    private final int mVerticalSpacing = ScreenUtils.dpToPx(10);

    public LinearLineWrapLayout(Context context) {
        super(context);
    }

    public LinearLineWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit, rows never wrap and every child stays on one line.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The x > 0 test stops a child that is wider than the row from leaving an empty row
            // before it; that child gets a row of its own and may overflow. Example with 300 px of
            // room and 10 px gaps: widths 120, 120 and 80 give x = 130, then 260, and 260 + 80 >
            // 300 moves the third child to the next row.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + mVerticalSpacing;
                lineHeight = 0;
            }
            x += w + mHorizontalSpacing;
            // Drops the trailing gap, so in the example the widest row is 250 px.
            usedWidth = Math.max(usedWidth, x - mHorizontalSpacing);
            lineHeight = Math.max(lineHeight, h);
        }
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // y is the top of the last row, so adding that row's lineHeight gives the content height.
        int height = resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Uses the same rule as onMeasure, but against the width the parent actually gave.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + mVerticalSpacing;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + w, top + h);
            x += w + mHorizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
