/*
 * Builds styled text by appending pieces in order to one SpannableStringBuilder. Plain text is
 * added as is. Text units get an optional color span and click span over exactly their range.
 * Images become a single placeholder character covered by an ImageSpan. build returns that same
 * builder, so later appends still change it.
 */
package com.sina.anime.view.span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.sina.anime.view.span.customspan.CustomClickableSpan;
import com.sina.anime.view.span.unit.SpecialClickableUnit;
import com.sina.anime.view.span.unit.SpecialImageUnit;
import com.sina.anime.view.span.unit.SpecialTextUnit;

/**
 * 依次拼接普通文字、特殊文字（颜色/点击）和图片，build 得到带样式的文字
 */
public class SimplifySpanBuild {

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public SimplifySpanBuild append(String text) {
        // Null plain text is skipped.
        if (text != null) {
            mBuilder.append(text);
        }
        return this;
    }

    public SimplifySpanBuild append(SpecialTextUnit unit) {
        int start = mBuilder.length();
        mBuilder.append(unit.getText());
        int end = mBuilder.length();
        // 0 means no color span, so a fully transparent color can't be set this way.
        if (unit.getTextColor() != 0) {
            mBuilder.setSpan(new ForegroundColorSpan(unit.getTextColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        SpecialClickableUnit clickableUnit = unit.getClickableUnit();
        if (clickableUnit != null) {
            mBuilder.setSpan(new CustomClickableSpan(clickableUnit), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (clickableUnit.getTextView() != null) {
                // LinkMovementMethod is what routes taps on the TextView to the ClickableSpan.
                clickableUnit.getTextView().setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        return this;
    }

    public SimplifySpanBuild append(SpecialImageUnit unit) {
        int start = mBuilder.length();
        mBuilder.append("\uFFFC");
        // The drawable's bounds set the image size, and ALIGN_BASELINE rests it on the text
        // baseline.
        mBuilder.setSpan(new ImageSpan(unit.getDrawable(), ImageSpan.ALIGN_BASELINE), start, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder build() {
        return mBuilder;
    }
}
