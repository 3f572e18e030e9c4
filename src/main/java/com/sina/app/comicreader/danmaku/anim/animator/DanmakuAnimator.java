package com.sina.app.comicreader.danmaku.anim.animator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.b.a.d_2;
import master.flame.danmaku.danmaku.model.android.a_2;
import master.flame.danmaku.danmaku.model.android.g;

/**
 * Drawing hook for a danmaku. isAnim decides when it applies, the draw methods render it, and
 * getDuration gives the animation length in ms.
 */
public abstract class DanmakuAnimator {

    public abstract int getDuration();

    public abstract boolean drawCache(d_2 danmaku, Canvas canvas, float left, float top, Paint transPaint, TextPaint textPaint);

    public abstract void drawDanmaku(d_2 danmaku, Canvas canvas, float left, float top, boolean newLine, a_2.a_3 mDisplayerState);

    /**
     * Called when a drawing cache is built; by default it does nothing.
     */
    public void onBuildDrawingCache(d_2 danmaku, g drawCache, float left, float top, boolean newLine, a_2.a_3 mDisplayerState) { }

    public abstract boolean isAnim(d_2 danmaku);
}
