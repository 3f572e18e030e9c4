package com.sina.app.comicreader.comic.listview.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 阅读列表的一项视图
 */
public class ItemHolder extends RecyclerView.ViewHolder {

    private final int viewType;

    public ItemHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
    }

    public View getItemView() {
        return itemView;
    }

    public int getViewType() {
        return viewType;
    }
}
