/*
 * One no-argument callback with no loaded data attached to it.
 */
package com.sina.anime.ui.listener;

/**
 * 数据加载完成
 */
public interface LoadListener {

    void onLoaded();
}
