package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

/**
 * Stand-in for DanmakuFlameMaster's Danmakus: a list of danmakus.
 */
public class Danmakus implements IDanmakus {
    private final int sortType;
    private final List<BaseDanmaku> items = new ArrayList<>();

    /**
     * sortType is unused here: items keep insertion order, while the library sorts by it.
     */
    public Danmakus(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public Collection<BaseDanmaku> getCollection() {
        return items;
    }
}
