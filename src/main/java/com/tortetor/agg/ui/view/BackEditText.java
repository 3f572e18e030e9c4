/*
 * Text field that reports a Back key press to one registered listener while still letting the
 * normal Back handling run.
 */
package com.tortetor.agg.ui.view;

import android.content.Context;
import androidx.appcompat.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * 描述：监听返回键的输入框
 */

public class BackEditText extends AppCompatEditText {

    private OnBackPressedListener backListener;

    public BackEditText(Context context) {
        super(context);
    }

    public BackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        //监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // onKeyPreIme runs before the input method takes the key, so Back is seen even while
            // the keyboard is shown; checking ACTION_DOWN gives one callback per press rather than
            // two.
            if (backListener != null) {
                backListener.onBack();
            }
        }
        // The listener cannot consume the key, because super still runs.
        return super.onKeyPreIme(keyCode, event);
    }


    /**
     * 返回键的自定义接口
     */
    public interface OnBackPressedListener {
        public void onBack();
    }

    /**
     * A new call replaces the old listener, and null stops the callbacks.
     */
    public void setOnBackPressed(OnBackPressedListener listener) {
        this.backListener = listener;
    }
}
