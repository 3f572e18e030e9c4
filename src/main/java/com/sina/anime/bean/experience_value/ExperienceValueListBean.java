/*
 * Parses one page of the experience log: it reads the page counters, then appends each object in
 * data to mData as an ExperienceValueBean, in array order.
 */
package com.sina.anime.bean.experience_value;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * A page of the user's experience log ("data").
 */
public class ExperienceValueListBean implements Parser<ExperienceValueListBean> {

    public List<ExperienceValueBean> mData = new ArrayList<>();
    public int page_num;
    public int page_total;

    @Override
    public ExperienceValueListBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            page_num = obj.optInt("page_num");
            page_total = obj.optInt("page_total");
            JSONArray data = obj.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject row = data.optJSONObject(i);
                if (row != null) {
                    // The first argument of ExperienceValueBean.parse is always 0 here. Entries
                    // that are not objects are skipped, and a missing data array leaves mData
                    // empty.
                    mData.add(new ExperienceValueBean().parse(0, row));
                }
            }
        }
        return this;
    }
}
