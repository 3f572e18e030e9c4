/*
 * A NestedScrollView that never intercepts touches, so gestures reach its children directly and it
 * never takes over a drag from them.
 */
package com.quamezo.parallax.core;

import android.content.Context;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * 不拦截子控件触摸事件的 NestedScrollView：滑动交给里面的 RN 列表，本身只参与嵌套滚动
 */
public class DisInterceptNestedScrollView extends NestedScrollView {

    public DisInterceptNestedScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
