/*
 * A TextView that fades to a set opacity while pressed and goes back to fully opaque on release or
 * cancel.
 */
package com.sina.anime.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 按下时变半透明（透明度 alphaRadius），抬起或取消时恢复不透明
 */
public class TouchChangeAlphaTextView extends AppCompatTextView {

    /**
     * Opacity while pressed, from 0 to 1; the default is 0.5.
     */
    private float mAlphaRadius = 0.5f;

    public TouchChangeAlphaTextView(Context context) {
        super(context);
    }

    public TouchChangeAlphaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAlphaRadius(float alphaRadius) {
        mAlphaRadius = alphaRadius;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(mAlphaRadius);
                break;
            case MotionEvent.ACTION_UP:
            // Cancel also restores the opacity, so a gesture taken over by a parent doesn't leave
            // the view faded.
            case MotionEvent.ACTION_CANCEL:
                setAlpha(1f);
                break;
            default:
                break;
        }
        // The normal touch handling still runs, so clicks and press states keep working.
        return super.onTouchEvent(event);
    }
}
