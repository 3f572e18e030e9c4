/*
 * Collects per-side divider styles and turns them into a DividerConfig, filling any side left
 * unset with a disabled default style. The setters return the builder, so calls can be chained
 * before build().
 */
package com.tortetor.common.widget.divider;

import androidx.annotation.ColorInt;

/**
 * 分割线样式设定
 */

public class DividerConfigBuilder {
    private DividerStyle leftStyle;
    private DividerStyle topStyle;
    private DividerStyle rightStyle;
    private DividerStyle bottomStyle;

    public DividerConfig build() {
        // The default is disabled, an opaque grey, with zero width and offsets. One instance is
        // shared by every side that falls back, so changing a field on one defaulted side changes
        // them all. build() also stores it in the builder's own fields, so a later build() reuses
        // those same defaults.
        DividerStyle defaultStyle = new DividerStyle(false, 0xff666666, 0, 0, 0);
        if (null == leftStyle) {
            leftStyle = defaultStyle;
        }
        if (null == topStyle) {
            topStyle = defaultStyle;
        }
        if (null == rightStyle) {
            rightStyle = defaultStyle;
        }
        if (null == bottomStyle) {
            bottomStyle = defaultStyle;
        }
        return new DividerConfig(leftStyle, topStyle, rightStyle, bottomStyle);
    }

    /**
     * Replaces any earlier left style with a new one built from the arguments; setRight works the
     * same way for the right side.
     */
    public DividerConfigBuilder setLeft(boolean enabled, @ColorInt int color, float widthValue, float offsetStart, float offsetEnd) {
        leftStyle = new DividerStyle(enabled, color, widthValue, offsetStart, offsetEnd);
        return this;
    }

    public DividerConfigBuilder setRight(boolean enabled, @ColorInt int color, float widthValue, float offsetStart, float offsetEnd) {
        rightStyle = new DividerStyle(enabled, color, widthValue, offsetStart, offsetEnd);
        return this;
    }
}
