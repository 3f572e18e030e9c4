package com.facebook.react.uimanager;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for React Native's ViewGroupManager: manager of a view that holds React children.
 */
public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T> {

    public void addView(T parent, View child, int index) {
        parent.addView(child, index);
    }

    public void removeViewAt(T parent, int index) {
        parent.removeViewAt(index);
    }

    public void removeView(T parent, View view) {
        parent.removeView(view);
    }
}
