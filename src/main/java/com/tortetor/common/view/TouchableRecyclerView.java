/*
 * A RecyclerView whose own touch handling can be switched off. While touchable is false it neither
 * intercepts nor consumes events, so children can still get touches but the list itself does not
 * scroll.
 */
package com.tortetor.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class TouchableRecyclerView extends RecyclerView {
    /**
     * Starts false, so the list ignores gestures until setTouchable(true) is called.
     */
    private boolean touchable;


    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return touchable && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return touchable && super.onTouchEvent(e);
    }


    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    protected TouchableRecyclerView() {
        super(null);
    }

    public TouchableRecyclerView(Context context) {
        super(context);
    }

    public TouchableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
