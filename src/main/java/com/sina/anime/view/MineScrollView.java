/*
 * A scroll view that, while scrolled to the top, turns a downward pull into a downward shift of a
 * drag group and a round line, then animates both back on release. It also fades the toolbar
 * background in over the first toolbar-height of scroll. initViews must run before any touch or
 * scroll event, since every handler uses the views it copies in. onInterceptTouchEvent records the
 * start point on down, onTouchEvent moves the views, and mDrag links both to onScrollChanged,
 * which pins the content at the top during a pull.
 */
package com.sina.anime.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.math.MathUtils;
import androidx.core.widget.NestedScrollView;

import com.sina.anime.ui.fragment.MineFragment;
import com.tortetor.common.view.NotchToolbar;

public class MineScrollView extends NestedScrollView {
    ConstraintLayout mCardVip;
    View mDragViewGroup;
    View mCrardVipRoundLine;
    NotchToolbar mToolbar;

    /**
     * Starts at -1 and is first set by an ACTION_DOWN seen in onInterceptTouchEvent.
     */
    private float mLastY = -1;
    private int mActionPointerIndex;
    private int mActionPointerId;
    /**
     * Zero means not yet measured; it is computed on an ACTION_DOWN, when the views have sizes.
     */
    private int mMaxTranslateY = 0;
    private int mTouchSlop = 0;

    boolean mDrag = false;

    public MineScrollView(Context context) {
        super(context);
    }

    public MineScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Copies the fragment's fields, so they must already be bound when this is called.
     */
    public void initViews(MineFragment fragment) {
        mToolbar = fragment.mToolbar;
        mCardVip = fragment.mCardVip;
        mDragViewGroup = fragment.mDragViewGroup;
        mCrardVipRoundLine = fragment.mCrardVipRoundLine;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops the return animation, so the pull continues from the current
                // offset.
                if (mAnimator != null && mAnimator.isRunning()) {
                    mAnimator.cancel();
                    mAnimator = null;
                }
                if (mMaxTranslateY == 0) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mDragViewGroup.getLayoutParams();
                    // For example, a card 300 px tall with a 100 px top margin gives a limit of
                    // 200 px.
                    mMaxTranslateY = mCardVip.getHeight() - layoutParams.topMargin;
                }
                if (mTouchSlop == 0) {
                    mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                }
                mDrag = false;
                mLastY = ev.getY();
                mActionPointerIndex = ev.getActionIndex();
                mActionPointerId = ev.getPointerId(mActionPointerIndex);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDrag = false;
                release();
                break;
        }
        // Only records state; whether to intercept is left to NestedScrollView.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // While a pull is active, any content scroll is reset to 0, so the finger moves the group
        // instead of the content.
        if (mDrag && t != 0) {
            scrollTo(0, 0);
        }
        float toolbarHeight = mToolbar.getHeight();
        // For example, with a 100 px toolbar, t = 40 gives alpha 0.4 and t = 150 gives 1.
        if (t > toolbarHeight) {
            mToolbar.setBackGroundAlpha(1f);
        } else if (t <= 0) {
            mToolbar.setBackGroundAlpha(0f);
        } else {
            float v = t / toolbarHeight;
            mToolbar.setBackGroundAlpha(v);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Once the group is back at zero offset, the pull counts as over.
        if (mDragViewGroup.getTranslationY() == 0) {
            mDrag = false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                mDrag = false;
                release();
                break;
            case MotionEvent.ACTION_CANCEL:
                mDrag = false;
                release();
                break;
            case MotionEvent.ACTION_MOVE:
                // For a move event the action index is 0, so this is the first pointer's id.
                int pointerId = ev.getPointerId(ev.getActionIndex());
                if (mActionPointerId == pointerId) {
                    int dy = (int) (ev.getY() - mLastY);
                    // A pull starts only at scroll top with more than the touch slop downward;
                    // once shifted, moves in either direction keep adjusting it.
                    if (mDragViewGroup.getTranslationY() != 0 || (getScrollY() == 0 && dy > mTouchSlop)) {
                        // For example, offset 180 plus dy 50 with limit 200 gives 200, and offset
                        // 20 plus dy -40 gives 0.
                        mDragViewGroup.setTranslationY(MathUtils.clamp(mDragViewGroup.getTranslationY() + dy, 0, mMaxTranslateY));
                        mCrardVipRoundLine.setTranslationY(mDragViewGroup.getTranslationY());
                        mDrag = true;
                    }
                }
                // A downward pull at scroll top that is still below the slop keeps its start point,
                // so slow moves add up.
                if (mActionPointerId != pointerId || mDragViewGroup.getTranslationY() != 0
                        || getScrollY() != 0 || ev.getY() <= mLastY) {
                    mLastY = ev.getY();
                }
                // The tracked pointer becomes whichever pointer this move reported.
                mActionPointerId = pointerId;
                break;
        }
        // The event still reaches NestedScrollView; onScrollChanged cancels the resulting scroll
        // while mDrag is set.
        return super.onTouchEvent(ev);
    }

    private ObjectAnimator mAnimator;

    /**
     * Keeps the round line at the group's animated offset, since the animator moves only the
     * group.
     */
    private void updateRoundLineTranslation(ValueAnimator animation) {
        mCrardVipRoundLine.setTranslationY((Float) animation.getAnimatedValue());
    }

    private void release() {
        if (0 != mDragViewGroup.getTranslationY()) {
            // A release during a running animation leaves it alone rather than restarting it.
            if (mAnimator == null || !mAnimator.isRunning()) {
                // Kept in mAnimator so the next ACTION_DOWN can cancel it; it runs from the
                // current offset to 0 over 200 ms.
                mAnimator = ObjectAnimator.ofFloat(mDragViewGroup, "translationY", mDragViewGroup.getTranslationY(), 0);
                mAnimator.addUpdateListener(this::updateRoundLineTranslation);
                mAnimator.setDuration(200);
                mAnimator.start();
            }
        }
    }
}
