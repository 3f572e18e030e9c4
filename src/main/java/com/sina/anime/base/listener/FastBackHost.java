/*
 * Every method has a default, so implementers override only what they need. By default isAtTop
 * returns true, which makes canFastBack false. dispatchFastBack just forwards to setRefreshing.
 */
package com.sina.anime.base.listener;

/**
 * 带“回到顶部”按钮的宿主与它的列表页：列表页滚动时 notifyParent 一级级往上报，
 * 宿主据 canFastBack（不在顶部）显示按钮，点击时 dispatchFastBack 交给当前页回到顶部。
 */
public interface FastBackHost {

    /**
     * 列表是否在顶部
     */
    default boolean isAtTop() {
        return true;
    }

    default boolean canFastBack() {
        return !isAtTop();
    }

    /**
     * 回到顶部，refresh 时平滑滚动
     */
    default void setRefreshing(boolean refresh) {
    }

    default void dispatchFastBack(boolean isClick) {
        setRefreshing(isClick);
    }

    /**
     * 列表滚动后通知上层重新判断按钮显隐
     */
    default void notifyParent() {
        updateFastBack();
    }

    default void updateFastBack() {
    }

    default boolean canLoadMore() {
        return false;
    }
}
