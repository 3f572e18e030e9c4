/*
 * Splits a flat JSON array of areas into four lists by area_level, keeping the array's order
 * within each list.
 */
package com.sina.anime.bean.address;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 地区列表，按 area_level 分组(2省 3市 4区县 5街道)
 */
public class AreaListBean implements Parser<AreaListBean> {
    public List<AreaBean> mProviceList = new ArrayList<>();
    public List<AreaBean> mCityList = new ArrayList<>();
    public List<AreaBean> mTownList = new ArrayList<>();
    public List<AreaBean> mStreetList = new ArrayList<>();

    @Override
    public AreaListBean parse(Object object, Object... objects) throws Exception {
        // Any other input type leaves all four lists empty.
        if (object instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) object;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // Array items that are not objects are skipped.
                if (jsonObject == null) {
                    continue;
                }
                AreaBean bean = new AreaBean();
                bean.parse(jsonObject);
                // An area whose level is not 2 to 5, say 1, is parsed and then dropped, landing in
                // no list.
                if (bean.area_level == 2) {
                    mProviceList.add(bean);
                } else if (bean.area_level == 3) {
                    mCityList.add(bean);
                } else if (bean.area_level == 4) {
                    mTownList.add(bean);
                } else if (bean.area_level == 5) {
                    mStreetList.add(bean);
                }
            }
        }
        return this;
    }
}
