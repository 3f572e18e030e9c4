/*
 * CoordinatorLayout behavior whose four overrides each pass straight through to the base Behavior,
 * so attaching it acts like the default behavior.
 */
package com.sina.anime.control;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.view.View;

public class ScrollBehavior extends CoordinatorLayout.Behavior {

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // The base returns false and declines nested scrolls; returning true here is what lets
        // onNestedScroll and onNestedPreFling reach this child.
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout coordinatorLayout, View child, View target) {
        // Should return true only when the child's size or position was changed.
        return super.onDependentViewChanged(coordinatorLayout, child, target);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        // Returning true would consume the fling before the scrolling view handles it.
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }
}
