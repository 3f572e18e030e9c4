/*
 * A full-size dimmed overlay with a white row of equal-width sort options at its top. initTexts
 * creates one TextView per option, and refreshTexts sets their text and which one is bold. show
 * makes the overlay visible, with the row pushed down by a top padding. Any tap on the dimmed area
 * hides the overlay through dismiss, which notifies the dismiss listener.
 */
package com.sina.anime.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.anime.ui.listener.OnTopicDismissListener;
import com.sina.anime.ui.listener.OnTopicTextClickListener;

/**
 * 话题排序弹层：盖在页面上的半透明层，顶部一排排序项，选中项加粗；点排序项回调
 * OnTopicTextClickListener，点空白处收起并回调 OnTopicDismissListener。
 */
public class TopicPopView extends FrameLayout {

    /**
     * The white bar holding the option views; initTexts and refreshTexts rely on its children all
     * being TextViews.
     */
    private final LinearLayout mTextGroup;
    private OnTopicTextClickListener mTextClickListener;
    private OnTopicDismissListener mDismissListener;

    public TopicPopView(Context context) {
        this(context, null);
    }

    public TopicPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Half-transparent black dims the page under the overlay.
        setBackgroundColor(0x80000000);
        mTextGroup = new LinearLayout(context);
        mTextGroup.setOrientation(LinearLayout.HORIZONTAL);
        mTextGroup.setBackgroundColor(Color.WHITE);
        // Made clickable so that taps on the row's empty space are consumed there and don't reach
        // the overlay's dismiss click.
        mTextGroup.setClickable(true);
        addView(mTextGroup, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setOnClickListener(v -> dismiss());
        // Stays hidden until show is called.
        setVisibility(GONE);
    }

    /**
     * Replaces all the options; texts must not be null.
     */
    public void initTexts(int selectedIndex, String[] texts) {
        mTextGroup.removeAllViews();
        for (int i = 0; i < texts.length; i++) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            final int position = i;
            // Reports the option's index and the text it shows at the moment of the tap, which
            // refreshTexts may have changed since creation.
            textView.setOnClickListener(v -> {
                if (mTextClickListener != null) {
                    mTextClickListener.onTopicTextClick(position, ((TextView) v).getText().toString());
                }
            });
            mTextGroup.addView(textView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        refreshTexts(selectedIndex, texts);
    }

    public void refreshTexts(int selectedIndex, String[] texts) {
        // Stops at the shorter of the option views and the texts, so a longer array adds no
        // options and a shorter one leaves the remaining options unchanged.
        for (int i = 0; i < mTextGroup.getChildCount() && i < texts.length; i++) {
            TextView textView = (TextView) mTextGroup.getChildAt(i);
            textView.setText(texts[i]);
            textView.setSelected(i == selectedIndex);
            // Only the option at selectedIndex is bold; an index out of range leaves every option
            // normal.
            textView.setTypeface(Typeface.defaultFromStyle(i == selectedIndex ? Typeface.BOLD : Typeface.NORMAL));
        }
    }

    public void setOnTextClickListener(OnTopicTextClickListener listener) {
        mTextClickListener = listener;
    }

    public void setOnDismissListenser(OnTopicDismissListener listener) {
        mDismissListener = listener;
    }

    /**
     * @param topMargin 弹层内容距屏幕顶部的距离（px）
     */
    public void show(int topMargin) {
        // The top padding pushes the row down; the padded band above it stays part of the dimmed
        // area that dismisses on tap.
        setPadding(getPaddingLeft(), topMargin, getPaddingRight(), getPaddingBottom());
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        // Repeat calls while hidden do nothing, so the listener is told only once per showing.
        if (getVisibility() != VISIBLE) {
            return;
        }
        setVisibility(GONE);
        if (mDismissListener != null) {
            mDismissListener.onTopicPopDismissed();
        }
    }
}
