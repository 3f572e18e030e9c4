/*
 * Holds one configurable section of the VIP growth page: its names, icon, style and a list of
 * display items. SvipGrowBean fills some instances by hand. parse fills others from a location
 * object, looking up that location's items in the root JSON under its location_id. parse throws to
 * signal that the section should not be shown.
 */
package com.sina.anime.bean.svip.grow;

import android.text.TextUtils;

import com.sina.anime.bean.recommend.common.BaseRecommendItemBean;
import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 运营配置位置对象
 */
public class SvipGrowLocationBean implements Serializable {
    public String location_cn;
    public String location_en;
    /**
     * type, sort_num and location_style are stored as parsed and are not read anywhere in these
     * files.
     */
    public int type;
    public int sort_num;
    public String location_remark;
    public String location_id;
    public String location_icon;
    public int location_style;
    public int change_status;
    //运营位置下标
    public int location_index;

    public List<Object> mList = new ArrayList<>();

    public boolean canChanged() {
        return change_status == 1;
    }

    /**
     * Returns true if any argument matches location_en. TextUtils.equals treats two nulls as
     * equal, so a null argument matches a null location_en.
     */
    public boolean isLocationEn(String... str) {
        for (String _s : str) {
            if (TextUtils.equals(_s, location_en)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The siteImage argument is only a fallback: a site_image key in rootJO replaces it before the
     * icon URL is built.
     */
    public SvipGrowLocationBean parse(JSONObject jo, JSONObject rootJO, String siteImage) throws Exception {
        location_id = jo.optString("location_id", "");
        location_en = jo.optString("location_en", "");
        location_cn = jo.optString("location_cn", "");
        type = jo.optInt("type", 0);
        sort_num = jo.optInt("sort_num", 0);
        location_remark = jo.optString("location_remark", "");

        location_id = jo.optString("location_id", "");
        location_icon = jo.optString("location_icon", "1");
        if (rootJO.has("site_image")) {
            siteImage = rootJO.optString("site_image");
        }

        location_icon = ImageUrlUtils.prependHost(location_icon, siteImage);

        location_style = jo.optInt("location_style", 0);

        change_status = jo.optInt("change_status", 0);

        if (!SvipGrowLocationEn.isValidLocation(location_en)) {
            throw new RuntimeException("location_en类型不支持，不展示");
        }

        // A missing recommend_info_list, or no array under this location_id, throws and aborts the
        // whole section. A single bad item inside the array is only skipped.
        JSONObject recommend_info_list = rootJO.getJSONObject("recommend_info_list");
        JSONArray recommend_info_ja = recommend_info_list.getJSONArray(location_id);

        for (int i = 0; i < recommend_info_ja.length(); i++) {
            try {
                mList.add(new BaseRecommendItemBean().parse(recommend_info_ja.getJSONObject(i)));
            } catch (Exception e) {

            }
        }

        // The speed-up section may be shown with no items. Every other section throws here when it
        // has no items, so the caller can leave it out.
        if (!SvipGrowLocationEn.isRecyclerLocation(location_en) && mList.isEmpty()) {
            throw new RuntimeException("数据空，不展示");
        }

        return this;
    }

    public void setLocation_index(int position) {
        this.location_index = position;
    }
}
