/*
 * Parses the change-button response into a flat list of sub-items. Only the first key the
 * JSONObject iterator yields is read, and its array becomes subItemBeanList; any other keys are
 * ignored.
 */
package com.sina.anime.bean.recommend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

//推荐换一换接口
public class RecommendReplaceBean implements Parser<RecommendReplaceBean> {
    public List<RecommendSubItemBean> subItemBeanList = new ArrayList<>();

    @Override
    public RecommendReplaceBean parse(Object object, Object... args) throws Exception {
        if (object != null && object instanceof JSONObject) {
            JSONObject jsonObject = ((JSONObject) object);
            Iterator iterator = jsonObject.keys();
            if (null != iterator && iterator.hasNext()) {
                String key = (String) iterator.next();
                JSONArray array = jsonObject.optJSONArray(key);
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        RecommendSubItemBean item = new RecommendSubItemBean();
                        // Each item gets a blank LocationBean and no image prefix, and
                        // replaceSubList resets both its slot and its index. A null array entry
                        // still yields an item with only its index set.
                        item.parse(i, array.optJSONObject(i), new LocationBean(), null);
                        subItemBeanList.add(item);
                    }
                }
            }
        }
        return this;
    }
}
