package com.tortetor.common.view;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Adds no drawing or attributes of its own beyond AppCompatTextView.
 */
public class MediumTextView extends AppCompatTextView {
    protected MediumTextView() {
        super(null);
    }

}
