/*
 * Draws a run of text at its own size, keeping the line paint's color and flags, and centers it
 * vertically in the line box with the same glyph-center offset as CustomStrikeSpan.
 */
package com.sina.anime.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.sina.anime.utils.ScreenUtils;

/**
 * 点位居中的文字
 */

public class CustomVerticalCenterSpan extends ReplacementSpan {
    private int fontSizeSp;

    public CustomVerticalCenterSpan(int fontSizeSp) {
        super();
        this.fontSizeSp = fontSizeSp;
    }

    private TextPaint getCustomTextPaint(Paint srcPaint) {
        TextPaint paint = new TextPaint(srcPaint);
        // fontSizeSp goes through a dp-to-int conversion, so the size is whole pixels and does not
        // follow the user's font scale.
        paint.setTextSize(ScreenUtils.dpToPxInt(fontSizeSp));
        return paint;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence showText = text.subSequence(start, end);
        TextPaint tpPaint = getCustomTextPaint(paint);
        Paint.FontMetricsInt fontMetricsInt = tpPaint.getFontMetricsInt();
        // The text is drawn so the midpoint between its ascent and descent sits on the middle of
        // top..bottom; for example, a middle of 20 and a glyph center of 22 lower the baseline by
        // 2 pixels.
        int middle = (bottom + top) / 2;
        int transformY = ((fontMetricsInt.descent + y) + (y + fontMetricsInt.ascent)) / 2;
        int offsetY = middle - transformY;
        canvas.drawText(showText.toString(), x, y + offsetY, tpPaint);

    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence showText = text.subSequence(start, end);
        TextPaint customTextPaint = getCustomTextPaint(paint);
        // The measure uses the same derived paint as draw, truncated to int, and fm is untouched,
        // so the line height comes from the surrounding text.
        return (int) customTextPaint.measureText(showText.toString());
    }
}
