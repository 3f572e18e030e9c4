/*
 * Describes one home-page slot: its id, names, type, order, icon and layout style. Its predicates
 * sort a slot by location_style or location_en: banner, ad, category, horizontal scroll, seven-day
 * gift, home activity, history or plain recommend. parse fills it from JSON and forces banner
 * slots to style -2. The fluent setters and setBanner build slots that come from no JSON.
 */
package com.sina.anime.bean.recommend.home;

import com.sina.anime.utils.SexSkinUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class HomeLocationBean implements Serializable {
    /**
     * 推荐位id  "location_id"
     * 推荐位英文名称 "location_en"
     * 推荐位中文名称 "location_cn"
     * 推荐位置类型 "type"
     * 推荐位置顺序 "sort_num"
     * 推荐位说明 "location_remark"
     * 推荐位置图标url "location_icon"
     * 推荐位置布局类型 location_style 3 广告 21 首页分类 -1 首页活动 -2 轮播图/阅读足迹 -3 七日福利
     */
    public String location_id;
    public String location_en;
    public String location_cn;
    public String type;
    public String sort_num;
    public String location_remark;
    public String location_icon;
    public int location_style;
    /**
     * Derived in parse: true only when change_status is exactly "1".
     */
    public boolean hasChangeButton;
    public String change_status;// "change_status": 1 可替换


    /**
     * @return 是否是 推荐
     */
    public boolean isRecommend() {
        // A plain recommend slot is anything that is not a banner, ad, category, home activity
        // (-1) or style -2. Example: style 4 gives true, style 21 gives false.
        return !isBanner()
                && !isAd()
                && location_style != -1
                && location_style != -2
                && !isCategory();
    }

    public boolean isRecommendHistory() {
        // Decided only by name, whatever the style is.
        return location_en != null && location_en.equals("recommend_history_list");
    }

    public boolean isRecommendHomeActivity() {
        return location_style == -1;
    }

    /**
     * 是否是 Banner
     *
     * @return
     */
    public boolean isBanner() {
        // Decided only by the two rotation-map names, so a banner set up with setBanner counts
        // even before parse.
        return location_en != null
                && (location_en.equals("recommend_male_rotation_map")
                || location_en.equals("recommend_female_rotation_map"));
    }

    public boolean isAd() {
        return location_style == 3;
    }

    public boolean isHScroll() {
        // Styles 4 and 8 both count as horizontal scroll.
        return location_style == 4
                || location_style == 8;
    }

    public boolean isSevenDayGift() {
        return location_style == -3;
    }

    /**
     * 是否是首页分类
     *
     * @return
     */
    public boolean isCategory() {
        return location_style == 21;
    }

    public void parse(JSONObject jsonObject) {
        // A null object leaves every field as it was, so slots built with the setters keep their
        // preset values when parsed with null.
        if (jsonObject != null) {
            this.location_id = jsonObject.optString("location_id");
            this.location_en = jsonObject.optString("location_en");
            this.location_cn = jsonObject.optString("location_cn");
            this.type = jsonObject.optString("type");
            this.sort_num = jsonObject.optString("sort_num");
            this.location_remark = jsonObject.optString("location_remark");
            this.location_icon = jsonObject.optString("location_icon");
            this.location_style = jsonObject.optInt("location_style");
            this.change_status = jsonObject.optString("change_status");
            this.hasChangeButton = "1".equals(change_status);

            // Runs after location_style is read. Example: a male rotation-map slot sent with style
            // 3 ends with style -2, and isAd becomes false.
            if (isBanner()) {
                location_style = -2;
            }
        }
    }

    public HomeLocationBean setLocationEn(String location_en) {
        this.location_en = location_en;
        return this;
    }

    public HomeLocationBean setLocationCn(String location_cn) {
        this.location_cn = location_cn;
        return this;
    }

    public HomeLocationBean setLocationStyle(int location_style) {
        this.location_style = location_style;
        return this;
    }

    public void setBanner() {
        // Chooses the male or female rotation-map name from SexSkinUtils.isBoys(), which makes
        // isBanner true; location_style is not changed.
        location_en = SexSkinUtils.isBoys() ? "recommend_male_rotation_map" : "recommend_female_rotation_map";
    }
}
