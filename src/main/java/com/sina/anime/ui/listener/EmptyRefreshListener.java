/*
 * One no-argument callback; the implementer reloads the data behind the empty page.
 */
package com.sina.anime.ui.listener;

/**
 * 空页面上点了刷新
 */
public interface EmptyRefreshListener {

    void onRefresh();
}
