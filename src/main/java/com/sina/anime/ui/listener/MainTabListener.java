package com.sina.anime.ui.listener;

/**
 * 主页底部 tab 切换时通知当前页
 */
public interface MainTabListener {

    void onMainTabChanged(boolean isShow);
}
