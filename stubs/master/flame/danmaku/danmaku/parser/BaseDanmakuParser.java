package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

/**
 * Stand-in for DanmakuFlameMaster's BaseDanmakuParser: supplies the initial danmakus of a view.
 */
public abstract class BaseDanmakuParser {

    protected abstract IDanmakus parse();

    public IDanmakus getDanmakus() {
        return parse();
    }
}
