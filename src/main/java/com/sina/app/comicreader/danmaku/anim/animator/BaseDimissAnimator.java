/*
 * Fades a cached danmaku out over the last 500 ms of its duration by drawing its cached bitmap
 * through alphaPaint, whose alpha falls linearly from 255 to 0. The ValueAnimator is never
 * started; it is only seeked to the elapsed time to compute the alpha. update must run before each
 * draw because alphaPaint is shared by every danmaku this instance draws.
 */
package com.sina.app.comicreader.danmaku.anim.animator;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.animation.LinearInterpolator;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDrawingCache;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DrawingCacheHolder;

public class BaseDimissAnimator extends DanmakuAnimator {

    private ValueAnimator mAnimator;

    public Paint alphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public BaseDimissAnimator() {
        mAnimator = ValueAnimator.ofInt(0xff, 0);
        mAnimator.setDuration(getDuration());
        mAnimator.setInterpolator(new LinearInterpolator());
    }

    @Override
    public int getDuration() {
        return 500;
    }

    @Override
    public boolean drawCache(BaseDanmaku danmaku, Canvas canvas, float left, float top, Paint transPaint, TextPaint textPaint) {
        IDrawingCache drawingCache = danmaku.getDrawingCache();
        if (drawingCache != null) {
            DrawingCacheHolder cache = (DrawingCacheHolder) drawingCache.get();
            if (cache != null) {
                update(danmaku, canvas, left, top);
                // Draws with alphaPaint, ignoring transPaint; returns false when there is no
                // cached bitmap.
                return cache.draw(canvas, left, top, alphaPaint);
            }
        }
        return false;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean newLine, AndroidDisplayer.DisplayerConfig mDisplayerState) {

    }

    @Override
    public boolean isAnim(BaseDanmaku danmaku) {
        // The window opens at actualTime + duration - 500; e.g. actualTime 1000 and duration 3000
        // make it active after 3500.
        return danmaku.getTimer() != null && danmaku.getTimer().currMillisecond > (danmaku.getActualTime() + danmaku.getDuration() - getDuration());
    }

    public void update(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
        // Continuing that example, at 3750 the play time is 250, halfway, giving an alpha of about
        // 127.
        mAnimator.setCurrentPlayTime(danmaku.getTimer().currMillisecond - (danmaku.getActualTime() + danmaku.getDuration() - getDuration()));
        alphaPaint.setAlpha((Integer) mAnimator.getAnimatedValue());
    }
}
