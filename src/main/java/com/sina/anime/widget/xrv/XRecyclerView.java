/*
 * Wraps the caller's adapter in WrapAdapter and forwards each inner change through DataObserver,
 * with positions shifted by one. Pull-to-refresh runs from onTouchEvent while the header row is
 * attached and any app bar found on attach is fully expanded. Load-more starts from
 * onScrollStateChanged when the list comes to rest on its last row. isLoadingData and isNoMore
 * gate load-more, and the host ends each load with refreshComplete, loadMoreComplete, loadFaild or
 * setNoMore, which set the footer's state and visibility.
 */
package com.sina.anime.widget.xrv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.tortetor.common.widget.xrv.RefreshHeaderView;

import java.util.List;

/**
 * 带下拉刷新和上拉加载更多的 RecyclerView。
 * 传入的 adapter 被包一层：位置 0 是刷新头，数据从 1 开始，最后是加载更多的底部栏。
 */
public class XRecyclerView extends RecyclerView {

    /**
     * View types returned for the header and footer rows. The inner adapter must not use these two
     * values, or onCreateViewHolder would hand out the header or footer for its rows.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    /**
     * Finger travel is halved before it reaches the header: a 100 px drag opens it 50 px.
     */
    private static final float DRAG_RATE = 2;

    public RefreshHeaderView mRefreshHeader;
    private LoadingMoreFooter mFootView;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * True from startLoadMore until the host reports the load finished or failed; while it is true
     * no further load-more starts.
     */
    private boolean isLoadingData = false;
    /**
     * Assigned only in setNoMore, so refreshComplete, which calls setNoMore(false), clears it as
     * well.
     */
    private boolean isNoMore = false;
    /**
     * The host's setting for the footer; updateFootVisibility also requires load-more to be
     * enabled and at least one data item.
     */
    private boolean footViewVisible = true;
    /**
     * -1 marks that no touch is being tracked. onTouchEvent takes the current y when it sees this
     * mark, which covers gestures whose ACTION_DOWN never arrived.
     */
    private float mLastY = -1;
    /**
     * True only while the app bar found in onAttachedToWindow sits at offset 0; it stays true when
     * none is found.
     */
    private boolean appbarExpanded = true;
    private AppBarLayout mAppBarLayout;
    private AppBarLayout.OnOffsetChangedListener mOffsetListener;
    /**
     * mSpanLookup is the lookup this view installed and mInnerSpanLookup the one it replaced, kept
     * so that applying again wraps the original rather than its own wrapper.
     */
    private GridLayoutManager.SpanSizeLookup mSpanLookup;
    private GridLayoutManager.SpanSizeLookup mInnerSpanLookup;

    private final AdapterDataObserver mDataObserver = new DataObserver();

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mRefreshHeader = new RefreshHeaderView(getContext());
        mFootView = new LoadingMoreFooter(getContext());
        mFootView.setVisibility(GONE);
    }

    public View getFootView() {
        return mFootView;
    }

    public void setFootViewVisible(boolean visible) {
        footViewVisible = visible;
        // Checks only the two flags; the data-count rule applies on the next updateFootVisibility.
        mFootView.setVisibility(visible && loadingMoreEnabled ? VISIBLE : GONE);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setRefresh(boolean enabled) {
        setPullRefreshEnabled(enabled);
    }

    public boolean isPullRefreshEnabled() {
        return pullRefreshEnabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            // Disabling also puts the footer back in STATE_COMPLETE with no click action.
            // Re-enabling shows nothing until the next updateFootVisibility.
            mFootView.setState(LoadingMoreFooter.STATE_COMPLETE, null);
            mFootView.setVisibility(GONE);
        }
    }

    public boolean isLoadingMoreEnabled() {
        return loadingMoreEnabled;
    }

    /**
     * 正在下拉刷新
     */
    public boolean isPullRefresh() {
        // State 2 is also what setViewRefreshingOnly sets and what onTouchEvent and
        // onScrollStateChanged compare against.
        return mRefreshHeader.getState() == 2;
    }

    public boolean isLoadingMore() {
        return isLoadingData;
    }

    public boolean isLoading() {
        return isLoadingData || isPullRefresh();
    }

    public boolean isNoMore() {
        return isNoMore;
    }

    /**
     * 加载完一页：底部栏回到“点击加载更多”
     */
    public void loadMoreComplete() {
        isLoadingData = false;
        // If setNoMore(true) was called earlier, the footer lands in STATE_NOMORE instead.
        mFootView.setState(isNoMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE, null);
        updateFootVisibility();
    }

    public void loadComplete() {
        // Order matters for the footer: refreshComplete resets isNoMore to false, so
        // loadMoreComplete then always leaves the footer in STATE_COMPLETE.
        refreshComplete();
        loadMoreComplete();
    }

    /**
     * 加载失败：底部栏可点击重试
     */
    public void loadFaild() {
        refreshComplete();
        isLoadingData = false;
        // The click action re-enters startLoadMore, which still returns early while a load runs or
        // once no more data is expected.
        mFootView.setState(LoadingMoreFooter.STATE_COMPLETE, v -> startLoadMore());
        updateFootVisibility();
    }

    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        mFootView.setState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE, null);
        updateFootVisibility();
    }

    public void setNoMoreWithText(boolean noMore, String noMoreHint) {
        mFootView.setNoMoreHint(noMoreHint);
        setNoMore(noMore);
    }

    public void setNoMoreState(boolean noMore, String noMoreHint) {
        setNoMoreWithText(noMore, noMoreHint);
    }

    /**
     * 数据已到手，按当前是否还有更多重新摆好底部栏
     */
    public void setLoadMore() {
        setNoMore(isNoMore);
    }

    public void refreshComplete() {
        mRefreshHeader.completeRefresh();
        // Also clears isNoMore and isLoadingData, so paging can start again after a refresh.
        setNoMore(false);
    }

    /**
     * 展开刷新头并回调 onRefresh
     */
    public void refresh() {
        if (pullRefreshEnabled && mLoadingListener != null) {
            setViewRefreshingOnly();
            mLoadingListener.onRefresh();
        }
    }

    public void startRefresh() {
        refresh();
    }

    public void refreshIfNotLoading() {
        // Skips when a load-more is running or the header is in state 2.
        if (!isLoading()) {
            refresh();
        }
    }

    /**
     * 只展开刷新头，不回调 onRefresh
     */
    public void setViewRefreshingOnly() {
        if (pullRefreshEnabled) {
            mRefreshHeader.setState(2);
            mRefreshHeader.setVisibleHeight(mRefreshHeader.getMaxHeaderHeight());
        }
    }

    public void scrollToTop() {
        scrollToPosition(0);
    }

    public void scrollToTopAndRefresh() {
        scrollToTop();
        refresh();
    }

    private void updateFootVisibility() {
        // Example: with load-more enabled and the footer allowed, an empty inner adapter hides the
        // footer and a single item shows it.
        mFootView.setVisibility(footViewVisible && loadingMoreEnabled && getDataCount() > 0 ? VISIBLE : GONE);
    }

    private int getDataCount() {
        return mWrapAdapter == null ? 0 : mWrapAdapter.adapter.getItemCount();
    }

    private void startLoadMore() {
        // Guards against a second load while one runs, after the last page, while disabled, or
        // with no listener.
        if (mLoadingListener == null || isLoadingData || isNoMore || !loadingMoreEnabled) {
            return;
        }
        // The flag is set before onLoadMore, so a host that completes synchronously inside the
        // callback leaves it cleared.
        isLoadingData = true;
        mFootView.setState(LoadingMoreFooter.STATE_LOADING, null);
        updateFootVisibility();
        mLoadingListener.onLoadMore();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            // The observer moves from the previous inner adapter to the new one, so changes from a
            // replaced adapter are no longer forwarded.
            mWrapAdapter.adapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
        // Runs the observer once by hand to refresh the wrapper and set the footer's visibility
        // for the new data.
        mDataObserver.onChanged();
    }

    /**
     * 返回调用方传入的 adapter，不是包装后的
     */
    @Override
    public Adapter getAdapter() {
        return mWrapAdapter == null ? null : mWrapAdapter.adapter;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (mWrapAdapter != null && layout instanceof GridLayoutManager) {
            // A grid set after the adapter gets the header and footer spans here; a grid set
            // before gets them in WrapAdapter.onAttachedToRecyclerView.
            mWrapAdapter.applySpanLookup((GridLayoutManager) layout);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || isLoadingData || !loadingMoreEnabled || isNoMore) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int lastVisibleItemPosition;
        if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
            // A staggered grid reports one last position per span, and the largest is taken: with
            // spans ending at 18 and 21 the list counts as being at 21.
            lastVisibleItemPosition = into[0];
            for (int value : into) {
                lastVisibleItemPosition = Math.max(lastVisibleItemPosition, value);
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else {
            return;
        }
        // Needs the footer row to be visible, more rows than are attached, and the header below
        // state 2. Example: 20 data items make 22 rows, so load-more starts once row 21 shows, but
        // not when all 22 fit at once.
        if (layoutManager.getChildCount() > 0 && lastVisibleItemPosition >= layoutManager.getItemCount() - 1
                && layoutManager.getItemCount() > layoutManager.getChildCount() && mRefreshHeader.getState() < 2) {
            startLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (isOnTop() && pullRefreshEnabled && appbarExpanded) {
                    mRefreshHeader.onPull(deltaY / DRAG_RATE);
                    if (mRefreshHeader.getVisibleHeight() > 0 && mRefreshHeader.getState() < 2) {
                        // Returning false without calling super keeps the list from scrolling
                        // while the header is being dragged open.
                        return false;
                    }
                }
                if (isNoMore) {
                    // After the last page the footer follows the drag through onMove.
                    mFootView.onMove(deltaY);
                }
                break;
            default:
                // Any action other than down and move, such as up or cancel, ends the gesture: the
                // tracker is reset and the header is released.
                mLastY = -1;
                if (isOnTop() && pullRefreshEnabled && appbarExpanded) {
                    if (mRefreshHeader.release() && mLoadingListener != null) {
                        mLoadingListener.onRefresh();
                    }
                }
                mFootView.releaseAction();
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnTop() {
        // The header row has a parent only while RecyclerView keeps it attached, which is how
        // position 0 being on screen is detected.
        return mRefreshHeader.getParent() != null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Walks up the ancestors and takes the first AppBarLayout among any ancestor's children,
        // so a sibling of this view or of any ancestor is found; the search stops there.
        for (android.view.ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View child = group.getChildAt(i);
                    if (child instanceof AppBarLayout) {
                        mAppBarLayout = (AppBarLayout) child;
                        // Any collapse, even partial, turns pull-to-refresh off until the bar is
                        // fully open again.
                        mOffsetListener = (appBarLayout, verticalOffset) -> appbarExpanded = verticalOffset == 0;
                        mAppBarLayout.addOnOffsetChangedListener(mOffsetListener);
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAppBarLayout != null) {
            mAppBarLayout.removeOnOffsetChangedListener(mOffsetListener);
            mAppBarLayout = null;
        }
    }

    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
            updateFootVisibility();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Inner positions shift by one for the header row: an insert at inner position 0 lands
            // at wrapped position 1.
            mWrapAdapter.notifyItemRangeInserted(positionStart + 1, itemCount);
            updateFootVisibility();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + 1, itemCount, payload);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + 1, itemCount);
            updateFootVisibility();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrapAdapter.notifyItemMoved(fromPosition + 1, toPosition + 1);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        boolean isRefreshHeader(int position) {
            return position == 0;
        }

        boolean isFooter(int position) {
            // The footer is always the last row: with 3 data items the count is 5, with position 0
            // the header, 1 to 3 the data and 4 the footer.
            return position == getItemCount() - 1;
        }

        void applySpanLookup(GridLayoutManager gridManager) {
            GridLayoutManager.SpanSizeLookup current = gridManager.getSpanSizeLookup();
            // If the current lookup is one this view installed earlier, the stored original is
            // reused; otherwise the current one becomes the original. This keeps repeated calls
            // from nesting wrappers.
            GridLayoutManager.SpanSizeLookup old = current == mSpanLookup ? mInnerSpanLookup : current;
            mInnerSpanLookup = old;
            gridManager.setSpanSizeLookup(mSpanLookup = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isRefreshHeader(position) || isFooter(position)) {
                        // Header and footer take the full row; a data row asks the original lookup
                        // with the header offset removed, or takes one span if there was none.
                        return gridManager.getSpanCount();
                    }
                    return old == null ? 1 : old.getSpanSize(position - 1);
                }
            });
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // The header and footer are single views, so one may still be attached from an
                // older holder. It is removed first because Android throws when a view that
                // already has a parent is added again.
                detach(mRefreshHeader);
                return new SimpleViewHolder(mRefreshHeader);
            } else if (viewType == TYPE_FOOTER) {
                detach(mFootView);
                return new SimpleViewHolder(mFootView);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        private void detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (isRefreshHeader(position) || isFooter(position)) {
                return;
            }
            adapter.onBindViewHolder(holder, position - 1);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (isRefreshHeader(position) || isFooter(position)) {
                return;
            }
            // bound through the inner adapter too: getAdapter() answers the inner adapter, so a
            // row's getAdapterPosition() counts in it (header included) only when it bound the row
            adapter.bindViewHolder(holder, position - 1);
        }

        @Override
        public int getItemCount() {
            // Two extra rows, the header and the footer, are present even when the inner adapter
            // is empty.
            return adapter.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (isRefreshHeader(position)) {
                return TYPE_REFRESH_HEADER;
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public long getItemId(int position) {
            if (isRefreshHeader(position) || isFooter(position)) {
                return NO_ID;
            }
            return adapter.getItemId(position - 1);
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                applySpanLookup((GridLayoutManager) recyclerView.getLayoutManager());
            }
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            int position = holder.getLayoutPosition();
            // In a staggered grid the header and footer are made full-span so they cover every
            // column; the inner adapter is not told about them.
            if (isRefreshHeader(position) || isFooter(position)) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
                return;
            }
            adapter.onViewAttachedToWindow(holder);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            // Header and footer holders are SimpleViewHolder instances created here, so they are
            // kept from the inner adapter, which never made them.
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewRecycled(holder);
            }
        }
    }

    /**
     * Plain holder for the header and footer views; the detach and recycle callbacks recognise
     * them by this class.
     */
    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Host callbacks: onRefresh after a pull release or a refresh call, onLoadMore when the list
     * rests on its last row or the footer's retry is tapped.
     */
    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }
}
