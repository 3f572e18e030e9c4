/*
 * Splits a flat JSON array of areas into collections by area_level: 1 countries, 2 provinces, 3
 * cities grouped by parent id, 4 towns and 5 streets. Levels outside 1 to 5 are dropped, and order
 * within each collection follows the array. Anything other than a JSONArray leaves every
 * collection empty.
 */
package com.tortetor.agg.http.bean.address;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class AreaListBean implements Parser<AreaListBean>  {

    public List<AreaBean> mCountryList = new ArrayList<>();
    public List<AreaBean> mProviceList = new ArrayList<>();
    public HashMap<String, List<AreaBean>> mCityMap = new HashMap<>();
    public List<AreaBean> mTownList = new ArrayList<>();
    public List<AreaBean> mStreetList = new ArrayList<>();

    @Override
    public AreaListBean parse(Object object, Object... objects) throws Exception {
        if (object != null && object instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) object;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                AreaBean bean = new AreaBean();
                bean.parse(jsonObject);
                if (bean.area_level == 1) {
                    mCountryList.add(bean);
                } else if (bean.area_level == 2) {
                    mProviceList.add(bean);
                } else if (bean.area_level == 3) {
                    // Cities are keyed by area_pid, so two cities with pid "10" end up in one list
                    // under "10"; put stores the same list again each time.
                    List<AreaBean> item = mCityMap.get(bean.area_pid);
                    if (item == null) {
                        item = new ArrayList<>();
                    }
                    item.add(bean);
                    mCityMap.put(bean.area_pid, item);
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
