package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's DanmakuTimer: the play clock of a danmaku view, in ms.
 */
public class DanmakuTimer {
    public long currMillisecond;

    public long update(long curr) {
        currMillisecond = curr;
        return curr;
    }
}
