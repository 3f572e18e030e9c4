/*
 * One no-argument callback, so the receiver reads the new selection itself.
 */
package com.sina.anime.ui.listener;

/**
 * 选中项变了
 */
public interface SelectionChangeListener {

    void onSelectionChanged();
}
