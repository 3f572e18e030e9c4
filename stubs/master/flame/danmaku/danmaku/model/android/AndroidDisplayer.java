package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.IDrawingCache;

/**
 * Stand-in for DanmakuFlameMaster's AndroidDisplayer: measures danmakus with the context's cache
 * stuffer and draws them on a canvas, through a drawing cache when that is enabled.
 */
public class AndroidDisplayer implements IDisplayer {
    private final DanmakuContext context;
    private final DisplayerConfig config = new DisplayerConfig();
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint alphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Canvas canvas;
    private int width;
    private int height;
    private boolean cacheEnabled;

    public AndroidDisplayer(DanmakuContext context) {
        this.context = context;
    }

    public void update(Canvas canvas, int width, int height) {
        this.canvas = canvas;
        this.width = width;
        this.height = height;
    }

    public void setDrawingCacheEnabled(boolean enabled) {
        this.cacheEnabled = enabled;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void measure(BaseDanmaku danmaku, boolean fromWorkerThread) {
        context.getCacheStuffer().measure(danmaku, paint, fromWorkerThread);
        danmaku.paintWidth += danmaku.paddingLeft + danmaku.paddingRight;
        danmaku.paintHeight += danmaku.paddingTop + danmaku.paddingBottom;
    }

    @Override
    public int draw(BaseDanmaku danmaku) {
        BaseCacheStuffer stuffer = context.getCacheStuffer();
        float left = danmaku.getLeft();
        float top = danmaku.getTop();
        // The cache is built here on first draw; the library's displayer builds none inside draw.
        if (cacheEnabled && danmaku.getDrawingCache() == null) {
            DrawingCacheHolder holder = new DrawingCacheHolder((int) Math.ceil(danmaku.paintWidth), (int) Math.ceil(danmaku.paintHeight));
            stuffer.buildDrawingCache(danmaku, holder, 0, 0, true, config);
            danmaku.setDrawingCache((IDrawingCache<DrawingCacheHolder>) () -> holder);
        }
        if (!stuffer.drawCache(danmaku, canvas, left, top, alphaPaint, paint)) {
            stuffer.drawDanmaku(danmaku, canvas, left, top, false, config);
        }
        // The result is 1 on every path; the library's displayer returns different codes for
        // cache, text or no drawing.
        return 1;
    }

    /**
     * Display settings handed to the stuffers while drawing.
     */
    public static class DisplayerConfig {
    }
}
