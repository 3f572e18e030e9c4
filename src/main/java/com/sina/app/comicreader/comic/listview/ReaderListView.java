/*
 * Vertical comic reader list: a ListView with no dividers or selector highlight. Every touch goes
 * first to a scale detector, a tap detector and an edge-drag check, and then to the normal list
 * handling. The scale detector zooms the whole view around the fingers, within the ReaderConstant
 * limits. The tap detector toggles the menu, and the edge-drag check asks the ReaderAdapter for
 * the next or previous chapter. Scroll callbacks work out the visible range and the current page
 * and forward changes to the adapter; during layout that work is posted to run afterwards.
 * ReaderAdapter.setData calls onDataReset so the next pass reports everything anew.
 */
package com.sina.app.comicreader.comic.listview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sina.app.comicreader.comic.base.ReaderConstant;
import com.sina.app.comicreader.comic.listview.adapter.ReaderAdapter;
import com.sina.app.comicreader.comic.listview.data.ItemData;
import com.sina.app.comicreader.comic.pager.gallery.MathUtils;

/**
 * 竖向阅读列表：上下滚动浏览各页，双指缩放，单击切换菜单，在两端继续拖动时请求加载上一章/下一章。
 * 滚动状态、可见范围和当前页的变化交给 ReaderAdapter。
 */
public class ReaderListView extends ListView {

    /**
     * These mirror AbsListView.OnScrollListener's values; getCurrentScrollState returns one of
     * these three.
     */
    public static final int SCROLL_STATE_IDLE = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    public static final int SCROLL_STATE_TOUCH_SCROLL = AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
    public static final int SCROLL_STATE_FLING = AbsListView.OnScrollListener.SCROLL_STATE_FLING;

    private ReaderAdapter mReaderAdapter;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    /**
     * Current zoom, multiplied by each pinch step's factor and kept between MIN_SCALE_FACTOR and
     * MAX_SCALE_FACTOR.
     */
    private float mScale = ReaderConstant.MIN_SCALE_FACTOR;
    private int mTouchSlop;
    /**
     * Y of the first finger at ACTION_DOWN, compared with the ACTION_UP position to measure the
     * drag.
     */
    private float mDownY;
    /**
     * Set once a second finger goes down, so a pinch that ends at a list edge does not trigger
     * chapter loading.
     */
    private boolean mMultiTouch;
    private int mScrollState = SCROLL_STATE_IDLE;

    /**
     * These hold -1 until the first report, so the first dispatchPositions with items always calls
     * onVisibleItemChanged.
     */
    private int mFirstVisible = -1;
    private int mLastVisible = -1;
    /**
     * This is the last page sent to onPageChanged, compared by identity, so the same ItemData is
     * never reported twice in a row.
     */
    private ItemData mCurrentPage;
    /**
     * True while a posted dispatchPositions is pending; several onScroll calls in one layout
     * collapse into one posted run.
     */
    private boolean mDispatchPosted;

    public ReaderListView(Context context) {
        this(context, null);
    }

    public ReaderListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // No gaps and no touch highlight between pages, so consecutive images join edge to edge.
        setDivider(null);
        setDividerHeight(0);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Stored before forwarding, so getCurrentScrollState already returns the new state
                // inside the adapter callback.
                mScrollState = scrollState;
                if (mReaderAdapter != null) {
                    mReaderAdapter.onScrollStateChanged(scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Also called at the end of a layout; callbacks that change the data must not run
                // inside that layout, so they are posted then.
                if (isInLayout()) {
                    postDispatchPositions();
                } else {
                    dispatchPositions();
                }
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed tap is never the first tap of a double tap. A tap on a clickable
                // view inside an item is left to that view and does not reach onSingleTap.
                if (mReaderAdapter != null && !isOnClickableChild(e.getX(), e.getY())) {
                    mReaderAdapter.onSingleTap();
                    return true;
                }
                return false;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: scale 1.5 and a step factor of 1.2 give 1.8, which is then clamped to
                // the limits. Pivoting at the focus keeps the point between the fingers in place.
                mScale = MathUtils.clamp(mScale * detector.getScaleFactor(), ReaderConstant.MIN_SCALE_FACTOR, ReaderConstant.MAX_SCALE_FACTOR);
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScaleX(mScale);
                setScaleY(mScale);
                return true;
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter type leaves mReaderAdapter null, and then no reader callbacks fire.
        mReaderAdapter = adapter instanceof ReaderAdapter ? (ReaderAdapter) adapter : null;
        if (mReaderAdapter != null) {
            mReaderAdapter.attach(this);
        }
        // Clearing the last reported range and page makes the next dispatchPositions report both
        // to the new adapter.
        onDataReset();
        super.setAdapter(adapter);
    }

    public int getCurrentScrollState() {
        return mScrollState;
    }

    /**
     * 列表中 position 项的视图，不在屏幕上时为 null
     */
    public View getChild(int position) {
        // Example: first visible position 10 and position 12 give child index 2; positions outside
        // the on-screen range return null.
        int index = position - getFirstVisiblePosition();
        if (index < 0 || index >= getChildCount()) {
            return null;
        }
        return getChildAt(index);
    }

    /**
     * 把 position 项放在距列表顶部 offset 处
     */
    public void setSelection(int position, int offset) {
        setSelectionFromTop(position, offset);
    }

    public void resetScale() {
        // Only the scale goes back to the minimum; the pivot stays where the last pinch set it.
        mScale = ReaderConstant.MIN_SCALE_FACTOR;
        setScaleX(mScale);
        setScaleY(mScale);
    }

    /**
     * 数据整体替换后，当前页和可见范围重新计算
     */
    public void onDataReset() {
        // Clearing these makes the next dispatchPositions report the range and page even if they
        // equal the old values.
        mCurrentPage = null;
        mFirstVisible = -1;
        mLastVisible = -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detectors see every event before super passes it to children, so pinches and taps
        // are caught even over items that consume the touch; their return values are ignored.
        mScaleDetector.onTouchEvent(ev);
        mGestureDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mMultiTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mMultiTouch = true;
                break;
            case MotionEvent.ACTION_UP:
                if (!mMultiTouch) {
                    // Only the net movement between down and up counts: down at y=800 and up at
                    // y=500 give dy=300, an upward drag.
                    checkEdgeDrag(mDownY - ev.getY());
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * dy > 0 为向上拖（往下看）
     */
    private void checkEdgeDrag(float dy) {
        // With no items there is no chapter id to continue from.
        if (mReaderAdapter == null || mReaderAdapter.getCount() == 0) return;
        // Example: dy=300 above the touch slop while the list cannot scroll further down asks for
        // the chapter after the last loaded one. A downward drag at the top asks for the one
        // before the first.
        if (dy > mTouchSlop && !canScrollVertically(1)) {
            mReaderAdapter.onReloadNextChapter(mReaderAdapter.getLastChapterId());
        } else if (dy < -mTouchSlop && !canScrollVertically(-1)) {
            mReaderAdapter.onReloadPreChapter(mReaderAdapter.getFirstChapterId());
        }
    }

    private boolean isOnClickableChild(float x, float y) {
        // Children are tested from last to first. The first child that contains the point decides,
        // with the point converted to that child's coordinates.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return isClickableAt(child, x - child.getLeft(), y - child.getTop());
            }
        }
        return false;
    }

    private static boolean isClickableAt(View view, float x, float y) {
        // A view that is not VISIBLE removes its whole subtree from the test.
        if (view.getVisibility() != VISIBLE) return false;
        if (view.isClickable() || view.isLongClickable()) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                // The point is converted to the child's coordinates, adding the group's scroll:
                // with scrollY 50, a point at y=100 over a child at top 120 becomes cy=30.
                float cx = x + group.getScrollX() - child.getLeft();
                float cy = y + group.getScrollY() - child.getTop();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && isClickableAt(child, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void postDispatchPositions() {
        // At most one run is posted. The flag clears before the work runs, so a later layout can
        // post again.
        if (mDispatchPosted) return;
        mDispatchPosted = true;
        // The runnable goes through the view's message queue, so it runs after the current layout
        // has finished.
        post(() -> {
            mDispatchPosted = false;
            dispatchPositions();
        });
    }

    private void dispatchPositions() {
        // There is nothing to report without an adapter, laid-out children or items.
        if (mReaderAdapter == null || getChildCount() == 0 || mReaderAdapter.getCount() == 0) return;
        int first = getFirstVisiblePosition();
        // Keeps last inside the adapter's item range.
        int last = Math.min(getLastVisiblePosition(), mReaderAdapter.getCount() - 1);
        if (first < 0 || last < first) return;
        // A change at either end of the range is reported; an unchanged range is not.
        if (first != mFirstVisible || last != mLastVisible) {
            mFirstVisible = first;
            mLastVisible = last;
            mReaderAdapter.onVisibleItemChanged(first, last);
        }
        // The current page is the first item that still reaches below the upper third.
        int line = getHeight() / 3;
        // Fallback when no child reaches below the line.
        int page = last;
        for (int i = first; i <= last; i++) {
            View child = getChild(i);
            // Example: height 1200 puts the line at 400. A first child ending at 350 is skipped
            // and one ending at 900 becomes the page. Zero-height children, such as hidden
            // footers, never become the page.
            if (child != null && child.getHeight() > 0 && child.getBottom() > line) {
                page = i;
                break;
            }
        }
        // getItemData returns null out of range, and then nothing is reported.
        ItemData data = mReaderAdapter.getItemData(page);
        if (data != null && data != mCurrentPage) {
            mCurrentPage = data;
            mReaderAdapter.onPageChanged(data);
        }
    }
}
