/*
 * A ScrollView whose height follows its content up to the dimen_240dp resource, beyond which it
 * scrolls.
 */
package com.sina.anime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.sina.anime.R;

public class MaxHeightScrollView extends ScrollView {
    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_240dp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is discarded for AT_MOST maxHeight, so the cap holds whatever
        // the parent offers.
        int newHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, newHeightSpec);
    }
}
