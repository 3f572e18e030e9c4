/*
 * Draws per-item border lines around the children of a RecyclerView, with each item's four sides
 * set by the Y_Divider that a subclass returns from getDivider for the item's layout position.
 * getItemOffsets reserves space on each enabled side equal to that side's width converted from dp
 * to pixels. onDraw paints each enabled line into that reserved space, so both must get the same
 * divider for a position. One shared Paint is recolored before every rectangle.
 */
package com.sina.anime.widget.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.utils.ScreenUtils;

public abstract class Y_DividerItemDecoration extends RecyclerView.ItemDecoration{
    private Context context;
    /**
     * Reused for every rectangle; each draw helper sets its color right before drawing, so no
     * color carries over from one side to the next.
     */
    private Paint mPaint;

    public Y_DividerItemDecoration(Context context) {
        this.context = context;
        // Fill style makes drawRect paint solid bars whose thickness is the divider width.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Called for each child when offsets are measured and again for each attached child on every
     * draw. The result and all four of its side lines are dereferenced without null checks, so it
     * must return a complete divider for every position.
     */
    public abstract Y_Divider getDivider(int itemPosition);

    /**
     * 获得RecyclerView的偏移量,用来画分割线的
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Keying on the layout position matches onDraw, so the space reserved here and the line
        // drawn there come from the same divider.
        Y_Divider divider = getDivider(((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition());
        // A side whose line is off reserves 0 px, and onDraw draws nothing on that side.
        int left = divider.getLeftSideLine().isHave() ? ScreenUtils.dpConvertPx(context,divider.getLeftSideLine().getWidthDp()) : 0;
        int top = divider.getTopSideLine().isHave() ? ScreenUtils.dpConvertPx(context,divider.getTopSideLine().getWidthDp()) : 0;
        int right = divider.getRightSideLine().isHave() ? ScreenUtils.dpConvertPx(context,divider.getRightSideLine().getWidthDp()): 0;
        int bottom = divider.getBottomSideLine().isHave() ? ScreenUtils.dpConvertPx(context,divider.getBottomSideLine().getWidthDp()) : 0;
        outRect.set(left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited, so lines are drawn just for items on screen. They go
        // beneath the children because this is onDraw rather than onDrawOver.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            Y_Divider divider = getDivider(((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition());
            // Each enabled side converts its width and both paddings from dp to px on its own,
            // then passes them to the helper for that side.
            if (divider.getLeftSideLine().isHave()) {
                int dividerWidth = ScreenUtils.dpConvertPx(context,divider.getLeftSideLine().getWidthDp());
                int startPAD = ScreenUtils.dpConvertPx(context,divider.getLeftSideLine().getStartPaddingDp());
                int endPAD = ScreenUtils.dpConvertPx(context,divider.getLeftSideLine().getEndPaddingDp());
                drawChildLeftVertical(child, c, parent, divider.getLeftSideLine().getColor(), dividerWidth,startPAD,endPAD);
            }
            if (divider.getTopSideLine().isHave()) {
                int dividerWidth = ScreenUtils.dpConvertPx(context,divider.getTopSideLine().getWidthDp());
                int startPAD = ScreenUtils.dpConvertPx(context,divider.getTopSideLine().getStartPaddingDp());
                int endPAD = ScreenUtils.dpConvertPx(context,divider.getTopSideLine().getEndPaddingDp());
                drawChildTopHorizontal(child, c, parent, divider.getTopSideLine().getColor(), dividerWidth,startPAD,endPAD);
            }
            if (divider.getRightSideLine().isHave()) {
                int dividerWidth = ScreenUtils.dpConvertPx(context,divider.getRightSideLine().getWidthDp());
                int startPAD = ScreenUtils.dpConvertPx(context,divider.getRightSideLine().getStartPaddingDp());
                int endPAD = ScreenUtils.dpConvertPx(context,divider.getRightSideLine().getEndPaddingDp());
                drawChildRightVertical(child, c, parent, divider.getRightSideLine().getColor(), dividerWidth,startPAD,endPAD);
            }
            if (divider.getBottomSideLine().isHave()) {
                int dividerWidth = ScreenUtils.dpConvertPx(context,divider.getBottomSideLine().getWidthDp());
                int startPAD = ScreenUtils.dpConvertPx(context,divider.getBottomSideLine().getStartPaddingDp());
                int endPAD = ScreenUtils.dpConvertPx(context,divider.getBottomSideLine().getEndPaddingDp());
                drawChildBottomHorizontal(child, c, parent, divider.getBottomSideLine().getColor(), dividerWidth,startPAD,endPAD);
            }
        }
    }

    /**
     * 画底部的分割线(矩形）
     */
    private void drawChildBottomHorizontal(View child, Canvas c, RecyclerView parent, @ColorInt int color
            , int dividerWidth,int startPAD,int endPAD) {
        // All four helpers share this padding rule. A start or end padding of 0 or less extends
        // the line by dividerWidth past the child's edge, covering the corner where it meets the
        // perpendicular line. A positive padding pulls that end inward. Example: a child spanning
        // 100 to 300 px with no margins and width 2 gives 98 to 302 with no padding, and 110 to
        // 290 with startPAD 10 and endPAD 10.
        if (startPAD <= 0)startPAD = -dividerWidth;
        if (endPAD  <= 0)endPAD = dividerWidth;else endPAD = -endPAD;
        RecyclerView.LayoutParams child_params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = child.getLeft() - child_params.leftMargin + startPAD ;
        int right = child.getRight() + child_params.rightMargin + endPAD;
        // The bar starts just below the child's bottom margin and is dividerWidth tall, filling
        // the bottom offset reserved in getItemOffsets.
        int top = child.getBottom() + child_params.bottomMargin;
        mPaint.setColor(color);
        c.drawRect(left, top, right, top + dividerWidth, mPaint);
    }

    /**
     * 画上部分割线
     */
    private void drawChildTopHorizontal(View child, Canvas c, RecyclerView parent, @ColorInt int color
            , int dividerWidth,int startPAD,int endPAD) {
        if (startPAD <= 0)startPAD = -dividerWidth;
        if (endPAD  <= 0)endPAD = dividerWidth;else endPAD = -endPAD;
        RecyclerView.LayoutParams child_params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = child.getLeft() - child_params.leftMargin + startPAD;
        int right = child.getRight() + child_params.rightMargin + endPAD;
        // Here bottom is the child's outer top edge including its margin; the bar fills the
        // dividerWidth pixels above it.
        int bottom = child.getTop() - child_params.topMargin;
        mPaint.setColor(color);
        c.drawRect(left, bottom - dividerWidth, right, bottom, mPaint);
    }

    /**
     * 画右边分割线
     */
    private void drawChildRightVertical(View child, Canvas c, RecyclerView parent, @ColorInt int color
            , int dividerWidth,int startPAD,int endPAD) {
        if (startPAD <= 0)startPAD = -dividerWidth;
        if (endPAD  <= 0)endPAD = dividerWidth;else endPAD = -endPAD;
        RecyclerView.LayoutParams child_params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Vertical lines apply the same padding rule along the y axis, measured from the
        // margin-inclusive top and bottom.
        int top = child.getTop() - child_params.topMargin + startPAD;
        int bottom = child.getBottom() + child_params.bottomMargin + endPAD;
        // The bar starts right after the child's right margin, inside the reserved right offset.
        int left = child.getRight() + child_params.rightMargin;
        mPaint.setColor(color);
        c.drawRect(left, top, left + dividerWidth, bottom, mPaint);
    }

    /**
     * 画左边分割线
     */
    private void drawChildLeftVertical(View child, Canvas c, RecyclerView parent, @ColorInt int color
            , int dividerWidth,int startPAD,int endPAD) {
        if (startPAD <= 0)startPAD = -dividerWidth;
        if (endPAD  <= 0)endPAD = dividerWidth;else endPAD = -endPAD;
        RecyclerView.LayoutParams child_params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int top = child.getTop() - child_params.topMargin + startPAD;
        int bottom = child.getBottom() + child_params.bottomMargin + endPAD;
        int left = child.getLeft() - child_params.leftMargin ;
        mPaint.setColor(color);
        // The bar ends at the child's margin-inclusive left edge and extends dividerWidth to its
        // left.
        c.drawRect(left - dividerWidth, top, left, bottom, mPaint);
    }

}
