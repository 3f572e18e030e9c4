/*
 * Vertical list meant to sit inside an outer RecyclerView. It wraps any adapter it is given so
 * that one shared LoadingMoreFooter appears as an extra last row, and it asks a LoadingListener
 * for more data when scrolling settles with that row in view. It also passes the rest of an upward
 * fling to the outer list. fling and dispatchNestedPreFling record the velocity in pendingFling,
 * and onScrolled sums the distance already covered into totalDy. On a later scroll-state change,
 * dispatchPendingFling turns the unused distance into a fling on parentRecyclerView. Load state
 * lives in isLoading and noMore until updateFootView or setNoMore changes it.
 */
package com.tortetor.agg.ui.widget.content.preorder;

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

//在Recyclerview的底部添加一个加载更多的view
//理论上支持GridLayoutManager和LinearLayoutManager和StaggeredGridLayoutManager 三种方式的添加footer
public class PreOrderChildRecyclerView extends RecyclerView {
    /**fling速度与滚动距离的换算**/
    private PixelConverter flingCalculator;
    /**
     * Outer list that receives leftover upward flings. It stays null until setContentLayout is
     * given a layout, and dispatchPendingFling does nothing while it is null.
     */
    private RecyclerView parentRecyclerView;
    private PreOrderContentLayout contentLayout;
    private Context context;
    private int maxFlingVelocity;
    /**
     * Distance scrolled during the current upward fling, built from the dy steps in onScrolled, so
     * it goes negative. It is cleared when a fling starts and after each handoff check.
     */
    private int totalDy;
    /**
     * Y velocity of the last fling that may need passing to the parent. Only negative values,
     * which scroll toward the top, are acted on. It is reset on touch-down, on a failed or
     * non-upward fling, and after dispatchPendingFling.
     */
    private int pendingFling;

    public PreOrderChildRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public PreOrderChildRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PreOrderChildRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 初始化RecyclerView
     */
    private void init(Context context){
        this.context = context;
        //关闭滚动到边缘时的效果
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With nested scrolling off, no nested-scroll events reach the outer list; flings reach it
        // through dispatchPendingFling instead.
        setNestedScrollingEnabled(false);

        if (contentLayout != null) {
            parentRecyclerView = contentLayout.getParentRecycleView();
        }

        flingCalculator = new PixelConverter(getContext());
        // Speed cap: the velocity whose fling would travel four screen heights, computed once per
        // view by PixelConverter.
        maxFlingVelocity = flingCalculator.velocityForDistance((double) (ScreenUtils.getScreenHeight() * 4));

        //初始化底部加载更多的View
        initFootView();

        //给RecyclerView设置滚动监听,在适当的时候加载更多并把fling传递给父级
        addOnScrollListener(new ChildScrollListener());
    }

    //底部加载更多的View
    private LoadingMoreFooter footView;
    private View.OnClickListener loadMoreClick;
    private int progressStyle = -1;
    /**
     * Creates the single footer view that every footer row reuses. It starts hidden until
     * setLoadMoreEnabled or updateFootView shows it.
     */
    private void initFootView(){
        footView = new LoadingMoreFooter(getContext());
        footView.setProgressStyle(progressStyle);
        // Tapping the footer asks for the next page again. updateFootView passes null instead of
        // this listener once noMore is set, and triggerLoadMore still ignores taps while loading.
        loadMoreClick = view -> triggerLoadMore();
        footView.setVisibility(GONE);
    }

    /**
     * Links this list to its host layout and reads the outer RecyclerView from it once. The host's
     * attach must already have run, or parentRecyclerView stays null.
     */
    public void setContentLayout(PreOrderContentLayout contentLayout){
        this.contentLayout = contentLayout;
        if (this.contentLayout != null) {
            parentRecyclerView = this.contentLayout.getParentRecycleView();
        }
    }

    /**
     * 获取当前展示的item数量
     */
    private int getVisibleItemCount() {
        // Returns -1 when no layout manager is set, otherwise the number of attached child views,
        // not the adapter count.
        LayoutManager layoutManager = getLayoutManager();
        return layoutManager != null ? layoutManager.getChildCount() : -1;
    }

    /**
     * 监听dispatchTouchEvent
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A new touch cancels any pending handoff, so a finger that stops a fling does not later
        // push the outer list.
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            pendingFling = 0;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void smoothScrollBy(int dx, int dy, Interpolator interpolator) {
        super.smoothScrollBy(dx, dy, interpolator);
    }

    /**
     * 获取第一个可见的item的position
     */
    public int getFirstVisibleItem() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager != null) {
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                // Reads every span position and returns the smallest. A plain LinearLayoutManager
                // matches neither branch and yields -1.
                int[] firstPosition = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(firstPosition);
                int min = firstPosition[0];
                for (int p : firstPosition) {
                    min = p < min ? p : min;
                }
                return min;
            } else if (layoutManager instanceof GridLayoutManager) {
                return ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
        }
        return -1;
    }

    /**
     * 获取最后一个可见的item的position
     */
    public int getLastVisibleItem() {
        // Gives the largest position across spans for staggered grids and GridLayoutManager's own
        // answer for grids. Any other manager, including a plain LinearLayoutManager, gives -1.
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager != null) {
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                int[] lastPosition = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPosition);
                return maxOf(lastPosition);
            } else if (layoutManager instanceof GridLayoutManager) {
                return ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
        }
        return -1;
    }

    /**
     * Largest value in the array, starting from element 0, so the array must not be empty.
     * Example: {7, 9, 8} gives 9.
     */
    private int maxOf(int[] second) {
        int first = second[0];
        for (int i : second) {
            first = i > first ? i : first;
        }
        return first;
    }

    /**
     * Current upward-fling distance sum, which is reset at each fling start and each handoff
     * check.
     */
    public int getmTotalDy() {
        return totalDy;
    }

    /**
     * Registered in init. Each scroll-state change first settles a pending fling handoff, then,
     * when idle, decides whether to load more.
     */
    public class ChildScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int state) {
            // Runs before the load check on every state change. When an upward fling ends at the
            // top (IDLE), this is what passes the remainder to the parent.
            dispatchPendingFling();
            //RecyclerView的LayoutManager
            LayoutManager layoutmanager = getLayoutManager();
            //触摸滑动状态识别，判断是否要加载更多
            if (state == RecyclerView.SCROLL_STATE_IDLE && loadingListener != null && !isLoading && loadMoreEnabled) {
                //最后一个可见view的位置
                int lastVisibleItemPosition;
                // Positions come from the wrapper adapter, so with load more on, the last position
                // is the footer. Example: 20 data items plus the footer give getItemCount 21. With
                // 8 rows attached and last visible position 20, the checks 8 > 0, 20 >= 20 and 21
                // > 8 all pass, and more is loaded. If all 21 rows fit on screen, the last check
                // fails and nothing loads.
                if (layoutmanager instanceof GridLayoutManager) {
                    //通过LayoutManager找到当前显示的最后的item的position
                    lastVisibleItemPosition = ((GridLayoutManager) layoutmanager).findLastVisibleItemPosition();
                } else if (layoutmanager instanceof StaggeredGridLayoutManager) {
                    int[] into = new int[((StaggeredGridLayoutManager) layoutmanager).getSpanCount()];
                    ((StaggeredGridLayoutManager) layoutmanager).findLastVisibleItemPositions(into);
                    lastVisibleItemPosition = maxOf(into);
                } else {
                    lastVisibleItemPosition = ((LinearLayoutManager) layoutmanager).findLastVisibleItemPosition();
                }
                //时候执行自动加载更多的代码
                if (layoutmanager.getChildCount() > 0
                        //数据集的数量当然得大于0，这里也就是确保数据是有的，如果你这里还没数据的时候也想执行，那么可以去掉的
                        && lastVisibleItemPosition >= layoutmanager.getItemCount() - 1
                        //判断是否滚动到底部并且内容超过一屏
                        && layoutmanager.getItemCount() > (layoutmanager.getChildCount())) {
                    //这里触发是根据最后一个可见item的位置来的
                    triggerLoadMore();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            //不在顶部且正在向上fling时累计滚动距离
            if (!isAtTop() && pendingFling < 0) {
               // Adds each scroll step while an upward fling is pending and the top is not yet
               // reached, giving the distance the fling has already used.
               totalDy += dy;
            }
        }
    }

    /**
     * True when the list cannot scroll further toward its start, which is also the case when the
     * content is shorter than the view.
     */
    public boolean isAtTop() {
        return !canScrollVertically(-1);
    }

    public void scrollToTop() {
        if (!isAtTop()) {
            scrollToPosition(0);
        }
    }

    /**
     * Caps the vertical speed, flings, and remembers an accepted upward fling for
     * dispatchPendingFling. A view not attached to a window never flings and returns false.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        boolean flingResult = false;
        if (isAttachedToWindow()) {
            int absVelocityY = Math.abs(velocityY);
            // The cap applies only when the computed maximum is above 8888. The formula keeps the
            // sign and sets the size to the cap: with velocityY -20000 and a cap of 12000, 20000 *
            // 12000 / -20000 gives -12000.
            if (maxFlingVelocity > 8888 && absVelocityY > maxFlingVelocity) {
                velocityY = absVelocityY * maxFlingVelocity / velocityY;
            }
            flingResult = super.fling(velocityX, velocityY);
            if (flingResult && velocityY < 0) {
                // Set after super.fling returns. That call normally switches the state to
                // SETTLING, which runs dispatchPendingFling and clears pendingFling, so a value
                // set earlier would be lost.
                pendingFling = velocityY;
            } else {
                pendingFling = 0;
            }
        }
        return flingResult;
    }

    /**
     * RecyclerView.fling calls this before starting a fling, so the velocity is recorded and the
     * distance sum cleared at fling start. With nested scrolling disabled, the superclass returns
     * false and this list flings itself.
     */
    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        pendingFling = (int) velocityY;
        this.totalDy = 0;
        return super.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Does nothing without an outer list. The leftover is computed from the fling's full distance
     * minus the distance this list has already scrolled.
     */
    private void dispatchPendingFling() {
        if (parentRecyclerView == null) {
            return;
        }

        // Hands off only when an upward fling was pending and this list has reached its top.
        // Because totalDy is negative, flingDistance + totalDy is what remains. Example: a fling
        // worth 1500 px after 600 px of scrolling (totalDy -600) leaves 900 px. That is turned
        // back into a velocity and passed to the parent negated.
        if (pendingFling < 0 && isAtTop()) {
            double flingDistance = flingCalculator.distanceForVelocity(pendingFling);
            if (flingDistance > Math.abs(totalDy)) {
                int distance = flingCalculator.velocityForDistance(flingDistance + totalDy);
                parentRecyclerView.fling(0, -distance);
            }
        }
        // Cleared whether or not a handoff happened, so a recorded fling is passed on at most
        // once.
        this.totalDy = 0;
        pendingFling = 0;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Every non-null adapter is wrapped, so the positions the layout manager sees include the
        // footer row when load more is on.
        mAdapterWrapper = adapter != null ? new FooterAdapter(adapter) : null;
        // Installing the wrapper calls its onAttachedToRecyclerView, where the grid span lookup is
        // set up.
        super.setAdapter(mAdapterWrapper);
    }

    /**
     * Shows the wrapped adapter's items at the same positions and, while loadMoreEnabled is true,
     * one more row at the end showing footView with view type 10001. Observer registration is
     * forwarded to the wrapped adapter, so the RecyclerView hears that adapter's own notify calls.
     * A notify sent on the wrapper itself reaches no observer.
     */
    private class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Adapter wrappedAdapter;

        private class FootViewHolder extends ViewHolder {
            public FootViewHolder(View itemView) {
                super(itemView);
            }
        }

        public FooterAdapter(Adapter adapter) {
            this.wrappedAdapter = adapter;
        }

        /**
         * Used for the view type, the span size and the full-span flag, so all three agree on
         * which row is the footer.
         */
        public boolean isFooterPosition(int position) {
            return loadMoreEnabled && position == getItemCount() - 1;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // All footer holders share the one footView, whose state is changed from outside the
            // adapter.
            if (isFooterViewType(viewType)){
                holder = new FootViewHolder(footView);
            } else {
                holder = wrappedAdapter.onCreateViewHolder(parent,viewType);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The footer row is never bound here; its content is driven by updateFootView and
            // triggerLoadMore.
            if (wrappedAdapter != null && position < wrappedAdapter.getItemCount()) {
                wrappedAdapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (wrappedAdapter != null && position < wrappedAdapter.getItemCount()) {
                // An empty payload list means a full rebind, so the two-argument form is used.
                if (payloads.isEmpty()) {
                    wrappedAdapter.onBindViewHolder(holder, position);
                } else {
                    wrappedAdapter.onBindViewHolder(holder, position, payloads);
                }
            }
        }

        @Override
        public int getItemCount() {
            if (loadMoreEnabled){
                // With load more on, a missing wrapped adapter still yields one row: the footer.
                return wrappedAdapter != null ? wrappedAdapter.getItemCount() + 1 : 1 ;
            } else {
                return wrappedAdapter != null ? wrappedAdapter.getItemCount()  : 0 ;
            }
        }

        @Override
        public int getItemViewType(int position) {
            int viewType = 0;
            if (isFooterPosition(position)) {
                // Footer rows get the fixed type 10001. A wrapped type equal to it would be taken
                // for the footer in onCreateViewHolder, so it is rejected with an exception.
                viewType = 10001;
            } else if (wrappedAdapter != null && position < wrappedAdapter.getItemCount()) {
                viewType = wrappedAdapter.getItemViewType(position);
                if (isFooterViewType(viewType)) {
                    throw new IllegalStateException("XRecyclerView require itemViewType in mAdapter should be less than 10000 ");
                }
            }
            return viewType;
        }

        @Override
        public long getItemId(int position) {
            // Footer and out-of-range positions report -1, the value of RecyclerView.NO_ID.
            if (wrappedAdapter != null && position >= 0 && position < wrappedAdapter.getItemCount()) {
                return wrappedAdapter.getItemId(position);
            }
            return -1;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView view) {
            super.onAttachedToRecyclerView(view);
            // The layout manager is read only when the adapter attaches, so it must be set before
            // setAdapter for the grid lookup to be installed.
            final RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                // Replaces any span lookup already set on the manager. Every item takes 1 span,
                // and the footer takes gridLayoutManager.getSpanCount().
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isFooterPosition(position)
                                ? gridLayoutManager.getSpanCount()
                                : 1;
                    }
                });
            }
            wrappedAdapter.onAttachedToRecyclerView(view);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView view) {
            wrappedAdapter.onDetachedFromRecyclerView(view);
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // For staggered grids, the footer gets full span as it comes on screen, so it spans
            // the whole width.
            if (layoutParams != null
                    && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams
                    && isFooterPosition(holder.getLayoutPosition())) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                p.setFullSpan(true);
            }
            wrappedAdapter.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            wrappedAdapter.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            wrappedAdapter.onViewRecycled(holder);
        }

        @Override
        public boolean onFailedToRecycleView(ViewHolder holder) {
            return wrappedAdapter.onFailedToRecycleView(holder);
        }

        @Override
        public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            wrappedAdapter.unregisterAdapterDataObserver(observer);
        }

        @Override
        public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            wrappedAdapter.registerAdapterDataObserver(observer);
        }

    }

    /**
     * Current wrapper, or null when no adapter is set. setLoadMoreEnabled reaches the wrapped
     * adapter through it.
     */
    private FooterAdapter mAdapterWrapper;

    /**
     * 默认footview的类型为10001
     */
    private boolean isFooterViewType(int viewType) {
        return viewType == 10001;
    }

    /**
     * 动态设置footview的可见不可见
     */
    public void setFootViewVisible(boolean visible) {
        // Changes only the footer view's visibility; the footer row stays in the adapter while
        // load more is on.
        if (footView != null) {
            footView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * 是否开启了自动加载更多功能
     */
    private boolean loadMoreEnabled = true;

    //footView的状态: 0加载中, 1加载完成, 2没有更多
    public void setLoadMoreEnabled(boolean enabled) {
        boolean changed = this.loadMoreEnabled != enabled;
        this.loadMoreEnabled = enabled;
        // A change of the flag adds or removes the footer row. The notify goes to the wrapped
        // adapter because that is where the RecyclerView's observer is registered.
        if (changed && mAdapterWrapper != null) {
            mAdapterWrapper.wrappedAdapter.notifyDataSetChanged();
        }
        // Enabling shows the footer in the complete state with the tap listener. Disabling leaves
        // the view alone, since its row is gone.
        if (loadMoreEnabled){
            footView.setVisibility(View.VISIBLE);
            footView.setState(LoadingMoreFooter.STATE_COMPLETE, loadMoreClick);
        }
    }

    /**
     * isLoading blocks repeat requests from the moment triggerLoadMore fires until updateFootView
     * or setNoMore clears it. noMore blocks them until updateFootView is called with false.
     */
    private boolean isLoading = false;
    private boolean noMore = false;

    /**
     * 是否没有更多加载了
     */
    public void setNoMore(boolean noMore) {
        updateFootView(noMore, true);
    }

    /**
     * Callers report the end of each load here. isLoading is cleared unconditionally, so without
     * this call no further load is triggered. Hiding the footer still records noMore.
     */
    public void updateFootView(boolean noMore, boolean visible){
        this.isLoading = false;
        this.noMore = noMore;
        if (visible){
            footView.setVisibility(View.VISIBLE);
            // State 2 gets no click listener; state 1 keeps the tap-to-load listener.
            int foodState = this.noMore ? 2 : 1;
            if(noMore){
                footView.setState(foodState, null);
            }else{
                footView.setState(foodState, loadMoreClick);
            }
        } else {
            footView.setVisibility(View.GONE);
        }
    }

    /**
     * Reached from the idle-at-end check and from a footer tap. isLoading is set before the
     * listener runs, so a second trigger during the same load is ignored, even when no listener is
     * set.
     */
    private void triggerLoadMore() {
        if (!isLoading && !noMore) {
            isLoading = true;
            footView.setState(LoadingMoreFooter.STATE_LOADING, loadMoreClick);
            if (loadingListener != null) {
                loadingListener.onLoadMore();
            }
        }
    }

    private LoadingListener loadingListener;

    /**
     * 上拉加载更多的接口回调
     */
    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }


    public interface LoadingListener {
        void onLoadMore();
    }
}
