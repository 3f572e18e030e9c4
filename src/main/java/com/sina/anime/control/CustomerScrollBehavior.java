/*
 * CoordinatorLayout behavior that keeps a FrameLayout child's top aligned with the top of the
 * FrameLayout sibling it depends on.
 */
package com.sina.anime.control;

import android.content.Context;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CustomerScrollBehavior extends CoordinatorLayout.Behavior<FrameLayout> {
    public CustomerScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FrameLayout child, View dependency) {
        // Every FrameLayout sibling counts as a dependency.
        return dependency instanceof FrameLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FrameLayout child, View dependency) {
        // Shifts the child by the difference between the tops: a dependency top of 120 and a child
        // top of 80 move the child down 40.
        ViewCompat.offsetTopAndBottom(child, dependency.getTop() - child.getTop());

        return super.onDependentViewChanged(parent, child, dependency);
    }
    
}
