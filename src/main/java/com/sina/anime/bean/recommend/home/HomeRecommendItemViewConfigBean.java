/*
 * Holds the display settings for one recommend section. These are visibility flags, padding and
 * margin arrays, a grid or linear layout with span count and orientation, image corner radius and
 * size, and an optional LayoutManager. It only sets defaults; other code reads and changes the
 * public fields.
 */
package com.sina.anime.bean.recommend.home;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;

public class HomeRecommendItemViewConfigBean implements Serializable {

    //控制显示
    public boolean isShowTitle = true;//title
    public boolean isShowTitleDes = false;//依附在标题下的描述
    public boolean isShowBottomButton = true;
    public boolean isShowChangeButton = false;
    public boolean isShowTitleMore = false;// titleMore
    public boolean isShowBackGroundBlurImage = false;//显示模糊背景图

    //外部框 盛放 title 以及 recyclerView
    public int[] recyclerViewPadding = new int[4];
    public int[] outSideItemViewPadding = new int[4];
    public int[] outSideItemViewMargin = new int[4];
    public boolean isShowTextBackground;
    /**
     * A two-slot array that starts as zeros.
     */
    public int[] outSideBlurImgParams = new int[]{
            0,
            0};
    // 样式
    public boolean isShowTitleMoreArrow = false;
    public int[] textTitlePadding = new int[4];//left,top,right,bottom

    //title more
    public String textTitleMore = "查看更多";
    public boolean isShowName = true;//显示名称
    public boolean isShowDes = true;//显示描述

    //recyclerView item
    public int[] inSideItemViewMargins = new int[4];//内部item margins
    public int imgRoundRadius = 6;//圆角

    public int spanCount = 2;//设置recyclerView的列数
    /**
     * Starts at -1.
     */
    public int topSpanLookUpSize = -1;
    public boolean isGridLayout = true;// grid
    public int linearManagerOrientation = LinearLayoutManager.HORIZONTAL;// 横向linearLayoutManager
    public boolean isLightMode = true;//白|夜间模式 标志

    public int imgWidth;
    public int imgHeight;
    /**
     * Null until set by other code.
     */
    public RecyclerView.LayoutManager layoutManager;
}
