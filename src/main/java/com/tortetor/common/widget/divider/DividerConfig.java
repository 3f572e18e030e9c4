/*
 * Holds one DividerStyle for each side of a RecyclerView item divider. The fields are public as
 * well as exposed through getters, so callers can read or replace a side directly.
 */
package com.tortetor.common.widget.divider;

/**
 * recyclerView分割线配置
 */

public class DividerConfig {
    public DividerStyle leftStyle;
    public DividerStyle topStyle;
    public DividerStyle rightStyle;
    public DividerStyle bottomStyle;

    /**
     * Stores the four styles as given without checking them; DividerConfigBuilder.build() is what
     * guarantees that none of them is null.
     */
    public DividerConfig(DividerStyle leftStyle, DividerStyle topStyle, DividerStyle rightStyle, DividerStyle bottomStyle) {
        this.leftStyle = leftStyle;
        this.topStyle = topStyle;
        this.rightStyle = rightStyle;
        this.bottomStyle = bottomStyle;
    }

    public DividerStyle getBottomStyle() {
        return bottomStyle;
    }

    public DividerStyle getLeftStyle() {
        return leftStyle;
    }

    public DividerStyle getRightStyle() {
        return rightStyle;
    }

    public DividerStyle getTopStyle() {
        return topStyle;
    }
}
