/*
 * Two no-argument callbacks, one for each choice in the update prompt.
 */
package com.sina.anime.ui.listener;

/**
 * 版本更新框：更新或取消
 */
public interface OnUpdateVersionListener {

    void onUpdate();

    void onCancel();
}
