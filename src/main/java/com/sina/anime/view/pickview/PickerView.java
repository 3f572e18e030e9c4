/*
 * Shows a vertical list of text rows inside a ScrollView. Tapping a row makes it the selection,
 * bolds it, scrolls it to the top and calls OnSelectListener. setDataList rebuilds all rows and
 * keeps the old selection only if it is still in range. setSelected selects without a callback.
 */
package com.sina.anime.view.pickview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向选择器：一列文字，点中的一项为选中项并回调
 */
public class PickerView extends ScrollView {

    /**
     * The ScrollView's single child; it holds one TextView per entry in list order, which
     * updateItems relies on when it casts each child.
     */
    private final LinearLayout mItemLayout;
    private final List<String> mDataList = new ArrayList<>();
    private int mSelected = -1;
    private boolean mCanScrollLoop = true;
    private OnSelectListener mOnSelectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemLayout = new LinearLayout(context);
        mItemLayout.setOrientation(LinearLayout.VERTICAL);
        addView(mItemLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDataList(List<String> dataList) {
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        mItemLayout.removeAllViews();
        for (int i = 0; i < mDataList.size(); i++) {
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            // The 24 is in pixels, not dp.
            item.setPadding(0, 24, 0, 24);
            item.setText(mDataList.get(i));
            // Copied into a final local so that each click listener keeps its own row index.
            final int position = i;
            item.setOnClickListener(v -> select(position, true));
            mItemLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // A selection past the new end is dropped; one still in range keeps its index even if the
        // text there changed.
        if (mSelected >= mDataList.size()) {
            mSelected = -1;
        }
        updateItems();
    }

    /**
     * 是否首尾相连循环滚动
     */
    public void setCanScrollLoop(boolean canScrollLoop) {
        mCanScrollLoop = canScrollLoop;
    }

    public void setSelected(int index) {
        select(index, false);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    private void select(int index, boolean notify) {
        // Out-of-range indexes, including any index on an empty list, are ignored with no
        // callback.
        if (index < 0 || index >= mDataList.size()) {
            return;
        }
        mSelected = index;
        updateItems();
        // Posted so it runs after layout, when the row's top is known; it reads mSelected at that
        // time, so the latest selection wins.
        post(() -> {
            android.view.View child = mItemLayout.getChildAt(mSelected);
            if (child != null) {
                smoothScrollTo(0, child.getTop());
            }
        });
        if (notify && mOnSelectListener != null) {
            // Only taps pass notify as true.
            mOnSelectListener.onSelect(this, mDataList.get(index));
        }
    }

    private void updateItems() {
        for (int i = 0; i < mItemLayout.getChildCount(); i++) {
            TextView item = (TextView) mItemLayout.getChildAt(i);
            boolean selected = i == mSelected;
            item.setSelected(selected);
            item.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    public interface OnSelectListener {
        void onSelect(android.view.View view, String selected);
    }
}
