/*
 * Adds page-set flags and an optional list view to the listview package's adapter of the same
 * simple name, which is why the superclass must be written fully qualified.
 */
package com.sina.app.comicreader.comic.base;

import com.sina.app.comicreader.comic.listview.ReaderListView;

/**
 * 阅读器页面（ComicReaderFragment）使用的列表数据：在图片列表数据之上记下菜单是否显示、
 * 是否允许阅读，这两项由页面按宿主的调用设置。
 */
public abstract class ReaderAdapter extends com.sina.app.comicreader.comic.listview.adapter.ReaderAdapter {

    protected boolean mMenuShown;
    /**
     * True by default, so the fragment's canHideMenu allows hiding until reading is disabled.
     */
    protected boolean mReadingEnabled = true;
    /**
     * 数据自带的阅读列表；为 null 时由页面建列表
     */
    protected ReaderListView mReaderView;

    public ReaderAdapter(int viewTypeCount) {
        super(viewTypeCount);
    }

    public void setMenuShown(boolean shown) {
        mMenuShown = shown;
    }

    public void setReadingEnabled(boolean enabled) {
        mReadingEnabled = enabled;
    }

    public boolean isReadingEnabled() {
        return mReadingEnabled;
    }

    public ReaderListView getReaderView() {
        return mReaderView;
    }
}
