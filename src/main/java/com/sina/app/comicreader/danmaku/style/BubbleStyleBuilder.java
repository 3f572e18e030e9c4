/*
 * Builds the list of danmaku bubble styles: one plain base style with id 1, followed by five VIP
 * styles with ids 2 to 6 built from parallel per-tier arrays. The static vipLevel table is read by
 * VIP position both when the styles are built and when getStyleVipLevel maps a style id back to a
 * level, so its order must match the arrays in buildVip.
 */
package com.sina.app.comicreader.danmaku.style;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.sina.app.comicreader.R;
import com.tortetor.common.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class BubbleStyleBuilder {
    /**
     * Indexed by VIP position: buildVip reads entry i for style id i + 2, and getStyleVipLevel
     * reads entry id - 2.
     */
    static int[] vipLevel = new int[]{
          0, //星光脚下
          0,//满分学霸
          0, //清凉脑洞
          0,//神秘天籁
          0, //沸腾爆肝
    };

    /**
     * Plain style with id 1: a single opaque black background color with 20dp horizontal and 9dp
     * vertical padding, converted to pixels on each call.
     */
    public static BubbleTextStyle buildBase() {
        int paddingLeft = ScreenUtils.dp2px(20);
        int paddingRight = ScreenUtils.dp2px(20);
        int paddingTop = ScreenUtils.dp2px(9);
        int paddingBottom = ScreenUtils.dp2px(9);
        BubbleTextStyle style = new BubbleTextStyle(1);
        style.paddingLeft = paddingLeft;
        style.paddingRight = paddingRight;
        style.paddingTop = paddingTop;
        style.paddingBottom = paddingBottom;
        style.bgColor = new int[]{0xff000000};
        style.styleName = "默认样式";
        return style;
    }

    /**
     * The base style comes first, so a VIP style's list index is its id minus 1, e.g. id 2 sits at
     * index 1.
     */
    public static List<BubbleTextStyle> buildStyle(Context context) {
        List<BubbleTextStyle> news = new ArrayList<>();
        news.add(buildBase());
        news.addAll(buildVip(context));
        return news;
    }


    public static List<BubbleVipStyle> buildVip(Context context) {
        int[] vipIconIds = new int[]{
                R.mipmap.ic_danmaku_vip_0,//星光脚下
                R.mipmap.ic_danmaku_vip_1, //满分学霸
                R.mipmap.ic_danmaku_vip_2, //清凉脑洞
                R.mipmap.ic_danmaku_vip_3, //神秘天籁
                R.mipmap.ic_danmaku_vip_4, //沸腾爆肝
        };
        int[][] bgColors = new int[][]{
                {0xcc63d2ff, 0xcc25aaff}, //星光脚下
                {0xcc4fd098, 0xcc00dfdf},//满分学霸
                {0xccff63a1, 0xccff92fa}, //清凉脑洞
                {0xcc15d3ff, 0xccff8cf2},//神秘天籁
                {0xccff5353, 0xccffaf5c}, //沸腾爆肝
        };
        int[] strokeColors = new int[]{
                0, //星光脚下
                0,//满分学霸
                0, //清凉脑洞
                0,//神秘天籁
                0, //沸腾爆肝
        };
        String[] styleNames = new String[]{
                "星光脚下",
                "满分学霸",
                "清凉脑洞",
                "神秘天籁",
                "沸腾爆肝"
        };
        List<BubbleVipStyle> news = new ArrayList<>();

        Drawable mAvatarHolderDrawable;

        int bubblePadding = ScreenUtils.dp2px(12);
        int paddingLeft = ScreenUtils.dp2px(60);
        int paddingRight = ScreenUtils.dp2px(20);
        int paddingTop = ScreenUtils.dp2px(9);
        int paddingBottom = ScreenUtils.dp2px(9);


        // One placeholder drawable is loaded once and shared by every VIP style, while each style
        // gets its own border drawable.
        mAvatarHolderDrawable = context.getResources().getDrawable(R.mipmap.ic_danmaku_avatar_holder);
        BubbleVipStyle style;
        // All five arrays are read at the same index i, so they must have the same length and
        // order; vipIconIds.length alone bounds the loop.
        for (int i = 0; i < vipIconIds.length; i++) {
            // VIP style ids start at 2
            style = new BubbleVipStyle(i + 2);
            style.mAvatarHolderDrawable = mAvatarHolderDrawable;
            style.mAvatarBorderDrawable = context.getResources().getDrawable(vipIconIds[i]);
            style.bgColor = bgColors[i];
            style.strokeColor = strokeColors[i];
            style.backgroundPaddingVertical = bubblePadding;
            style.avatarSizePercent = 0.64285713f;
            style.paddingLeft = paddingLeft;
            style.paddingRight = paddingRight;
            style.paddingTop = paddingTop;
            style.paddingBottom = paddingBottom;
            style.styleName = styleNames[i];
            style.vipLevel = vipLevel[i];
            news.add(style);
        }
        return news;
    }

    /**
     * Id 2 reads vipLevel[0] and id 6 reads vipLevel[4]; id 1, or any id outside 2 to 6, gives an
     * index out of range, which the catch turns into 0.
     */
    public static int getStyleVipLevel(int style) {
        try {
            int index = style - 2;
            return vipLevel[index];
        } catch (Exception e) {
            return 0;
        }
    }
}
