/*
 * Vertical list that puts a pull-to-refresh header and extra header views ahead of a caller's
 * adapter, and hands scrolling and flings to a nested HomeContentLayout once the list reaches its
 * end. WrapperAdapter places the refresh header at position 0, header views at positions 1 through
 * the header count, and the wrapped items after them. DataObserver shifts the wrapped adapter's
 * change notices by that same offset. onTouchEvent drives the refresh header while it is pulled,
 * scrolls the content layout's child directly at the edges, and records the release velocity that
 * fling then uses. dispatchNestedPreFling, ScrollListener and dispatchTouchEvent share
 * flingVelocity and accumulatedScrollY, so a fling that reaches the bottom passes its remaining
 * distance to the content layout.
 */
package com.tortetor.agg.ui.widget.home;

import android.content.Context;
import androidx.core.view.NestedScrollingParent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.tortetor.agg.util.PixelConverter;
import com.tortetor.common.utils.ScreenUtils;
import com.tortetor.common.widget.xrv.RefreshHeaderView;

import java.util.ArrayList;
import java.util.List;

public class HomeRecyclerView extends RecyclerView implements NestedScrollingParent {

    /**
     * Velocity of the last fling that started while the list could still scroll. ScrollListener
     * reads it to pass the leftover fling to the content layout, and it is zeroed once handed off
     * or on a new touch-down.
     */
    private int flingVelocity;
    /**
     * Upper bound in pixels per second, set in init from the velocity needed to travel four screen
     * heights. It is used both when computing the release velocity and when clamping in fling.
     */
    private int maxFlingVelocity;
    private Context context;

    /**
     * Kept so setRefreshProgressStyle can reapply it. The header built in init uses this default,
     * because field initialisers run before the constructor body calls init.
     */
    private int refreshProgressStyle = -1;

    private PixelConverter scrollSpeedHelper;
    private int touchSlop;
    /**
     * Y of the previous touch event. ACTION_MOVE subtracts it from the new Y to get the per-event
     * drag distance.
     */
    private float lastTouchY;
    public RefreshHeaderView refreshHeader;
    private boolean pullRefreshEnabled = true;
    private WrapperAdapter wrapperAdapter;
    private int headerStyle = 0;
    /**
     * One observer instance, so setAdapter can unregister exactly what it registered on the
     * previous wrapped adapter.
     */
    final private RecyclerView.AdapterDataObserver dataObserver = new DataObserver();
    /**
     * Pixels this list has scrolled since flingVelocity was recorded, counted only while it is not
     * yet at the bottom.
     */
    private int accumulatedScrollY;
    private HomeContentLayout contentLayout;
    private LinearLayoutManager linearLayoutManager;
    private VelocityTracker velocityTracker;
    /**
     * Release velocity, negated from the tracker's Y velocity so that an upward finger movement
     * gives a positive value, which scrolls toward the end of the list.
     */
    private float releaseVelocity;
    /**
     * Set on ACTION_UP just before super.onTouchEvent, so a fling started during that call uses
     * releaseVelocity. It is cleared right after the call returns.
     */
    private boolean hasPendingFling;
    /**
     * Static, so every instance reads the same list of header view types. Index i holds the type
     * for header position i + 1.
     */
    private static List<Integer> headerViewTypes = new ArrayList<>();
    private ArrayList<View> headerViews = new ArrayList<>();
    private LoadingListener loadingListener;
    private SizeChangeListener sizeChangeListener;
    private ScrollAlphaListener scrollAlphaListener;

    public HomeRecyclerView(Context context) {
        this(context, null);
    }

    public HomeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The refresh header is created here only when pullRefreshEnabled is still true. Because init
     * runs from the constructor, setPullRefreshEnabled called later only changes the flag checked
     * during touch handling and neither creates nor removes the header.
     */
    private void init(Context context) {
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scrollSpeedHelper = new PixelConverter(context);
        // Converts a distance of four screen heights into the fling velocity that would cover it.
        // That result is the cap applied in onTouchEvent and fling.
        maxFlingVelocity = scrollSpeedHelper.velocityForDistance((double) (ScreenUtils.getScreenHeight() * 4));
        if (pullRefreshEnabled) {
            refreshHeader = new RefreshHeaderView(getContext());
            refreshHeader.setProgressStyle(refreshProgressStyle);
        }
        addOnScrollListener(new ScrollListener());
    }

    /**
     * This overload is picked for a LinearLayoutManager-typed argument. It hands off to the
     * LayoutManager version below, so the span lookup is set there as well.
     */
    public void setLayoutManager(LinearLayoutManager layoutManager) {
        linearLayoutManager = layoutManager;
        setLayoutManager((LayoutManager) layoutManager);
    }

    public void setContentLayout(HomeContentLayout layout) {
        contentLayout = layout;
    }

    public HomeContentLayout getContentLayout() {
        return contentLayout;
    }

    /**
     * 结束刷新
     */
    public void completeRefresh() {
        if (refreshHeader != null) {
            refreshHeader.completeRefresh();
        }
    }

    /**
     * 设置刷新Header
     *
     * @param header 都需要继承自RefreshHeaderView
     */
    public void setRefreshHeader(RefreshHeaderView header) {
        // Replaces the header that WrapperAdapter shows at position 0. A header listener set
        // earlier by setLoadingListener stays on the old header object.
        this.refreshHeader = header;
    }

    /**
     * 设置是否下拉刷新
     *
     * @param pullRefreshEnabled 是否允许下拉刷新
     */
    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    /**
     * 设置下拉刷新样式
     */
    public void setRefreshProgressStyle(int style) {
        this.refreshProgressStyle = style;
        if (refreshHeader != null) {
            refreshHeader.setProgressStyle(style);
        }
    }

    /**
     * 设置适配器
     *
     * @param adapter 适配器
     */
    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter clears the list. The onChanged call refreshes the wrapper once right away.
        if (wrapperAdapter != null) {
            // Detaches the observer from the previously wrapped adapter before a new one is
            // wrapped, so old change notices cannot reach the new wrapper.
            wrapperAdapter.getWrappedAdapter().unregisterAdapterDataObserver(dataObserver);
        }
        if (adapter == null) {
            wrapperAdapter = null;
            super.setAdapter(null);
            return;
        }
        wrapperAdapter = new WrapperAdapter(adapter);
        super.setAdapter(wrapperAdapter);
        adapter.registerAdapterDataObserver(dataObserver);
        // Because this is called on the new adapter, no onChanged from the outer RecyclerView is
        // needed here.
        dataObserver.onChanged();
    }

    @Override
    public Adapter getAdapter() {
        return wrapperAdapter != null ? wrapperAdapter.getWrappedAdapter() : null;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // The span lookup is installed here only when an adapter is already set. Otherwise
        // WrapperAdapter.onAttachedToRecyclerView installs it when the adapter is attached.
        super.setLayoutManager(layout);
        if (wrapperAdapter != null) {
            if (layout instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) layout;
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Refresh and extra headers take the whole row, and every wrapped item
                        // takes one span. With 3 spans, positions 0 to the header count return 3
                        // and all later positions return 1.
                        return (wrapperAdapter.isHeaderViewPosition(position)
                                || wrapperAdapter.isRefreshHeaderPosition(position)) ?
                                gridLayoutManager.getSpanCount() : 1;
                    }
                });
            }
        }
    }

    /**
     * Offset from a wrapped adapter position to a position in this list. With two header views it
     * is 3, so wrapped item 0 sits at list position 3.
     */
    private int getHeaders_includingRefreshCount() {
        return wrapperAdapter.getHeaderViewCount() + 1;
    }

    private boolean isRefreshHeaderAttached() {
        // The refresh header counts only while it is laid out as a child, that is, while position
        // 0 is on screen.
        return refreshHeader != null && refreshHeader.getParent() != null;
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        // A positive velocity scrolls toward the end of the list. If the list is already at its
        // bottom, the whole fling goes to the content layout's child and is consumed here.
        if (velocityY > 0) {
            if (isAtBottom()) {
                scrollContentLayout((int) velocityY);
                flingVelocity = 0;
                accumulatedScrollY = 0;
                return true;
            } else {
                // The list can still scroll, so the velocity is remembered. ScrollListener later
                // flings the content layout with whatever distance is left when the list reaches
                // its bottom.
                flingVelocity = (int) velocityY;
            }
        } else {
            // A velocity of zero or below lands here. While the content layout's child is not at
            // its top, that child takes the fling first, before this list scrolls back up.
            if (!isContentAtTop()) {
                scrollContentLayout((int) velocityY);
                flingVelocity = 0;
                accumulatedScrollY = 0;
                return true;
            } else {
                flingVelocity = (int) velocityY;
                if (null != contentLayout) {
                    contentLayout.refreshChildren();
                }
            }
        }
        return super.dispatchNestedPreFling(velocityX, velocityY);
    }

    public void scrollContentLayout(int velocityY) {
        HomeContentLayout contentLayout = getVisibleContentLayout();
        if (contentLayout != null) {
            contentLayout.dispatchChildScroll(0, velocityY);
        }
    }

    /**
     * A new touch cancels any running scroll and forgets the previous fling, so a leftover fling
     * is never passed to the content layout after the user has touched the list again.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            flingVelocity = 0;
            accumulatedScrollY = 0;
            lastTouchY = ev.getY();
            stopScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is obtained lazily and only cleared, never recycled, so the same instance is
        // reused for later gestures.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                velocityTracker.addMovement(event);
                break;

            case MotionEvent.ACTION_UP:
                lastTouchY = event.getY();
                velocityTracker.addMovement(event);
                // Velocity is computed in pixels per second (1000 ms) and capped at
                // maxFlingVelocity in both directions.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                releaseVelocity = -velocityTracker.getYVelocity();
                hasPendingFling = true;
                // release() on the header decides whether a refresh starts. onRefresh is called
                // only when it returns true.
                if (isRefreshHeaderAttached() && pullRefreshEnabled
                        && refreshHeader != null && refreshHeader.release()) {
                    if (loadingListener != null) {
                        loadingListener.onRefresh();
                    }
                }
                clearVelocityTracker();
                break;

            case MotionEvent.ACTION_MOVE:
                // A positive value means the finger moved down. Only half of that distance goes to
                // the header, so the header grows at half the finger's speed.
                float distanceY = event.getY() - lastTouchY;
                lastTouchY = event.getY();
                velocityTracker.addMovement(event);
                if (isRefreshHeaderAttached() && pullRefreshEnabled && refreshHeader != null) {
                    refreshHeader.onPull(distanceY / 2);
                    // While the header is visible and its state is below 2, returning false keeps
                    // RecyclerView from also scrolling the list during the pull.
                    if (refreshHeader.getVisibleHeight() > 0
                            && refreshHeader.getState() < 2) {
                        return false;
                    }
                }
                if (distanceY > 0) {
                    // Dragging down with the content layout's child already at its top lets this
                    // list scroll. The children are refreshed, and the event falls through to
                    // super.
                    if (isContentAtTop()) {
                        HomeContentLayout contentLayout = getVisibleContentLayout();
                        if (null != contentLayout) {
                            contentLayout.refreshChildren();
                        }
                    } else {
                        HomeContentLayout contentLayout = getVisibleContentLayout();
                        if (contentLayout != null) {
                            // Dragging down while the child is scrolled lets the child move back
                            // first. The event is consumed, so this list stays put.
                            contentLayout.scrollChildBy((int) -distanceY);
                            lastTouchY = event.getY();
                            return true;
                        }
                    }
                } else {
                    // A distance of zero also lands here. At the bottom of the list, an upward
                    // drag scrolls the content layout's child instead of this list.
                    if (isAtBottom()) {
                        HomeContentLayout contentLayout = getVisibleContentLayout();
                        if (contentLayout != null) {
                            contentLayout.scrollChildBy((int) -distanceY);
                            lastTouchY = event.getY();
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearVelocityTracker();
                break;

        }
        lastTouchY = event.getY();
        boolean handled = super.onTouchEvent(event);
        // Cleared after super, so a fling started outside ACTION_UP handling uses the velocity
        // RecyclerView passes in.
        hasPendingFling = false;
        return handled;
    }

    private void clearVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
        }
    }

    @Override
    public int getNestedScrollAxes() {
        // Declares no nested scroll axes, even though onStartNestedScroll accepts
        // HomeChildRecyclerView targets.
        return RecyclerView.SCROLL_AXIS_NONE;
    }

    /**
     * flings the scrollable view, using the velocity recorded on release if there is one
     * and limiting it to the maximum fling velocity
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (hasPendingFling) {
            velocityY = (int) releaseVelocity;
            hasPendingFling = false;
        }
        // Clamping runs only when the cap is above 8888. Dividing by the signed velocity keeps the
        // direction: with velocityY -20000 and a cap of 10000, the result is 20000 * 10000 /
        // -20000 = -10000.
        int totalVelocityY = Math.abs(velocityY);
        if (maxFlingVelocity > 8888) {
            if (totalVelocityY > maxFlingVelocity) {
                velocityY = totalVelocityY * maxFlingVelocity / velocityY;
            }
        }
        return super.fling(velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY,
                                 boolean consumed) {
        // Reports every nested fling as consumed, so children never get a post-scroll fling back
        // from this parent.
        return true;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // 子列表往上fling，且此时本RecyclerView未滑到底部，则由本RecyclerView处理fling
        if (velocityY > 0 && !isAtBottom() && !(velocityY < 0
                && null != contentLayout && contentLayout.isChildAtTop())) {
            // The fling goes through the overridden fling, so a pending release velocity would
            // replace the child's velocity. Otherwise false lets the child fling itself.
            fling(0, (int) velocityY);
            return true;
        }
        return false;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Nested scrolling starts only for HomeChildRecyclerView targets, so any other nested
        // scrolling view is ignored.
        return target instanceof HomeChildRecyclerView;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        super.setNestedScrollingEnabled(enabled);
    }

    private boolean isContentAtTop() {
        HomeContentLayout contentLayout = getVisibleContentLayout();
        // With no content layout showing as the last child, this counts as at the top, so drags
        // and flings fall back to this list.
        return contentLayout == null || contentLayout.isChildAtTop();
    }

    private boolean isAtBottom() {
        // True when the list cannot scroll further toward its end, which is also true when it has
        // no content.
        return !canScrollVertically(1);
    }

    private HomeContentLayout getVisibleContentLayout() {
        View lastChild = getLastChildView();
        // Only the last laid-out child is checked, so the content layout counts only when it is
        // the bottom-most visible item. With no children, getChildAt returns null and this returns
        // null.
        return lastChild instanceof HomeContentLayout ? (HomeContentLayout) lastChild : null;
    }

    private View getLastChildView() {
        return getChildAt(getChildCount() - 1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangeListener != null) {
            sizeChangeListener.onSizeChange(w, h, oldw, oldh);
        }
    }

    /**
     * 设置尺寸变化监听
     */
    public void setOnSizeChangeListener(SizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }

    public interface SizeChangeListener {
        void onSizeChange(int w, int h, int oldw, int oldh);
    }

    private boolean isHeaderViewType(int viewType) {
        // False until at least one header view exists, even if the shared type list already holds
        // the type.
        return headerViews != null && headerViewTypes != null
                && headerViews.size() > 0 && headerViewTypes.contains(viewType);
    }

    private View getHeaderView(int viewType) {
        if (isHeaderViewType(viewType) && headerViews != null) {
            // The header view index is the view type minus 10002, so header types must be
            // consecutive from that value in headerViews order.
            return headerViews.get(viewType - 10002);
        }
        return null;
    }

    /**
     * 设置刷新监听
     */
    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
        if (loadingListener != null) {
            // refreshHeader must be non-null when a listener is set. While the header is in state
            // 2, the reported pull distance is 0.
            refreshHeader.setOnHeaderPullDownListener((distance, offset) -> {
                if (loadingListener == null) {
                    return;
                }
                if (refreshHeader.getState() == 2) {
                    loadingListener.onPullDistance(0);
                } else {
                    loadingListener.onPullDistance(distance);
                }
            });
        }
    }

    /**
     * 滚动Alpha变化监听
     */
    public void setScrollAlphaChangeListener(ScrollAlphaListener listener) {
        this.scrollAlphaListener = listener;
    }

    public interface ScrollAlphaListener {

        void onScrollAlphaChanged(int alpha, float fraction);

        int getThreshold();
    }

    public interface LoadingListener {

        void onRefresh();

        void onPullDistance(float distance);
    }

    public class ScrollListener extends OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Runs on every scroll state change. It acts only once the list has reached its bottom
            // with a recorded fling, and then resets both counters so the handoff happens once.
            if (isAtBottom() && flingVelocity > 0) {
                // Example: if the recorded fling would travel 1500 px and the list scrolled 1000
                // px before hitting the bottom, the remaining 500 px is converted back to a
                // velocity for the content layout.
                double currentY = scrollSpeedHelper.distanceForVelocity(flingVelocity);
                if (currentY > accumulatedScrollY) {
                    int dy = scrollSpeedHelper.velocityForDistance(currentY - accumulatedScrollY);
                    scrollContentLayout(dy);
                }
                flingVelocity = 0;
                accumulatedScrollY = 0;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only movement before the bottom is counted, because that is the part of the fling
            // this list has used up.
            if (!isAtBottom() && flingVelocity > 0) {
                accumulatedScrollY += dy;
            }
            scrollAlpha(recyclerView);
        }

        private void scrollAlpha(RecyclerView recyclerView) {
            if (scrollAlphaListener != null) {
                final int headerHeight = scrollAlphaListener.getThreshold();
                LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                    int firstVisiblePosition = manager.findFirstVisibleItemPosition();
                    // Position 0 is the refresh header, so alpha is 0 while it is the first
                    // visible item. Past position 1 the alpha is fully opaque.
                    if (firstVisiblePosition < 1) {
                        scrollAlphaListener.onScrollAlphaChanged(0, 0f);
                    } else if (firstVisiblePosition > 1) {
                        scrollAlphaListener.onScrollAlphaChanged(255, 1f);
                    } else {
                        View child = manager.findViewByPosition(firstVisiblePosition);
                        int top = child.getTop();
                        if (top < 0) {
                            // With a threshold of 200 and top at -50, the fraction is 0.25 and
                            // alpha is (int) 63.75 = 63. A threshold of 0 gives an infinite
                            // fraction, which is capped at 1.
                            float fraction = -top * 1.0f / headerHeight;
                            if (fraction > 1) {
                                fraction = 1;
                            }
                            int alpha = (int) (255 * fraction);
                            scrollAlphaListener.onScrollAlphaChanged(alpha, fraction);
                        } else {
                            scrollAlphaListener.onScrollAlphaChanged(0, 0f);
                        }
                    }
                }
            }
        }
    }

    private class DataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            if (wrapperAdapter != null) {
                wrapperAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Each range notice is shifted by the headers plus the refresh header, so the wrapped
            // adapter's positions line up with this list's rows.
            wrapperAdapter.notifyItemRangeInserted(positionStart + getHeaders_includingRefreshCount(),
                    itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeChanged(positionStart + getHeaders_includingRefreshCount(),
                    itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapperAdapter.notifyItemRangeChanged(positionStart + getHeaders_includingRefreshCount(),
                    itemCount, payload);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeRemoved(positionStart + getHeaders_includingRefreshCount(),
                    itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Forwarded as a single move from the shifted fromPosition to the shifted toPosition.
            // itemCount is not passed on.
            wrapperAdapter.notifyItemMoved(fromPosition + getHeaders_includingRefreshCount(),
                    toPosition + getHeaders_includingRefreshCount());
        }
    }

    private class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Adapter wrappedAdapter;

        public WrapperAdapter(Adapter adapter) {
            this.wrappedAdapter = adapter;
        }

        public Adapter getWrappedAdapter() {
            return wrappedAdapter;
        }

        public boolean isHeaderViewPosition(int position) {
            // Header views occupy positions 1 through headerViews.size(). With two headers,
            // positions 1 and 2 match.
            return null != headerViews ? (position >= 1 && position < headerViews.size() + 1) : false;
        }

        public boolean isRefreshHeaderPosition(int position) {
            return position == 0;
        }

        public int getHeaderViewCount() {
            return headerViews == null ? 0 : headerViews.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 10000 is the type getItemViewType gives position 0. Each holder of that type wraps
            // the same refreshHeader instance.
            if (viewType == 10000) {
                return new HeaderViewHolder(refreshHeader);
            } else if (isHeaderViewType(viewType)) {
                return new HeaderViewHolder(getHeaderView(viewType));
            }
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (isHeaderViewPosition(position) || isRefreshHeaderPosition(position)) {
                return;
            }
            // Headers are skipped above, so adjPosition is 0 or more here. Positions past the
            // wrapped item count are not bound.
            final int adjPosition = position - getHeaders_includingRefreshCount();
            if (null != wrappedAdapter && adjPosition < wrappedAdapter.getItemCount()) {
                wrappedAdapter.onBindViewHolder(holder, adjPosition);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (isHeaderViewPosition(position) || isRefreshHeaderPosition(position)) {
                return;
            }
            final int adjPosition = position - getHeaders_includingRefreshCount();
            if (null != wrappedAdapter && adjPosition < wrappedAdapter.getItemCount()) {
                // An empty payload list means a full rebind, so the two-argument bind is used.
                if (payloads.isEmpty()) {
                    wrappedAdapter.onBindViewHolder(holder, adjPosition);
                } else {
                    wrappedAdapter.onBindViewHolder(holder, adjPosition, payloads);
                }
            }
        }

        @Override
        public int getItemCount() {
            if (null != wrappedAdapter) {
                // The extra 1 is the refresh header, which always takes position 0, even when
                // there are no wrapped items.
                return getHeaderViewCount() + wrappedAdapter.getItemCount() + 1;
            } else {
                return getHeaderViewCount() + 1;
            }
        }

        @Override
        public int getItemViewType(int position) {
            int adjPosition = position - getHeaders_includingRefreshCount();
            if (isRefreshHeaderPosition(position)) {
                return 10000;
            }
            if (isHeaderViewPosition(position)) {
                // Header position p uses the shared type list at index p - 1.
                return headerViewTypes.get(position - 1);
            }
            if (null != wrappedAdapter && adjPosition < wrappedAdapter.getItemCount()) {
                return wrappedAdapter.getItemViewType(adjPosition);
            }
            // Positions past the wrapped items get type 0.
            return 0;
        }

        @Override
        public long getItemId(int position) {
            if (null != wrappedAdapter && position >= getHeaders_includingRefreshCount()) {
                int adjPosition = position - getHeaders_includingRefreshCount();
                if (adjPosition < wrappedAdapter.getItemCount()) {
                    return wrappedAdapter.getItemId(adjPosition);
                }
            }
            // Headers and positions outside the wrapped range get -1, RecyclerView's value for
            // having no stable ID.
            return -1;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            final LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                // Installs the same full-row lookup as setLayoutManager, so grid headers span the
                // full row even when the layout manager was set before the adapter.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (isHeaderViewPosition(position) || isRefreshHeaderPosition(position)) ?
                                gridLayoutManager.getSpanCount() : 1;
                    }
                });
            }
            this.wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // For staggered grids, header and refresh rows are made full span when they attach,
            // since that layout has no span lookup.
            if (null != lp && lp instanceof StaggeredGridLayoutManager.LayoutParams
                    && (isHeaderViewPosition(holder.getLayoutPosition()) || isRefreshHeaderPosition(holder.getLayoutPosition()))) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
            wrappedAdapter.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            wrappedAdapter.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            wrappedAdapter.onViewRecycled(holder);
        }

        @Override
        public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
            return wrappedAdapter.onFailedToRecycleView(holder);
        }

        @Override
        public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            super.unregisterAdapterDataObserver(observer);
        }

        /**
         * Observers are registered on and removed from this wrapper, which passes on the wrapped
         * adapter's changes with the header offset added.
         */
        @Override
        public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            super.registerAdapterDataObserver(observer);
        }

        private class HeaderViewHolder extends RecyclerView.ViewHolder {

            /**
             * Wraps a view built outside the adapter, so header rows are never inflated or bound
             * through the wrapped adapter.
             */
            public HeaderViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
