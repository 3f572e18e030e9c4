/*
 * A Toolbar that pads its top by the status bar height and draws a bottom shadow that can be
 * switched on and off. Below API 21 the shadow is an extra child View filled with a color resource
 * and laid along the bottom edge in onLayout. From API 21 on, setShadow uses elevation of the same
 * dimension instead, and no child is created. The first styled attribute chooses whether the
 * shadow starts on, defaulting to true.
 */
package com.sina.anime.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import androidx.appcompat.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

import com.sina.anime.R;
import com.tortetor.common.utils.StatusBarUtils;

public class NotchToolbar extends Toolbar {
    private int notchHeight;
    private View shadowView;

    public NotchToolbar(Context context) {
        this(context, null);
    }

    public NotchToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotchToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NotchToolbar);
        notchHeight = getResources().getDimensionPixelOffset(com.weibo.comic.R.dimen.kz);
        //5.0-以下设置阴影
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            shadowView = new View(context);
            shadowView.setVisibility(VISIBLE);
            shadowView.setBackgroundResource(com.weibo.comic.R.color.gg);
            addView(shadowView, new LayoutParams(0, 0));
        }
        // This call must follow the shadow view's creation, because below Lollipop it only toggles
        // that view's visibility and does nothing while it is null.
        setShadow(array.getBoolean(0, true));
        array.recycle();
        //4.4以上设置刘海屏
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // setPadding replaces all four sides, so any left, right or bottom padding from XML is
            // reset to 0 here.
            setPadding(0, StatusBarUtils.getStatusBarHeight(context), 0, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Coordinates are relative to the toolbar itself, so b - t is its own height. For example,
        // with a height of 100 and notchHeight 4, the strip covers y 96 to 100 across the full
        // width.
        if (shadowView != null) shadowView.layout(0, b - t - notchHeight, r - l, b - t);
    }

    public void setShadow(boolean use) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (shadowView != null) shadowView.setVisibility(use ? VISIBLE : INVISIBLE);
        } else {
            setElevation(use ? notchHeight : 0);
        }
        postInvalidate();
    }

    /**
     * Like the constructor, this zeroes the left, right and bottom padding while setting the top.
     */
    public void setPaddingTop(int paddingTop) {
        setPadding(0, paddingTop, 0, 0);
    }
}
