package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's IDisplayer: the surface danmakus are measured and drawn on.
 */
public interface IDisplayer {
    int getWidth();

    int getHeight();

    void measure(BaseDanmaku danmaku, boolean fromWorkerThread);

    int draw(BaseDanmaku danmaku);
}
