package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDrawingCache;

/**
 * Stand-in for DanmakuFlameMaster's SimpleTextCacheStuffer: a danmaku drawn as one line of text
 * over its background, inside its padding.
 */
public class SimpleTextCacheStuffer extends BaseCacheStuffer {
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The whole text is measured as one line; the library's stuffer measures each line of
     * multi-line text.
     */
    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        paint.setTextSize(danmaku.textSize);
        String text = danmaku.text == null ? "" : danmaku.text.toString();
        Paint.FontMetrics fm = paint.getFontMetrics();
        danmaku.paintWidth = paint.measureText(text);
        danmaku.paintHeight = fm.descent - fm.ascent;
    }

    @Override
    public void clearCaches() {
    }

    @Override
    public void clearCache(BaseDanmaku danmaku) {
        danmaku.setDrawingCache(null);
    }

    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }

    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        canvas.drawText(lineText, left, top, paint);
    }

    /**
     * Only one line is drawn, and drawStroke gets the fill paint; the library passes it an outline
     * paint.
     */
    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread,
            AndroidDisplayer.DisplayerConfig displayerConfig) {
        drawBackground(danmaku, canvas, left, top);
        String text = danmaku.text == null ? "" : danmaku.text.toString();
        textPaint.setTextSize(danmaku.textSize);
        textPaint.setColor(danmaku.textColor);
        float x = left + danmaku.paddingLeft;
        float y = top + danmaku.paddingTop - textPaint.getFontMetrics().ascent;
        drawStroke(danmaku, text, canvas, x, y, textPaint);
        canvas.drawText(text, x, y, textPaint);
    }

    @Override
    public boolean drawCache(BaseDanmaku danmaku, Canvas canvas, float left, float top, Paint alphaPaint, TextPaint paint) {
        IDrawingCache<?> cache = danmaku.getDrawingCache();
        if (cache != null && cache.get() instanceof DrawingCacheHolder) {
            return ((DrawingCacheHolder) cache.get()).draw(canvas, left, top, alphaPaint);
        }
        return false;
    }
}
