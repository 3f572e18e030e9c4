/*
 * Receives the clicked link as a raw URL string; the implementer decides how to open it.
 */
package com.sina.anime.ui.listener;

/**
 * 正文中的链接被点击
 */
public interface LinkClickListener {

    void onLinkClick(String url);
}
