package com.sina.anime.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开的长文字：超过 maxCollapsedLines 行时折叠，下面的“全文/收起”切换展开状态
 */
public class ExpandableTextView extends LinearLayout {

    private final TextView mContentView;
    private final TextView mToggleView;
    private int mMaxCollapsedLines = Integer.MAX_VALUE;
    private boolean mCollapsed = true;
    private int mToggleVisibility = VISIBLE;
    private OnExpandStateChangeListener mListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContentView = new TextView(context);
        mContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mContentView.setTextColor(Color.parseColor("#333333"));
        mContentView.setEllipsize(TextUtils.TruncateAt.END);
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mToggleView = new TextView(context);
        mToggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mToggleView.setTextColor(Color.parseColor("#699FFF"));
        mToggleView.setVisibility(GONE);
        mToggleView.setOnClickListener(v -> toggle());
        addView(mToggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getContentTextView() {
        return mContentView;
    }

    public void setMaxCollapsedLines(int maxCollapsedLines) {
        mMaxCollapsedLines = maxCollapsedLines;
        applyState();
    }

    /**
     * 新文字从折叠状态开始
     */
    public void setText(CharSequence text) {
        mCollapsed = true;
        mContentView.setText(text);
        applyState();
    }

    public CharSequence getText() {
        return mContentView.getText();
    }

    public void setToggleViewVisibility(int visibility) {
        mToggleVisibility = visibility;
        applyState();
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    private void toggle() {
        mCollapsed = !mCollapsed;
        applyState();
        if (mListener != null) {
            mListener.onExpandStateChanged(mContentView, !mCollapsed);
        }
    }

    private void applyState() {
        mContentView.setMaxLines(mCollapsed ? mMaxCollapsedLines : Integer.MAX_VALUE);
        mToggleView.setText(mCollapsed ? "全文" : "收起");
        mContentView.post(() -> {
            boolean tooLong = mContentView.getLayout() != null
                    && (mContentView.getLineCount() > mMaxCollapsedLines
                    || mContentView.getLayout().getEllipsisCount(mContentView.getLineCount() - 1) > 0);
            mToggleView.setVisibility(mToggleVisibility == VISIBLE && (tooLong || !mCollapsed) ? VISIBLE : GONE);
        });
    }

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }
}
