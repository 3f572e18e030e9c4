/*
 * Vertical container that scrolls itself between 0 and maxScrollY to slide a top header out of
 * view, after which an indicator and a ViewPager fill it and the current page's inner ScrollView
 * or RecyclerView takes over scrolling. onMeasure and the posted resize steps keep maxScrollY
 * equal to the header height minus stickOffset. scrollTo clamps to that range and reports stick
 * state and progress to the listener. Touch events pass through dispatchTouchEvent,
 * onInterceptTouchEvent and onTouchEvent, which hand a gesture between this layout and the inner
 * list by re-dispatching synthetic CANCEL and DOWN events. Dragging down at the top stretches the
 * header child instead of scrolling, and release animates it back; fast releases become
 * OverScroller flings driven by computeScroll.
 */
package com.sina.anime.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.sina.anime.R;
import com.sina.anime.base.BaseFragmentPagerAdapter;
import com.tortetor.common.utils.LogUtils;

/**
 * 自定义Hack滑动性能的黏贴式导航布局控件
 * 主要优化滑动体验，兼容嵌套的RecyclerView、ScrollView
 */
public class HomeStickyNavLayout extends LinearLayout {
    /**
     * True when scrollY equals maxScrollY, that is, the header is scrolled away as far as allowed;
     * recomputed on every scrollTo and measure.
     */
    private boolean isStuck = false;
    /**
     * Set once a CANCEL/DOWN handback to this layout has been sent for the current stuck state, so
     * it is not repeated on every MOVE; cleared when a drag scrolls the layout back to the stuck
     * position.
     */
    private boolean hasSentCancel = false;
    /**
     * True after the header grew more than 20 px over baselineHeight during the current gesture;
     * cleared, with a false callback, on UP or CANCEL.
     */
    private boolean isHeaderShifted = false;
    /**
     * Set once vertical movement exceeds touchSlop; decides whether onTouchEvent moves content and
     * whether a release reports onScrollSettled.
     */
    private boolean isDragging;
    /**
     * Marks a fling started by fling() so computeScroll reports onScrollSettled once when the
     * scroller finishes.
     */
    private boolean isFlinging;
    private boolean isDispatchingCancel;
    /**
     * True while a downward drag at scrollY 0 is stretching the header child rather than scrolling
     * the layout.
     */
    private boolean isTopViewPulling;
    // 最小滑动距离
    private int touchSlop;
    // 最大滑动的距离
    private int maxScrollY;
    // 惯性滑动相关
    private int maxFlingVelocity;
    private int minFlingVelocity;
    // 黏贴偏移量
    private int stickOffset;
    // 是否是黏贴式效果
    private boolean isStickNav;
    // 处理滑动事件
    private float lastTouchY;
    /**
     * Must hold at most one child, as checked in onFinishInflate; that child's height is what
     * measuring, stretching and resizing read and write.
     */
    private ViewGroup topView;
    private View indicator;
    private ViewPager viewPager;
    // 当前的ScrollView
    private ViewGroup innerScrollView;
    // 滚动和惯性滑动
    private OverScroller scroller;
    private VelocityTracker velocityTracker;
    private OnStickStateChangeListener stickStateListener;
    /**
     * Largest header height seen by onMeasure; it only grows.
     */
    private int maxTopViewHeight;
    /**
     * Resting header height, captured from the header child the first time a pull starts;
     * stretching is clamped to it and the release animation returns to it. Zero means not yet
     * captured.
     */
    private int minTopViewHeight;
    /**
     * Largest layout height minus indicator height seen by onMeasure; it only grows.
     */
    private int maxHeight;
    private ValueAnimator topViewAnimator;

    /**
     * Header height recorded at the first MOVE of a gesture; 0 means unset, and it is reset to 0
     * on UP or CANCEL.
     */
    private int baselineHeight = 0;

    public HomeStickyNavLayout(Context context) {
        this(context, null);
    }

    public HomeStickyNavLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the stick switch and offset from the first two StickNavLayout attributes (defaults
     * false and 0) and caches touch slop and fling velocity limits from ViewConfiguration.
     */
    public HomeStickyNavLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);  //设置为竖直方向
        //1.获取黏贴式导航开关，默认关闭
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StickNavLayout);
        isStickNav = a.getBoolean(0, false);
        stickOffset = a.getDimensionPixelSize(1, 0);
        a.recycle();
        //2.初始化滚动类和速度检测控件
        scroller = new OverScroller(context);
        velocityTracker = VelocityTracker.obtain();
        // 相关滚动配置项准备
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }
    //是否为黏贴模式
    public void setIsStickNav(boolean isStickNav){
        // Only stores the flag; it takes effect at the next setTopViewHeight or size change, which
        // scroll to the stuck position when it is set.
        this.isStickNav = isStickNav;
    }
    //直接传入顶部View高度
    public void setTopViewHeight(int topViewHeight){
        // The scroll range is the header height minus stickOffset, so stickOffset pixels of header
        // stay visible when stuck. In stick mode it scrolls to stickOffset, which scrollTo clamps
        // to the new range.
        maxScrollY = topViewHeight;
        maxScrollY -= stickOffset;
        if(isStickNav) scrollTo(0,stickOffset);
    }

    /*
     *  黏贴式导航布局控件的基本控件获取,使用重要!
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //1.顶部可滑动
        topView = (ViewGroup) findViewById(com.weibo.comic.R.id.id_stickynavlayout_topview);
        //2.顶部滑动指示器
        indicator = findViewById(com.weibo.comic.R.id.id_stickynavlayout_indicator);
        //3.底部的ViewPager
        View viewPage = findViewById(com.weibo.comic.R.id.id_stickynavlayout_viewpager);
        // Views are looked up by fixed ids; a pager id bound to anything but a ViewPager, or a top
        // view with two or more children, fails here because measuring and touch handling depend
        // on both.
        if (!(viewPage instanceof ViewPager)) {
            throw new RuntimeException(
                    "id_stickynavlayout_viewpager show used by ViewPager !");
        }
        if ((topView instanceof ViewGroup) && (topView.getChildCount() >= 2)) {
            throw new RuntimeException(
                    "if the TopView(android:id=\"R.id.id_stickynavlayout_topview\") is a ViewGroup(ScrollView,LinearLayout,FrameLayout, ....) ,the children count should be one  !");
        }
        viewPager = (ViewPager) viewPage;
    }

    /**
     * 重新测量自定义View的高度问题
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //1.mViewPager的高度专业----因为底部高度未撑开
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // After the normal pass, the pager is resized so indicator plus pager exactly fill the
        // layout once the header is scrolled away. Example: height 1000, indicator 100 and
        // stickOffset 50 give a pager of 850; with a 400 px header maxScrollY is 350, leaving 50
        // px of header, the indicator and the pager on screen.
        int originHeight = getMeasuredHeight() - indicator.getMeasuredHeight();
        maxHeight = originHeight >= maxHeight? originHeight : maxHeight;
        params.height = originHeight - stickOffset;
        viewPager.setLayoutParams(params);
        //2.顶部到底有多长??
        int originalTopHeight = 0;

        if(topView instanceof ViewGroup){
            //防止因为内部View2被挤压式测量，导致顶部View计算不准确
            View header = topView.getChildAt(0);
            originalTopHeight = header.getMeasuredHeight();
        } else {
            originalTopHeight = topView.getMeasuredHeight();
        }

        ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
        maxTopViewHeight = originalTopHeight >= maxTopViewHeight ? originalTopHeight : maxTopViewHeight;
        // The top view is pinned to the header child's height and maxScrollY follows it before
        // isStuck is re-evaluated against the current scroll.
        layoutParams.height = originalTopHeight;
        topView.setLayoutParams(layoutParams);
        maxScrollY = layoutParams.height - stickOffset;

        isStuck = getScrollY() == maxScrollY;
    }

    public void postTopViewResize() {
        // Called on each stretch step; skipped while stuck, otherwise it defers resizeTopView with
        // post so it runs after the header child's new height has been laid out.
        if (isStuck) return; 
        topView.post(() -> {
            if (topView == null){
                return;
            }
            resizeTopView();
        });
    }

    private void resizeTopView(){
        // Copies the header child's laid-out height onto the top view and recomputes maxScrollY
        // from it. When the child is back at minTopViewHeight, pulling ends here as well, which
        // also covers the frames of the release animation.
        ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
        if (topView instanceof ViewGroup) {
            ViewGroup topViewGroup = topView;
            if (topViewGroup.getChildAt(0).getHeight() == minTopViewHeight) {
                isTopViewPulling = false;
            }
            int headHeight = topViewGroup.getChildAt(0).getHeight();
            maxScrollY = headHeight - stickOffset;
            layoutParams.height = headHeight;
            topView.setLayoutParams(layoutParams);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            maxScrollY = topView.getMeasuredHeight() - stickOffset;
        }
    }

    /**
     * 当高度发生变化就重新计算高度
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Re-syncs in a posted task, once children have their real heights, and in stick mode
        // jumps to the stuck position; scrollTo then reports the resulting state to the listener.
        super.onSizeChanged(w, h, oldw, oldh);
        ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
        //1.重新测量高度---防止因为内部估算高度有误的特殊情况
        topView.post(() -> {
            if (topView instanceof ViewGroup) {
                View header = topView.getChildAt(0);
                int headerHeight = header.getHeight();
                maxScrollY = headerHeight - stickOffset;
                layoutParams.height = headerHeight;
                topView.setLayoutParams(layoutParams);
                topView.requestLayout();
            } else {
                maxScrollY = topView.getMeasuredHeight() - stickOffset;
            }
            if(isStickNav)scrollTo(0,maxScrollY);
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 自我拦截
        int action = ev.getAction();
        float y = ev.getY();
        LogUtils.log("StickyNavLayout", "dispatchTouchEvent: y" + y);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here as well as in the intercept, so dy in MOVE below is measured even
                // while a child consumes the gesture.
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDispatchingCancel = false;
                
                // 手指抬起，检查是否需要复位
                baselineHeight = 0;    // 手指松开时清零基准
                // The false callback is sent only if true was sent during this gesture.
                if (stickStateListener != null && isHeaderShifted) {
                    isHeaderShifted = false;
                    stickStateListener.onHeaderShiftChanged(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastTouchY;
                // Refreshes innerScrollView from the current page before testing whether it is at
                // its top.
                getCurrentScrollView();
                if (innerScrollView instanceof ScrollView) {
                    // Handback case: stuck, inner list at its top and finger moving down. The
                    // event is dispatched as CANCEL so the child ends its gesture, then a copy is
                    // dispatched as DOWN; passing back through this method, that DOWN resets
                    // lastTouchY and lets onInterceptTouchEvent claim the following MOVEs.
                    // hasSentCancel limits this to once until the layout is stuck again.
                    if (innerScrollView.getScrollY() == 0 && isStuck && dy > 0 && !hasSentCancel) {
                        hasSentCancel = true; 
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent obtain = MotionEvent.obtain(ev);
                        dispatchTouchEvent(ev);
                        obtain.setAction(MotionEvent.ACTION_DOWN);
                        isDispatchingCancel = true; 
                        boolean handled = dispatchTouchEvent(obtain);
                        obtain.recycle();
                        return handled;
                    }
                } else if (innerScrollView instanceof RecyclerView) {
                    RecyclerView recyclerView = (RecyclerView) innerScrollView;
                    if (recyclerView.getLayoutManager() == null) {
                        throw new IllegalStateException("RecyclerView does not have LayoutManager instance.");
                    }
                    // For a RecyclerView, at its top means the item at adapter position 0 is laid
                    // out with top 0; if that item is not attached, findViewByPosition returns
                    // null and no handback happens.
                    View view = recyclerView.getLayoutManager().findViewByPosition(0);
                    if (!hasSentCancel && view != null && view.getTop() == 0 && isStuck && dy > 0) {
                        hasSentCancel = true; 
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent obtain = MotionEvent.obtain(ev);
                        dispatchTouchEvent(ev);
                        obtain.setAction(MotionEvent.ACTION_DOWN);
                        isDispatchingCancel = true; 
                        boolean handled = dispatchTouchEvent(obtain);
                        obtain.recycle();
                        return handled;
                    }
                }
                
                // 5.检查Header高度，触发复位
                if (topView != null && stickStateListener != null && !isHeaderShifted) {
                    View header = topView.getChildAt(0);
                    int currentHeight = header.getHeight();
                    
                    // 如果基准为0，记录当前为基准
                    if (baselineHeight == 0) {
                        baselineHeight = currentHeight;
                    }
                    
                    // 超出基准20像素，判定为"移动"状态
                    // 之后包括回弹过程中，只要不松手，都不会再次触发 true
                    if (currentHeight > baselineHeight + 20) {
                        isHeaderShifted = true;
                        stickStateListener.onHeaderShiftChanged(true);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //1.拦截动作:左右滑动,只拦截上下的触摸事件
        boolean intercept = false;
        int action = ev.getAction();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Only lastTouchY is reset on DOWN; nothing is intercepted before movement passes
                // touchSlop.
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_MOVE:
                //2.检测垂直左右滑动阈值----是否需要拦截自身的滑动事件
                float dy = y - lastTouchY;
                //2.1获取当前滑动View
                getCurrentScrollView();
                // Interception rules past touchSlop: while not stuck every vertical drag belongs
                // to this layout; while stuck only a downward drag with the inner list at its top
                // does. Any other inner view type, or none found, gives no interception.
                if (Math.abs(dy) > touchSlop) {
                    isDragging = true;
                    //2.2针对普通的ScrollView
                    if (innerScrollView instanceof ScrollView) {
                        intercept = !isStuck ||
                                (innerScrollView.getScrollY() == 0 && isStuck && dy > 0);
                    }
                    //2.3RecyclerView
                    else if (innerScrollView instanceof RecyclerView) {
                        RecyclerView recyclerView = (RecyclerView) innerScrollView;
                        if (recyclerView.getLayoutManager() == null) {
                            throw new IllegalStateException("RecyclerView does not have LayoutManager instance.");
                        }
                        View view = recyclerView.getLayoutManager().findViewByPosition(0);
                        intercept = !isStuck ||
                                (view != null && view.getTop() == 0 && isStuck && dy > 0);
                        // 列表为空时也拦截
                        if (!intercept && recyclerView.getAdapter() != null &&
                                recyclerView.getAdapter().getItemCount() == 0) { intercept = true; }
                    }
                }
                break;
        }
        // On intercept, tracking starts with this event and lastTouchY moves here, so onTouchEvent
        // measures dy from the intercept point rather than from DOWN.
        if (intercept) {
            //3.开启滑动事件跟踪
            ensureVelocityTracker();    //开启速度检测
            velocityTracker.addMovement(ev);    //添加一个移动位置
            lastTouchY = y;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 1.获取当前的scrollview控件
     */
    private void getCurrentScrollView() {
        // Finds the view with the inner scroll view id inside the current page's fragment view. If
        // the fragment or its view is not available, the previous innerScrollView is kept; an
        // adapter of any type other than the three handled ones throws.
        int currentTab = viewPager.getCurrentItem();
        PagerAdapter a = viewPager.getAdapter();
        if (a instanceof BaseFragmentPagerAdapter) {
            BaseFragmentPagerAdapter adapter = (BaseFragmentPagerAdapter) a;
            Fragment fragment = adapter.getFragment(currentTab);
            if (fragment != null && fragment.getView() != null) {
                innerScrollView = (ViewGroup) fragment.getView().findViewById(com.weibo.comic.R.id.id_stickynavlayout_innerscrollview);
            }
        } else if (a instanceof androidx.fragment.app.FragmentPagerAdapter) {
            View view = ((androidx.fragment.app.FragmentPagerAdapter) a).getItem(currentTab).getView();
            if (view != null) {
                innerScrollView = (ViewGroup) view.findViewById(com.weibo.comic.R.id.id_stickynavlayout_innerscrollview);
            }
        } else if (a instanceof androidx.fragment.app.FragmentStatePagerAdapter) {
            View view = ((androidx.fragment.app.FragmentStatePagerAdapter) a).getItem(currentTab).getView();
            if (view != null) {
                innerScrollView = (ViewGroup) view.findViewById(com.weibo.comic.R.id.id_stickynavlayout_innerscrollview);
            }
        } else {
            throw new RuntimeException(
                    "mViewPager  should be  used  FragmentPagerAdapter or  FragmentStatePagerAdapter  !");
        }
    }

    /**
     * 处理父类希望处理的touch事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //1.添加滑动速率检测
        ensureVelocityTracker();
        // Every event reaching here is fed to the velocity tracker, created lazily because it is
        // released on each UP or CANCEL.
        velocityTracker.addMovement(event);
        //2.通过滑动事件类型,来计算每次滑动的相对位置
        int action = event.getAction();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //防止惯性滑动没有被false事件中断的情况
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                cancelAnimator();
                lastTouchY = y;
                isFlinging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                //2.1是否为最小可滑动距离
                float dy = y - lastTouchY;
                LogUtils.log("StickyNavLayout", "onTouchEvent: dy" + dy);
                if (!isDragging && Math.abs(dy) > touchSlop) {
                    isDragging = true;
                }
                //2.2滑动滚动控件
                if (isDragging) {
                    // 滑到顶部后继续下拉，开始拉伸顶部View
                    if (getScrollY() <= 0 && dy > 0 && !isTopViewPulling) {
                        isTopViewPulling = true;
                        if (minTopViewHeight == 0) {
                            minTopViewHeight = topView.getChildAt(0).getHeight();
                        }
                    }

                    if (isTopViewPulling) {
                        // The header child grows by 30 percent of the finger movement and never
                        // below its resting size. Example: dy 20 adds 6 px; moving back up shrinks
                        // it, and reaching minTopViewHeight ends the pull so later moves scroll
                        // again.
                        int height = topView.getChildAt(0).getLayoutParams().height;
                        height = (int) ((float) height + (float) (dy * 0.3));
                        height = Math.max(height, minTopViewHeight);
                        topView.getChildAt(0).getLayoutParams().height = height;
                        postTopViewResize();
                        if (height == minTopViewHeight) {
                            isTopViewPulling = false;
                        }
                        isDispatchingCancel = false; 
                    } else {
                        //手指向上滑动为正,但是滑动控件向上滑动
                        scrollBy(0, (int) (-dy));
                        // Reaching the stuck position while moving up hands the gesture to the
                        // inner list: the event is re-dispatched as DOWN so children get a fresh
                        // start, and hasSentCancel is cleared so the next downward pull at the
                        // list top can hand it back.
                        if (getScrollY() == maxScrollY && dy < 0) {
                            event.setAction(MotionEvent.ACTION_DOWN);
                            //由于子View停止拦截父布局请求...所以需要父布局处理down事件
                            dispatchTouchEvent(event);
                            hasSentCancel = false; 
                            isDispatchingCancel = true; 
                            if (stickStateListener != null) {
                                stickStateListener.onScrollSettled();
                            }
                        }
                        else if (getScrollY() > maxScrollY && dy > 0) {
                            isDispatchingCancel = false;
                        }
                    }
                }
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
                //2.3处理惯性滑动
                //2.3.1滑动速度计算
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                //2.3.2判断滑动速度是否大于最小滑动速度
                if (Math.abs(velocityY) > minFlingVelocity) {
                    //2.3.3继续滑动效果
                    fling(-velocityY);
                } else if (isDragging && stickStateListener != null) {
                    stickStateListener.onScrollSettled();
                }
                // 释放速度跟踪
                releaseVelocityTracker();
                // A stretched header is animated back on release whether or not a fling started.
                if (isTopViewPulling) {
                    animateTopViewBack();
                }
                isDragging = false;
                break;
            // 4.ACTION_CANCEL是用来打断正常ACTION_UP事件,不能抬起手指时,由系统启动中断事件
            case MotionEvent.ACTION_CANCEL:
                // Cancel stops any fling, returns a stretched header and reports settling if a
                // drag was in progress, but starts no new fling.
                releaseVelocityTracker();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                if (isTopViewPulling) {
                    animateTopViewBack();
                }
                if (isDragging && stickStateListener != null) {
                    stickStateListener.onScrollSettled();
                }
                isDragging = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    private void cancelAnimator() {
        if (topViewAnimator != null) {
            topViewAnimator.cancel();
            topViewAnimator = null;
        }
    }

    /**
     * Animates from the top view's current height down to minTopViewHeight, writing each value to
     * the header child and re-syncing the top view. Duration is 5 ms per pixel, capped at 200 ms:
     * 30 px takes 150 ms, 100 px takes 200 ms.
     */
    private void animateTopViewBack() {
        cancelAnimator();
        topViewAnimator = ValueAnimator.ofInt(topView.getHeight(), minTopViewHeight);
        topViewAnimator.addUpdateListener(valueAnimator -> {
            if (topView != null) {
                ViewGroup.LayoutParams params = topView.getChildAt(0).getLayoutParams();
                params.height = (Integer) valueAnimator.getAnimatedValue();
                resizeTopView();
            }
        });
        topViewAnimator.setDuration(Math.min((topView.getHeight() - minTopViewHeight) * 5L, 200L));
        topViewAnimator.setInterpolator(new AccelerateDecelerateInterpolator());     
        topViewAnimator.start();
    }

    /**
     * The scroller is bounded to 0..maxScrollY, so a fling stops at fully expanded or at stuck;
     * invalidate starts the computeScroll loop that applies it.
     */
    public void fling(int velocityY) {
        isFlinging = true;
        //1.调用滑动构造器计算滑动位移
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, maxScrollY);
        //invalidate()----该方法会触发本view的onDraw()，
        // 最终也会调用computeScroll()
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        // All scrolling funnels through here, so y is clamped to 0..maxScrollY. The listener gets
        // the stick state on every call, not only on change, and progress as scrollY / maxScrollY
        // (0 expanded, 1 stuck) except while the header is stretched.
        if (y < 0) y = 0;
        if (y > maxScrollY) y = maxScrollY;
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }

        //设置滑动吸附状态
        isStuck = getScrollY() == maxScrollY;
        if (this.stickStateListener != null) {
            this.stickStateListener.onStickStateChanged(isStuck);
            if (!isTopViewPulling) {
                this.stickStateListener.onScrollProgress((float) getScrollY() / maxScrollY);
            }
        }
    }

    @Override
    public void computeScroll() { //一次绘制流程最终会调用该方法获得滑动位置
        // While the scroller runs, each frame applies its position and schedules another; the
        // first call after it ends reports onScrollSettled once for a fling.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        } else if (isFlinging && stickStateListener != null) {
            stickStateListener.onScrollSettled();
            isFlinging = false;
        }
    }

    /**
     * Lazily recreates the tracker that releaseVelocityTracker drops after each gesture.
     */
    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 黏贴式偏移量
     */
    public int getStickOffset() {
        return stickOffset;
    }

    public void setStickOffset(int stickOffset) {
        // Only stores the offset; pager height and maxScrollY pick it up at the next measure or
        // resize.
        this.stickOffset = stickOffset;
    }

    /**
     * 设置黏贴状态监听
     */
    public void setOnStickStateChangeListener(OnStickStateChangeListener stickStateListener) {
        this.stickStateListener = stickStateListener;
    }

    /**
     * onScrollSettled comes when a drag ends or is cancelled without a fling, when a fling
     * finishes, or when a drag reaches the stuck position; onStickStateChanged comes on every
     * scrollTo; onHeaderShiftChanged is true once per gesture when the header grows over 20 px
     * past its baseline, false on release.
     */
    public interface OnStickStateChangeListener {
        void onScrollSettled();

        void onScrollProgress(float progress);

        /**
         * 粘贴式状态改变
         */
        void onStickStateChanged(boolean sticky);

        void onHeaderShiftChanged(boolean shifted);
    }
}
