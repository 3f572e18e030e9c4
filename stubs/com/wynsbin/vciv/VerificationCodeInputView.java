// Stand-in for VerificationCodeInputView (com.wynsbin.vciv.VerificationCodeInputView), not on Maven
// Central. Written from the app's callers: a row of digit boxes fed by one hidden-text EditText
// (mEtCode, which the callers focus); each change calls onInput, and a full code calls onComplete.
// The box count comes from the layout attribute vciv_et_number (6 when absent). Each box is a plain
// outlined square showing the digit typed into it.
package com.wynsbin.vciv;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class VerificationCodeInputView extends RelativeLayout {
    public EditText mEtCode;
    private final TextView[] mBoxes;
    private OnInputListener mOnInputListener;

    public interface OnInputListener {
        void onComplete(String code);

        void onInput();
    }

    public VerificationCodeInputView(Context context) {
        this(context, null);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only vciv_et_number is read here, matched by its bare attribute name. The library's
        // other vciv_ attributes for box size, spacing, colours, text size and input type have no
        // effect in this stub, so every box gets the fixed 40dp grey outlined square with black
        // 20sp text built below, and input is always numeric.
        int number = 6;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("vciv_et_number".equals(attrs.getAttributeName(i))) {
                    number = attrs.getAttributeIntValue(i, number);
                }
            }
        }
        LinearLayout row = new LinearLayout(context);
        mBoxes = new TextView[number];
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < number; i++) {
            mBoxes[i] = new TextView(context);
            mBoxes[i].setGravity(Gravity.CENTER);
            mBoxes[i].setTextSize(20);
            mBoxes[i].setTextColor(Color.BLACK);
            mBoxes[i].setMinWidth((int) (40 * dp));
            mBoxes[i].setMinHeight((int) (40 * dp));
            GradientDrawable box = new GradientDrawable();
            box.setColor(0xFFF2F2F2);
            box.setStroke((int) (2 * dp), 0xFF999999);
            mBoxes[i].setBackground(box);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            params.setMargins((int) (4 * dp), 0, (int) (4 * dp), 0);
            row.addView(mBoxes[i], params);
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mEtCode = new EditText(context);
        mEtCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEtCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(number)});
        mEtCode.setTextColor(Color.TRANSPARENT);
        mEtCode.setBackgroundColor(Color.TRANSPARENT);
        mEtCode.setCursorVisible(false);
        addView(mEtCode, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < mBoxes.length; i++) {
                    mBoxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                if (mOnInputListener != null) {
                    mOnInputListener.onInput();
                    if (s.length() == mBoxes.length) {
                        mOnInputListener.onComplete(s.toString());
                    }
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener listener) {
        mOnInputListener = listener;
    }
}
