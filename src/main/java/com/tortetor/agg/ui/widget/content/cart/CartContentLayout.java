/*
 * Vertical container that can locate its enclosing list by walking up the view tree.
 */
package com.tortetor.agg.ui.widget.content.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 购物车内容区：外层列表的一项，里面放购物车的 {@link CartChildRecyclerView}。内层列表滑到顶后，
 * 剩下的 fling 交给这一项所在的外层列表。
 */
public class CartContentLayout extends LinearLayout {

    public CartContentLayout(Context context) {
        this(context, null);
    }

    public CartContentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every construction path gets the vertical
     * orientation.
     */
    public CartContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 所在的外层列表，还没放进列表时为 null
     */
    public RecyclerView getParentRecycleView() {
        ViewParent parent = getParent();
        // Stops at the nearest RecyclerView ancestor; when there is none, the walk ends at null
        // and the cast returns null.
        while (parent != null && !(parent instanceof RecyclerView)) {
            parent = parent.getParent();
        }
        return (RecyclerView) parent;
    }
}
