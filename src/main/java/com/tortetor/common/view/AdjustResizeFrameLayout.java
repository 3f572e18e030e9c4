/*
 * FrameLayout that fits system windows but passes on only the bottom inset. A keyboard or
 * navigation bar therefore pads the content from below, while the status bar and side insets add
 * no padding. Both inset callbacks record left, top and right in the insets array before zeroing
 * them.
 */
package com.tortetor.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class AdjustResizeFrameLayout extends FrameLayout {

    private int[] insets = new int[4];

    public AdjustResizeFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdjustResizeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFitsSystemWindows(true);
    }

    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        if (Build.VERSION.SDK_INT >= 19) {
            this.insets[0] = insets.left;
            this.insets[1] = insets.top;
            this.insets[2] = insets.right;
            insets.left = insets.top = insets.right = 0;
        }
        // On this legacy path the Rect is changed in place, so the superclass sees zeros on three
        // sides.
        return super.fitSystemWindows(insets);
    }

    @Override
    public final WindowInsets onApplyWindowInsets(android.view.WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= 20) {
            this.insets[0] = insets.getSystemWindowInsetLeft();
            this.insets[1] = insets.getSystemWindowInsetTop();
            this.insets[2] = insets.getSystemWindowInsetRight();
            // Example: a top of 72 and a bottom of 840 give only 840 px of bottom padding, while
            // 72 stays recorded in the array.
            insets = insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom());
            return super.onApplyWindowInsets(insets);
        } else {
            return insets;
        }
    }

}
