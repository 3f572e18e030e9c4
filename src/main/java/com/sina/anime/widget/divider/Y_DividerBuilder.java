/*
 * Collects up to four side lines through chained setters and turns them into a Y_Divider. Each
 * setter builds a fresh Y_SideLine from its arguments and replaces any earlier one for that side,
 * so the last call per side wins.
 */
package com.sina.anime.widget.divider;

import androidx.annotation.ColorInt;

/**
 * 逐边设置分割线，create 时没设置的边为“无”
 */
public class Y_DividerBuilder {

    private Y_SideLine leftSideLine;
    private Y_SideLine topSideLine;
    private Y_SideLine rightSideLine;
    private Y_SideLine bottomSideLine;

    public Y_DividerBuilder setLeftSideLine(boolean isHave, @ColorInt int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        this.leftSideLine = new Y_SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Y_DividerBuilder setTopSideLine(boolean isHave, @ColorInt int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        this.topSideLine = new Y_SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Y_DividerBuilder setRightSideLine(boolean isHave, @ColorInt int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        this.rightSideLine = new Y_SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Y_DividerBuilder setBottomSideLine(boolean isHave, @ColorInt int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        this.bottomSideLine = new Y_SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Y_Divider create() {
        // Sides never set get this one line that is switched off (isHave false, zero width and
        // padding), so the Y_Divider never holds null. The same object fills every unset side, so
        // changing a public field on one of them changes them all.
        Y_SideLine none = new Y_SideLine(false, 0xff666666, 0, 0, 0);
        return new Y_Divider(leftSideLine != null ? leftSideLine : none,
                topSideLine != null ? topSideLine : none,
                rightSideLine != null ? rightSideLine : none,
                bottomSideLine != null ? bottomSideLine : none);
    }
}
