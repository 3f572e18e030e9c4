/*
 * LinearLayoutCompat with the same bottom-only inset handling. When fitsSystemWindows is enabled,
 * which this class does not do itself, it records the left, top and right insets and lets only the
 * bottom one become padding.
 */
package com.tortetor.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;

import androidx.appcompat.widget.LinearLayoutCompat;

public class AdjustResizeLinearLayout extends LinearLayoutCompat {

    private int[] insets = new int[4];

    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        if (Build.VERSION.SDK_INT >= 19) {
            this.insets[0] = insets.left;
            this.insets[1] = insets.top;
            this.insets[2] = insets.right;
            // Zeroing the Rect in place means the superclass applies only the bottom value as
            // padding.
            insets.left = insets.top = insets.right = 0;
        }
        return super.fitSystemWindows(insets);
    }

    @Override
    public final WindowInsets onApplyWindowInsets(android.view.WindowInsets insets) {
        // API 20 and above take this path. Older versions get the insets back untouched here and
        // rely on fitSystemWindows.
        if (Build.VERSION.SDK_INT >= 20) {
            this.insets[0] = insets.getSystemWindowInsetLeft();
            this.insets[1] = insets.getSystemWindowInsetTop();
            this.insets[2] = insets.getSystemWindowInsetRight();
            insets = insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom());
            return super.onApplyWindowInsets(insets);
        } else {
            return insets;
        }
    }

    protected AdjustResizeLinearLayout() {
        super(null);
    }

    public AdjustResizeLinearLayout(Context context) {
        super(context);
    }

    public AdjustResizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
