/*
 * Lays out adapter-made views in wrapping rows. setAdapter stores the adapter and rebuilds at
 * once, and notifySetDateChanged throws away every child and asks the adapter for a fresh view per
 * item.
 */
package com.sina.anime.view.flexBox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

/**
 * 自动换行排列的标签容器，内容来自 FlexAdapter
 */
public class FlexLayoutView extends FlexboxLayout {

    private FlexAdapter<?> mAdapter;

    public FlexLayoutView(Context context) {
        this(context, null);
    }

    public FlexLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // WRAP lets children flow onto a new line when a row is full.
        setFlexWrap(FlexWrap.WRAP);
    }

    public void setAdapter(FlexAdapter<?> adapter) {
        mAdapter = adapter;
        notifySetDateChanged();
    }

    /**
     * 按 adapter 现在的数据重建全部子 view
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void notifySetDateChanged() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        // The raw type lets each list element be passed to getItemView without a wildcard
        // mismatch.
        FlexAdapter adapter = mAdapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getItemView(i, adapter.getDataList().get(i));
            // Null views are skipped, so the child count can be below getCount.
            if (child != null) {
                addView(child);
            }
        }
    }
}
