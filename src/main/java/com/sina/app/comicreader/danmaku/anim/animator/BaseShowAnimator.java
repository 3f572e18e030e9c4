/*
 * Pops a danmaku in over the first 500 ms after its actual time by scaling the canvas from 0 to 1
 * on an overshoot curve, so the scale briefly passes 1 before settling. The ValueAnimator is only
 * seeked, never started, to turn elapsed time into a scale.
 */
package com.sina.app.comicreader.danmaku.anim.animator;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.animation.OvershootInterpolator;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDrawingCache;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DrawingCacheHolder;

public class BaseShowAnimator extends DanmakuAnimator {

    private ValueAnimator mAnimator;

    public BaseShowAnimator() {
        mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setDuration(getDuration());
        mAnimator.setInterpolator(new OvershootInterpolator());
    }

    @Override
    public boolean drawCache(BaseDanmaku danmaku, Canvas canvas, float left, float top, Paint transPaint, TextPaint textPaint) {
        boolean success = false;
        IDrawingCache drawingCache = danmaku.getDrawingCache();
        if (drawingCache != null) {
            DrawingCacheHolder cache = (DrawingCacheHolder) drawingCache.get();
            if (cache != null) {
                int tempCount;
                // The scale is applied between save and restoreToCount, so it affects only this
                // cached bitmap and not later drawing.
                tempCount = canvas.save();
                update(danmaku, canvas, left, top);
                success = cache.draw(canvas, left, top, transPaint);
                canvas.restoreToCount(tempCount);
            }
        }
        return success;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean newLine, AndroidDisplayer.DisplayerConfig mDisplayerState) {
        // Applies the scale to the caller's canvas without restoring it.
        update(danmaku, canvas, left, top);
    }

    @Override
    public int getDuration() {
        return 500;
    }

    @Override
    public boolean isAnim(BaseDanmaku danmaku) {
        // Also true before actualTime, when the elapsed time is negative.
        return danmaku.getTimer() != null && danmaku.getTimer().currMillisecond - danmaku.getActualTime() <= getDuration();
    }

    private void update(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
        mAnimator.setCurrentPlayTime(danmaku.getTimer().currMillisecond - danmaku.getActualTime());
        float value = (float) mAnimator.getAnimatedValue();
        // The pivot is the danmaku's centre shifted by left and top; e.g. width 200 at left 50
        // gives pivot x 150.
        canvas.scale(value, value, (danmaku.getRight() - danmaku.getLeft()) / 2 + left, (danmaku.getBottom() - danmaku.getTop()) / 2 + top);
    }
}
