/*
 * Vertical scroll container that hands drags and flings to the current child list of a
 * DetailContentLayout when it cannot act on them itself. In onTouchEvent, an upward finger drag
 * goes to the child once this view is at its bottom. A downward drag goes to the child until the
 * child reports being at its top. The release velocity captured on ACTION_UP is read back by
 * dispatchNestedPreFling, which either passes it to the child or keeps it in pendingFling.
 * ScrollChangeHandler then tracks how far this view travels and, at the bottom, forwards the
 * unspent part. ACTION_DOWN clears that state, and setContentLayout must be called for any
 * hand-off.
 */
package com.tortetor.agg.ui.widget.detail;

import android.content.Context;
import androidx.core.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.tortetor.agg.util.PixelConverter;
import com.tortetor.common.utils.ScreenUtils;

public class ParentScrollView extends NestedScrollView {

    private PixelConverter scaleConverter;
    private int maxVelocity;
    private int touchSlop;
    private Context context;
    /**
     * Fling velocity kept while this view scrolls toward its bottom; 0 means none. Only positive
     * values are later turned into leftover distance by ScrollChangeHandler.
     */
    private int pendingFling;
    /**
     * Pixels this view has scrolled since pendingFling was set, summed from scroll-change deltas.
     */
    private int accumulatedScroll;
    private SizeChangeListener sizeChangeListener;
    private DetailContentLayout contentLayout;
    private ScrollListener scrollListener;

    private float lastTouchY;

    private VelocityTracker velocityTracker;

    /**
     * Set on ACTION_UP so the next dispatchNestedPreFling uses savedFlingVelocity instead of its
     * argument; cleared there after one use.
     */
    private boolean flingPending;

    /**
     * Negated tracker Y velocity, so a positive value means the finger moved up and content moves
     * toward its end.
     */
    private float savedFlingVelocity;

    public ParentScrollView(Context context) {
        super(context);
        init(context);
    }

    public ParentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ParentScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        scaleConverter = new PixelConverter(context);
        // 滑动四屏距离所需的速度作为速度上限
        maxVelocity = scaleConverter.velocityForDistance((double) (ScreenUtils.getScreenHeight() * 4));

        setOnScrollChangeListener(new ScrollChangeHandler());
    }


    public void setContentLayout(DetailContentLayout contentLayout){
        this.contentLayout = contentLayout;
    }

    public DetailContentLayout getContentLayout(){
        return contentLayout;
    }


    @Override
    public int getNestedScrollAxes() {
        return SCROLL_AXIS_NONE;
    }

    /*---------------- 主动分发触摸操作 -------------------*/

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        float flingVelocityY;
        // A pending release velocity replaces the argument; the int cast drops the fraction, e.g.
        // 1234.7 becomes 1234.
        if (flingPending) {
            flingVelocityY =(int)savedFlingVelocity;
            flingPending = false;
        } else {
            flingVelocityY=velocityY;
        }

        // Positive velocity moves content toward its end. At the bottom the whole fling goes to
        // the child, and returning true keeps this view from flinging. Otherwise it is remembered
        // so ScrollChangeHandler can forward the rest once the bottom is reached.
        if (flingVelocityY > 0) {
            if (isAtBottom()) {
                scrollContentBy((int) flingVelocityY);
                pendingFling = 0 ;
                accumulatedScroll = 0;
                return true;
            } else {
                pendingFling = (int) flingVelocityY;
            }
        } else {

            // Zero or negative velocity: while the child can still scroll toward its top it takes
            // the whole fling. Once the child is at its top, this view keeps the fling and the
            // child's scroll state is reset.
            if (!isContentAtTop()) {
                scrollContentBy((int) flingVelocityY);
                pendingFling = 0 ;
                accumulatedScroll = 0;

                return true;
            } else {
                pendingFling = (int) flingVelocityY;
                if (contentLayout != null) {
                    contentLayout.resetChildScroll();
                }
            }
        }

        // Passes the possibly replaced velocity on, so a saved release value reaches the
        // superclass rather than the argument.
        return super.dispatchNestedPreFling(velocityX,flingVelocityY);
    }

    /**
     * Hands dy to the content layout's current child and does nothing until setContentLayout has
     * been called; every caller in this class passes a velocity here.
     */
    public void scrollContentBy(int dy) {
        if (contentLayout != null) {
            contentLayout.dispatchChildScroll(0, dy);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // A new touch drops any fling still waiting for hand-off and stops a nested scroll, so an
        // old fling cannot leak into this gesture.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            pendingFling = 0;
            accumulatedScroll = 0;

            lastTouchY = e.getY();

            stopNestedScroll();
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchY = event.getY();
                velocityTracker.addMovement(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Positive distance means the finger moved down since the last event. For example,
                // lastTouchY 500 and y 480 give -20, which scrolls the child by 20 when this view
                // is at its bottom.
                float distance = event.getY() - lastTouchY;
                velocityTracker.addMovement(event);

                //  下滑

                if (distance > 0) {
                    // Returning true without calling super keeps this view still while the child
                    // scrolls back toward its top.
                    if (!isContentAtTop()) {
                        if (contentLayout != null) {
                            // 让当前ChildRecycleView 滚动
                            contentLayout.scrollCurrentChildBy((int) -distance);
                            lastTouchY = event.getY();
                            return true;
                        }

                    }else {
                        if (contentLayout != null) {
                            // Once the child is at its top its scroll state is reset, and the move
                            // falls through to super so this view scrolls itself.
                            contentLayout.resetChildScroll();
                        }
                    }
                    break;  // 走到这里 ParentScroller 自行滚动
                } else {
                    // Upward drags go to the child only when this view can scroll no further down;
                    // before that, super scrolls this view.
                    if (isAtBottom()) {
                        if (contentLayout != null) {
                            contentLayout.scrollCurrentChildBy((int) -distance);
                            lastTouchY = event.getY();
                            return true;
                        }
                    }else{
                        break;
                    }


                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                clearVelocity();
                break;
            }
            case MotionEvent.ACTION_UP: {
                lastTouchY = event.getY();
                velocityTracker.addMovement(event);
                // Velocity in pixels per second, capped at maxVelocity in either direction.
                velocityTracker.computeCurrentVelocity(1000, maxVelocity);

                // Stored rather than acted on here; it is read by the next call to
                // dispatchNestedPreFling.
                savedFlingVelocity = -velocityTracker.getYVelocity();
                flingPending = true;

                clearVelocity();
                break;
            }
        }

        // Every path that reaches super records the current Y, so the next move measures only its
        // own distance.
        lastTouchY = event.getY();
        return super.onTouchEvent(event);
    }

    private void clearVelocity() {
        if (velocityTracker != null) {
            velocityTracker.clear();
        }
    }

    @Override
    public void fling(int velocityY) {
        // 速度上限足够大时，把速度限制在上限以内
        int speedY = Math.abs(velocityY);
        // The speed is clamped only when maxVelocity exceeds 8888, and the expression keeps the
        // sign. For example, velocityY -20000 with maxVelocity 15000 gives 20000 * 15000 / -20000
        // = -15000.
        if (maxVelocity > 8888 && speedY > maxVelocity) {
            velocityY = speedY * maxVelocity / velocityY;
        }
        super.fling(velocityY);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Returning true reports every nested fling from a child as consumed.
        return true;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Nested scrolling is accepted only from DetailChildRecyclerView targets.
        return (target instanceof DetailChildRecyclerView);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        super.setNestedScrollingEnabled(enabled);
    }

    /*------------------ Utils -------------*/


    private boolean isContentAtTop() {
        // With no content layout the child counts as at its top, so drags and flings toward the
        // top stay with this view.
        return contentLayout == null || contentLayout.isCurrentChildAtTop();
    }

    public boolean isAtBottom() {
        // True when this view cannot scroll any further toward its end.
        return !canScrollVertically(1);
    }

    private View getLastChildView() {
        return getChildAt(getChildCount() - 1);
    }


    public class ScrollChangeHandler implements NestedScrollView.OnScrollChangeListener {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

            // 处理继续转发的情况
            if (scrollListener != null) {
                scrollListener.onScrolled(v, scrollY, oldScrollY);
            }


            // Only positive pending flings are tracked: each scroll delta is added, and at the
            // bottom the fling's total distance minus the distance already scrolled is turned back
            // into a velocity for the child. For example, a fling worth 3000 px after 1200 px of
            // travel sends velocityForDistance(1800); if this view already covered it all, nothing
            // is sent. Both fields are then cleared.
            if (pendingFling > 0) {
                if (!isAtBottom()) {
                    accumulatedScroll += scrollY - oldScrollY;
                } else {
                    accumulatedScroll += scrollY - oldScrollY;
                    double consumed = scaleConverter.distanceForVelocity(pendingFling);
                    if (consumed > accumulatedScroll) {
                        int newScroll = scaleConverter.velocityForDistance(consumed - accumulatedScroll);
                        scrollContentBy(newScroll);
                    }
                    pendingFling = 0;
                    accumulatedScroll = 0;
                }
            }
        }
    }


    public interface ScrollListener {
        void onScrolled(NestedScrollView absListView, int firstVisibleItem, int lastVisibleItem);
    }

    public interface SizeChangeListener {
        void onSizeChanged2(int w, int h, int oldw, int oldh);
    }

    public void setParentScrollListener(ScrollListener parentScrollListener) {
        scrollListener = parentScrollListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(sizeChangeListener != null){
            sizeChangeListener.onSizeChanged2(w,h,oldw,oldh);
        }
    }

    public void setOnSizeChangeListener(SizeChangeListener sizeChangeListener){
        this.sizeChangeListener = sizeChangeListener;
    }
}
