/*
 * TextView that simulates bold with the paint's fake-bold flag and can switch text size with its
 * selected state. The constructor reads both sizes and the bold-always flag from attributes, then
 * calls applyStyle. setSelected repeats the same size and bold logic on every selection change.
 */
package com.tortetor.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.tortetor.common.R;

public class FakeBoldTextView extends AppCompatTextView {
    private int selectedTextSize;
    private int normalTextSize;
    /**
     * Defaults to true, meaning bold whether or not the view is selected.
     */
    private boolean boldAlways;

    public FakeBoldTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FakeBoldTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FakeBoldTextView);
        normalTextSize = typedArray
                .getDimensionPixelSize(R.styleable.FakeBoldTextView_fbst_normal_text_size, 0);
        selectedTextSize = typedArray
                .getDimensionPixelSize(R.styleable.FakeBoldTextView_fbst_select_text_size, 0);
        boldAlways = typedArray
                .getBoolean(R.styleable.FakeBoldTextView_fbst_bold_always, true);
        typedArray.recycle();
        // applyStyle is overridable and runs from the constructor, so a subclass can change flags
        // before it reads them.
        applyStyle();
    }

    protected void applyStyle(){
        if (boldAlways) {
            getPaint().setFakeBoldText(true);
        } else {
            getPaint().setFakeBoldText(isSelected());
        }
        // Sizes switch only when both attributes are positive. For example, normal 42 px and
        // selected 48 px alternate between those pixel sizes. If either is missing, the XML text
        // size is left alone.
        if (selectedTextSize > 0 && normalTextSize > 0) {
            if(isSelected()){
                setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
            }else{
                setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            }
        }
    }

    public void setBoldAlways(boolean boldAlways) {
        this.boldAlways = boldAlways;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selectedTextSize > 0 && normalTextSize > 0) {
            if(isSelected()){
                setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
            }else{
                setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            }
        }
        // When boldAlways is true, the bold flag set in applyStyle is kept.
        if (!boldAlways) {
            getPaint().setFakeBoldText(isSelected());
        }
    }
}
