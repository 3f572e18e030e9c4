/*
 * Single-method callback receiving four int values on a scroll change.
 */
package com.tortetor.common.view.listener;

public interface ScrollListener {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
