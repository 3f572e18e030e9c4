/*
 * Holds optional text colour, size, bold and a coloured range, and applies them to a TextView
 * after its text has been set. Zero or negative values mean "leave as is", so an empty style
 * changes nothing.
 */
package com.sina.anime.ui.dialog.normal;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.io.Serializable;

public class NormalNewDialogTextStyle implements Serializable {
    int textColor;
    /**
     * -1 marks "no size"; only positive values are applied.
     */
    int textSize = -1;
    boolean textBold;
    int foregroundColor;
    int foregroundColorStart;
    int foregroundColorLength;

    public NormalNewDialogTextStyle() {
    }

    public NormalNewDialogTextStyle(int textColor) {
        this.textColor = textColor;
    }

    public NormalNewDialogTextStyle setForegroundColor(int foregroundColor, int foregroundColorStart, int foregroundColorLength) {
        this.foregroundColor = foregroundColor;
        this.foregroundColorStart = foregroundColorStart;
        this.foregroundColorLength = foregroundColorLength;
        return this;
    }

    public NormalNewDialogTextStyle setTextBold(boolean textBold) {
        this.textBold = textBold;
        return this;
    }

    public void setTextStyle(TextView view) {
        try {
            if (textSize > 0) {
                view.setTextSize(textSize);
            }
            // Color.TRANSPARENT is 0, so the default field value means no colour change; a fully
            // transparent colour therefore cannot be set.
            if (textColor != Color.TRANSPARENT) {
                view.setTextColor(textColor);
            }
            if (textBold) {
                view.getPaint().setFakeBoldText(true);
            }
            if (foregroundColor != Color.TRANSPARENT) {
                // The span is built over the text already in the view, so this must run after
                // setText; the range ends at start plus length, exclusive.
                SpannableString spanText = new SpannableString(view.getText());
                ForegroundColorSpan span = new ForegroundColorSpan(foregroundColor);
                spanText.setSpan(span, foregroundColorStart, foregroundColorStart + foregroundColorLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                view.setText(spanText);
            }
        } catch (Exception e) {
            // styling failures (e.g. a span outside the text) are ignored
        }
    }
}
