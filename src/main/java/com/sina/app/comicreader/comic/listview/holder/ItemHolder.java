/*
 * Pairs an item view with the view type it was created for; ReaderAdapter.getView reuses a holder
 * only when its type matches the position's type.
 */
package com.sina.app.comicreader.comic.listview.holder;

import android.view.View;

/**
 * 阅读列表的一项视图及其类型
 */
public class ItemHolder {

    private final View itemView;
    private final int viewType;

    public ItemHolder(View itemView, int viewType) {
        this.itemView = itemView;
        this.viewType = viewType;
    }

    public View getItemView() {
        return itemView;
    }

    public int getViewType() {
        return viewType;
    }
}
