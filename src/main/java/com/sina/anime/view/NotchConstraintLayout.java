/*
 * ConstraintLayout that, when constructed, sets its top padding to the status bar height from
 * StatusBarUtils, so its children start below the status bar. Left, right and bottom padding keep
 * the values the superclass read from the XML attributes, while any top padding from XML is
 * replaced.
 */
package com.sina.anime.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortetor.common.utils.StatusBarUtils;

public class NotchConstraintLayout extends ConstraintLayout {
    public NotchConstraintLayout(@NonNull Context context) {
        this(context, null);
    }

    public NotchConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotchConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int statusHeight = StatusBarUtils.getStatusBarHeight(context);
        this.setPadding(getPaddingLeft(), statusHeight, getPaddingRight(), getPaddingBottom());
    }


}
