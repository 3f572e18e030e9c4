/*
 * Maps category tag names to drawable and colour resource ids, and sets user tag icons on an
 * ImageView. getCateIcon matches tags by substring against grouped tag strings held in static
 * fields. The two colour methods use exact-match tables over one set of two-character tags, each
 * with a fallback. setUserTagIcon maps a numeric type to an icon and also sets the view's
 * visibility.
 */
package com.sina.anime.utils;

import android.view.View;
import android.widget.ImageView;

import com.sina.anime.R;

public class CateIconUtils {
    /**
     * Each group string is several two-character tags run together, and getCateIcon searches them
     * with String.contains, so any substring counts, not only whole tags.
     */
    private static String funny = "搞笑古风日常";

    private static String city = "都市剧情";

    private static String young = "少年校园";

    private static String fiction = "科幻玄幻奇幻";

    private static String love = "日韩恋爱总裁";

    private static String thriller = "悬疑灵异";

    private static String blood = "完结动作其它";

    public static int getCateIcon(String tagName) {
        // Any tag of three or more characters gets the red icon before any group is checked, and a
        // null tag throws here.
        if (tagName.length() >= 3) {
            return R.mipmap.ic_cate_red;
        } else if (city.contains(tagName)) {
            return R.mipmap.ic_cate_purple;
        } else if (funny.contains(tagName)) {
            return R.mipmap.ic_cate_brown;
        } else if (fiction.contains(tagName)) {
            return R.mipmap.ic_cate_blue;
        } else if (love.contains(tagName)) {
            return R.mipmap.ic_cate_pink;
        } else if (young.contains(tagName)) {
            return R.mipmap.ic_cate_cyan;
        } else if (thriller.contains(tagName)) {
            return R.mipmap.ic_cate_black;
        } else {
            return R.mipmap.ic_cate_red;
        }
    }

    public static int getCateTextColor(String tagName) {
        // Putting the constant first in equals makes a null tag safe, and it falls to the default
        // colour.
        if ("日韩".equals(tagName)) {
            return R.color.color_FF38BF;
        } else if ("恋爱".equals(tagName)) {
            return R.color.color_FF4F6F;
        } else if ("都市".equals(tagName)) {
            return R.color.color_3894FF;
        } else if ("校园".equals(tagName)) {
            return R.color.color_34B6A3;
        } else if ("悬疑".equals(tagName)) {
            return R.color.color_8D2DE6;
        } else if ("科幻".equals(tagName)) {
            return R.color.color_3A4BFF;
        } else if ("古风".equals(tagName)) {
            return R.color.color_FF6938;
        } else if ("奇幻".equals(tagName)) {
            return R.color.color_00BD27;
        } else if ("玄幻".equals(tagName)) {
            return R.color.color_C038FF;
        } else if ("其他".equals(tagName)) {
            return R.color.color_F75D79;
        } else if ("少年".equals(tagName)) {
            return R.color.color_00BFFF;
        } else if ("搞笑".equals(tagName)) {
            return R.color.color_435EFF;
        } else if ("完结".equals(tagName)) {
            return R.color.color_6866C2;
        } else if ("动作".equals(tagName)) {
            return R.color.color_3894FF;
        } else if ("剧情".equals(tagName)) {
            return R.color.color_FC33AD;
        } else if ("日常".equals(tagName)) {
            return R.color.color_D2A400;
        } else if ("总裁".equals(tagName)) {
            return R.color.color_9745FF;
        } else if ("灵异".equals(tagName)) {
            return R.color.color_698839;
        } else {
            return R.color.color_F75D79;
        }
    }

    /**
     * Background counterpart of getCateTextColor with the same tags in the same order; unknown or
     * null tags get the same colour as "其他".
     */
    public static int getCateBgColor(String tagName) {
        if ("日韩".equals(tagName)) {
            return R.color.color_26_FF38BF;
        } else if ("恋爱".equals(tagName)) {
            return R.color.color_26_F75D79;
        } else if ("都市".equals(tagName)) {
            return R.color.color_26_5DA5F7;
        } else if ("校园".equals(tagName)) {
            return R.color.color_26_5DF7F3;
        } else if ("悬疑".equals(tagName)) {
            return R.color.color_26_961EFF;
        } else if ("科幻".equals(tagName)) {
            return R.color.color_26_2A3CFF;
        } else if ("古风".equals(tagName)) {
            return R.color.color_26_FF8838;
        } else if ("奇幻".equals(tagName)) {
            return R.color.color_26_4AE269;
        } else if ("玄幻".equals(tagName)) {
            return R.color.color_26_CE82FE;
        } else if ("其他".equals(tagName)) {
            return R.color.color_26_F75D79;
        } else if ("少年".equals(tagName)) {
            return R.color.color_26_2FCDFF;
        } else if ("搞笑".equals(tagName)) {
            return R.color.color_26_3854FF;
        } else if ("完结".equals(tagName)) {
            return R.color.color_26_5C60A6;
        } else if ("动作".equals(tagName)) {
            return R.color.color_26_5DA5F7;
        } else if ("剧情".equals(tagName)) {
            return R.color.color_26_FC33AD;
        } else if ("日常".equals(tagName)) {
            return R.color.color_26_F2C900;
        } else if ("总裁".equals(tagName)) {
            return R.color.color_26_9C7DFF;
        } else if ("灵异".equals(tagName)) {
            return R.color.color_26_6FB600;
        } else {
            return R.color.color_26_F75D79;
        }
    }

    /**
     * Ignores tagName and always returns the red tag icon.
     */
    public static int getUserTagIcon(String tagName) {
        return R.mipmap.ic_tg_red;
    }

    public static void setUserTagIcon(ImageView imageView, int tagType) {
        // Visibility is reset first, so a view hidden by an earlier call, such as a recycled list
        // row, shows again when it gets a known type.
        imageView.setVisibility(View.VISIBLE);
        int resId = 0;
        switch (tagType) {
            case 3:
                resId = R.mipmap.ic_tg_red;
                break;
            case 4:
            case 5:
                resId = R.mipmap.ic_tg_orange;
                break;
            case 6:
                resId = R.mipmap.icon_virtual_image;
                break;
            default:
                // Unknown types hide the view but keep its space, and resId stays 0 for the call
                // below.
                imageView.setVisibility(View.INVISIBLE);
                break;
        }

        imageView.setImageResource(resId);
    }
}
