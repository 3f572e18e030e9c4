package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/**
 * Stand-in for DanmakuFlameMaster's DrawHandler; only its Callback (the fork's, with removal
 * notices) is used.
 */
public class DrawHandler {

    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();

        void danmakuRemove(BaseDanmaku danmaku);

        void danmakuRemoveAfter(int remaining);
    }
}
