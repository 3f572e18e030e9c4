/*
 * Lays items out as horizontal pages of rows × columns cells and reports page changes. The grid
 * runs horizontally with one span per row, so items fill each column from top to bottom, and every
 * added child is forced to the width of one column. After each layout it recomputes the page
 * count. After each layout or scroll stop it recomputes the current page. PageListener is called
 * only when a value differs from the last one reported.
 */
package com.sina.anime.view.pagerRecyclerview;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 按页横向滑动的网格：每页 rows 行 × columns 列，一列的宽度是列表宽度的 1/columns。
 * 页数变化和停在某页时通知 PageListener。
 */
public class PagerGridLayoutManager extends GridLayoutManager {

    public static final int HORIZONTAL = 1;

    private final int mRows;
    private final int mColumns;
    /**
     * -1 means nothing has been reported yet, so the first layout always notifies.
     */
    private int mPageSize = -1;
    private int mPageIndex = -1;
    private PageListener mPageListener;

    /**
     * @param orientation 只支持 1（横向翻页）
     */
    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        // The span count is the row count, so each column holds rows items.
        super(null, Math.max(1, rows), RecyclerView.HORIZONTAL, false);
        mRows = Math.max(1, rows);
        mColumns = Math.max(1, columns);
    }

    public void setPageListener(PageListener listener) {
        mPageListener = listener;
        // Reset so that the new listener gets the count and the page on the next layout.
        mPageSize = -1;
        mPageIndex = -1;
    }

    private int perPage() {
        return mRows * mColumns;
    }

    /**
     * 每个格子宽为一页宽度的 1/columns
     */
    private void sizeChild(View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // For example, 1080px with no padding and 4 columns gives 270px per cell; before the first
        // layout the width is 0 and the params are left alone.
        int width = (getWidth() - getPaddingLeft() - getPaddingRight()) / mColumns;
        if (width > 0 && params.width != width) {
            params.width = width;
        }
    }

    @Override
    public void addView(View child) {
        sizeChild(child);
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        sizeChild(child);
        super.addView(child, index);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Ceiling division: 10 items at 2×4 per page give (10+7)/8 = 2 pages, and 0 items give 0.
        int pageSize = (getItemCount() + perPage() - 1) / perPage();
        if (pageSize != mPageSize) {
            mPageSize = pageSize;
            if (mPageListener != null) {
                mPageListener.onPageSizeChanged(pageSize);
            }
        }
        notifyPage();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            notifyPage();
        }
    }

    /**
     * 当前页：第一个完整可见的格子所在的页
     */
    public int getCurrentPage() {
        int first = findFirstCompletelyVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            first = findFirstVisibleItemPosition();
        }
        // A first fully visible position of 9 with 8 per page is page 1; with nothing visible it
        // reports page 0.
        return first == RecyclerView.NO_POSITION ? 0 : first / perPage();
    }

    private void notifyPage() {
        int page = getCurrentPage();
        if (page != mPageIndex) {
            mPageIndex = page;
            if (mPageListener != null) {
                mPageListener.onPageSelect(page);
            }
        }
    }

    public interface PageListener {
        void onPageSelect(int pageIndex);

        void onPageSizeChanged(int pageSize);
    }
}
