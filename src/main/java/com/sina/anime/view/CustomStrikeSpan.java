/*
 * Draws a run of text in its own size and color, optionally struck through, and centers it
 * vertically in the line box. Both getSize and draw build their paint through getCustomTextPaint,
 * so the width reserved for the span matches the text that is drawn.
 */
package com.sina.anime.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.ColorInt;

import com.sina.anime.utils.ScreenUtils;

public class CustomStrikeSpan extends ReplacementSpan {
    private int spanFontSize;
    private int spanColor;
    private boolean strikeSpan;

    public CustomStrikeSpan(int spanFontSize,@ColorInt int spanColor,boolean strikeSpan) {
        super();
        this.spanFontSize = spanFontSize;
        this.spanColor = spanColor;
        this.strikeSpan = strikeSpan;
    }

    /**
     * Works on a copy of the line's paint, so the surrounding text keeps its own paint settings.
     */
    private TextPaint getCustomTextPaint(Paint srcPaint) {
        TextPaint paint = new TextPaint(srcPaint);
        if(strikeSpan) {
            // setFlags replaces every flag on the copied paint with strike-through alone, which is
            // why antialiasing is switched back on right after.
            paint.setFlags(TextPaint.STRIKE_THRU_TEXT_FLAG);
        }
        paint.setAntiAlias(true);
        // spanFontSize is read as dp, not sp, so it does not follow the user's font scale.
        paint.setTextSize(ScreenUtils.dpToPx(spanFontSize));
        int color = spanColor;
        paint.setColor(color);
        return paint;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence showText = text.subSequence(start, end);
        TextPaint tpPaint = getCustomTextPaint(paint);
        Paint.FontMetricsInt fontMetricsInt = tpPaint.getFontMetricsInt();
        // With top 0 and bottom 40 the line middle is 20; with baseline y 30, ascent -22 and
        // descent 6 the glyph center is (36 + 8) / 2 = 22, so offsetY is -2 and the baseline moves
        // up to 28.
        int middle = (bottom + top) / 2;
        int transformY = ((fontMetricsInt.descent + y) + (y + fontMetricsInt.ascent)) / 2;
        int offsetY = middle - transformY;
        canvas.drawText(showText.toString(), x, y + offsetY, tpPaint);

    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence showText = text.subSequence(start, end);
        TextPaint customTextPaint = getCustomTextPaint(paint);
        // The width is truncated to int, and fm is left unchanged, so the line height still comes
        // from the surrounding text.
        return (int) customTextPaint.measureText(showText.toString());
    }

}
