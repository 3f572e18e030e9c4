/*
 * Holds the settings shared by chapter list item factories: a click listener, the current chapter
 * id and a display type. Subclasses read these protected fields when binding. The setters only
 * store values and do not trigger a redraw.
 */
package com.sina.anime.ui.factory;

import com.sina.anime.base.BaseOnItemClickListener;
import com.sina.anime.bean.comic.ChapterBean;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 章节列表各样式的公共部分：点击回调、当前章节和显示模式（2 为下载选择模式）
 */
public abstract class BaseComicChapterFactory<ITEM extends AssemblyRecyclerItem> extends AssemblyRecyclerItemFactory<ITEM> {

    protected BaseOnItemClickListener<ChapterBean> mListener;
    protected String mCurrentChapterId;
    protected int mType;

    public void setListener(BaseOnItemClickListener<ChapterBean> listener) {
        mListener = listener;
    }

    public void setCurrentChapterId(String currentChapterId) {
        mCurrentChapterId = currentChapterId;
    }

    public void setType(int type) {
        mType = type;
    }
}
