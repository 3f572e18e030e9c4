package com.sina.app.comicreader.danmaku.anim.animator;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.animation.LinearInterpolator;

import master.flame.danmaku.b.a.d_2;
import master.flame.danmaku.b.a.n;
import master.flame.danmaku.danmaku.model.android.a_2;
import master.flame.danmaku.danmaku.model.android.g;

/**
 * Fades the cached bubble out over the last 500 ms of its lifetime.
 */
public class BaseDimissAnimator extends DanmakuAnimator {

    private ValueAnimator mAnimator;

    public Paint alphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public BaseDimissAnimator() {
        // Alpha falls linearly from 255 to 0 over getDuration().
        mAnimator = ValueAnimator.ofInt(0xff, 0);
        mAnimator.setDuration(getDuration());
        mAnimator.setInterpolator(new LinearInterpolator());
    }

    @Override
    public int getDuration() {
        return 500;
    }

    @Override
    public boolean drawCache(d_2 danmaku, Canvas canvas, float left, float top, Paint transPaint, TextPaint textPaint) {
        n drawingCache = danmaku.getDrawingCache();
        if (drawingCache != null) {
            g cache = (g) drawingCache.get();
            if (cache != null) {
                update(danmaku, canvas, left, top);
                return cache.b(canvas, left, top, alphaPaint);
            }
        }
        return false;
    }

    @Override
    public void drawDanmaku(d_2 danmaku, Canvas canvas, float left, float top, boolean newLine, a_2.a_3 mDisplayerState) {

    }

    @Override
    public boolean isAnim(d_2 danmaku) {
        // True in the final getDuration() ms. With actual time 1000 and duration 3000, fading
        // starts after 3500.
        return danmaku.getTimer() != null && danmaku.getTimer().a > (danmaku.getActualTime() + danmaku.getDuration() - getDuration());
    }

    public void update(d_2 danmaku, Canvas canvas, float left, float top) {
        // Play time is counted from the start of the fade window; 250 ms in gives alpha of about
        // 128.
        mAnimator.setCurrentPlayTime(danmaku.getTimer().a - (danmaku.getActualTime() + danmaku.getDuration() - getDuration()));
        alphaPaint.setAlpha((Integer) mAnimator.getAnimatedValue());
    }
}
