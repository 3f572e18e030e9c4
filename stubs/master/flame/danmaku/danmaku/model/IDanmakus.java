package master.flame.danmaku.danmaku.model;

import java.util.Collection;

/**
 * Stand-in for DanmakuFlameMaster's IDanmakus: a collection of danmakus.
 */
public interface IDanmakus {
    Collection<BaseDanmaku> getCollection();
}
