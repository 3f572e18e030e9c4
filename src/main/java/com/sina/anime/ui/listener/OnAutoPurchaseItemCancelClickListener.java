/*
 * Receives the comic id and its list position, so that row can be updated.
 */
package com.sina.anime.ui.listener;

/**
 * 取消某部漫画的自动购买
 */
public interface OnAutoPurchaseItemCancelClickListener {

    void onItemCancle(String comicId, int position);
}
