package com.sina.anime.utils.statistics;

import com.sina.anime.utils.tu.PointLogFollowUtils;

/**
 * 关注/热点页的打点入口
 */
public class StatisticsUtils {

    /**
     * 热点 tab 切换上报，isClick 为 true 表示点击 tab，false 表示滑动
     */
    public static void logHotTabSwitch(boolean isClick, int index) {
        PointLogFollowUtils.followHotTab(isClick, index);
    }

    /**
     * 离开热点页：每条打点即时上传，页面时长由 BaseFragment.stopPageLog 上报，没有积压要发
     */
    public static void flushHotLog() {
    }

    /**
     * 离开关注页：同上
     */
    public static void flushFollowLog() {
    }
}
