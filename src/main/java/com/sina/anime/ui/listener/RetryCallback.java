/*
 * One no-argument callback; the implementer repeats the failed action.
 */
package com.sina.anime.ui.listener;

/**
 * 重试
 */
public interface RetryCallback {

    void onRetry();
}
