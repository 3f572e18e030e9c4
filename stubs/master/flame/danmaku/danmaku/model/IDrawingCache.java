package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's IDrawingCache: the cached drawing of one danmaku.
 */
public interface IDrawingCache<T> {
    T get();
}
