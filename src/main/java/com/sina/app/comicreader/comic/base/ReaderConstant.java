/*
 * Shared reader constants: zoom scale limits, the seek bar range, prompt texts for chapter edges
 * and loading, and a few static fields that are not final.
 */
package com.sina.app.comicreader.comic.base;

/**
 * Description:
 * 常量定义
 */

public class ReaderConstant {
    
    /**
     * Scale bounds in rising order are 0.75, 1.0, 2.5 and 3.125; the super limits are 0.75 times
     * the minimum and 1.25 times the maximum (2.5 × 1.25 = 3.125).
     */
    public final static float SUPER_MIN_SCALE_FACOTR = 0.75f;
    public static final int CLIP_IMAGE_PADDING = 3;
    public final static float MAX_SCALE_FACTOR = 2.5f;
    public final static float MIN_SCALE_FACTOR = 1.0f;
    public final static float SUPER_MAX_SCALE_FACTOR = 3.125f;
    /**
     * The seek bar runs from 0 to 100.
     */
    public static final int SEEK_BAR_MAX_VALUE = 100;
    public static final float DIVER_DP_HEIGHT = 0;
    /**
     * 无前置章节提示语
     */
    public static final String NO_TOP_TIP = "前面没有了哦";
    /**
     * 上一章节提示语
     */
    public static final String TOP_NORMAL_TIP = "加载上一章节";
    /**
     * 上一章节未购买提示语
     */
    public static final String PAY_TOP_TIP = "上个章节需付费阅读";
    /**
     * 下一章节未购买提示语
     */
    public static final String PAY_BOTTOM_TIP = "下个章节需付费阅读";
    /**
     * 加载下一章节
     */
    public static final String BOTTOM_NORMAL_TIP = "加载下一章节";
    /**
     * 无下一章节提示语
     */
    public static final String NO_BOTTOM_TIP = "后面没有了哦";
    /**
     *loadingTip
     */
    public static final String LOADING_TIP = "正在加载中...";
    public static final int MAX_GROUP_SIZE = 20;
    /**
     * These scroll states are not final, so any code can reassign them.
     */
    public static int SCROLL_STATE_IDLE = 0;
    public static int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static int SCROLL_STATE_FLING = 2;
    /**
     * 是否吐槽开启
     */
    public static boolean TUCAO_ENABLE = false;
    /**
     * vip开通
     */
    public static String FIRST_OPEN_VIP_TIP = "";

    /**
     * 新人优惠阅读
     */
    public static String NEWCOMMER_WELFARE_READER = "";

}
