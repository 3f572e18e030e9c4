package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

/**
 * Stand-in for DanmakuFlameMaster's DanmakuContext: the settings of a danmaku view. n(boolean)
 * keeps the obfuscated name the app calls; its real name is not known from the callers.
 */
public class DanmakuContext {
    private int danmakuStyle;
    private float[] danmakuStyleValues;
    private boolean nFlag;
    private BaseCacheStuffer cacheStuffer = new SimpleTextCacheStuffer();
    private Map<Integer, Boolean> overlappingEnabled;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        danmakuStyle = style;
        danmakuStyleValues = values;
        return this;
    }

    public DanmakuContext n(boolean flag) {
        nFlag = flag;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer cacheStuffer, BaseCacheStuffer.Proxy proxy) {
        this.cacheStuffer = cacheStuffer;
        if (proxy != null) {
            cacheStuffer.setProxy(proxy);
        }
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> enabledTypes) {
        overlappingEnabled = enabledTypes;
        return this;
    }

    public BaseCacheStuffer getCacheStuffer() {
        return cacheStuffer;
    }
}
