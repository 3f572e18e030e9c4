/*
 * Turns a root JSON object into groups of recommend items, one group for each key whose value is a
 * non-empty array. Each array element becomes a BaseRecommendItemBean. The root-level user_type is
 * written onto every item. The groups are kept in mData under the array's key. Input that is not a
 * JSONObject leaves mData unchanged, and parse still returns this.
 */
package com.sina.anime.bean.recommend;

import com.sina.anime.bean.recommend.common.BaseRecommendItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 新的推荐页列表
 */
public class NewRecommendList implements Serializable, Parser<NewRecommendList> {
    /**
     * key 为 json 中的数组名，value 为对应的推荐内容列表
     */
    public HashMap<String, ArrayList<BaseRecommendItemBean>> mData = new HashMap<>();

    @Override
    public NewRecommendList parse(Object jsPonObject, Object... objects) throws Exception {
        if (jsPonObject instanceof JSONObject) {
            JSONObject rootObject = (JSONObject) jsPonObject;
            // Read once before the loop, so every item in every array gets the same value; optInt
            // gives 0 when the key is missing.
            int user_type = rootObject.optInt("user_type");
            Iterator<String> arrayNames = rootObject.keys();
            while (arrayNames.hasNext()) {
                String arrayName = arrayNames.next();
                // Keys whose value is not an array, such as user_type itself, give null here and
                // are skipped.
                JSONArray jsonArray = rootObject.optJSONArray(arrayName);
                if (jsonArray != null && jsonArray.length() > 0) {
                    ArrayList<BaseRecommendItemBean> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // An element that is not an object, or that fails to parse, is dropped
                        // silently, so a group can be shorter than its array.
                        try {
                            BaseRecommendItemBean baseRecommendItemBean = new BaseRecommendItemBean()
                                    .parse(jsonArray.getJSONObject(i));
                            baseRecommendItemBean.user_type = user_type;
                            list.add(baseRecommendItemBean);
                        } catch (Exception e) {

                        }
                    }
                    // Groups are stored only when non-empty, so a key is either absent or maps to
                    // at least one item.
                    if (!list.isEmpty()) {
                        mData.put(arrayName, list);
                    }
                }
            }
        }
        return this;
    }
}
