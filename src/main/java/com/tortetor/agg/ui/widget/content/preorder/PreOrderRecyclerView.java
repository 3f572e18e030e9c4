/*
 * Outer vertical list whose last row is a PreOrderContentLayout holding an inner
 * PreOrderChildRecyclerView, with scrolling passed between the two by hand. In onTouchEvent, a
 * drag that pushes past this list's bottom, or pulls down while the inner list is not at its top,
 * is applied to the inner list and consumed. Flings use a velocity this view tracks itself.
 * dispatchNestedPreFling sends the whole fling inward when at the bottom, or records it in
 * pendingFlingVelocity. ScrollListener then uses the distance summed in totalDy to pass what is
 * left to the inner list once this list reaches its bottom.
 */
package com.tortetor.agg.ui.widget.content.preorder;

import android.content.Context;
import androidx.core.view.NestedScrollingParent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.tortetor.agg.util.PixelConverter;
import com.tortetor.common.utils.ScreenUtils;

public class PreOrderRecyclerView extends RecyclerView implements NestedScrollingParent {
    private int touchSlop;
    private int maxFlingVelocity;

    private PixelConverter flingCalculator;

    /**
     * Y of the previous touch event, used to turn each move into a step dy.
     */
    private float lastY;
    private LinearLayoutManager lm;
    private PreOrderContentLayout contentLayout;
    private Context context;
    /**
     * When false, onInterceptTouchEvent never takes a gesture away from the rows.
     */
    private boolean enableScroll = true;

    /**
     * Velocity of a fling that may need passing to the inner list. Only positive values, which
     * move content toward the end, trigger the handoff. It is reset on touch-down and after a
     * handoff.
     */
    private int pendingFlingVelocity;
    /**
     * Velocity from this view's own tracker at finger-up, already in RecyclerView's sign.
     */
    private float flingVelocity;
    /**
     * Lets the next fling() call use flingVelocity; it stays true only while super.onTouchEvent
     * runs.
     */
    private boolean flingPending;

    /**
     * Distance this list scrolled during a pending fling toward the end; positive.
     */
    private int totalDy;

    public PreOrderRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public PreOrderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PreOrderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        flingCalculator = new PixelConverter(context);
        maxFlingVelocity = flingCalculator.velocityForDistance((double) (ScreenUtils.getScreenHeight() * 4));
        // RecyclerView.fling still calls dispatchNestedPreFling with nested scrolling off, which
        // the override below uses to route flings.
        setNestedScrollingEnabled(false);
        addOnScrollListener(new ScrollListener());
    }

    /**
     * An overload, not an override: only calls with a LinearLayoutManager static type store lm.
     */
    public void setLayoutManager(LinearLayoutManager lm) {
        this.lm = lm;
        super.setLayoutManager(lm);
    }

    public void setContentLayout(PreOrderContentLayout layout) {
        contentLayout = layout;
    }

    public PreOrderContentLayout getContentLayout() {
        return contentLayout;
    }

    /**
     * Runs at the start of each fling of this list, and returning true stops RecyclerView.fling
     * from flinging it. A positive velocity goes wholly to the inner list at the bottom; otherwise
     * it is stored and this list flings. A negative velocity goes wholly to the inner list until
     * that list is at its top; after that this list flings and the row in contentLayout is jumped
     * to its top.
     */
    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        boolean result = true;
        if (velocityY > 0){
            if (isAtBottom()){
                scrollContentBy((int)velocityY);
                pendingFlingVelocity = 0;
                totalDy = 0;
                return result;
            } else {
                pendingFlingVelocity = (int)velocityY;
            }
        } else {
            if (!isVisibleContentAtTop()) {
                scrollContentBy((int)velocityY);
                pendingFlingVelocity = 0;
                totalDy = 0;
                return result;
            } else {
                pendingFlingVelocity = (int)velocityY;
                Log.i("recycler", "父级RecyclerView--dispatchNestedPreFling- canScroll-mContentLayout: " + contentLayout);
                if (contentLayout != null) {
                    contentLayout.scrollChildToTop();
                }
            }
        }
        result = super.dispatchNestedPreFling(velocityX, velocityY);
        return result;
    }

    /**
     * dist reaches flingChild as a y velocity. Nothing happens when the last attached row is not a
     * content layout.
     */
    public void scrollContentBy(int dist){
        PreOrderContentLayout layout = getVisibleContentLayout();
        if (layout != null) {
            layout.flingChild(0,dist);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // A touch-down clears any pending handoff and stops a running fling, so the finger takes
        // over at once.
        if (e.getAction() == MotionEvent.ACTION_DOWN){
            pendingFlingVelocity = 0;
            totalDy = 0;
            lastY = e.getY();
            stopScroll();
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!enableScroll){
            return false;
        }

        return super.onInterceptTouchEvent(e);
    }

    /**
     * Obtained once and reused; it is cleared, not recycled, after each finger-up.
     */
    private VelocityTracker velocityTracker;
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getY();
                velocityTracker.addMovement(e);
                break;
            case MotionEvent.ACTION_MOVE:
                final float currentY = e.getY();
                final float dy = currentY - lastY;
                velocityTracker.addMovement(e);
                // Finger moving up. Example: from y 500 to 470 gives dy -30. At the bottom, the
                // inner list scrolls by 30 while this list stays put, because the event is not
                // passed to super.
                if (dy <= 0){//滑出屏幕顶部
                    if (isAtBottom()) {
                        PreOrderContentLayout layout = getVisibleContentLayout();
                        if (layout != null) {
                            layout.scrollChildBy((int)-dy);
                            lastY = e.getY();
                            return true;
                        }
                    }
                } else {//滑入屏幕顶部
                    // Finger moving down. While the inner list still has content above, it scrolls
                    // by -dy instead of this list. Once it is at its top, this list scrolls as
                    // usual.
                    if (isVisibleContentAtTop()){
                        Log.i("recycler", "父级RecyclerView--onTouchEvent- canScroll-mContentLayout: " + contentLayout);
                        if (contentLayout != null) {
                            contentLayout.scrollChildToTop();
                        }
                    } else {
                        PreOrderContentLayout layout = getVisibleContentLayout();
                        if (layout != null) {
                            layout.scrollChildBy((int)-dy);
                            lastY = e.getY();
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                lastY = e.getY();
                velocityTracker.addMovement(e);
                // Velocity is in px per second, capped at maxFlingVelocity. It is negated because
                // a finger moving up gives a negative tracker velocity, while RecyclerView flings
                // toward the end with a positive one.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                flingVelocity = -velocityTracker.getYVelocity();
                flingPending = true;
                clearVelocityTracker();
                break;
            default:
                break;
        }
        // Updated for every event, so the next move is measured from here.
        lastY = e.getY();
        boolean result = super.onTouchEvent(e);
        flingPending = false;
        return result;
    }

    private void clearVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
        }
    }

    @Override
    public int getNestedScrollAxes() {
        return 0;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Replaces RecyclerView's own velocity with the tracked one, but only for the fling
        // started by this finger-up.
        if (flingPending){
            velocityY = (int)flingVelocity;
            flingPending = false;
        }
        int absVelocityY = Math.abs(velocityY);
        return super.fling(velocityX, velocityY);
    }

    public class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int state) {
            // Checked on every state change. When this list rests at its bottom with a pending
            // fling toward the end, the unused part goes to the inner list. Example: a fling worth
            // 2000 px that moved this list 1200 px leaves 800 px, which is converted back to a
            // velocity and flung inward.
            if(isAtBottom() && pendingFlingVelocity > 0){
                double flingDistance = flingCalculator.distanceForVelocity(pendingFlingVelocity);
                if(flingDistance > totalDy){
                    int distance = flingCalculator.velocityForDistance(flingDistance - totalDy);
                    scrollContentBy(distance);
                }
                pendingFlingVelocity = 0;
                totalDy = 0;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Sums the distance while a forward fling is pending and the bottom is not yet
            // reached.
            if (!isAtBottom() && pendingFlingVelocity > 0){
                totalDy += dy;
            }
        }
    }

    /**
     * Reports every nested fling as consumed.
     */
    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return true;
    }

    /**
     * Moving toward the end and not yet at the bottom, this list flings itself and reports the
     * fling consumed. At the bottom, or moving toward the start, the target keeps it.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        boolean result = false;
        if (velocityY > 0){
            if (isAtBottom()){
                return result;
            } else {
                // 未滚动到底部时由父级接管fling
                fling(0, (int) velocityY);
                return true;
            }
        }
        return result;
    }

    /**
     * Accepts nested scrolling only from a PreOrderChildRecyclerView target.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return target instanceof PreOrderChildRecyclerView;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        super.setNestedScrollingEnabled(enabled);
    }

    /**
     * Also true when the last attached row is not a content layout, which lets this list scroll
     * normally.
     */
    private boolean isVisibleContentAtTop(){
        PreOrderContentLayout layout = getVisibleContentLayout();
        if (layout != null) {
            return layout.isChildAtTop();
        } else {
            return true;
        }
    }

    public boolean isAtBottom() {
        return !canScrollVertically(1);
    }

    /**
     * Smooth-scrolls to the adapter position of the last attached row.
     */
    public void scrollToLastChild() {
        View lastItem = getChildAt(getChildCount() - 1);
        int position = getChildAdapterPosition(lastItem);
        smoothScrollToPosition(position);
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    /**
     * Only the last attached child is checked, so the content row counts as visible once any part
     * of it is laid out at the end.
     */
    private PreOrderContentLayout getVisibleContentLayout() {
        View lastItem = getLastChildView();
        if (lastItem instanceof PreOrderContentLayout) {
            return (PreOrderContentLayout) lastItem;
        } else {
            return null;
        }
    }

    private View getLastChildView() {
        return getChildAt(getChildCount() - 1);
    }
}
