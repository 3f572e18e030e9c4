/*
 * Keeps its own copy of the items and makes one child view per item for FlexLayoutView.
 */
package com.sina.anime.view.flexBox;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * FlexLayoutView 的数据：每条数据由 getItemView 生成一个 view
 */
public abstract class FlexAdapter<T> {

    private final List<T> mDataList = new ArrayList<>();

    /**
     * Null just empties the list; call FlexLayoutView.notifySetDateChanged afterwards to redraw.
     */
    public void setDataList(List<T> dataList) {
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public int getCount() {
        return mDataList.size();
    }

    public abstract View getItemView(int position, T data);
}
