/*
 * Builds one scroll listener that maps the NestedScrollView's vertical position to a ratio from 0
 * to 1. The ratio is applied as the toolbar background's alpha and reported to an optional
 * listener. The listener is installed on the scroll view and also returned.
 */
package com.sina.anime.utils;

import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

/**
 * 标题栏随滚动渐显
 */
public class ToolbarUtils {

    public interface OnAlphaChangedListener {
        /**
         * @param ratio 0（透明）~1（不透明）
         */
        void onAlphaChanged(float ratio);
    }

    /**
     * 滚动位置从 startY 到 endY 时，标题栏背景由透明渐变为不透明；返回的监听已设给 scrollView，
     * 调用方可直接调它按当前位置刷新一次
     */
    public static NestedScrollView.OnScrollChangeListener alphaToolbar(Toolbar toolbar, NestedScrollView scrollView,
                                                                       int startY, int endY,
                                                                       OnAlphaChangedListener listener) {
        NestedScrollView.OnScrollChangeListener scrollChangeListener = (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            float ratio;
            if (scrollY <= startY) {
                ratio = 0f;
            } else if (scrollY >= endY || endY <= startY) {
                ratio = 1f;
            } else {
                // The ratio is linear between the bounds: startY 0, endY 400 and scrollY 100 give
                // 0.25, which is alpha 63.
                ratio = (scrollY - startY) / (float) (endY - startY);
            }
            if (toolbar != null) {
                Drawable background = toolbar.getBackground();
                if (background != null) {
                    // mutate() gives this toolbar its own drawable state, so other views that
                    // share the same background resource keep their alpha.
                    background.mutate().setAlpha((int) (ratio * 255));
                }
            }
            if (listener != null) {
                listener.onAlphaChanged(ratio);
            }
        };
        if (scrollView != null) {
            scrollView.setOnScrollChangeListener(scrollChangeListener);
        }
        return scrollChangeListener;
    }
}
