package com.sina.anime.bean.follow;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * The comics offered for the tags the user picked in the follow guide ("data"); index is the
 * position in the list.
 */
public class LabelComicListBean implements Parser<LabelComicListBean> {

    public List<LabelComicBean> beanList = new ArrayList<>();

    @Override
    public LabelComicListBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            String host = obj.optString("site_image");
            JSONArray data = obj.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject row = data.optJSONObject(i);
                if (row == null) continue;
                LabelComicBean bean = new LabelComicBean();
                bean.parse(row, host);
                bean.index = i;
                beanList.add(bean);
            }
        }
        return this;
    }
}
