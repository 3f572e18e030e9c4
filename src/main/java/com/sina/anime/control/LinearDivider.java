/*
 * Reserves space after each qualifying item and paints the divider drawable in that space.
 * hasDivider decides per child. getItemOffsets and onDraw both call it, so the gap and the painted
 * line always agree. setDrawable can change both the drawable and the thickness after
 * construction.
 */
package com.sina.anime.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 线性列表的分割线：每项之后画一条（默认不画最后一项之后的），横向列表画竖线
 */
public class LinearDivider extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private Drawable mDivider;
    private int mSize;
    /**
     * mEnabled and mShowDivider must both be true for any divider to appear; mShowLastDivider only
     * adds one after the final item.
     */
    private boolean mEnabled = true;
    private boolean mShowDivider = true;
    private boolean mShowLastDivider = false;

    /**
     * 1 像素浅灰线
     */
    public LinearDivider(Context context, int orientation) {
        this(context, orientation, 1, 0xFFEEEEEE);
    }

    /**
     * @param size  线宽（像素）
     * @param color 线的颜色
     */
    public LinearDivider(Context context, int orientation, int size, int color) {
        mOrientation = orientation;
        mSize = size;
        mDivider = new ColorDrawable(color);
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setDrawable(Drawable drawable) {
        // null is ignored, keeping the previous drawable and size.
        if (drawable != null) {
            mDivider = drawable;
            // Thickness follows the drawable's intrinsic height for vertical lists and its width
            // otherwise. A drawable without an intrinsic size, such as a ColorDrawable (-1), keeps
            // the current mSize.
            int intrinsic = mOrientation == LinearLayoutManager.VERTICAL ? drawable.getIntrinsicHeight() : drawable.getIntrinsicWidth();
            if (intrinsic > 0) {
                mSize = intrinsic;
            }
        }
    }

    public void setShowDivider(boolean showDivider) {
        mShowDivider = showDivider;
    }

    public void setShowLastDivider(boolean showLastDivider) {
        mShowLastDivider = showLastDivider;
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        if (!mEnabled || !mShowDivider) {
            return false;
        }
        // A child without an adapter position (NO_POSITION) gets no divider.
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Uses the adapter's item count, not the child count, so only the real last item is
        // excluded: with 5 items, positions 0..3 get a divider and 4 does not. With no adapter the
        // count is 0 and only mShowLastDivider lets a divider through.
        int count = adapter == null ? 0 : adapter.getItemCount();
        return position != RecyclerView.NO_POSITION && (mShowLastDivider || position < count - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Zero offsets when there is no divider, so a hidden divider leaves no gap.
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Vertical lists add mSize below the item; horizontal lists add it to the right.
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Visits only the children currently laid out, not every adapter item.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The line starts just past the child's bottom margin, inside the space added by
                // getItemOffsets, and spans the parent's width minus its side padding.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mSize);
            } else {
                // Mirrors the vertical case: a strip right of the child's right margin, spanning
                // the parent's height minus its top and bottom padding.
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop(), left + mSize, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }
}
