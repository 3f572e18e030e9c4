/*
 * A CoordinatorLayout with only the context constructor; it changes no layout or scrolling
 * behavior by itself.
 */
package com.raltalix.haederLayout.coor;

import android.content.Context;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * RN 页面的 CoordinatorLayout：AppBarLayout 之外的子控件由 CoordinatorLayoutManager 挂上滚动行为
 */
public class CoordinatorLayoutView extends CoordinatorLayout {

    public CoordinatorLayoutView(Context context) {
        super(context);
    }
}
