/*
 * Draws a stroked 270-degree arc around the view center and keeps it spinning. createAnimation
 * starts an endless 750 ms animator from 0 to 360 degrees whose updates store the angle and
 * request a redraw, and draw rotates the canvas by that angle before drawing the arc.
 */
package com.sina.anime.widget.xrv.progressindicator.indicator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.sina.anime.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class BallClipWidthRotateIndicator extends BaseIndicatorController {
    float degrees;

    private void updateDegreesFromAnimator(ValueAnimator animator) {
        degrees = (float) animator.getAnimatedValue();
        postInvalidate();
    }

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators = new ArrayList<>();

        ValueAnimator degreesAnim = ValueAnimator.ofFloat(0, 60, 120, 180, 240, 300, 360);
        degreesAnim.setDuration(750);
        degreesAnim.setRepeatCount(ValueAnimator.INFINITE);
        degreesAnim.addUpdateListener(animation -> updateDegreesFromAnimator(animation));
        // Started here, so the animation runs as soon as the list is created.
        degreesAnim.start();

        animators.add(degreesAnim);
        return animators;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ScreenUtils.dpToPx(3));
        // Integer division happens before the float conversion: a width of 101 gives a centerX of
        // 50.
        float centerX = getWidth() / 2;
        float centerY = getHeight() / 2;
        canvas.translate(centerX, centerY);
        canvas.rotate(degrees);
        // The arc is inset 12 px from each edge, so a 100 by 100 view gives a box from -38 to 38.
        // The arc starts at -45 degrees and sweeps 270, leaving a 90-degree gap.
        canvas.drawArc(new RectF(-centerX + 12, -centerY + 12, centerX - 12, centerY - 12),
                -45, 270, false, paint);
    }
}
