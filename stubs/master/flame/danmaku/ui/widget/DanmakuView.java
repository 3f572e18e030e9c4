/*
 * Unlike the library's DanmakuView, which runs preparation and its timing loop through a
 * DrawHandler on a separate handler thread, this stub does everything on the UI thread. prepare
 * reads the parser's danmakus at once and only posts the prepared callback, and onDraw itself
 * advances the clock and asks for the next frame while playing.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Stand-in for DanmakuFlameMaster's DanmakuView: keeps its danmakus and, while playing, draws each
 * one from its show time until its duration is over, then removes it and tells the callback.
 */
public class DanmakuView extends View implements IDanmakuView {
    private final List<BaseDanmaku> items = new ArrayList<>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private DrawHandler.Callback callback;
    private DanmakuContext config;
    private AndroidDisplayer displayer;
    private boolean cacheEnabled;
    private boolean showDebug;
    private boolean preparing;
    private boolean prepared;
    private boolean started;
    private boolean paused = true;
    private long startUptime;
    private long pausedTime;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        displayer = new AndroidDisplayer(config);
        preparing = true;
        IDanmakus initial = parser == null ? null : parser.getDanmakus();
        if (initial != null) {
            for (BaseDanmaku item : initial.getCollection()) {
                addDanmaku(item);
            }
        }
        post(() -> {
            preparing = false;
            prepared = true;
            if (callback != null) {
                callback.prepared();
            }
        });
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean k() {
        return preparing;
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
        started = true;
        paused = false;
        startUptime = SystemClock.uptimeMillis();
        pausedTime = 0;
        invalidate();
    }

    @Override
    public void pause() {
        if (started && !paused) {
            pausedTime = getCurrentTime();
            paused = true;
        }
    }

    @Override
    public void resume() {
        if (prepared && paused) {
            startUptime = SystemClock.uptimeMillis() - pausedTime;
            paused = false;
            started = true;
            invalidate();
        }
    }

    @Override
    public void stop() {
        started = false;
        paused = true;
        prepared = false;
        preparing = false;
        c(true);
    }

    @Override
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return paused ? pausedTime : SystemClock.uptimeMillis() - startUptime;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        item.setTimer(timer);
        items.add(item);
        invalidate();
    }

    @Override
    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        item.setDrawingCache(null);
        if (remeasure) {
            item.requestRemeasure();
        }
        invalidate();
    }

    @Override
    public int getDanmakuListCount() {
        return items.size();
    }

    @Override
    public void c(boolean clearOnScreen) {
        for (BaseDanmaku item : items) {
            release(item);
        }
        items.clear();
        invalidate();
    }

    @Override
    public void d(boolean show) {
        showDebug = show;
    }

    @Override
    public void j(boolean enable) {
        cacheEnabled = enable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!prepared || !started || displayer == null) {
            return;
        }
        long now = getCurrentTime();
        timer.update(now);
        if (callback != null) {
            callback.updateTimer(timer);
        }
        displayer.update(canvas, getWidth(), getHeight());
        displayer.setDrawingCacheEnabled(cacheEnabled);
        boolean removed = false;
        List<BaseDanmaku> gone = new ArrayList<>();
        List<BaseDanmaku> shown = new ArrayList<>();
        Iterator<BaseDanmaku> it = items.iterator();
        while (it.hasNext()) {
            BaseDanmaku item = it.next();
            if (item.isTimeOut(now)) {
                it.remove();
                gone.add(item);
                removed = true;
            } else if (now >= item.getActualTime()) {
                boolean firstShow = !item.isMeasured();
                if (firstShow) {
                    config.getCacheStuffer().prepare(item, false);
                    item.measure(displayer, false);
                }
                item.layout(displayer, item.getLeft(), item.getTop());
                item.draw(displayer);
                if (firstShow) {
                    shown.add(item);
                }
            }
        }
        for (BaseDanmaku item : shown) {
            if (callback != null) {
                callback.danmakuShown(item);
            }
        }
        for (BaseDanmaku item : gone) {
            release(item);
            if (callback != null) {
                callback.danmakuRemove(item);
            }
        }
        // After each removal pass, and on every pass while nothing is on screen, the callback is
        // told how many remain so it can feed more.
        if ((removed || items.isEmpty()) && callback != null) {
            callback.danmakuRemoveAfter(items.size());
        }
        if (removed && items.isEmpty() && callback != null) {
            callback.drawingFinished();
        }
        if (started && !paused) {
            postInvalidateOnAnimation();
        }
    }

    private void release(BaseDanmaku item) {
        if (config != null) {
            config.getCacheStuffer().releaseResource(item);
            config.getCacheStuffer().clearCache(item);
        }
    }
}
