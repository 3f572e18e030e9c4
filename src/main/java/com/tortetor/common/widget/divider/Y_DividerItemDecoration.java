/*
 * Turns a per-position DividerConfig into item gaps and painted bars for a RecyclerView.
 * getItemOffsets and onDraw both ask getDivider for the child's layout position and use the same
 * width helper, so each bar fills exactly the gap reserved for it. One Paint is reused for every
 * bar.
 */
package com.tortetor.common.widget.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tortetor.common.utils.ScreenUtils;

/**
 * Subclasses give a DividerConfig per layout position. Each enabled side gets a gap of its width
 * (dp), and the line is drawn in that gap, outside the child's margins, shortened by its start
 * and end offsets (dp).
 */
public abstract class Y_DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Needed only to turn dp values into pixels through ScreenUtils.
     */
    private Context context;
    private Paint mPaint;

    public Y_DividerItemDecoration(Context context) {
        this.context = context;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public abstract DividerConfig getDivider(int itemPosition);

    private int px(float dp) {
        return ScreenUtils.dpToPx(context, dp);
    }

    /**
     * Pixel width of one side. A null or disabled style counts as 0, which removes its gap and
     * also skips its drawing.
     */
    private int width(DividerStyle style) {
        return style != null && style.isEnabled() ? px(style.getWidthValue()) : 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The subclass must return a non-null config for every position, since its side getters
        // are called directly.
        DividerConfig config = getDivider(((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition());
        outRect.set(width(config.getLeftStyle()), width(config.getTopStyle()),
                width(config.getRightStyle()), width(config.getBottomStyle()));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            DividerConfig config = getDivider(params.getViewLayoutPosition());
            // Edges are pushed out by the margins so each bar sits just outside the child's margin
            // box. Example: child left 100, left margin 10 and a 1 dp left style at density 2 give
            // a bar from x 88 to 90.
            int left = child.getLeft() - params.leftMargin;
            int top = child.getTop() - params.topMargin;
            int right = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            DividerStyle style = config.getLeftStyle();
            if (width(style) > 0) {
                // The start offset trims the top end of a vertical bar, and the end offset trims
                // the bottom end.
                drawRect(c, style, left - width(style), top + px(style.getOffsetStart()), left, bottom - px(style.getOffsetEnd()));
            }
            style = config.getTopStyle();
            if (width(style) > 0) {
                drawRect(c, style, left + px(style.getOffsetStart()), top - width(style), right - px(style.getOffsetEnd()), top);
            }
            style = config.getRightStyle();
            if (width(style) > 0) {
                drawRect(c, style, right, top + px(style.getOffsetStart()), right + width(style), bottom - px(style.getOffsetEnd()));
            }
            style = config.getBottomStyle();
            if (width(style) > 0) {
                drawRect(c, style, left + px(style.getOffsetStart()), bottom, right - px(style.getOffsetEnd()), bottom + width(style));
            }
        }
    }

    private void drawRect(Canvas c, DividerStyle style, int left, int top, int right, int bottom) {
        // The shared paint takes each style's color just before its bar, so a side never keeps the
        // previous side's color.
        mPaint.setColor(style.getColor());
        c.drawRect(left, top, right, bottom, mPaint);
    }
}
