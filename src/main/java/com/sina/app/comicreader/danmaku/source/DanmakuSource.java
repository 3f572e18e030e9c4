/*
 * Abstract base for a source that requests danmakus into a DanmakuManager for one image id.
 * Subclasses decide how paging and clearing work. This class only stores the image id and the
 * target show width and height.
 */
package com.sina.app.comicreader.danmaku.source;

import com.sina.app.comicreader.danmaku.DanmakuManager;

public abstract class DanmakuSource {
    public String imageId;

    public abstract void requestDanmakus(DanmakuManager manager);

    public abstract boolean hasMoreDanmakus();

    public abstract void clearFirstPage();

    public abstract void clear();

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public int showHeight;
    public int showWidth;

    public void setShowHeight(int showHeight) {
        this.showHeight = showHeight;
    }

    public void setShowWidth(int showWidth) {
        this.showWidth = showWidth;
    }
}
