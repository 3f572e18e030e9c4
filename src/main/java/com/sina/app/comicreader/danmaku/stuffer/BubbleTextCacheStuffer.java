/*
 * Draws a plain bubble danmaku: a pill-shaped background filled with the style's first colour at
 * the global danmaku alpha, then the text with no stroke. The style's show and dismiss animators
 * are notified whenever a drawing cache is built. While either animator reports an active
 * animation for a danmaku, it takes over drawing the cached bitmap. Padding from the style is
 * applied after the superclass measures the text.
 */
package com.sina.app.comicreader.danmaku.stuffer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import com.sina.app.comicreader.danmaku.DanmakuSettings;
import com.sina.app.comicreader.danmaku.anim.animator.DanmakuAnimator;
import com.sina.app.comicreader.danmaku.style.BubbleTextStyle;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDrawingCache;
import master.flame.danmaku.danmaku.model.android.DrawingCacheHolder;
import master.flame.danmaku.danmaku.model.android.SimpleTextCacheStuffer;

public class BubbleTextCacheStuffer extends SimpleTextCacheStuffer {
    public BubbleTextStyle mStyle;
    DanmakuAnimator mInAnim, mDismissAnim;

    /**
     * This paint and mRectF are shared by every danmaku this stuffer draws. drawBackground
     * overwrites the alpha on every call, so a changed global alpha takes effect on the next draw.
     */
    Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public BubbleTextCacheStuffer(BubbleTextStyle style) {
        mStyle = style;
        mInAnim = style.mShowAnimator;
        mDismissAnim = style.mDismissAnimator;
        bgPaint.setStyle(Paint.Style.FILL);
        // Only the first entry of bgColor is used here, so the array must hold at least one colour
        // or this line throws.
        bgPaint.setColor(mStyle.bgColor[0]);
    }

    @Override
    public void buildDrawingCache(BaseDanmaku danmaku, DrawingCacheHolder cache, float offsetX, float left, boolean fromWorkerThread,
            master.flame.danmaku.danmaku.model.android.AndroidDisplayer.DisplayerConfig displayerConfig) {
        // The danmaku is painted into the cache canvas before both animators are notified of the
        // build.
        drawDanmaku(danmaku, cache.canvas, offsetX, left, fromWorkerThread, displayerConfig);
        mInAnim.onBuildDrawingCache(danmaku, cache, offsetX, left, fromWorkerThread,displayerConfig);
        mDismissAnim.onBuildDrawingCache(danmaku, cache, offsetX, left, fromWorkerThread,displayerConfig);
    }

    RectF mRectF = new RectF();

    @Override
    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {

        mRectF.set(left, top,
                left + danmaku.paintWidth,
                top + danmaku.paintHeight);
        // The alpha setting is a fraction scaled to 0–255. For example, 0.6 gives (int) 153.0 =
        // 153.
        bgPaint.setAlpha((int) (DanmakuSettings.getDanmakuAlpha() * 255));
        // A corner radius of half the height makes both ends fully round. A 40 px tall danmaku
        // gets a radius of 20.
        canvas.drawRoundRect(mRectF, danmaku.paintHeight / 2f, danmaku.paintHeight / 2f, bgPaint);
    }

    @Override
    public boolean drawCache(BaseDanmaku danmaku, Canvas canvas, float left, float top, Paint alphaPaint, TextPaint paint) {
        IDrawingCache drawingCache = danmaku.getDrawingCache();
        if (drawingCache != null) {
            DrawingCacheHolder cache = (DrawingCacheHolder) drawingCache.get();
            if (cache != null) {
                // The show animation takes precedence over the dismiss animation. The plain cached
                // bitmap is drawn only when neither is active, and the method returns false when
                // there is no cache.
                if(mInAnim.isAnim(danmaku)){
                    return mInAnim.drawCache(danmaku,canvas,left,top,alphaPaint,paint);
                }else if(mDismissAnim.isAnim(danmaku)){
                    return mDismissAnim.drawCache(danmaku,canvas,left,top,alphaPaint,paint);
                }
                return cache.draw(canvas, left, top, alphaPaint);
            }
        }
        return false;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float originX, float originY, boolean isV1,
            master.flame.danmaku.danmaku.model.android.AndroidDisplayer.DisplayerConfig displayerConfig) {
        // When isV1 is false, the show animator may transform the canvas before the text is drawn.
        // save and restoreToCount undo that transform so later draws on the same canvas are
        // unaffected.
        if(!isV1){
            int saveCount=canvas.save();
            mInAnim.drawDanmaku(danmaku,canvas,originX,originY,isV1,displayerConfig);
            super.drawDanmaku(danmaku, canvas, originX, originY, isV1, displayerConfig);
            canvas.restoreToCount(saveCount);
        }else{
            super.drawDanmaku(danmaku, canvas, originX, originY, isV1, displayerConfig);
        }
    }

    /**
     * Left empty, so no text stroke is ever drawn.
     */
    @Override
    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        super.measure(danmaku, paint, fromWorkerThread);
        // The style's padding is set after the superclass measurement.
        danmaku.setPadding(mStyle.paddingLeft,mStyle.paddingTop,mStyle.paddingRight,mStyle.paddingBottom);
    }
}
