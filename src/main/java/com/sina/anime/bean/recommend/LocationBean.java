/*
 * Describes one recommendation slot on the home page: its identifiers, ordering, icon, display
 * style and whether a change button is offered. parse fills it from the slot JSON and forces
 * banner slots to style -2. The chained setters build slots that are created locally, and the is*
 * queries classify a slot for layout by its style code or by its English key.
 */
package com.sina.anime.bean.recommend;

import java.io.Serializable;

import org.json.JSONObject;

public class LocationBean implements Serializable {
    public String location_id;//推荐位id
    public String location_en;//推荐位英文标识
    public String location_cn;//推荐位中文标识
    public String type;
    public String sort_num;//推荐位排序
    public String location_remark;//推荐位备注
    public String location_icon;//推荐位图标
    public int location_style;//推荐位样式，-1活动，-2 Banner/阅读足迹，3广告，4和8横向滑动
    public String change_status;//换一换开关 1开
    /**
     * Derived in parse from change_status; only the exact string "1" turns it on.
     */
    public boolean hasChangeButton;// 是否有换一换按钮

    // 解析
    public void parse(JSONObject object) {
        // A null object leaves every field as it was, so a slot set earlier through
        // setLocationBean survives a parse call with null.
        if (object != null) {
            location_id = object.optString("location_id");
            location_en = object.optString("location_en");
            location_cn = object.optString("location_cn");
            type = object.optString("type");
            sort_num = object.optString("sort_num");
            location_remark = object.optString("location_remark");
            location_icon = object.optString("location_icon");
            location_style = object.optInt("location_style");
            change_status = object.optString("change_status");
            hasChangeButton = "1".equals(change_status);

            // This check has to come after location_en is read. It overrides whatever style the
            // server sent, so a banner ends up with the same style code, -2, as the
            // reading-history row.
            if (isBanner()) {
                location_style = -2;
            }
        }
    }

    // set方法
    public LocationBean setLocationStyle(int location_style) {
        this.location_style = location_style;
        return this;
    }

    public LocationBean setLocationEn(String location_en) {
        this.location_en = location_en;
        return this;
    }

    public LocationBean setLocationCn(String location_cn) {
        this.location_cn = location_cn;
        return this;
    }

    public boolean isRecommendHomeActivity() {
        return location_style == -1;
    }

    // 是否是加载Banner
    public boolean isBanner() {
        return location_en != null && (location_en.equals("recommend_male_rotation_map") || location_en.equals("recommend_female_rotation_map"));
    }

    // 是否是阅读足迹
    public boolean isRecommendHistory() {
        return location_en != null && location_en.equals("recommend_history_list");
    }

    // 是否是广告
    public boolean isAd() {
        return location_style == 3;
    }

    // 是否是横向滚动
    public boolean isHScroll() {
        return location_style == 4 || location_style == 8;
    }

    // 是否算作正常推荐位置 不包括Banner和广告
    public boolean isRecommend() {
        // Style -2 from parse already excludes banners; the explicit isBanner call also covers a
        // slot whose style was set some other way.
        return !isBanner() && !isAd() && location_style != -1 && location_style != -2;
    }
}
