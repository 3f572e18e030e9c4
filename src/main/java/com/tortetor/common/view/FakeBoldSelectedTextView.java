/*
 * FakeBoldTextView whose fake bold always follows the selected state. The parent constructor calls
 * applyStyle, which forces boldAlways off first, so the fbst_bold_always attribute has no effect
 * here.
 */
package com.tortetor.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FakeBoldSelectedTextView extends FakeBoldTextView {
    public FakeBoldSelectedTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FakeBoldSelectedTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void applyStyle() {
        setBoldAlways(false);
        super.applyStyle();
    }
}
