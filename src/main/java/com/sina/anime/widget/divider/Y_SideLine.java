/*
 * Plain value object for one edge of a divider: whether it is drawn, its color int, its stroke
 * width and the gaps at each end, all kept in dp exactly as given. The fields are public and
 * mutable; the getters only return them.
 */
package com.sina.anime.widget.divider;

import androidx.annotation.ColorInt;

/**
 * 一条边上的分割线：有无、颜色、宽度与两端留白（dp）
 */
public class Y_SideLine {

    public boolean isHave = false;
    public int color;
    public float widthDp;
    public float startPaddingDp;
    public float endPaddingDp;

    public Y_SideLine(boolean isHave, @ColorInt int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        this.isHave = isHave;
        this.color = color;
        this.widthDp = widthDp;
        this.startPaddingDp = startPaddingDp;
        this.endPaddingDp = endPaddingDp;
    }

    public boolean isHave() {
        return isHave;
    }

    public int getColor() {
        return color;
    }

    public float getWidthDp() {
        return widthDp;
    }

    public float getStartPaddingDp() {
        return startPaddingDp;
    }

    public float getEndPaddingDp() {
        return endPaddingDp;
    }
}
