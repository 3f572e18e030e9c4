/*
 * A plain FrameLayout with only the context constructor; it adds no layout behavior of its own.
 */
package com.quamezo.parallax.common;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * RN 折叠头部里的标题栏容器（TBLToolBarLayout），折叠方式由布局参数决定
 */
public class ToolBarLayout extends FrameLayout {

    public ToolBarLayout(Context context) {
        super(context);
    }
}
