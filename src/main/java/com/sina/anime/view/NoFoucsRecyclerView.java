/*
 * A RecyclerView that can't take focus and blocks focus for all its children, so focus never moves
 * into it.
 */
package com.sina.anime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 嵌在列表项里的 RecyclerView：不抢焦点，外层列表不会因子项获得焦点而跳动
 */
public class NoFoucsRecyclerView extends RecyclerView {

    public NoFoucsRecyclerView(Context context) {
        this(context, null);
    }

    public NoFoucsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        setFocusableInTouchMode(false);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Left empty so a child's focus request is not passed up, which keeps the parent lists from
     * scrolling to it.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
    }
}
