/*
 * Reads the pager's width and padding on every call, so it must be given the same ViewPager it is
 * installed on.
 */
package com.sina.anime.widget.svipVp;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 画廊式翻页：居中的页原大，两侧的页按离中心的距离缩小到 MIN_SCALE。
 * ViewPager 设了左内边距时，页的位置按内边距校正
 */
public class ScaleTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;

    private final ViewPager mViewPager;

    public ScaleTransformer(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        int clientWidth = mViewPager.getMeasuredWidth() - mViewPager.getPaddingLeft() - mViewPager.getPaddingRight();
        if (clientWidth > 0) {
            // Example: a 1080 px pager with 60 px padding on each side gives clientWidth 960; a
            // position of 0.5625 becomes 0.5, distance 0.5, scale 0.95.
            position -= mViewPager.getPaddingLeft() / (float) clientWidth;
        }
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setPivotY(page.getHeight() / 2f);
        // Pages left of centre shrink toward their right edge and the others toward their left, so
        // the gap to the middle page stays closed.
        page.setPivotX(position < 0 ? page.getWidth() : 0);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
