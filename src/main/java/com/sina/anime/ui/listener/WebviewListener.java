/*
 * chaeckCanGoBack lets the caller ask before calling goBack; visibilityX shows or hides the close
 * control.
 */
package com.sina.anime.ui.listener;

/**
 * 网页页面的返回、清历史与关闭按钮显隐
 */
public interface WebviewListener {

    boolean chaeckCanGoBack();

    void goBack();

    void clearHistory();

    void visibilityX(boolean visibility);
}
