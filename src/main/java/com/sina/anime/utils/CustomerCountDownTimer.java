/*
 * Countdown for a verification-code trigger: while it runs it disables the given TextView and
 * shows the seconds left, and on finish it re-enables the view with the retry text. textType picks
 * a button style (0) or a plain text style (1); other values only toggle clickability and
 * isRunning.
 */
package com.sina.anime.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.tortetor.common.view.statebutton.StateButton;

public class CustomerCountDownTimer extends CountDownTimer {
    TextView mTextView;
    public int textType = 0;//文案样式：类型0为“获取验证码”按钮样式，类型1为“重新获取验证码”文字样式

    /**
     * Set on the first tick rather than at construction, and cleared in onFinish.
     */
    public boolean isRunning;//是否正在进行倒计时

    public CustomerCountDownTimer(TextView textView, int textType, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.textType = textType;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        isRunning = true;
        mTextView.setClickable(false);
        switch (textType) {
            case 0:
                // Integer division truncates, so 59999 ms left shows as 59.
                mTextView.setText("重新获取(" + millisUntilFinished / 1000 + ")");
                mTextView.setTextColor(Color.parseColor("#B3B3B3"));
                // For a StateButton the stroke colours are set to 0, which is fully transparent
                // and hides the border during the countdown.
                if (mTextView instanceof StateButton) {
                    ((StateButton) mTextView).setStateStrokeColor(0, 0, 0);
                }
                break;
            case 1:
                mTextView.setText(millisUntilFinished / 1000 + "s后可重新获取验证码");
                mTextView.setTextColor(Color.parseColor("#FF999999"));
                break;
        }
    }

    @Override
    public void onFinish() {
        isRunning = false;
        mTextView.setClickable(true);
        switch (textType) {
            case 0:
                int color = Color.parseColor("#FF6680");
                mTextView.setText("获取验证码");
                mTextView.setTextColor(color);
                // Restores the stroke to the same pink as the text.
                if (mTextView instanceof StateButton) {
                    ((StateButton) mTextView).setStateStrokeColor(color, color, color);
                }
                break;
            case 1:
                mTextView.setText("重新获取验证码");
                mTextView.setTextColor(Color.parseColor("#FF699FFF"));
                break;
        }
    }
}
