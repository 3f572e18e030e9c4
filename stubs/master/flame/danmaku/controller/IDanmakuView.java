package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Stand-in for DanmakuFlameMaster's IDanmakuView (the app's fork). c, d, j and k keep the
 * obfuscated names the app calls; their real names are not known from the callers.
 */
public interface IDanmakuView {

    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    boolean isPrepared();

    boolean isPaused();

    void setCallback(DrawHandler.Callback callback);

    void start();

    void pause();

    void resume();

    void stop();

    long getCurrentTime();

    void addDanmaku(BaseDanmaku item);

    void invalidateDanmaku(BaseDanmaku item, boolean remeasure);

    int getDanmakuListCount();

    /** Removes every danmaku; with true, also those on screen now. */
    void c(boolean clearOnScreen);

    /** Debug overlay switch (the app turns it off). */
    void d(boolean show);

    /** Drawing-cache switch (the app turns it on). */
    void j(boolean enable);

    /** True while a prepare is under way, so the app does not prepare twice. */
    boolean k();
}
