/*
 * A SmartRefresh header built on InternalAbstract with no attributes. It adds only a background
 * color setter and a stored spinner style, Translate by default, which getSpinnerStyle returns.
 */
package com.scwang.smartrefresh.layout.rct;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

/**
 * RN 自定义头部（RCTAnyHeader）：内容由 JS 放入的子控件决定，可设背景色和移动方式
 */
public class AnyHeader extends InternalAbstract implements RefreshHeader {

    private SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;

    public AnyHeader(Context context) {
        super(context, null, 0);
    }

    /**
     * Only sets the view background; no other part of the header uses this color.
     */
    public void setPrimaryColor(int color) {
        setBackgroundColor(color);
    }

    public void setSpinnerStyle(SpinnerStyle spinnerStyle) {
        mSpinnerStyle = spinnerStyle;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }
}
