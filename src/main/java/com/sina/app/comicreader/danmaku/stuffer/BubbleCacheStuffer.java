/*
 * Routes every cache-stuffer call to one of several BubbleTextCacheStuffer delegates, chosen per
 * danmaku. The constructor builds one base-style delegate and one BubbleVipCacheStuffer for each
 * VIP style, keyed by that style's value. Each call reads the danmaku's style tag, picks a
 * delegate and forwards the call unchanged. Measuring, preparing, caching and drawing for a
 * danmaku therefore go through the same delegate, as long as its style tag does not change between
 * calls.
 */
package com.sina.app.comicreader.danmaku.stuffer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.sina.app.comicreader.danmaku.info.BubbleDanmaku;
import com.sina.app.comicreader.danmaku.style.BubbleStyleBuilder;
import com.sina.app.comicreader.danmaku.style.BubbleVipStyle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DrawingCacheHolder;

public class BubbleCacheStuffer extends BaseCacheStuffer {
    /**
     * Keyed by BubbleVipStyle.style. getSubCacheStuffer queries this map with the Integer taken
     * from the danmaku's style tag, so a lookup only hits when a stored key equals that Integer.
     */
    private Map<Object, BubbleTextCacheStuffer> mVipCacheStuffer = new HashMap<>();
    private BubbleTextCacheStuffer mBaseStyleCacheStuffer;

    public BubbleCacheStuffer(Context context, IDanmakuView danmakuView) {
        mBaseStyleCacheStuffer = new BubbleTextCacheStuffer(BubbleStyleBuilder.buildBase());
        // If two VIP styles share the same style value, the later put replaces the earlier
        // delegate.
        for (BubbleVipStyle style : BubbleStyleBuilder.buildVip(context)) {
            mVipCacheStuffer.put(style.style, new BubbleVipCacheStuffer(context, danmakuView, style));
        }
    }

    @Override
    public void buildDrawingCache(BaseDanmaku danmaku, DrawingCacheHolder cache, float offsetX, float padding, boolean fromWorkerThread,
            master.flame.danmaku.danmaku.model.android.AndroidDisplayer.DisplayerConfig displayerConfig) {
        BubbleTextCacheStuffer subCacheStuffer = getSubCacheStuffer(danmaku);
        subCacheStuffer.buildDrawingCache(danmaku, cache, offsetX, padding, fromWorkerThread, displayerConfig);
    }

    @Override
    public void clearCache(BaseDanmaku danmaku) {
        BubbleTextCacheStuffer subCacheStuffer = getSubCacheStuffer(danmaku);
        subCacheStuffer.clearCache(danmaku);
    }

    @Override
    public void clearCaches() {
        // Clears each VIP delegate's caches and then the base delegate's, so one global clear
        // reaches every style.
        Iterator<Object> iterator = mVipCacheStuffer.keySet().iterator();
        while (iterator.hasNext()) {
            BubbleTextCacheStuffer mStuffer = mVipCacheStuffer.get(iterator.next());
            mStuffer.clearCaches();
        }
        mBaseStyleCacheStuffer.clearCaches();
    }

    @Override
    public boolean drawCache(BaseDanmaku danmaku, Canvas canvas, float offsetX, float padding, Paint alphaPaint, TextPaint paint) {
        BubbleTextCacheStuffer mStuffer = getSubCacheStuffer(danmaku);
        return mStuffer.drawCache(danmaku, canvas, offsetX, padding, alphaPaint, paint);
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float offsetX, float left, boolean fromWorkerThread,
            master.flame.danmaku.danmaku.model.android.AndroidDisplayer.DisplayerConfig displayerConfig) {
        BubbleTextCacheStuffer mStuffer = getSubCacheStuffer(danmaku);
        mStuffer.drawDanmaku(danmaku, canvas, offsetX, left, fromWorkerThread, displayerConfig);
    }

    /**
     * Returns the animation duration of the style that would draw this danmaku. It uses the base
     * style's duration when the tag is missing or unknown.
     */
    public int getAdminDurtaion(BaseDanmaku danmaku) {
        BubbleTextCacheStuffer mStuffer = getSubCacheStuffer(danmaku);
        return mStuffer.mStyle.getAnimDuration();
    }

    /**
     * Only an Integer style tag is looked up. A missing tag, a non-Integer tag, or an Integer with
     * no registered VIP style all fall back to the base delegate, so the result is never null. For
     * example, an Integer tag of 3 with no style keyed 3 yields the base delegate.
     */
    public BubbleTextCacheStuffer getSubCacheStuffer(BaseDanmaku danmaku) {
        BubbleTextCacheStuffer result = null;
        Object style = danmaku.getTag(BubbleDanmaku.TAG_STYLE);
        if (style instanceof Integer) {
            result = mVipCacheStuffer.get(style);
        }
        if (result == null) {
            result = mBaseStyleCacheStuffer;
        }
        return result;
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        BubbleTextCacheStuffer mStuffer = getSubCacheStuffer(danmaku);
        mStuffer.measure(danmaku, paint, fromWorkerThread);
    }

    @Override
    public void prepare(BaseDanmaku danmaku, boolean fromWorkerThread) {
        BubbleTextCacheStuffer mStuffer = getSubCacheStuffer(danmaku);
        mStuffer.prepare(danmaku, fromWorkerThread);
    }

}
