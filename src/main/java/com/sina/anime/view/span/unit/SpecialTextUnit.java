/*
 * Holds one text piece plus an optional color and click setting for SimplifySpanBuild; the setters
 * return this for chaining.
 */
package com.sina.anime.view.span.unit;

/**
 * 一段特殊文字：可带颜色和点击
 */
public class SpecialTextUnit {

    private final String mText;
    /**
     * 0 means leave the color unchanged, and SimplifySpanBuild then adds no color span.
     */
    private int mTextColor;
    /**
     * Null means the text isn't clickable.
     */
    private SpecialClickableUnit mClickableUnit;

    public SpecialTextUnit(String text) {
        this(text, 0);
    }

    /**
     * @param textColor 0 表示不改颜色
     */
    public SpecialTextUnit(String text, int textColor) {
        // Null text becomes an empty string.
        this.mText = text == null ? "" : text;
        this.mTextColor = textColor;
    }

    public SpecialTextUnit setTextColor(int textColor) {
        this.mTextColor = textColor;
        return this;
    }

    public SpecialTextUnit setClickableUnit(SpecialClickableUnit clickableUnit) {
        this.mClickableUnit = clickableUnit;
        return this;
    }

    public String getText() {
        return mText;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public SpecialClickableUnit getClickableUnit() {
        return mClickableUnit;
    }
}
