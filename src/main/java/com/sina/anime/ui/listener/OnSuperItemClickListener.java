/*
 * Passes the position first, then the item data typed as Object.
 */
package com.sina.anime.ui.listener;

/**
 * 列表项被点击：位置和该项数据
 */
public interface OnSuperItemClickListener {

    void onItemClicked(int position, Object data);
}
