/*
 * Models one recommendation location: its descriptive fields from "location_info" and the list of
 * recommendations shown in it. Helpers pick the first usable cart description and title from those
 * recommendations.
 */
package com.tortetor.agg.http.bean.home;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationBean {

    /**
     * String fields start empty, so an unparsed bean still returns "" for them.
     */
    public String location_id = "";
    public String location_cn = "";
    public String location_en = "";
    public String location_page = "";
    public String location_icon = "";
    public String location_remark = "";
    public String location_style = "";
    private String location_ext;
    public int recd_num;
    public int sort_num;
    public long create_time;

    public List<RecommendBean> mList = new ArrayList<>();

    /**
     * location_en is required: getString throws when it is absent, and IndexListBean catches that
     * to apply a fallback. Other fields default to "" or 0, and a null item throws too.
     */
    public void parse(JSONObject item) throws Exception {
        this.location_id = item.optString("location_id");
        this.location_cn = item.optString("location_cn");
        this.location_en = item.getString("location_en");
        this.location_page = item.optString("location_page");
        this.location_icon = item.optString("location_icon");
        this.location_remark = item.optString("location_remark");
        this.location_style = item.optString("location_style");
        this.location_ext = item.optString("location_ext");
        this.recd_num = item.optInt("recd_num");
        this.sort_num = item.optInt("sort_num");
        this.create_time = item.optLong("create_time");
    }

    public void parseRecommend(JSONArray str_b, String siteImgUrl) {
        if (str_b != null && str_b.length() > 0) {
            for (int i = 0; i < str_b.length(); i++) {
                // A recommendation whose parse throws, such as a null entry, is skipped without
                // stopping the rest. Beans added earlier stay in mList.
                try {
                    JSONObject recommendJSON = str_b.optJSONObject(i);
                    RecommendBean bean = new RecommendBean();
                    bean.parse(recommendJSON, siteImgUrl);
                    mList.add(bean);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Scans recommendations in order and returns the first non-empty "car_desc" value from their
     * click data, or "" when none has one.
     */
    public String getCartDesc() {
        if (!mList.isEmpty()) {
            for (int i = 0; i < mList.size(); i++) {
                RecommendBean bean = mList.get(i);
                if (bean != null) {
                    String cart_desc = bean.clickMap.get("car_desc");
                    if (!TextUtils.isEmpty(cart_desc))
                        return cart_desc;
                }
            }
        }
        return "";
    }

    /**
     * Returns the first non-empty recd_title. After parse, a missing title is "" rather than the
     * default, so such entries are skipped.
     */
    public String getCartTitle() {
        if (!mList.isEmpty()) {
            for (int i = 0; i < mList.size(); i++) {
                RecommendBean bean = mList.get(i);
                if (bean != null) {
                    String cart_title = bean.recd_title;
                    if (!TextUtils.isEmpty(cart_title))
                        return cart_title;
                }
            }
        }
        return "";
    }

}
