/*
 * Receives the link as a raw URL string, with no view attached.
 */
package com.sina.anime.ui.listener;

/**
 * 文字中的链接被点击
 */
public interface OnTextviewLinkClickListener {

    void onLinkClicked(String url);
}
