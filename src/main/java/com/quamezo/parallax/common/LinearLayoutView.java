/*
 * A LinearLayout that lays out its children vertically from construction on; it adds nothing else.
 */
package com.quamezo.parallax.common;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * RN 折叠头部里的竖向容器，可设行为、折叠方式和视差系数
 */
public class LinearLayoutView extends LinearLayout {

    public LinearLayoutView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
