/*
 * Nested list for a HomeContentLayout that caps fling speed and appends a load-more footer. During
 * a fling toward the top it sums the distance scrolled. On each scroll-state change, once the list
 * is at its top, it passes the unspent distance to the parent RecyclerView as a new fling. Any
 * adapter is wrapped in WrapperAdapter, which adds one footer slot, and LoadMoreScrollListener
 * calls the LoadingListener when scrolling stops at the last item. bindToContent supplies the
 * layout and parent list, and updateFootState or setNoMore must follow each load to clear the
 * loading flag.
 */
package com.tortetor.agg.ui.widget.home;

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

public class HomeChildRecyclerView extends RecyclerView {

    // 父列表，子列表滚到顶部后剩余的fling交给它
    private RecyclerView parentRecyclerView;

    /**
     * Sum of dy values scrolled during the current fling toward the top; it is negative while
     * moving up and is reset when a fling starts or is handed off.
     */
    private int totalDy;
    private PixelConverter scaleConverter;
    private int maxVelocity;
    /**
     * Signed fling velocity; only negative values, meaning toward the top, are handed to the
     * parent. Cleared on ACTION_DOWN.
     */
    private int pendingFling;
    private HomeContentLayout contentLayout;

    /**
     * Single footer view shared by every footer holder; its state and visibility are driven by
     * updateFootState, setLoadMoreEnabled and triggerLoadMore.
     */
    private LoadingMoreFooter footView;
    private int progressStyle = -1;
    private OnClickListener loadMoreClick;
    private LoadingListener loadingListener;
    /**
     * When true, the wrapper counts one extra footer position and the scroll listener may trigger
     * loading.
     */
    private boolean loadMoreEnabled = true;
    /**
     * Set while a load is in flight so triggerLoadMore runs at most once until updateFootState
     * clears it.
     */
    private boolean loading = false;
    private boolean noMore = false;
    private WrapperAdapter wrapperAdapter;
    private Context context;


    public HomeChildRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public HomeChildRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeChildRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOverScrollMode(OVER_SCROLL_NEVER);

        if (contentLayout != null) {
            parentRecyclerView = contentLayout.getParentRecycleView();
        }
        scaleConverter = new PixelConverter(getContext());
        // 滑动四屏距离所需的速度作为速度上限
        maxVelocity = scaleConverter.velocityForDistance((double) (ScreenUtils.getScreenHeight() * 4));

        initFootView();
        addOnScrollListener(new LoadMoreScrollListener());

    }

    private void initFootView() {
        footView = new LoadingMoreFooter(getContext());
        footView.setProgressStyle(progressStyle);
        // The footer gets this listener only in the complete state, where tapping runs the same
        // guarded load as scrolling to the end.
        loadMoreClick = v -> triggerLoadMore();
        footView.setVisibility(View.GONE);
    }

    /**
     * Walks at most 10 ancestors. The first HomeContentLayout found becomes contentLayout,
     * registers this list as its current child and supplies parentRecyclerView. It stops at a null
     * or non-ViewGroup parent or after 10 levels. Passing false does nothing.
     */
    public void bindToContent(boolean bind){
        if(bind){
            View parent = this;

            // 向上查找父布局，最多10层
            for (int i =0 ;i< 10;i++){
                if(!(parent.getParent() instanceof ViewGroup)){
                    return;
                }
                parent = (ViewGroup) parent.getParent();
                if(parent == null){
                    return;
                }
                if(parent instanceof HomeContentLayout){
                    contentLayout = (HomeContentLayout)parent;
                    if(contentLayout != null){
                        contentLayout.setCurrentChildRecyclerView(this);
                        parentRecyclerView = contentLayout.getParentRecycleView();
                    }
                    return;
                }
            }
        }

    }

    /**
     * Unregisters this list from its content layout; contentLayout itself stays set.
     */
    public void dispatchToContent(){
        if(contentLayout != null){
            contentLayout.removeChildRecyclerView(this);
        }
    }

    private int getVisibleItemCount() {
        LayoutManager layoutManager = getLayoutManager();
        return layoutManager != null ? layoutManager.getChildCount() : -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A new touch cancels any fling waiting to be handed to the parent.
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            pendingFling = 0;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void smoothScrollBy(int dx, int dy, Interpolator interpolator) {
        super.smoothScrollBy(dx, dy, interpolator);
    }


    public int getFirstVisibleItem() {
        LayoutManager layoutManager = getLayoutManager();
        int ret = -1;
        // For staggered grids the array holds at least two slots, and only the first two are
        // compared, returning the smaller. A plain LinearLayoutManager gives -1 because only the
        // grid types are checked.
        if (layoutManager != null && layoutManager instanceof StaggeredGridLayoutManager) {
            int[] mFirstPositions = new int[Math.max(2, ((StaggeredGridLayoutManager) layoutManager).getSpanCount())];
            ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(mFirstPositions);

            if (mFirstPositions[0] > mFirstPositions[1]) {
                return mFirstPositions[1];
            }
            return mFirstPositions[0];
        }
        if (layoutManager != null && layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        return ret;
    }

    public int getLastVisibleItem() {
        LayoutManager layoutManager = getLayoutManager();
        int ret = -1;
        // Mirror of getFirstVisibleItem, returning the larger of the first two span positions.
        if (layoutManager != null && layoutManager instanceof StaggeredGridLayoutManager) {
            int[] mLastPositions = new int[Math.max(2, ((StaggeredGridLayoutManager) layoutManager).getSpanCount())];
            ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(mLastPositions);

            if (mLastPositions[0] > mLastPositions[1]) {
                return mLastPositions[0];
            }
            return mLastPositions[1];
        }
        if (layoutManager != null && layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return ret;
    }

    public int getmTotalDy() {
        return totalDy;
    }

    /**
     * True when the list cannot scroll further toward its start; this gates both totalDy and the
     * hand-off.
     */
    public boolean isAtTop() {
            return !canScrollVertically(-1);
    }

    public void scrollToTopIfNeeded() {
        if (!isAtTop()) {
            scrollToPosition(0);
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {

        // When not attached there is no fling, and pendingFling is left unchanged.
        if (!isAttachedToWindow()) {
            return false;
        } else {
            boolean flinging = false;
            // Despite its name, this holds the signed velocity that is actually flung.
            int touchSlop = velocityY;
            velocityY = Math.abs(velocityY);
            // 速度上限足够大时，把速度限制在上限以内
            if (maxVelocity > 8888 && velocityY > maxVelocity) {
                // Clamping keeps the sign; for example, -20000 with maxVelocity 15000 gives 20000
                // * 15000 / -20000 = -15000.
                touchSlop = velocityY * maxVelocity / touchSlop;
            }
            flinging = super.fling(velocityX, touchSlop);
            // RecyclerView.fling calls dispatchNestedPreFling, which also sets pendingFling. This
            // later assignment wins, so only a started fling toward the top is kept.
            if (flinging && touchSlop < 0) {
                this.pendingFling = touchSlop;
            } else {
                this.pendingFling = 0;
            }

            return flinging;
        }
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {

        // Records the velocity and restarts the distance count for the fling about to begin.
        pendingFling = (int)velocityY;
        totalDy = 0;
        return super.dispatchNestedPreFling(velocityX,velocityY);
    }

    /**
     * Runs on every scroll-state change. Hand-off needs a parent list, a pending fling toward the
     * top and this list at its top. The fling's full distance minus the distance already scrolled
     * becomes a new velocity, and -newDy is flung on the parent. For example, a distance of 2500
     * with totalDy -1000 leaves velocityForDistance(1500). Whenever a parent exists, both counters
     * are cleared afterwards.
     */
    private void transferFlingToParent() {
        // 转交给父布局处理
        if (parentRecyclerView != null) {
            if(pendingFling < 0 &&isAtTop()) {
                double consumed = scaleConverter.distanceForVelocity(pendingFling);
                if (consumed > Math.abs(totalDy)) {
                    int newDy = scaleConverter.velocityForDistance(consumed + totalDy);

                    parentRecyclerView.fling(0, -newDy);
                }
            }

            totalDy = 0;
            pendingFling = 0;
        }
    }


    @Override
    public void setAdapter(Adapter adapter) {
        // Every adapter, null included, is wrapped, so the footer slot is always managed here.
        wrapperAdapter = new WrapperAdapter(adapter);
        super.setAdapter(wrapperAdapter);
    }


    // 10001 为底部加载视图的类型
    private boolean isFootViewType(int type) {
        return type == 10001;
    }

    public void setFootViewVisible(boolean visible) {
        if (footView != null) {
            footView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        // Notifies only on an actual change, so repeated calls do not insert or remove the footer
        // twice.
        boolean changed = this.loadMoreEnabled != enabled;
        this.loadMoreEnabled = enabled;
        if (changed && wrapperAdapter != null) {
            wrapperAdapter.notifyFootToggled(enabled);
        }
        // Disabling clears the flag and reports the footer slot as removed. The footer keeps its
        // visibility, but the wrapper stops counting its slot.
        if (enabled) {
            footView.setVisibility(VISIBLE);
            footView.setState(LoadingMoreFooter.STATE_COMPLETE, loadMoreClick);
        }
    }

    public void setNoMore(boolean noMore) {
        updateFootState(noMore, true);
    }

    /**
     * Ends the loading state in every case. visible decides whether the footer shows at all, and
     * noMore picks between the no-more state with no click and the complete state with
     * tap-to-load.
     */
    public void updateFootState(boolean noMore, boolean visible) {
        this.loading = false;
        this.noMore = noMore;
        if (visible) {
            footView.setVisibility(VISIBLE);
            //no more data
            if (noMore) {
                footView.setState(LoadingMoreFooter.STATE_NOMORE, null);
            } else {
                footView.setState(LoadingMoreFooter.STATE_COMPLETE, loadMoreClick);
            }
        } else {
            footView.setVisibility(GONE);
        }
    }

    private void triggerLoadMore() {
        // Ignored while a load runs or after noMore; otherwise the footer switches to loading
        // before the listener is called.
        if (!loading && !noMore) {
            loading = true;
            footView.setState(LoadingMoreFooter.STATE_LOADING, loadMoreClick);
            if (loadingListener != null) {
                loadingListener.onLoadMore();
            }
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

      /*==================================滚动事件转发处理 开始 =====================================*/

    public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Largest of the per-span last positions.
         */
        private int findMax(int[] lastPositions) {
            int max = lastPositions[0];
            for (int value : lastPositions) {
                if (value > max) {
                    max = value;
                }
            }
            return max;
        }

        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {

            transferFlingToParent();

            LayoutManager layoutManager = getLayoutManager();
            int lastVisibleItemPosition;
            // 0 为停止滚动状态
            if (newState == 0 && loadingListener != null && !loading && loadMoreEnabled) {
                if (layoutManager instanceof GridLayoutManager) {
                    lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                    ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
                    lastVisibleItemPosition = findMax(into);
                } else {
                    // GridLayoutManager is tested first because it is also a LinearLayoutManager;
                    // every other manager is treated as a LinearLayoutManager.
                    lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                }
                // Fires when the last position, which is the footer slot, is visible and the items
                // overflow the laid-out rows. For example, 20 items plus the footer give 21, so a
                // last position of 20 with 8 children triggers, while a list with all 21 rows laid
                // out does not.
                if (layoutManager.getChildCount() > 0
                        && lastVisibleItemPosition >= layoutManager.getItemCount() - 1
                        && layoutManager.getItemCount() > layoutManager.getChildCount()) {
                    triggerLoadMore();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Adds dy only while a fling toward the top is active and the list is off its top;
            // scrolling up gives negative dy.
            if (!isAtTop() && pendingFling < 0) {
                totalDy += dy;
            }
        }
    }
      /*==================================滚动事件转发处理 结束 =====================================*/

    public interface LoadingListener {
        void onLoadMore();
    }


    /*============ 仅供内部访问 wrapper ==========*/

    private class WrapperAdapter extends Adapter<ViewHolder> {
        private Adapter adapter;

        public WrapperAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        /**
         * With the footer enabled, its position equals the wrapped count, e.g. 20 for 20 items.
         */
        public boolean isFootPosition(int position) {
            return loadMoreEnabled && (position == getItemCount() - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = null;
            if (viewType == 10001) {
                holder = new FootViewHolder(footView);
            } else {
                holder = adapter.onCreateViewHolder(parent, viewType);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The footer position lies beyond the wrapped count, so it is never passed to the
            // wrapped adapter.
            if (adapter != null && position < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (adapter != null && position < adapter.getItemCount()) {
                if (payloads.isEmpty()) {
                    adapter.onBindViewHolder(holder, position);
                } else {
                    adapter.onBindViewHolder(holder, position, payloads);
                }
            }
        }

        @Override
        public int getItemCount() {
            if (!loadMoreEnabled) {
                return adapter != null ? adapter.getItemCount() : 0;
            } else {
                // One extra slot for the footer; with no wrapped adapter only the footer remains.
                return adapter != null ? adapter.getItemCount() + 1 : 1;
            }
        }

        @Override
        public int getItemViewType(final int position) {
            if (isFootPosition(position)) {
                return 10001;
            }
            // Type 10001 is reserved for the footer, so a wrapped adapter returning it throws.
            if (adapter != null && position < adapter.getItemCount()) {
                int temp = adapter.getItemViewType(position);
                if (isFootViewType(temp)) {
                    throw new IllegalStateException("XRecyclerView require itemViewType in mAdapter should be less than 10000 ");
                }

                return temp;
            }
            // Positions beyond the wrapped adapter that are not the footer report type 0.
            return 0;
        }

        @Override
        public long getItemId(final int position) {
            // The footer and out-of-range positions report -1.
            if (adapter != null && position >= 0 && position < adapter.getItemCount()) {
                return adapter.getItemId(position);
            }
            return -1L;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Installs a span lookup for grid layouts, replacing any the caller set.
            if (layoutManager instanceof GridLayoutManager) {

                final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // The footer gets gridLayoutManager.getSpanCount() spans; every other position gets
                        // 1.
                        boolean isFooter = isFootPosition(position);
                        return isFooter ? gridLayoutManager.getSpanCount() : 1;
                    }
                });

            }
            if (adapter != null) adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            if (adapter != null) adapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            int position = holder.getLayoutPosition();
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Only the footer's staggered layout params get p.setFullSpan(true).
            if (lp != null
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams
                    && isFootPosition(position)) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
            if (adapter != null) adapter.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (adapter != null) adapter.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (adapter != null) adapter.onViewRecycled(holder);
        }

        @Override
        public boolean onFailedToRecycleView(ViewHolder holder) {
            return adapter != null ? adapter.onFailedToRecycleView(holder) : super.onFailedToRecycleView(holder);
        }

        @Override
        public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            if (adapter != null) {
                adapter.unregisterAdapterDataObserver(observer);
            } else {
                super.unregisterAdapterDataObserver(observer);
            }
        }

        @Override
        public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            // Observers are registered on the wrapped adapter, so its notify calls reach the
            // RecyclerView directly with unchanged positions; the wrapper's own notify methods
            // reach them only when nothing is wrapped.
            if (adapter != null) {
                adapter.registerAdapterDataObserver(observer);
            } else {
                super.registerAdapterDataObserver(observer);
            }
        }

        private void notifyFootToggled(boolean added) {
            // The view's observer sits on the wrapped adapter when there is one.
            Adapter target = adapter != null ? adapter : this;
            // The footer slot sits right after the wrapped items, e.g. position 20 for 20 items.
            int position = adapter != null ? adapter.getItemCount() : 0;
            if (added) {
                target.notifyItemInserted(position);
            } else {
                target.notifyItemRemoved(position);
            }
        }

        private class FootViewHolder extends ViewHolder {
            public FootViewHolder(View itemView) {
                super(itemView);

            }
        }
    }
}
