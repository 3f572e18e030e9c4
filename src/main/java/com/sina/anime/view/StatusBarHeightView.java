/*
 * Sets a top padding equal to the status bar height when built on KitKat or later, and on older
 * releases leaves the padding as inflated.
 */
package com.sina.anime.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.tortetor.common.utils.StatusBarUtils;

/**
 * Description:造出占位布局，充满状态栏
 */
public class StatusBarHeightView extends View {
    public StatusBarHeightView(Context context) {
        this(context, null);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setPadding replaces all four sides, so any padding given in XML is dropped for zeros
            // on the left, right and bottom.
            setPadding(0, StatusBarUtils.getStatusBarHeight(context), 0, 0);
        }
    }
}
