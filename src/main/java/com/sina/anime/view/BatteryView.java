/*
 * Draws a white battery icon: a stroked rounded outline, a filled terminal on the right and a fill
 * bar whose length follows a 0-100 level. Charging mode animates the level with a Timer. The Timer
 * is cancelled when the view leaves the window and restarted when it returns while still charging.
 * Drawing sizes come from the latest onMeasure.
 */
package com.sina.anime.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntRange;

import java.util.Timer;
import java.util.TimerTask;

public class BatteryView extends View {
    private int mPower = 100;//[0-100]
    private int width;
    private int height;
    private int margin = 0;
    private int border = 2;
    private float radius = 4;
    private boolean isCharge = false;
    private Timer mTimer;
    private int chargePower;

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The measured size is still 0 at construction; onMeasure supplies the real values before
        // drawing.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    public int getPower() {
        return mPower;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);

        // The terminal takes one sixteenth of the width, e.g. 2px of a 32px view, and the outline
        // stops where the terminal begins.
        float mSize = width / 16f;
        //画轮廓
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(border);
        // border / 2 is integer division (2 gives 1); insetting by half the stroke keeps the
        // outline from being clipped at the view edges.
        RectF outRectf = new RectF(border / 2, border / 2, width - mSize - border / 2, height - border / 2);
        canvas.drawRoundRect(outRectf, radius, radius, paint);

        //画顶端
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        RectF topRectf = new RectF(width - mSize - border / 2, height * 0.25f, width,
                height * 0.75f);
        canvas.drawRoundRect(topRectf, radius, radius, paint);

        //画电量
        float power = (width - mSize - border - margin) * mPower / 100f;
        // With width 32, terminal 2, border 2, margin 0 and level 50, the bar runs from x 2 to
        // (32-2-2-0)*50/100 = 14.
        RectF powerRectf = new RectF(border + margin, border + margin, power, height - border - margin);
        canvas.drawRoundRect(powerRectf, radius, radius, paint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancelled the timer, so a view still flagged as charging restarts it here.
        if (isCharge && mTimer == null) {
            setCharge(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 充电效果
     *
     * @param charge 是否充电
     */
    public void setCharge(boolean charge) {
        isCharge = charge;
        // Cancelling first keeps a single timer alive across repeated calls.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (isCharge) {//充电
            chargePower = 0;
            mTimer = new Timer();
            mTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread every 300ms after a 500ms delay, giving 10, 20 ...
                    // 100, after which 110 wraps to 0. setPower uses postInvalidate, so the redraw
                    // can be requested from that thread.
                    chargePower += 10;
                    if (chargePower > 100) {
                        chargePower = 0;
                    }
                    setPower(chargePower);
                }
            }, 500, 300);
        }
    }

    public void setPower(@IntRange(from = 1, to = 100) int power) {
        this.mPower = power;
        // Values outside 0-100 are clamped rather than rejected.
        if (this.mPower < 0) {
            this.mPower = 0;
        }
        if (this.mPower > 100) {
            this.mPower = 100;
        }
        postInvalidate();
    }
}
