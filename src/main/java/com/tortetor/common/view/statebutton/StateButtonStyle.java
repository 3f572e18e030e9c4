/*
 * Serializable bundle of normal and pressed colours, stroke widths and text size for a
 * StateButton, filled through chained setters and then pushed onto a button by setButtonStyle. The
 * combined setters (setBgColor, setStrokeColor, setTextColor, setStrokeWidthDP) write both the
 * normal and the pressed value. To make the pressed value differ, call the matching press setter
 * after them.
 */
package com.tortetor.common.view.statebutton;

import android.util.TypedValue;

import com.tortetor.common.utils.ScreenUtils;

import java.io.Serializable;

public class StateButtonStyle implements Serializable {

    public int bgColor = 0;
    public int bgPressColor = 0;

    public int textColor = 0;
    public int textPressColor = 0;

    public int strokeColor = 0;
    public int strokePressColor = 0;

    /**
     * Widths stay in dp here and go through ScreenUtils.dp2px only when applied.
     */
    public float strokeWidthDP = 0;
    public float strokePressWidthDP = 0;

    /**
     * Applied with COMPLEX_UNIT_SP.
     */
    public int textSize = 14;

    //set normal and pressed background color both
    public StateButtonStyle setBgColor(int color) {
        bgColor = color;
        bgPressColor = bgColor;
        return this;
    }

    //set background color when button is pressed down
    public StateButtonStyle setBgPressColor(int pressColor) {
        bgPressColor = pressColor;
        return this;
    }

    //apply this style's colors, stroke widths and text size to the button
    public void setButtonStyle(StateButton button) {
        // Only the normal and pressed states are set; the button's other states keep their current
        // values.
        button.setNormalBackgroundColor(bgColor);
        button.setPressedBackgroundColor(bgPressColor);
        button.setNormalTextColor(textColor);
        button.setPressedTextColor(textPressColor);
        button.setNormalStrokeWidth(ScreenUtils.dp2px(strokeWidthDP));
        button.setPressedStrokeWidth(ScreenUtils.dp2px(strokePressWidthDP));
        button.setNormalStrokeColor(strokeColor);
        button.setPressedStrokeColor(strokePressColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    //set normal and pressed border color both
    public StateButtonStyle setStrokeColor(int color) {
        strokeColor = color;
        strokePressColor = strokeColor;
        return this;
    }

    public StateButtonStyle setStrokePressColor(int pressColor) {
        strokePressColor = pressColor;
        return this;
    }

    /**
     * Unlike the other setters this returns nothing, so it cannot be chained.
     */
    public void setStrokePressWidthDP(float pressWidthDP) {
        strokePressWidthDP = pressWidthDP;
    }

    public StateButtonStyle setStrokeWidthDP(float widthDP) {
        strokeWidthDP = widthDP;
        strokePressWidthDP = strokeWidthDP;
        return this;
    }

    //set normal and pressed text color both
    public StateButtonStyle setTextColor(int text) {
        textColor = text;
        textPressColor = textColor;
        return this;
    }

    public StateButtonStyle setTextPressColor(int pressColor) {
        textPressColor = pressColor;
        return this;
    }

    //set button text size
    public StateButtonStyle setTextSize(int size) {
        textSize = size;
        return this;
    }

}
