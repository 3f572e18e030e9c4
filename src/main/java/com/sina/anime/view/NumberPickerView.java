/*
 * A row with minus and plus buttons around a number. Tapping either container steps an int between
 * a lower and an upper bound and writes it back into the result text. The count is held both in
 * resultValue and in the text view. Clicks read resultValue, while getResultValue reads the text
 * again. Callers set the starting count with setDefaultValue and the ceiling with setMaxValue,
 * which also resets the floor to 1.
 */
package com.sina.anime.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.anime.R;

/**
 * 功能：通过+/-来选择数量的布局
 */
@SuppressWarnings("all")
public class NumberPickerView extends RelativeLayout implements View.OnClickListener {

    private FrameLayout plusContainer;
    private FrameLayout minusContainer;
    private RelativeLayout rootView;
    private ImageView ivPlus;
    private ImageView ivMinus;
    private TextView textDes;
    private TextView textResult;
    private Context context;

    /**
     * These bounds limit only the button steps: minus works while the value is above minValue, and
     * plus works while it is below maxValue. The starting value of 0 is below the default floor of
     * 1.
     */
    private int minValue = 1;
    private int maxValue = Integer.MAX_VALUE;
    private int resultValue = 0;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initView();
    }

    private void initView() {
        View.inflate(context, R.layout.layout_number_picker, this);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        plusContainer = (FrameLayout) findViewById(R.id.plusContainer);
        minusContainer = (FrameLayout) findViewById(R.id.minusContainer);
        ivPlus = (ImageView) findViewById(R.id.ivPlus);
        ivMinus = (ImageView) findViewById(R.id.ivMinus);
        textDes = (TextView) findViewById(R.id.textDes);
        textResult = (TextView) findViewById(R.id.textResult);

        // Shows the initial 0 until a default value is set.
        textResult.setText("" + resultValue);

        minusContainer.setOnClickListener(this);
        plusContainer.setOnClickListener(this);
    }

    private boolean check() {
        return true;
    }

    /**
     * check() returns true as written, so both bounds are always stored exactly as passed.
     */
    private void setMinAndMaxValue(int min, int max) {
        if (check()) {
            this.minValue = min;
            this.maxValue = max;
        }
    }

    public int getResultValue() {
        // Parses the shown text back into resultValue. This class only ever writes the text from
        // an int, so parseInt receives digits. An empty text leaves resultValue unchanged.
        String value = textResult.getText().toString();
        if (!TextUtils.isEmpty(value)) {
            resultValue = Integer.parseInt(value);
        }
        return resultValue;
    }

    @Override
    public void onClick(View v) {
        // Steps by one and redraws. With min 1, max 3 and value 3, plus is ignored and minus gives
        // 2. From the initial 0, minus is ignored because 0 is not above 1, and plus gives 1.
        if (v == minusContainer && resultValue > minValue) {
            resultValue--;
        } else if (v == plusContainer && resultValue < maxValue) {
            resultValue++;
        }
        textResult.setText("" + resultValue);
    }

    public void setDarkTheme() {
        textDes.setTextColor(Color.WHITE);
        textResult.setTextColor(Color.WHITE);
        ivMinus.setImageResource(R.mipmap.icon_minus_dark);
        ivPlus.setImageResource(R.mipmap.icon_plus_dark);
    }

    /**
     * 设置默认数量
     */
    public void setDefaultValue(int count) {
        if (!check()) {
            return;
        }
        // Stores the count as given, without checking it against the bounds; later clicks step
        // from this value.
        resultValue = count;
        textResult.setText("" + resultValue);
    }

    public void setDesTest(String des) {
        textDes.setText(des);
    }

    public void setMaxValue(int max) {
        // Also resets the floor to 1, so a maximum of 5 lets the buttons move between 1 and 5.
        setMinAndMaxValue(1, max);
    }
}
