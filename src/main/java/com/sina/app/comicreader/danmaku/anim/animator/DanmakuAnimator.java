/*
 * Defines the per-danmaku animation contract: getDuration gives the length in ms, isAnim tells
 * whether the animation applies at the danmaku's current timer, drawCache draws from the cached
 * bitmap and reports success, and drawDanmaku draws without the cache.
 */
package com.sina.app.comicreader.danmaku.anim.animator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DrawingCacheHolder;

public abstract class DanmakuAnimator {

    public abstract int getDuration();

    public abstract boolean drawCache(BaseDanmaku danmaku, Canvas canvas, float left, float top, Paint transPaint, TextPaint textPaint);

    public abstract void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean newLine, AndroidDisplayer.DisplayerConfig mDisplayerState);

    /**
     * Hook run when a danmaku's drawing cache is built; it does nothing unless a subclass
     * overrides it, as the particle animator does.
     */
    public void onBuildDrawingCache(BaseDanmaku danmaku, DrawingCacheHolder drawCache, float left, float top, boolean newLine, AndroidDisplayer.DisplayerConfig mDisplayerState) { }

    public abstract boolean isAnim(BaseDanmaku danmaku);
}
