package com.sina.anime.control;

import android.content.Context;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.support.v4.view.t;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CustomerScrollBehavior extends CoordinatorLayout.a<FrameLayout> {
    public CustomerScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean a(CoordinatorLayout parent, FrameLayout child, View dependency) {
        // Returns true only for FrameLayout dependencies.
        return dependency instanceof FrameLayout;
    }

    @Override
    public boolean b(CoordinatorLayout parent, FrameLayout child, View dependency) {
        // The value passed is the gap between the two tops: a dependency top of 200 and a child
        // top of 150 gives 50.
        t.d(child, dependency.getTop() - child.getTop());

        return super.b(parent, child, dependency);
    }
    
}
