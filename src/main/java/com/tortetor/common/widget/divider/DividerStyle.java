/*
 * Plain value holder for one side of a divider: whether it is drawn, its ARGB colour, its width
 * and how far it is inset from each end. The fields are public and mutable, and the getters return
 * them unchanged.
 */
package com.tortetor.common.widget.divider;

import androidx.annotation.ColorInt;

/**
 * 设置分割线样式的辅助类
 */


public class DividerStyle {

    /**
     * The initializer is overwritten by the only constructor, so enabled always ends up as
     * whatever the caller passed.
     */
    public boolean enabled = false;
    public int color;
    public float widthValue;
    public float offsetStart;
    public float offsetEnd;

    /**
     * 侧线样式
     *
     * @param enabled     是否显示这条线
     * @param color       线的颜色
     * @param widthValue  线的宽度
     * @param offsetStart 从开头偏移指定距离
     * @param offsetEnd   从结尾偏移指定距离
     */
    public DividerStyle(boolean enabled, @ColorInt int color, float widthValue, float offsetStart, float offsetEnd) {
        this.enabled = enabled;
        this.color = color;
        this.widthValue = widthValue;
        this.offsetStart = offsetStart;
        this.offsetEnd = offsetEnd;
    }

    public int getColor() {
        return color;
    }

    public float getOffsetEnd() {
        return offsetEnd;
    }

    public float getOffsetStart() {
        return offsetStart;
    }

    public float getWidthValue() {
        return widthValue;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
