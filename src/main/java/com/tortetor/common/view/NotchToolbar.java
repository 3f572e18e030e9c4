/*
 * Toolbar that pads its top by the status bar height plus an optional margin and shows a thin
 * divider view along its bottom edge. The constructor reads the colour, visibility and margin
 * attributes and adds the divider as a child. onLayout pins the divider to the bottom on each
 * pass, and setBackGroundAlpha fades the background and divider together.
 */
package com.tortetor.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.tortetor.common.R;
import com.tortetor.common.utils.StatusBarUtils;

public class NotchToolbar extends Toolbar {

    public NotchToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotchToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NotchToolbar);
        // The divider height comes from a dimension resource. The 0x1 params given to addView are
        // overridden by the manual layout in onLayout.
        shadowHeight = getResources().getDimensionPixelOffset(R.dimen.toolbar_line_height);
        shadowView = new View(context);
        shadowView.setVisibility(VISIBLE);
        shadowView.setBackgroundColor(typedArray.getColor(R.styleable.NotchToolbar_shadow_color, getResources().getColor(R.color.normal_divider)));
        LayoutParams params = new LayoutParams(0, 1);
        addView(shadowView, params);
        setShadow(typedArray.getBoolean(R.styleable.NotchToolbar_shadow, false));
        int statusBarMarginTop = typedArray.getDimensionPixelOffset(R.styleable.NotchToolbar_bar_margin_top, 0);
        typedArray.recycle();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Replaces all padding: left, right and bottom become 0, as they also do in
            // setPaddingTop.
            setPadding(0, StatusBarUtils.getStatusBarHeight(context) + statusBarMarginTop, 0, 0);
        }

    }

    private View shadowView;
    private int shadowHeight;

    public View getTitleView() {
        return findViewById(R.id.toolbarTitle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (shadowView != null) {
            // Runs after the Toolbar's own layout, placing the divider full width over the bottom
            // shadowHeight pixels in local coordinates.
            shadowView.layout(0, b - t - shadowHeight, r - l, b - t);
        }
    }

    public void setBackGroundAlpha(@FloatRange(from = 0.0f, to = 1.0f) float progress) {
        // mutate keeps the alpha change from reaching other views that share the same background
        // drawable. A progress of 0.5 gives alpha 127.
        getBackground().mutate().setAlpha((int) (255 * progress));
        if (shadowView != null) {
            shadowView.setAlpha(progress);
        }
    }

    public void setPaddingTop(int paddingTop) {
        setPadding(0, paddingTop, 0, 0);
    }

    public void setShadow(boolean show) {
        if (shadowView != null) {
            // INVISIBLE rather than GONE keeps the divider as a laid-out child.
            shadowView.setVisibility(show ? VISIBLE : INVISIBLE);
        }
        postInvalidate();
    }

}
