/*
 * Callback that reports a tapped item only by its position.
 */
package com.sina.anime.ui.listener;

public interface OnTouWeiItemClickListener {
    void onItemClicked(int position);
}
