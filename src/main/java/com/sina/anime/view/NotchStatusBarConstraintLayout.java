/*
 * Pushes this layout's content below the status bar by setting its top padding to the status bar
 * height.
 */
package com.sina.anime.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortetor.common.utils.StatusBarUtils;

@SuppressWarnings("unused")
public class NotchStatusBarConstraintLayout extends ConstraintLayout {
    public NotchStatusBarConstraintLayout(Context context) {
        this(context, null);
    }

    public NotchStatusBarConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotchStatusBarConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int statusHeight = StatusBarUtils.getStatusBarHeight(context);
        // Any top padding from XML is replaced, while the left, right and bottom padding are kept.
        setPadding(getPaddingLeft(), statusHeight, getPaddingRight(), getPaddingBottom());
    }
}
