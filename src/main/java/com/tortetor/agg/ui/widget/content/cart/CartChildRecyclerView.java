/*
 * A RecyclerView that appends a load-more footer row through a wrapping adapter and calls a
 * listener when scrolling settles at the end of the list. It also passes the rest of an upward
 * fling to a parent RecyclerView taken from CartContentLayout. setAdapter wraps the caller's
 * adapter; while load-more is enabled the wrapper reports one extra item of type 10001, backed by
 * the shared footer view. fling and dispatchNestedPreFling record a negative vertical velocity,
 * onScrolled adds up dy while the list is not yet at its top, and each scroll-state change runs
 * flingToParent before the end-of-list check. Parent handoff works only after setContentLayout has
 * supplied a layout.
 */
package com.tortetor.agg.ui.widget.content.cart;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.tortetor.agg.util.PixelConverter;
import com.tortetor.common.utils.ScreenUtils;
import com.sina.anime.widget.xrv.LoadingMoreFooter;

import java.util.List;

/**
 * 扩展recycleView 增加上拉加载更多 加载更多在recycleView的底部
 * 检测和{@link CartContentLayout}结合使用
 */

public class CartChildRecyclerView extends RecyclerView {

    private Context mContext;

    /**
     * Receives the leftover fling; while it is null, flingToParent does nothing and keeps the
     * recorded velocity and distance.
     */
    private RecyclerView mParentRecyclerView;
    private CartContentLayout mContentLayout;

    private PixelConverter mPixelConverter;

    /**
     * Upper bound for fling speed: the velocity PixelConverter reports for travelling four screen
     * heights.
     */
    private int mMaxFlingVelocity;
    /**
     * Velocity of a fling toward the top of the content (negative); it is zero otherwise and is
     * cleared on every touch down.
     */
    private int mFlingVelocity;
    /**
     * Sum of dy during the current upward fling while not at top; dy is negative in that
     * direction, so this ends up at or below zero.
     */
    private int mTotalDy;

    /**
     * One footer view, used as the itemView of every FootViewHolder the wrapper creates.
     */
    private LoadingMoreFooter mFootView;
    private WrapperAdapter mWrapperAdapter;
    private int mProgressStyle = -1;
    private OnLoadMoreListener mLoadingListener;
    private boolean mLoadMoreEnabled = true;
    /**
     * Blocks repeated loadMore calls until updateFootState or setNoMore clears it.
     */
    private boolean mLoading = false;
    private boolean mNoMore = false;//是否没有更多
    private View.OnClickListener mLoadMoreClickListener;

    public CartChildRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public CartChildRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CartChildRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        //避免顶部可以上拉，底部可以下拉
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (mContentLayout != null) {
            mParentRecyclerView = mContentLayout.getParentRecycleView();
        }
        mPixelConverter = new PixelConverter(getContext());
        mMaxFlingVelocity = mPixelConverter.velocityForDistance((double) (ScreenUtils.getScreenHeight() * 4));
        initFootView();
        addOnScrollListener(new LoadMoreScrollListener());
    }

    /**
     * 加载更多
     */
    private void initFootView() {
        mFootView = new LoadingMoreFooter(getContext());
        mFootView.setProgressStyle(mProgressStyle);
        // Tapping the footer goes through loadMore, so its mLoading and mNoMore guards still
        // apply.
        mLoadMoreClickListener = view -> loadMore();
        mFootView.setVisibility(View.GONE);
    }

    /**
     * The parent list is read once here; a later change inside the content layout is not picked up
     * until this is called again.
     */
    public void setContentLayout(CartContentLayout mStickyContentLayout) {
        this.mContentLayout = mStickyContentLayout;
        if (mContentLayout != null) {
            mParentRecyclerView = mContentLayout.getParentRecycleView();
        }
    }

    /**
     * 当前可见条目数
     */
    private int getVisibleItemCount() {
        LayoutManager m = getLayoutManager();
        if (m != null) {
            return m.getChildCount();
        }
        return -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // A new touch discards the previous fling, so a drag that follows cannot hand an old
        // velocity to the parent.
        if (e != null && e.getAction() == MotionEvent.ACTION_DOWN) {
            mFlingVelocity = 0;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void smoothScrollBy(int velocityX, int velocityY, Interpolator interpolator) {
        super.smoothScrollBy(velocityX, velocityY, interpolator);
    }

    /**
     * Returns -1 unless the layout manager is a StaggeredGridLayoutManager or a GridLayoutManager.
     * For spans reporting [3, 5], the result is 3.
     */
    public int getFirstVisibleItem() {
        LayoutManager m = getLayoutManager();
        int position = -1;

        if (m != null && m instanceof StaggeredGridLayoutManager) {
            int[] into = new int[((StaggeredGridLayoutManager) m).getSpanCount()];
            ((StaggeredGridLayoutManager) m).findFirstVisibleItemPositions(into);
            // Takes the smallest position over all spans.
            position = into[0];
            for (int anInto : into) {
                position = anInto < position ? anInto : position;
            }
        } else {
            if (m != null && m instanceof GridLayoutManager) {
                position = ((GridLayoutManager) m).findFirstVisibleItemPosition();


            }
        }
        return position;
    }

    /**
     * Same rule as getFirstVisibleItem, but takes the largest span value: for spans [7, 6] the
     * result is 7.
     */
    public int getLastVisibleItem() {
        LayoutManager m = getLayoutManager();
        int position = -1;

        if (m != null && m instanceof StaggeredGridLayoutManager) {
            int[] into = new int[((StaggeredGridLayoutManager) m).getSpanCount()];
            ((StaggeredGridLayoutManager) m).findLastVisibleItemPositions(into);
            position = findMaxPosition(into);
        } else {
            if (m != null && m instanceof GridLayoutManager) {
                position = ((GridLayoutManager) m).findLastVisibleItemPosition();
            }
        }
        return position;
    }

    public int getmTotalDy() {
        return mTotalDy;
    }

    /**
     * 是否滑动到最顶部--不能上拉
     */
    public boolean isAtTop() {
        // True when content cannot move further toward its start, meaning the first item is fully
        // in view.
        return !canScrollVertically(-1);
    }

    /**
     * scrollToPosition jumps without animation, which also stops any running fling.
     */
    public void stopFlingIfNotTop() {
        if (!isAtTop()) {
            scrollToPosition(0);
        }
    }

    /**
     * 以给定速度开始滑动,纵向速度过大时限制在最大值
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        boolean result = false;
        if (isAttachedToWindow()) {
            int flingThreshold = Math.abs(velocityY);
            // The cap applies only when the computed maximum exceeds 8888. The sign is kept: with
            // a maximum of 10000, -15000 becomes -15000*10000/15000 = -10000.
            if (mMaxFlingVelocity > 8888 && flingThreshold > mMaxFlingVelocity) {
                velocityY = velocityY * mMaxFlingVelocity / Math.abs(velocityY);
            }
            result = super.fling(velocityX, velocityY);
            // Only a fling that started and moves toward the top keeps its velocity for handoff.
            if (!result || velocityY >= 0) {
                mFlingVelocity = 0;
            } else {
                mFlingVelocity = velocityY;
            }
        }
        return result;
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        // RecyclerView.fling calls this before it flings, so the distance counter restarts at zero
        // for each new fling. Afterwards fling overwrites the velocity again.
        mFlingVelocity = (int) velocityY;
        mTotalDy = 0;
        return super.dispatchNestedPreFling(velocityX, velocityY);
    }

    // 如果要向下滑动的话 让父容器滑动起来
    private void flingToParent() {
        if (mParentRecyclerView != null) {
            // Hands off only when an upward fling has brought this list to its top.
            if (mFlingVelocity < 0 && isAtTop()) {
                double fling = mPixelConverter.distanceForVelocity(mFlingVelocity);
                // Worked case: if the fling covers 2000 px and mTotalDy is -1500, the remaining
                // 500 px is converted back to a velocity. It is negated so the parent also scrolls
                // up.
                if (fling > Math.abs(mTotalDy)) {
                    int value = mPixelConverter.velocityForDistance(fling + mTotalDy);
                    mParentRecyclerView.fling(0, -value);
                }
            }
            // Both values are reset after any handoff attempt, so one fling is passed on at most
            // once.
            mTotalDy = 0;
            mFlingVelocity = 0;
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // A null adapter clears the wrapper as well, leaving no footer row.
        mWrapperAdapter = adapter != null ? new WrapperAdapter(adapter) : null;
        super.setAdapter(mWrapperAdapter);
    }

    private boolean isLoadMoreType(int itemViewType) {
        // 10001 is reserved for the footer; getItemViewType throws if the wrapped adapter returns
        // it.
        return itemViewType == 10001;
    }

    public void setFootViewVisible(boolean footViewVisible) {
        if (mFootView != null) {
            mFootView.setVisibility(footViewVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        // The wrapper forwards observers to the wrapped adapter, so notifying the wrapped adapter
        // makes the RecyclerView re-read the wrapper's count, which gains or loses the footer row.
        boolean changed = mLoadMoreEnabled != enabled;
        mLoadMoreEnabled = enabled;
        if (changed && mWrapperAdapter != null) {
            mWrapperAdapter.mWrappedAdapter.notifyDataSetChanged();
        }
        // Disabling does not hide the footer here; the footer row goes away because the item count
        // drops.
        if (enabled) {
            mFootView.setVisibility(View.VISIBLE);
            mFootView.setState(LoadingMoreFooter.STATE_COMPLETE, mLoadMoreClickListener);
        }
    }

    public void setNoMore(boolean noMore) {
        updateFootState(noMore, true);
    }

    /**
     * Ends any load in progress. more=false hides the footer. Otherwise the footer gets state 2
     * with no click action when there is nothing more, or state 1 with the retry click.
     */
    public void updateFootState(boolean noMore, boolean more) {
        mLoading = false;
        mNoMore = noMore;
        if (more) {
            mFootView.setVisibility(View.VISIBLE);
            int state = mNoMore ? 2 : 1;
            if (noMore) {//没有更多了
                mFootView.setState(state, null);
            } else {
                mFootView.setState(state, mLoadMoreClickListener);
            }
        } else {
            mFootView.setVisibility(View.GONE);
        }
    }

    /**
     * Prevents duplicate requests: a second trigger while one is loading, or after the end was
     * reached, does nothing.
     */
    private void loadMore() {
        //正在加载或没有更多的数据了
        if (mLoading || mNoMore) {
            return;
        }
        mLoading = true;
        mFootView.setState(LoadingMoreFooter.STATE_LOADING, mLoadMoreClickListener);
        if (mLoadingListener != null) {
            mLoadingListener.onLoadMore();
        }
    }

    public void setLoadingListener(OnLoadMoreListener listener) {
        mLoadingListener = listener;
    }

    /**
     * Presents the wrapped items first and then, when load-more is enabled, one footer at the last
     * position.
     */
    private class WrapperAdapter extends RecyclerView.Adapter<ViewHolder> {
        private RecyclerView.Adapter mWrappedAdapter;

        public WrapperAdapter(RecyclerView.Adapter mWrappedAdapter) {
            this.mWrappedAdapter = mWrappedAdapter;
        }

        public boolean isLoadMorePosition(int position) {
            // With 5 wrapped items and load-more on, the count is 6, so position 5 is the footer.
            return mLoadMoreEnabled && position == getItemCount() - 1;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (isLoadMoreType(viewType)) {
                // Every footer holder reuses the same mFootView; only one footer position exists,
                // so only one footer holder is bound to it at a time.
                return new FootViewHolder(mFootView);
            }
            return mWrappedAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions at or beyond the wrapped count belong to the footer, which needs no
            // binding.
            if (mWrappedAdapter != null && position < mWrappedAdapter.getItemCount()) {
                mWrappedAdapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (mWrappedAdapter != null && position < mWrappedAdapter.getItemCount()) {
                if (payloads.isEmpty()) {
                    mWrappedAdapter.onBindViewHolder(holder, position);
                } else {
                    mWrappedAdapter.onBindViewHolder(holder, position, payloads);
                }
            }
        }

        @Override
        public int getItemCount() {
            // With load-more on and no wrapped adapter, the count is 1, just the footer.
            if (mLoadMoreEnabled) {
                if (mWrappedAdapter != null) {
                    return mWrappedAdapter.getItemCount() + 1;
                } else {
                    return 1;
                }
            } else {
                return mWrappedAdapter != null ? mWrappedAdapter.getItemCount() : 0;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // A position that is neither the footer nor a wrapped item gets type 0.
            int itemViewType = 0;
            if (isLoadMorePosition(position)) {
                itemViewType = 10001;
            } else if (mWrappedAdapter != null && position < mWrappedAdapter.getItemCount()) {
                itemViewType = mWrappedAdapter.getItemViewType(position);
                //FootView itemViewType = 10001 特殊处理
                if (isLoadMoreType(itemViewType)) {
                    throw new IllegalStateException("XRecyclerView require itemViewType in" +
                            " mAdapter should be less than 10000 ");
                }
            }
            return itemViewType;
        }

        @Override
        public long getItemId(int position) {
            // The footer and positions out of range report -1.
            if (mWrappedAdapter != null && position >= 0 && position < mWrappedAdapter.getItemCount()) {
                return mWrappedAdapter.getItemId(position);
            }
            return -1;
        }


        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                // Replaces any span lookup set earlier: the footer spans every column, and each
                // other position spans 1.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isLoadMorePosition(position) ? gridLayoutManager.getSpanCount() : 1;
                    }
                });
            }
            mWrappedAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            mWrappedAdapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            //StaggeredGridLayoutManager 下让 footView 占满整行
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // Runs on each attach so the footer takes the full width in a staggered grid.
            if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams
                    && isLoadMorePosition(holder.getLayoutPosition())) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
            mWrappedAdapter.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            mWrappedAdapter.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            mWrappedAdapter.onViewRecycled(holder);
        }

        @Override
        public boolean onFailedToRecycleView(ViewHolder holder) {
            return mWrappedAdapter.onFailedToRecycleView(holder);
        }

        @Override
        public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            mWrappedAdapter.unregisterAdapterDataObserver(observer);
        }

        @Override
        public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            mWrappedAdapter.registerAdapterDataObserver(observer);
        }

        private class FootViewHolder extends ViewHolder {

            public FootViewHolder(View itemView) {
                super(itemView);
            }
        }
    }


    /**
     * Expects a non-empty array and returns its largest value.
     */
    private int findMaxPosition(int[] into) {
        int max = into[0];
        for (int anInto : into) {
            max = anInto > max ? anInto : max;
        }
        return max;
    }

    public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Runs on every state change, for example when a fling ends at the top and the state
            // turns IDLE.
            flingToParent();
            LayoutManager layoutManager = getLayoutManager();
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && mLoadingListener != null && !mLoading && mLoadMoreEnabled) {
                int lastVisibleItemPosition;
                if (layoutManager instanceof GridLayoutManager) {
                    lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                    ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
                    lastVisibleItemPosition = findMaxPosition(into);
                } else {
                    // Any other layout manager is cast to LinearLayoutManager; the end check
                    // relies on that.
                    lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                }
                // Example: 10 items plus the footer make 11; with 6 children shown and last
                // visible position 10, 10 ≥ 10 and 11 > 6, so loading starts. A list that fits on
                // screen never triggers it.
                if (layoutManager.getChildCount() > 0
                        && lastVisibleItemPosition >= layoutManager.getItemCount() - 1
                        && layoutManager.getItemCount() > layoutManager.getChildCount()) {
                    loadMore();
                }
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Counts distance only during an upward fling before the top is reached; flingToParent
            // subtracts it from the fling's total distance.
            if (!isAtTop() && mFlingVelocity < 0) {
                mTotalDy += dy;
            }
        }
    }

    public interface OnLoadMoreListener {

        void onLoadMore();

    }

}
