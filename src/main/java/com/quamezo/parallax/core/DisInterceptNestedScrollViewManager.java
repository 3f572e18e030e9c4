/*
 * Registers a React Native view manager that builds DisInterceptNestedScrollView instances and
 * exposes them to JavaScript under REACT_CLASS. Its one prop can attach AppBarLayout's
 * scrolling-view behavior, which lets the view sit below an app bar inside a CoordinatorLayout and
 * take part in its nested scrolling.
 */
package com.quamezo.parallax.core;

import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.view.ViewGroup;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

public class DisInterceptNestedScrollViewManager extends ViewGroupManager<DisInterceptNestedScrollView> {
    private static final String REACT_CLASS = "DINSDisInterceptNestedScrollView";

    @Override
    protected DisInterceptNestedScrollView createViewInstance(final ThemedReactContext context) {
        return new DisInterceptNestedScrollView(context);
    }

    @ReactProp(name = "behaviorEnable")
    public void defaultBehaviorEnable(final DisInterceptNestedScrollView nestedScrollView, final boolean enableDefalutBehavior) {
        final ViewGroup.LayoutParams layoutParams = nestedScrollView.getLayoutParams();
        if (enableDefalutBehavior && layoutParams instanceof CoordinatorLayout.LayoutParams) {
            final CoordinatorLayout.LayoutParams coordinatorLayout = (CoordinatorLayout.LayoutParams) layoutParams;
            coordinatorLayout.setBehavior(new AppBarLayout.ScrollingViewBehavior());
            // Setting the same params object again makes the view request a new layout, so the new
            // behavior is used.
            nestedScrollView.setLayoutParams(coordinatorLayout);
        }
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
