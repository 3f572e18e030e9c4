/*
 * Two-method contract: onMove takes a drag distance, and releaseAction reports a boolean when the
 * drag ends.
 */
package com.sina.anime.widget.xrv;

/**
 * XRecyclerView 底部栏：跟随上拉移动，松手时收回
 */
public interface BaseRefreshFooter {

    void onMove(float deltaY);

    boolean releaseAction();
}
