/*
 * Appends a load-more footer to the adapter it is given, and passes an upward fling that arrives
 * at the top of the list on to an enclosing ParentScrollView. setAdapter wraps the adapter in
 * WrapperAdapter, which adds one footer row while load-more is enabled. LoadMoreScrollListener
 * requests more data when scrolling settles on that row, and the loading and noMore flags block
 * new requests until setFootState, setNoMore or resetLoadMore reports the result.
 * dispatchNestedPreFling records the fling speed, onScrolled sums the upward distance, and each
 * scroll state change flings the parent with whatever speed is left over. bindToContentLayout must
 * run once the view is attached, because the parent scroll view comes from the enclosing
 * DetailContentLayout.
 */
package com.tortetor.agg.ui.widget.detail;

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

public class DetailChildRecyclerView extends RecyclerView {
    /**
     * Used by dispatchFlingToParent, through distanceForVelocity and velocityForDistance, to turn
     * the recorded fling speed into a distance and the leftover distance back into a speed.
     */
    private PixelConverter converter;
    private DetailChildRecyclerView.WrapperAdapter wrapperAdapter;
    private int progressStyle = -1;
    private DetailContentLayout contentLayout;
    private Context context;
    private final RecyclerView.AdapterDataObserver adapterDataObserver = new DetailChildRecyclerView.DataObserver();
    /**
     * Sum of the dy values onScrolled reports while flingVelocityY is negative. It is reset to 0
     * at the start of each fling and after a hand-off, so it holds the distance, usually negative,
     * covered by the current upward fling.
     */
    private int totalDy;
    /**
     * Vertical speed of the latest fling as passed to dispatchNestedPreFling; a negative value
     * moves toward the top. It is cleared on each ACTION_DOWN and after a hand-off, so a stale
     * value cannot start another parent fling.
     */
    private int flingVelocityY;
    private int flingThreshold;
    private ParentScrollView parentScrollView;

    private LoadingMoreFooter footView;
    private OnClickListener loadMoreClickListener;
    private DetailChildRecyclerView.LoadMoreListener loadingListener;
    /**
     * While true the wrapper reports one extra item, the footer, at the end. Change it through
     * setLoadMoreEnabled so the adapter is notified and positions stay in step.
     */
    private boolean loadMoreEnabled = true;
    /**
     * Set by triggerLoadMore and cleared only by setFootState (and so by setNoMore) and by
     * resetLoadMore. While it is true, no further load-more request is made.
     */
    private boolean loading = false;
    /**
     * While true, triggerLoadMore does nothing, so neither scrolling nor a footer tap asks for
     * more.
     */
    private boolean noMore = false;

    public DetailChildRecyclerView(Context context) {
        super(context);
        this.init(context);
    }

    public DetailChildRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public DetailChildRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.setOverScrollMode(OVER_SCROLL_NEVER);
        // With nested scrolling off, dispatchNestedPreFling still runs at the start of each fling
        // but passes nothing to ancestors. This class only uses that call to record the speed.
        this.setNestedScrollingEnabled(false);
        if (contentLayout != null) {
            this.parentScrollView = contentLayout.getParentRecycleView();
        }

        converter = new PixelConverter(getContext());
        flingThreshold = converter.velocityForDistance(ScreenUtils.getScreenHeight() * 4);

        // The footer is built before the scroll listener is added and before any adapter is set,
        // because both WrapperAdapter and the listener use footView.
        this.initFootView();
        this.addOnScrollListener(new DetailChildRecyclerView.LoadMoreScrollListener());

    }

    /**
     * Creates the single footer view that the wrapper shows as its last row, and it starts hidden.
     * loadMoreClickListener calls triggerLoadMore and is handed to the footer through setState in
     * every state except no-more.
     */
    private void initFootView() {
        this.footView = new LoadingMoreFooter(this.getContext());
        footView.setProgressStyle(progressStyle);
        this.loadMoreClickListener = view -> triggerLoadMore();
        this.footView.setVisibility(GONE);
    }

    /**
     * Walks up at most ten ancestors looking for a DetailContentLayout, and stops early at the
     * first parent that is not a ViewGroup, as when the view is not attached. On a match it
     * registers itself as that layout's current child, which also adds it to the layout's child
     * list, and takes the layout's ParentScrollView for the fling hand-off. Passing false does
     * nothing, and if no layout is found, parentScrollView keeps its earlier value.
     */
    public void bindToContentLayout(boolean bind) {
        if (bind) {
            ViewGroup parentView = this;
            for (int i = 0; i < 10; i++) {
                if (!(parentView.getParent() instanceof ViewGroup)) {
                    break;
                }
                parentView = (ViewGroup) parentView.getParent();
                if (parentView == null) {
                    break;
                }
                if (parentView instanceof DetailContentLayout) {
                    contentLayout = (DetailContentLayout) parentView;
                    if (contentLayout != null) {
                        contentLayout.setCurrentChildRecyclerView(this);
                        parentScrollView = contentLayout.getParentRecycleView();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Drops this view from the layout's child list, so scrollAllChildrenToTop no longer resets it.
     * Nothing happens if bindToContentLayout never found a layout.
     */
    public void detachFromContentLayout() {
        if (contentLayout != null) {
            contentLayout.removeChildRecyclerView(this);
        }
    }

    private int getVisibleItemCount() {
        LayoutManager manager = this.getLayoutManager();
        return manager != null ? manager.getChildCount() : -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev != null) {
            switch (ev.getAction()) {
                // A new touch clears the previous fling's speed. Otherwise onScrolled would keep
                // summing a drag as if it were the old fling, and the next state change could hand
                // it off.
                case MotionEvent.ACTION_DOWN:
                    flingVelocityY = 0;
                    break;

                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void smoothScrollBy(int dx, int dy, Interpolator interpolator) {
        super.smoothScrollBy(dx, dy, interpolator);
    }


    /**
     * For a staggered grid this is the smallest of the column positions. Managers other than
     * staggered or GridLayoutManager give -1.
     */
    public int getFirstVisibleItem() {
        LayoutManager manager = this.getLayoutManager();
        if (manager != null && manager instanceof StaggeredGridLayoutManager) {
            int[] firstItemPositions = new int[((StaggeredGridLayoutManager) manager).getSpanCount()];
            ((StaggeredGridLayoutManager) manager).findFirstVisibleItemPositions(firstItemPositions);
            // The minimum starts from the first span's own value, so only real positions are
            // compared; spans reporting {5, 3} give 3.
            int first = firstItemPositions[0];
            for (int position : firstItemPositions) {
                first = Math.min(first, position);
            }
            return first;
        } else {
            return manager != null && manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).findFirstVisibleItemPosition() : -1;
        }
    }

    /**
     * For a staggered grid this is the largest of the column positions. Managers other than
     * staggered or GridLayoutManager give -1.
     */
    public int getLastVisibleItem() {
        LayoutManager manager = this.getLayoutManager();
        if (manager != null && manager instanceof StaggeredGridLayoutManager) {
            int[] lastItemPositions = new int[((StaggeredGridLayoutManager) manager).getSpanCount()];
            ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(lastItemPositions);
            return findMax(lastItemPositions);
        } else {
            return manager != null && manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).findLastVisibleItemPosition() : -1;
        }
    }

    /**
     * Expects at least one entry, which always holds when the array is sized from a span count;
     * {7, 9} gives 9.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int i : lastPositions) {
            if (i > max) {
                max = i;
            }
        }
        return max;
    }

    /**
     * Upward-fling distance summed so far; it is reset at each fling start and after a hand-off.
     */
    public int getmTotalDy() {
        return totalDy;
    }

    /**
     * True whenever the list cannot scroll further toward its start, which also covers an empty
     * list or one that fits on screen.
     */
    public boolean isAtTop() {
        return !canScrollVertically(-1);
    }

    /**
     * Jumps to position 0 without animation; when the list is already at the top it does nothing.
     */
    public void scrollToTop() {
        if (!isAtTop()) {
            scrollToPosition(0);
        }
    }

    /**
     * Runs at the start of every fling this view performs. It records the vertical speed and
     * restarts the distance sum for that fling, then lets the superclass handle the call as usual.
     */
    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        flingVelocityY = (int) velocityY;
        totalDy = 0;
        return super.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Called on each scroll state change, and hands off only an upward fling that has brought the
     * list to its top. The whole fling's travel is compared with the distance already scrolled,
     * and the parent is flung upward with a speed whose travel equals the remainder. Example: a
     * fling with a distance of 1000 and a totalDy of -400 leaves 600, so the parent gets
     * -velocityForDistance(600). If the list used up the whole travel, nothing is passed on.
     */
    private void dispatchFlingToParent() {
        if (parentScrollView != null && flingVelocityY < 0 && isAtTop()) {
            double absScrolled = converter.distanceForVelocity(flingVelocityY);
            if (absScrolled > Math.abs(totalDy)) {
                int usedScroll = converter.velocityForDistance(absScrolled + totalDy);
                parentScrollView.fling(-usedScroll);
                // Both values are cleared after the hand-off, so a later state change from the
                // same fling cannot fling the parent a second time.
                totalDy = 0;
                flingVelocityY = 0;
            }
        }
    }

    /**
     * The caller's adapter is wrapped, so getAdapter returns the wrapper and not the adapter
     * passed in; null clears both. Inner item positions are unchanged, and the footer sits one
     * past the last inner item.
     */
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        this.wrapperAdapter = adapter != null ? new DetailChildRecyclerView.WrapperAdapter(adapter) : null;
        super.setAdapter(this.wrapperAdapter);
    }

    /**
     * 10001 is the footer's view type; getItemViewType rejects the same value when it comes from
     * the inner adapter.
     */
    private boolean isFootViewType(int viewType) {
        return viewType == 10001;
    }

    /**
     * Only the footer view's visibility changes. The item count does not, so the footer row stays
     * in the adapter while hidden.
     */
    public void setFootViewVisible(boolean visible) {
        if (footView != null) {
            footView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Adding or removing the footer is reported through the inner adapter at index innerCount,
     * which is the footer's position, because the wrapper's observers are registered on the inner
     * adapter. Example: with 20 items, enabling reports an insert at 20, and the wrapper now
     * counts 21. Whenever enabled is true, even when it was already true, the footer is shown in
     * the complete state with its click listener.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        boolean changed = this.loadMoreEnabled != enabled;
        this.loadMoreEnabled = enabled;
        if (changed && wrapperAdapter != null) {
            int footerPosition = wrapperAdapter.innerAdapter.getItemCount();
            if (enabled) {
                wrapperAdapter.innerAdapter.notifyItemInserted(footerPosition);
            } else {
                wrapperAdapter.innerAdapter.notifyItemRemoved(footerPosition);
            }
        }
        if (enabled) {
            footView.setVisibility(VISIBLE);
            footView.setState(LoadingMoreFooter.STATE_COMPLETE, loadMoreClickListener);
        }

    }

    /**
     * Shows the footer and ends the current load. True puts the footer in the no-more state with
     * no click listener; false puts it in the tappable state.
     */
    public void setNoMore(boolean noMore) {
        setFootState(noMore, true);
    }

    /**
     * Always ends the current load by clearing loading, then records noMore. With the footer
     * visible it sets state 2 with no listener when noMore is true, and state 1 with
     * loadMoreClickListener otherwise. With the footer hidden, only the flags change.
     */
    public void setFootState(boolean noMore, boolean footViewVisiable) {
        loading = false;
        this.noMore = noMore;
        if (footViewVisiable) {
            footView.setVisibility(VISIBLE);
            int state = this.noMore ? 2 : 1;
            if (noMore) {
                footView.setState(state, null);
            } else {
                footView.setState(state, loadMoreClickListener);
            }
        } else {
            footView.setVisibility(GONE);
        }
    }

    /**
     * Ends the current load and puts the footer back in the complete state with its listener.
     * noMore and the footer's visibility are left as they are.
     */
    public void resetLoadMore() {
        this.loading = false;
        footView.setState(LoadingMoreFooter.STATE_COMPLETE, loadMoreClickListener);
    }

    /**
     * Both the scroll listener and a footer tap end up here. loading is set before the listener
     * runs, so a second trigger during the call, or before a result is reported, does nothing.
     */
    private void triggerLoadMore() {
        if (!this.loading && !this.noMore) {
            this.loading = true;
            footView.setState(LoadingMoreFooter.STATE_LOADING, loadMoreClickListener);
            if (this.loadingListener != null) {
                this.loadingListener.onLoadMore();
            }
        }

    }

    /**
     * The scroll listener needs this listener too: with none set, reaching the end never triggers
     * a load, though a footer tap still moves the footer to the loading state.
     */
    public void setLoadingListener(DetailChildRecyclerView.LoadMoreListener listener) {
        this.loadingListener = listener;
    }

    /**
     * Repeats each inner-adapter notification on the wrapper at the same positions. These line up
     * because the footer only ever sits after the inner items.
     */
    private class DataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            if (wrapperAdapter != null) {
                wrapperAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapperAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapperAdapter.notifyItemMoved(fromPosition, toPosition);
        }
    }

    /**
     * Lists the inner adapter's items first and, while loadMoreEnabled, the footer at the last
     * position. Observer registration is delegated to the inner adapter, so the inner adapter's
     * own notify calls reach the RecyclerView directly.
     */
    private class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private RecyclerView.Adapter innerAdapter;

        public WrapperAdapter(RecyclerView.Adapter adapter) {
            this.innerAdapter = adapter;
        }

        /**
         * True only for the final wrapper position while the footer is on; with 20 inner items
         * that is position 20.
         */
        public boolean isLoadMorePosition(int position) {
            return loadMoreEnabled && position == this.getItemCount() - 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The footer type gets a holder around the shared footView; every other type is
            // created by the inner adapter.
            return viewType == 10001 ? new DetailChildRecyclerView.WrapperAdapter.FootViewHolder
                    (footView) : this.
                    innerAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions past the inner items, in practice the footer, are not bound. The footer is
            // driven through setState instead.
            if (this.innerAdapter != null && position < this.innerAdapter.getItemCount()) {
                this.innerAdapter.onBindViewHolder(holder, position);
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (this.innerAdapter != null && position < this.innerAdapter.getItemCount()) {
                // An empty payload list goes to the two-argument bind, so the inner adapter does a
                // full bind.
                if (payloads.isEmpty()) {
                    this.innerAdapter.onBindViewHolder(holder, position);
                } else {
                    this.innerAdapter.onBindViewHolder(holder, position, payloads);
                }
            }

        }


        @Override
        public int getItemCount() {
            // One more than the inner count while the footer is on, so an empty inner adapter
            // still shows the footer alone. Without an inner adapter the count is 1 or 0.
            if (loadMoreEnabled) {
                return this.innerAdapter != null ? this.innerAdapter.getItemCount() + 1 : 1;
            } else {
                return this.innerAdapter != null ? this.innerAdapter.getItemCount() : 0;
            }
        }

        @Override
        public int getItemViewType(int position) {
            int type = 0;
            if (isLoadMorePosition(position)) {
                type = 10001;
            } else if (innerAdapter != null && position < innerAdapter.getItemCount()) {
                type = this.innerAdapter.getItemViewType(position);
                // The inner adapter may not use 10001, or its rows would be taken for the footer;
                // such a value throws.
                if (isFootViewType(type)) {
                    throw new IllegalStateException("XRecyclerView require itemViewType in mAdapter should" +
                            " " + "be less than 10000 ");
                }
            }
            return type;
        }

        @Override
        public long getItemId(int position) {
            // The footer and any out-of-range position get -1 as their id.
            return innerAdapter != null && position >= 0 && position < innerAdapter.getItemCount() ? innerAdapter.getItemId(position) :
                    -1L;
        }

        /**
         * This runs when setAdapter attaches the wrapper, so the layout manager has to be set
         * first for the grid lookup to be installed. For a GridLayoutManager, the span lookup is
         * replaced so the footer fills a whole row and every other item takes one span; any lookup
         * set earlier is lost.
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            final LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isLoadMorePosition(position) ? gridManager.getSpanCount() : 1;
                    }
                });
            }
            this.innerAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            this.innerAdapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // In a staggered grid, the footer is made full span when its view attaches to the
            // window.
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams && this.isLoadMorePosition(holder
                    .getLayoutPosition())) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }

            this.innerAdapter.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            this.innerAdapter.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            this.innerAdapter.onViewRecycled(holder);
        }

        @Override
        public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
            return this.innerAdapter.onFailedToRecycleView(holder);
        }

        @Override
        public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            this.innerAdapter.unregisterAdapterDataObserver(observer);
        }

        @Override
        public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            this.innerAdapter.registerAdapterDataObserver(observer);
        }

        private class FootViewHolder extends RecyclerView.ViewHolder {
            public FootViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The fling hand-off is checked on every state change, whatever the new state, and
            // before the load-more check.
            dispatchFlingToParent();

            LayoutManager layoutManager = getLayoutManager();

            // Load-more is only considered once scrolling has stopped and no load is pending.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && loadingListener != null && loading == false &&
                    loadMoreEnabled) {
                int lastVisibleItemPosition = 0;
                if (layoutManager instanceof GridLayoutManager) {
                    lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                    ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
                    lastVisibleItemPosition = findMax(into);
                } else {
                    // Any manager that is neither a grid nor a staggered grid is cast to
                    // LinearLayoutManager.
                    lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                }
                // Fires when the last visible position reaches the final adapter position (the
                // footer, when enabled) and the list holds more items than are on screen. A list
                // that fits entirely on screen therefore never triggers from scrolling. Example:
                // 21 items with 8 on screen and position 20 visible triggers a load; 6 items all
                // visible do not.
                if (layoutManager.getChildCount() > 0
                        && lastVisibleItemPosition >= layoutManager.getItemCount() - 1
                        && layoutManager.getItemCount() > layoutManager.getChildCount()) {
                    triggerLoadMore();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Counts distance only during an upward gesture, including the step that reaches the
            // top. This is the distance the hand-off subtracts.
            if (flingVelocityY < 0) {
                totalDy += dy;
            }
        }
    }
}
