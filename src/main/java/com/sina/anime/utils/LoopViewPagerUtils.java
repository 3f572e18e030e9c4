/*
 * Helpers for an endless ViewPager. The adapter reports getCount pages, the pager starts at
 * getInitIndex, and each page maps back to its data item through getRealPosition.
 */
package com.sina.anime.utils;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * 无限循环的 ViewPager：页数放大成数据条数的 LOOP_TIMES 倍，从中间开始，位置对条数取余得到真实位置
 */
public class LoopViewPagerUtils {

    /**
     * With 3 items the pager has 600 pages and starts at page 300, which is item 0. That leaves
     * 100 rounds to swipe in either direction.
     */
    private static final int LOOP_TIMES = 200;

    /**
     * 多于一条时循环，否则就是条数本身
     */
    public static int getCount(List<?> data) {
        if (data == null) {
            return 0;
        }
        return data.size() > 1 ? data.size() * LOOP_TIMES : data.size();
    }

    public static int getRealPosition(int position, List<?> data) {
        if (data == null || data.isEmpty()) {
            return 0;
        }
        return position % data.size();
    }

    /**
     * 起始位置：中间那一轮的第 0 条
     */
    public static int getInitIndex(List<?> data) {
        if (data == null || data.size() <= 1) {
            return 0;
        }
        return data.size() * (LOOP_TIMES / 2);
    }

    /**
     * 跳到很远的起始位置前，只让两侧各保留一页，避免一次创建大量页面卡住主线程
     */
    public static void fixLoopAnr(ViewPager viewPager) {
        if (viewPager != null) {
            viewPager.setOffscreenPageLimit(1);
        }
    }
}
