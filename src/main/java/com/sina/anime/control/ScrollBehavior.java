package com.sina.anime.control;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.view.View;

/**
 * Every override only calls the superclass, so this behaves the same as its base class.
 */
public class ScrollBehavior extends CoordinatorLayout.a {

    @Override
    public boolean a(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        return super.a(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void a(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.a(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    @Override
    public boolean b(CoordinatorLayout coordinatorLayout, View child, View target) {
        return super.b(coordinatorLayout, child, target);
    }

    @Override
    public boolean a(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        return super.a(coordinatorLayout, child, target, velocityX, velocityY);
    }
}
