/*
 * AppCompatTextView subclass whose constructors only forward to the superclass. It adds no
 * drawing, typeface or size behaviour of its own, so its look comes from layouts or themes.
 */
package com.tortetor.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MediumTextView extends AppCompatTextView {
    protected MediumTextView() {
        super(null);
    }

    public MediumTextView(Context context) {
        super(context);
    }

    public MediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
