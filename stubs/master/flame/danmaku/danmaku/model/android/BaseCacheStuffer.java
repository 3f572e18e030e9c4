/*
 * Subclasses supply measuring and drawing. prepare and releaseResource only pass the danmaku on to
 * the proxy given to setProxy, and do nothing when no proxy is set. buildDrawingCache draws
 * straight onto the holder's canvas through drawDanmaku.
 */
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Stand-in for DanmakuFlameMaster's BaseCacheStuffer: measures and draws danmakus, directly or
 * through their drawing cache. The proxy is told when a danmaku is about to be drawn and when its
 * resources can go.
 */
public abstract class BaseCacheStuffer {
    protected Proxy mProxy;

    public abstract void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread);

    public abstract void clearCaches();

    public abstract void clearCache(BaseDanmaku danmaku);

    public abstract void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread,
            AndroidDisplayer.DisplayerConfig displayerConfig);

    public abstract boolean drawCache(BaseDanmaku danmaku, Canvas canvas, float left, float top, Paint alphaPaint, TextPaint paint);

    public void buildDrawingCache(BaseDanmaku danmaku, DrawingCacheHolder cache, float left, float top, boolean fromWorkerThread,
            AndroidDisplayer.DisplayerConfig displayerConfig) {
        drawDanmaku(danmaku, cache.canvas, left, top, fromWorkerThread, displayerConfig);
    }

    public void prepare(BaseDanmaku danmaku, boolean fromWorkerThread) {
        if (mProxy != null) {
            mProxy.prepareDrawing(danmaku, fromWorkerThread);
        }
    }

    public void releaseResource(BaseDanmaku danmaku) {
        if (mProxy != null) {
            mProxy.releaseResource(danmaku);
        }
    }

    public void setProxy(Proxy proxy) {
        mProxy = proxy;
    }

    public abstract static class Proxy {

        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        public abstract void releaseResource(BaseDanmaku danmaku);
    }
}
