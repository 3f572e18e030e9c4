/*
 * Counts a text view from its previous number to a new one: setContent parses both strings and,
 * when both are non-negative integers that differ, runs an 800 ms animator that sets each
 * intermediate value as text; anything else is shown at once.
 */
package com.sina.anime.widget.numrunning;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 数字滚动显示：setContent 时从上次的数字滚到新数字（整数），非数字直接显示
 */
public class NumberRunningTextView extends AppCompatTextView {

    private static final long DURATION = 800;
    /**
     * Holds the previous setContent argument, so an interrupted run restarts from its old target,
     * not from the number on screen.
     */
    private String mLastContent;
    private ValueAnimator mAnimator;

    public NumberRunningTextView(Context context) {
        super(context);
    }

    public NumberRunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String content) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        long from = parse(mLastContent);
        long to = parse(content);
        mLastContent = content;
        if (to < 0 || from < 0 || from == to) {
            setText(content);
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            // The cast truncates: 10 to 20 at fraction 0.55 shows 15. The final frame shows the
            // parsed number, so "007" ends as "7".
            setText(String.valueOf(from + (long) ((to - from) * fraction)));
        });
        mAnimator.start();
    }

    /**
     * 非负整数，否则 -1
     */
    private static long parse(String content) {
        if (TextUtils.isEmpty(content) || !TextUtils.isDigitsOnly(content)) {
            return -1;
        }
        try {
            return Long.parseLong(content);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            // end() jumps to the last frame, so the final number is still shown when detaching
            // cuts the run short.
            mAnimator.end();
        }
    }
}
