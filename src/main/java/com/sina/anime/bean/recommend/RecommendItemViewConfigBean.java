/*
 * Holds display settings for one recommendation row: image size, which title, name, description
 * and button parts show, the layout manager and grid span, padding and margin arrays, the blurred
 * background and the corner radius. It has no behavior; the defaults set here apply until a caller
 * changes them.
 */
package com.sina.anime.bean.recommend;

import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;

/**
 * <p>description：(有关推荐位的View展示配置)
 * <p>
 */
public class RecommendItemViewConfigBean implements Serializable {
    public int imgWidth;
    public int imgHeight;

    //是否显示标题
    public boolean isShowTitle = true;
    //标题右侧点击更多
    public boolean isShowTitleMore;
    //是否显示title副标题
    public boolean isShowTitleDes = false;
    //是否展示底部按钮
    public boolean isShowBottomButton = true;
    //是否需要展示换一换
    public boolean isShowChangeButton = false;

    public RecyclerView.LayoutManager layoutManager;

    public int spanCount = 2;
    public int topSpanLookUpSize = -1;//顶部某一行位置的所占宽度

    //是否是网格布局
    public boolean isGridLayout = true;
    //水平布局默认（0为水平，1为垂直）
    public int linearManagerOrientation = 0;

    //内部RecyclerView的Padding
    public int[] recyclerViewPadding = new int[4];

    //外部item的Padding
    public int[] outSideItemViewPadding = new int[4];

    //外部的Margin
    public int[] outSideItemViewMargin = new int[4];

    //背景模糊图参数
    public int outSideBlurImgParams[] = new int[]{0, 0};
    //标题文本的边距
    public int[] textTitleMargins = new int[4];

    //标题右侧更多按钮
    public String textTitleMore = "查看更多";

    public boolean isShowBackGroundBlurImage;

    //列表内部是否显示 名称
    public boolean isShowName = true;
    //列表内部是否显示 描述
    public boolean isShowDes = true;

    //内部显示边距
    public int[] inSideItemViewMargins = new int[4];
    //图片圆角
    public int imgRoundRadius = 2;

    //是否是浅色
    public boolean isLightMode = true;
}
