package com.sina.app.comicreader.comic.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.app.comicreader.comic.base.ReaderConstant;
import com.sina.app.comicreader.comic.listview.adapter.ReaderAdapter;
import com.sina.app.comicreader.comic.listview.data.ItemData;
import com.sina.app.comicreader.comic.pager.gallery.MathUtils;

/**
 * 竖向阅读列表：上下滚动浏览各页，双指缩放，单击切换菜单，在两端继续拖动时请求加载上一章/下一章。
 * 滚动、可见范围和当前页的变化交给 ReaderAdapter。
 */
public class ReaderListView extends RecyclerView {

    private LinearLayoutManager mLayoutManager;
    private ReaderAdapter mReaderAdapter;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    private float mScale = ReaderConstant.MIN_SCALE_FACTOR;
    private int mTouchSlop;
    private float mDownY;
    private boolean mMultiTouch;

    private int mFirstVisible = NO_POSITION;
    private int mLastVisible = NO_POSITION;
    private ItemData mCurrentPage;
    private boolean mDispatchPosted;

    public ReaderListView(@NonNull Context context) {
        this(context, null);
    }

    public ReaderListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        setLayoutManager(mLayoutManager);
        setItemAnimator(null);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (mReaderAdapter != null) {
                    mReaderAdapter.onScrollStateChanged(newState);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Also called after a layout that changes the visible range; callbacks that
                // change the data must not run inside that layout, so they are posted then.
                if (isComputingLayout()) {
                    postDispatchPositions();
                } else {
                    dispatchPositions();
                }
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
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
                mScale = MathUtils.clamp(mScale * detector.getScaleFactor(), ReaderConstant.MIN_SCALE_FACTOR, ReaderConstant.MAX_SCALE_FACTOR);
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScaleX(mScale);
                setScaleY(mScale);
                return true;
            }
        });
    }

    public void setAdapter(ReaderAdapter adapter) {
        mReaderAdapter = adapter;
        adapter.attach(this);
        setItemViewCacheSize(adapter.getCacheSize());
        super.setAdapter(adapter.getRecyclerAdapter());
    }

    public ReaderAdapter getReaderAdapter() {
        return mReaderAdapter;
    }

    public int getCurrentScrollState() {
        return getScrollState();
    }

    /**
     * 列表中 position 项的视图，不在屏幕上时为 null
     */
    public View getChild(int position) {
        return mLayoutManager.findViewByPosition(position);
    }

    public int getFirstVisiblePosition() {
        return mLayoutManager.findFirstVisibleItemPosition();
    }

    public int getLastVisiblePosition() {
        return mLayoutManager.findLastVisibleItemPosition();
    }

    /**
     * 把 position 项放在距列表顶部 offset 处
     */
    public void setSelection(int position, int offset) {
        mLayoutManager.scrollToPositionWithOffset(position, offset);
    }

    public void resetScale() {
        mScale = ReaderConstant.MIN_SCALE_FACTOR;
        setScaleX(mScale);
        setScaleY(mScale);
    }

    /**
     * 数据整体替换后，当前页和可见范围重新计算
     */
    public void onDataReset() {
        mCurrentPage = null;
        mFirstVisible = NO_POSITION;
        mLastVisible = NO_POSITION;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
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
        if (mReaderAdapter == null || mReaderAdapter.getCount() == 0) return;
        if (dy > mTouchSlop && !canScrollVertically(1)) {
            mReaderAdapter.onReloadNextChapter(mReaderAdapter.getChapterId(mReaderAdapter.getCount() - 1));
        } else if (dy < -mTouchSlop && !canScrollVertically(-1)) {
            mReaderAdapter.onReloadPreChapter(mReaderAdapter.getChapterId(0));
        }
    }

    private boolean isOnClickableChild(float x, float y) {
        View child = findChildViewUnder(x, y);
        return child != null && isClickableAt(child, x - child.getLeft(), y - child.getTop());
    }

    private static boolean isClickableAt(View view, float x, float y) {
        if (view.getVisibility() != VISIBLE) return false;
        if (view.isClickable() || view.isLongClickable()) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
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
        if (mDispatchPosted) return;
        mDispatchPosted = true;
        post(() -> {
            mDispatchPosted = false;
            dispatchPositions();
        });
    }

    private void dispatchPositions() {
        if (mReaderAdapter == null) return;
        int first = mLayoutManager.findFirstVisibleItemPosition();
        int last = mLayoutManager.findLastVisibleItemPosition();
        if (first == NO_POSITION || last == NO_POSITION) return;
        if (first != mFirstVisible || last != mLastVisible) {
            mFirstVisible = first;
            mLastVisible = last;
            mReaderAdapter.onVisibleItemChanged(first, last);
        }
        // The current page is the first item that still reaches below the upper third.
        int line = getHeight() / 3;
        int page = last;
        for (int i = first; i <= last; i++) {
            View child = mLayoutManager.findViewByPosition(i);
            if (child != null && child.getHeight() > 0 && child.getBottom() > line) {
                page = i;
                break;
            }
        }
        ItemData data = mReaderAdapter.getItemData(page);
        if (data != null && data != mCurrentPage) {
            mCurrentPage = data;
            mReaderAdapter.onPageChanged(data);
        }
    }
}
