/*
 * Builds the layout and sizing settings for home-page recommendation sections. A shared Size
 * instance holds pixel dimensions read once from the screen width, dimension resources and dp
 * conversions. getItemCount maps a location number to how many sub-items a section shows, and
 * sliceList trims a data list to that count. getItemViewConfig fills a fresh
 * HomeRecommendItemViewConfigBean with paddings, margins, image sizes and visibility flags chosen
 * by the bean's location_style. It then attaches a GridLayoutManager or a LinearLayoutManager that
 * matches those settings.
 */
package com.sina.anime.control.recommend;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.bean.recommend.home.HomeLocationBean;
import com.sina.anime.bean.recommend.home.HomeRecommendItemViewConfigBean;
import com.sina.anime.bean.recommend.home.HomeRecommendSubItemBean;
import com.sina.anime.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendUiHelper {

    /**
     * Used as a case label in both switches: it gives 6 items in getItemCount and a 3-column card
     * grid in getItemViewConfig.
     */
    public final static int STYLE_CATEGORY = 21;
    /**
     * Built when the class first loads, and Size reads WeiBoAnimeApplication.gContext while it is
     * built, so that context must be set before this class is first touched.
     */
    public static Size size = new Size();


    /**
     * Every value is computed once, when the instance is built, so later screen-width changes are
     * seen only if a new Size is assigned.
     */
    public static class Size {

        /**
         * Base for every image width below: the side margins and gaps are taken off it, and the
         * rest is divided by the column count.
         */
        public int screenWidth = ScreenUtils.getScreenWidth();
        //左右
        public int locationMarginH = WeiBoAnimeApplication.gContext.getResources().getDimensionPixelOffset(R.dimen.recommend_location_margin_h);
        //上下
        public int locationMarginV = WeiBoAnimeApplication.gContext.getResources().getDimensionPixelOffset(R.dimen.recommend_location_margin_v);
        public int titleContentMargin = WeiBoAnimeApplication.gContext.getResources().getDimensionPixelOffset(R.dimen.recommend_title_content_margin);
        /**
         * Gap after each item; it is applied as the third entry of inSideItemViewMargins, so each
         * item carries its own trailing gap.
         */
        public int itemMarginH = ScreenUtils.dpToPxInt(7);
        public int itemMarginV = ScreenUtils.dpToPxInt(16);
        public int titleHeight = WeiBoAnimeApplication.gContext.getResources().getDimensionPixelOffset(R.dimen.recommend_location_title_min_height);
        /**
         * Read only by the blurred-background height sum in style 8.
         */
        public int itemTextHeight = ScreenUtils.dpToPxInt(44);
        public int buttonsHeight = WeiBoAnimeApplication.gContext.getResources().getDimensionPixelOffset(R.dimen.recommend_location_btn_height);

        public int padding1_5 = ScreenUtils.dpToPxInt(1.5f);
        public int padding_10 = ScreenUtils.dpToPxInt(10);
        public int padding_9 = ScreenUtils.dpToPxInt(9);
        public int padding_12_5 = ScreenUtils.dpToPxInt(12.5f);

        /**
         * Height-to-width multipliers that are always applied as imgHeight = (int) (imgWidth *
         * ratio); e.g. a 300px width with radius_16_9 gives 168.75, which truncates to 168.
         */
        public float radius_16_9 = 0.5625f;
        public float radius_6_8 = 1.3333334f;
        public float radius_15_4 = 0.28985506f;
        public float radius_150_359 = 0.4178273f;
    }

    /**
     * 根据config 配置返回一个RecyclerView Config
     *
     * @param context  ctx
     * @param location post_num
     * @return RecyclerViewConfig
     */
    public static HomeRecommendItemViewConfigBean getItemViewConfig(Context context, int location, HomeLocationBean locationBean) {
        // Passes location as the position and -1 as itemCount, so styles that size the first item
        // differently treat location 0 as that first item.
        return getItemViewConfig(context, location, -1, locationBean);
    }

    /**
     * 根据config配置 返回 ItemCount
     */
    public static int getItemCount(int location) {
        // A result of -1 means no limit to sliceList; -2 and any unlisted location both produce
        // it.
        switch (location) {
            case 3:
                return 1;
            case 7:
                return 2;
            case 1:
            case 5:
            case 6:
                return 3;
            case 2:
            case 9:
            case 11:
                return 4;
            case 10:
                return 6;
            case -1:
                return 1;
            case -2:
                return -1;
            case STYLE_CATEGORY:
                return 6;
        }
        return -1;
    }

    /**
     * 根据itemcount截取list
     */
    public static List<HomeRecommendSubItemBean> sliceList(int location, List<HomeRecommendSubItemBean> list) {
        // Null or empty input is handed back as the same reference, with no copy.
        if (list == null || list.isEmpty()) {
            return list;
        }
        int count = getItemCount(location);
        // Example: location 2 gives 4, so a 7-element list is cut to its first 4, while a
        // 3-element list comes back unchanged as the original object.
        if (count == -1 || list.size() < count) {
            return list;
        }

        // subList is only a view backed by the source list, so it is copied into a new ArrayList
        // and the result stays independent of later changes to the source.
        List<HomeRecommendSubItemBean> sliceList = new ArrayList<>();
        sliceList.addAll(list.subList(0, count));
        return sliceList;
    }

    /* ===============不同版式的添加配置=========================== */

    /**
     * 根据config配置，返回不同版式 宫格
     */
    @SuppressLint("WrongConstant")
    public static HomeRecommendItemViewConfigBean getItemViewConfig(Context context, int position, int itemCount, HomeLocationBean locationBean) {
        // A new bean per call, so per-position fields such as the size of the first item in styles
        // 1 and 11 never leak between calls.
        HomeRecommendItemViewConfigBean configBean = new HomeRecommendItemViewConfigBean();

        // Rebuilds the shared dimensions if something has cleared them, so the size reads below
        // cannot hit a null.
        if (size == null) {
            size = new Size();
        }

        // * ----------- 所有位置的通用配置 -----------
        //通用配置
        configBean.outSideItemViewPadding = new int[]{0, size.locationMarginV, 0, size.locationMarginV};
        configBean.outSideItemViewMargin = new int[]{0, 0, 0, 0};
        // The third entry is locationMarginH minus itemMarginH, because the last column adds its
        // own itemMarginH margin and the outer gap then totals locationMarginH again.
        configBean.recyclerViewPadding = new int[]{size.locationMarginH, size.titleContentMargin, size.locationMarginH - size.itemMarginH, 0};
        configBean.inSideItemViewMargins = new int[]{0, 0, size.itemMarginH, size.itemMarginV};
        configBean.textTitlePadding = new int[]{size.locationMarginH, 0, size.padding_10, 0};
        // Taken straight from the location data and never changed by any style below.
        configBean.isShowChangeButton = locationBean.hasChangeButton;

        // The branch comes from locationBean.location_style, not the position argument; an
        // unmatched style falls to the 2-column default.
        switch (locationBean.location_style) {
            case -2:
                configBean.isGridLayout = false;
                configBean.linearManagerOrientation = RecyclerView.HORIZONTAL;
                // Example: screenWidth 1080, locationMarginH 45 and itemMarginH 21 give (1080 - 90
                // - 42) / 2.5 = 379.2, so a width of 379 px. The next line then sets the height to
                // 379 * 0.5625, which is 213.
                configBean.imgHeight = configBean.imgWidth = (int) ((size.screenWidth - size.locationMarginH * 2 - size.itemMarginH * 2) / 2.5f);
                configBean.imgHeight = (int) (configBean.imgWidth * size.radius_16_9);
                configBean.inSideItemViewMargins = new int[]{0, 0, size.itemMarginH, 0};
                configBean.isShowTitleMore = true;
                configBean.isShowTitleMoreArrow = true;
                configBean.isShowBottomButton = false;
                configBean.textTitleMore = "查看足迹";
                configBean.imgRoundRadius = 3;
                break;
            case -1:
                // A single full-width image with title, name and description hidden; -1 keeps the
                // span lookup from being installed.
                configBean.spanCount = 1;
                configBean.topSpanLookUpSize = -1;
                configBean.isGridLayout = true;
                configBean.isShowBottomButton = false;
                configBean.isShowTitle = false;
                configBean.isShowName = false;
                configBean.isShowDes = false;
                configBean.imgWidth = size.screenWidth - size.locationMarginH * 2;
                configBean.imgHeight = (int) (configBean.imgWidth * size.radius_16_9);
                configBean.inSideItemViewMargins = new int[]{0, 0, 0, 0};
                configBean.recyclerViewPadding = new int[]{size.locationMarginH, 0, size.locationMarginH - size.itemMarginH, 0};
                break;
            case 1:
                configBean.spanCount = 2;
                configBean.topSpanLookUpSize = 2;
                configBean.isGridLayout = true;
                configBean.isShowTextBackground = true;

                // The item at position 0 spans both columns (topSpanLookUpSize 2) and takes the
                // full width. Example: 1080 - 90 = 990 px, while the others get (990 - 21) / 2 =
                // 484 px.
                if (position == 0) {
                    configBean.imgWidth = size.screenWidth - size.locationMarginH * 2;
                } else {
                    configBean.imgWidth = (size.screenWidth - size.locationMarginH * 2 - size.itemMarginH) / 2;
                }
                configBean.imgHeight = (int) (configBean.imgWidth * size.radius_16_9);
                break;
            case 3:
                configBean.spanCount = 1;
                // A span value of 0 installs no lookup, so each row holds exactly one wide banner.
                configBean.topSpanLookUpSize = 0;
                configBean.isGridLayout = true;
                configBean.isShowTitle = false;
                configBean.isShowName = false;
                configBean.isShowDes = false;
                configBean.isShowBottomButton = false;
                configBean.imgWidth = size.screenWidth - size.locationMarginH * 2;
                configBean.imgHeight = (int) (configBean.imgWidth * size.radius_15_4);
                configBean.inSideItemViewMargins = new int[]{0, 0, 0, 0};
                configBean.recyclerViewPadding = new int[]{size.locationMarginH, 0, size.locationMarginH - size.itemMarginH, 0};
                break;
            case 4:
                configBean.isGridLayout = false;
                configBean.linearManagerOrientation = RecyclerView.HORIZONTAL;
                // Dividing by 2.1 makes each item a little narrower than half the available width
                // in this horizontal list.
                configBean.imgHeight = configBean.imgWidth = (int) ((size.screenWidth - size.locationMarginH * 2 - size.itemMarginH) / 2.1f);
                configBean.imgHeight = (int) (configBean.imgWidth * size.radius_16_9);
                configBean.isShowBottomButton = false;
                configBean.isShowTitleMore = true;
                configBean.inSideItemViewMargins = new int[]{0, 0, size.itemMarginH, 0};
                break;
            case 5:
                configBean.spanCount = 3;
                // The value is above 0, so the lookup is installed, but it returns span 1 for
                // every position, which is the same as having no lookup.
                configBean.topSpanLookUpSize = 1;
                configBean.isGridLayout = true;
                configBean.imgHeight = configBean.imgWidth = (int) ((size.screenWidth - size.locationMarginH * 2 - size.itemMarginH * 2) / 3f);
                configBean.imgHeight = (int) (configBean.imgWidth * size.radius_16_9);
                break;
            case 6:
                configBean.spanCount = 3;
                configBean.topSpanLookUpSize = 1;
                configBean.isGridLayout = true;
                // Plain integer division here, where style 5 uses float division and a cast; both
                // end up truncated to a whole pixel.
                configBean.imgWidth = (size.screenWidth - size.locationMarginH * 2 - size.itemMarginH * 2) / 3;
                configBean.imgHeight = (int) (configBean.imgWidth * size.radius_6_8);
                break;
            case 7:
                //2项横屏图片
                configBean.spanCount = 2;
                configBean.topSpanLookUpSize = 0;
                configBean.isGridLayout = true;
                // Each of the two columns takes half of the width left after the side margins and
                // one gap.
                configBean.imgHeight = configBean.imgWidth = (size.screenWidth - size.locationMarginH * 2 - size.itemMarginH) / 2;
                configBean.imgHeight = (int) (configBean.imgWidth * size.radius_16_9);
                configBean.isShowDes = false;
                break;
            case 8:
                configBean.isGridLayout = false;
                configBean.linearManagerOrientation = RecyclerView.HORIZONTAL;

                configBean.imgHeight = configBean.imgWidth = (int) ((size.screenWidth - size.locationMarginH * 2 - size.itemMarginH * 2) / 3f);
                configBean.imgHeight = (int) (configBean.imgWidth * size.radius_6_8);
                configBean.inSideItemViewMargins = new int[]{0, 0, size.itemMarginH, 0};

                configBean.isShowTitleMore = true;
                configBean.isShowBottomButton = false;
                configBean.isShowBackGroundBlurImage = true;
                configBean.textTitlePadding = new int[]{size.locationMarginH, size.padding_10, size.padding_10, 0};
                configBean.recyclerViewPadding = new int[]{size.locationMarginH, size.padding_10, size.padding_10, 0};

                // Must run after both padding arrays are replaced and imgHeight is set above. It
                // adds the vertical paddings (padding_10 twice), the title height, the text row,
                // one locationMarginV and the image height to get the full height of the blurred
                // background.
                int height = configBean.recyclerViewPadding[1] + configBean.recyclerViewPadding[3]
                        + configBean.textTitlePadding[1] + configBean.textTitlePadding[3]
                        + size.titleHeight + size.itemTextHeight + size.locationMarginV + configBean.imgHeight;
                // Writes into an array that the bean must already hold with at least two slots,
                // because none is created here.
                configBean.outSideBlurImgParams[0] = size.screenWidth;
                configBean.outSideBlurImgParams[1] = height;

                configBean.isLightMode = false;
                break;
            case 9:
                configBean.spanCount = 2;
                configBean.topSpanLookUpSize = -1;
                configBean.isGridLayout = true;
                configBean.isShowTextBackground = true;

                // No ratio is applied, so the images stay square, with height equal to the
                // half-width.
                configBean.imgHeight = configBean.imgWidth = (size.screenWidth - size.locationMarginH * 2 - size.itemMarginH) / 2;
                configBean.isShowDes = true;
                break;
            case 10:
                configBean.spanCount = 3;
                configBean.topSpanLookUpSize = 0;
                configBean.isGridLayout = true;
                configBean.imgHeight = configBean.imgWidth = (int) ((size.screenWidth - size.locationMarginH * 2 - size.itemMarginH * 2) / 3f);
                configBean.imgHeight = (int) (configBean.imgWidth * size.radius_6_8);
                break;
            case 11:
                configBean.spanCount = 3;
                // Position 0 spans all three columns at full width in 16:9 with a text background;
                // the other positions get third-width images at the radius_6_8 ratio.
                configBean.topSpanLookUpSize = 3;
                configBean.isGridLayout = true;

                if (position == 0) {
                    configBean.imgWidth = size.screenWidth - size.locationMarginH * 2;
                    configBean.imgHeight = (int) ((size.screenWidth - size.locationMarginH * 2) * size.radius_16_9);
                    configBean.isShowTextBackground = true;
                } else {
                    configBean.imgHeight = configBean.imgWidth = (int) (((size.screenWidth - size.locationMarginH * 2 - size.itemMarginH * 2) / 3f));
                    configBean.imgHeight = (int) (configBean.imgWidth * size.radius_6_8);
                }
                break;
            case 13:
                configBean.isGridLayout = false;
                configBean.linearManagerOrientation = RecyclerView.VERTICAL;
                // Example: with itemCount 5, only position 4 gets locationMarginV as its bottom
                // margin. Because the outer padding below has its last entry at 0, that margin
                // supplies the section's bottom spacing.
                if (itemCount - 1 == position) {
                    configBean.inSideItemViewMargins = new int[]{0, 0, 0, size.locationMarginV};
                } else {
                    configBean.inSideItemViewMargins = new int[]{0, 0, 0, size.itemMarginV};
                }
                configBean.outSideItemViewPadding = new int[]{0, size.locationMarginV, 0, 0};

                configBean.isShowBottomButton = false;
                configBean.isShowName = false;
                configBean.isShowDes = false;
                configBean.isShowTitleDes = true;
                configBean.imgWidth = size.screenWidth - size.locationMarginH * 2;
                // Full-width image, with height set by the radius_150_359 multiplier.
                configBean.imgHeight = (int) (configBean.imgWidth * size.radius_150_359);
                break;
            case STYLE_CATEGORY:
                configBean.spanCount = 3;
                configBean.topSpanLookUpSize = 0;
                configBean.isGridLayout = true;
                // Replaces the shared outer padding and margin, so this section sits as an inset
                // card with 1.5dp padding and location margins on every side.
                configBean.outSideItemViewPadding = new int[]{size.padding1_5, 0, size.padding1_5, size.padding1_5};
                configBean.outSideItemViewMargin = new int[]{size.locationMarginH, size.locationMarginV, size.locationMarginH, size.locationMarginV};
                configBean.recyclerViewPadding = new int[]{size.padding_12_5, size.padding_12_5, size.padding_12_5 - size.itemMarginH, 0};
                // Worked as (screenWidth - 2 * padding1_5 - 4 * locationMarginH - 2 * itemMarginH)
                // / 3, truncated, and the next line scales the height by radius_6_8.
                configBean.imgHeight = configBean.imgWidth = (int) ((size.screenWidth - size.padding1_5 * 2 - size.locationMarginH * 2 * 2 - size.itemMarginH * 2) / 3f);
                configBean.imgHeight = (int) (configBean.imgWidth * size.radius_6_8);
                configBean.textTitleMore = "全部分类";
                break;
            default:
                // Two even columns, no wide first item and 16:9 images.
                configBean.spanCount = 2;
                configBean.topSpanLookUpSize = 0;
                configBean.isGridLayout = true;
                configBean.isShowTextBackground = true;
                //2图和4图
                configBean.imgHeight = configBean.imgWidth = (size.screenWidth - size.locationMarginH * 2 - size.itemMarginH) / 2;
                configBean.imgHeight = (int) (configBean.imgWidth * size.radius_16_9);
                break;
        }

        // Runs after the switch, because spanCount, topSpanLookUpSize and linearManagerOrientation
        // are only final once a style has set them.
        if (configBean.isGridLayout) {
            configBean.layoutManager = new GridLayoutManager(context, configBean.spanCount);
            // Only values above 0 install a lookup; 0 and -1 leave every item at span 1.
            if (configBean.topSpanLookUpSize > 0) {
                ((GridLayoutManager) configBean.layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // The field is read on every layout pass rather than copied, so a later
                        // change to configBean.topSpanLookUpSize changes the span of the first
                        // item.
                        return position == 0 ? configBean.topSpanLookUpSize : 1;
                    }
                });
            }
        } else {
            // The last argument false keeps items in normal order, not reversed, for both
            // horizontal and vertical styles.
            configBean.layoutManager = new LinearLayoutManager(context, configBean.linearManagerOrientation, false);
        }
        return configBean;
    }
}
