/*
 * Parses a JSON object whose first key holds an array of comics into RecommendComicBean entries,
 * all tagged with the same page label.
 */
package com.sina.anime.bean.comic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class FinalChapterRecommendListBean implements Parser, Serializable {
    public List<RecommendComicBean> mComicList;

    public FinalChapterRecommendListBean() {
        mComicList = new ArrayList<>();
    }

    @Override
    public Object parse(Object o, Object... objects) throws Exception {
        if (o != null && o instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) o;

            Iterator<String> keys = jsonObject.keys();

            // Only the first key the iterator yields is read; other keys add nothing, and neither
            // does a first value that is not an array.
            if (keys != null && keys.hasNext()) {
                String key = keys.next();

                JSONArray array = jsonObject.optJSONArray(key);

                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);

                        // Non-object elements are skipped; each bean gets an empty host and -1 as
                        // its last argument.
                        if (obj != null) {
                            mComicList.add(new RecommendComicBean().parse("末章推荐", obj, "", -1));
                        }
                    }
                }
            }

        }

        return this;
    }


}
