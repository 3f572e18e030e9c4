/*
 * onSortSelect defaults to calling onSelect, so implementers only need to write onSelect.
 */
package com.sina.anime.ui.listener;

/**
 * 排序项被选中
 */
public interface OnSortSelectListener {

    void onSelect(int position);

    default void onSortSelect(int position) {
        onSelect(position);
    }
}
