/*
 * A click span that forwards taps to the listener in its SpecialClickableUnit, passing the tapped
 * TextView and itself.
 */
package com.sina.anime.view.span.customspan;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.sina.anime.view.span.unit.SpecialClickableUnit;

/**
 * 点击时交给 SpecialClickableUnit 的监听；文字颜色由外层的颜色 span 决定，不加下划线
 */
public class CustomClickableSpan extends ClickableSpan {

    private final SpecialClickableUnit mUnit;

    public CustomClickableSpan(SpecialClickableUnit unit) {
        this.mUnit = unit;
    }

    @Override
    public void onClick(View widget) {
        if (mUnit.getListener() != null) {
            // The cast holds because LinkMovementMethod calls onClick with the TextView it serves.
            mUnit.getListener().onClick((TextView) widget, this);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Super is not called, so the default link color and underline are never applied.
        ds.setUnderlineText(false);
    }
}
