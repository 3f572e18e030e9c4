/*
 * Keeps one TextView added to the activity's android.R.id.content frame and moves it by
 * translation next to the target view on each showLikeText call; clear removes it. The view is
 * reused while the content frame stays the same, rebuilt when it changes, and stays visible until
 * clear is called.
 */
package com.sina.anime.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 连续点赞时在点赞按钮旁浮出的计数文字（如 "12"），挂在 activity 的内容层上
 * gravity：1 在按钮正上方，4 在按钮左侧，其它值在按钮右上方
 */
public class LikeNumberModel {

    private TextView mTextView;
    private ViewGroup mParent;

    public void showLikeText(String text, View targetView, int gravity) {
        if (targetView == null) {
            return;
        }
        // The target's context may be a ContextThemeWrapper or similar, so findActivity unwraps
        // it; a non-activity context ends the call with nothing shown.
        Activity activity = findActivity(targetView.getContext());
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // A different content frame means another activity, so the old view is removed from its
        // old parent before a new one is made.
        if (mTextView == null || mParent != content) {
            clear();
            mTextView = new TextView(activity);
            mTextView.setTextColor(Color.parseColor("#FF6680"));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            mTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
            mParent = content;
            content.addView(mTextView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mTextView.setText(text);
        // Measuring with UNSPECIFIED gives the text's natural size at once, before any layout
        // pass, so the offsets below can use it.
        mTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] parentLocation = new int[2];
        content.getLocationInWindow(parentLocation);
        int[] location = new int[2];
        targetView.getLocationInWindow(location);
        // Window coordinates minus the content frame's origin give the target's position inside
        // the frame, where the text view sits at 0,0 before translation.
        float x = location[0] - parentLocation[0];
        float y = location[1] - parentLocation[1];
        int textWidth = mTextView.getMeasuredWidth();
        int textHeight = mTextView.getMeasuredHeight();
        // Example: target at 300,700 inside the frame, 60x60, text 40x30: gravity 1 gives 310,670,
        // gravity 4 gives 260,715, and any other value gives 360,685.
        if (gravity == 1) {
            x += (targetView.getWidth() - textWidth) / 2f;
            y -= textHeight;
        } else if (gravity == 4) {
            x -= textWidth;
            y += (targetView.getHeight() - textHeight) / 2f;
        } else {
            x += targetView.getWidth();
            y -= textHeight / 2f;
        }
        mTextView.setTranslationX(x);
        mTextView.setTranslationY(y);
        mTextView.setVisibility(View.VISIBLE);
    }

    public void clear() {
        if (mTextView != null && mParent != null) {
            mParent.removeView(mTextView);
        }
        mTextView = null;
        mParent = null;
    }

    private static Activity findActivity(Context context) {
        // Walks getBaseContext until an Activity turns up; an application context holds no
        // Activity, so the walk ends with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
