/*
 * Builds the ordered list of similar comics from a response object. The "sort" array gives the
 * keys, and their order sets the list order. Each key names an object under "recommend" that is
 * parsed with the shared site_image and tagged with the key as its type. Items with no comic_id
 * are dropped. The rest can get an eggs_id from "comic_extra", keyed by comic id.
 */
package com.sina.anime.bean.comic;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class SmiliarListBean implements Parser<SmiliarListBean>, Serializable {

    public List<SmilarComicBean> smilarComicBeans;

    public String site_image;

    public SmiliarListBean() {
        smilarComicBeans = new ArrayList<>();
    }

    @Override
    public SmiliarListBean parse(Object object, Object... args) throws Exception {
        // Non-JSON input returns this bean with an empty list and a null site_image.
        if (object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            site_image = jsonObject.optString("site_image");

            JSONArray sortJSONArray = jsonObject.optJSONArray("sort");

            JSONObject recommendJSONObject = jsonObject.optJSONObject("recommend");
            JSONObject comicExtraJSONObject = null;
            if (recommendJSONObject != null) {
                comicExtraJSONObject = recommendJSONObject.optJSONObject("comic_extra");
            }

            // For example, sort ["comic_b","comic_a"] gives the comic_b item first and comic_a
            // second. A key with no matching object under "recommend" is skipped.
            if (sortJSONArray != null && sortJSONArray.length() > 0) {
                for (int i = 0; i < sortJSONArray.length(); i++) {
                    String key = sortJSONArray.optString(i);
                    if (recommendJSONObject != null) {
                        JSONObject item = recommendJSONObject.optJSONObject(key);
                        if (item != null) {
                            SmilarComicBean smilarComicBean = new SmilarComicBean().parse(item, site_image)
                                    .setType(key);
                            // A recommendation with an empty comic_id is left out of the list.
                            if (!TextUtils.isEmpty(smilarComicBean.comic_id)) {
                                if (comicExtraJSONObject != null) {
                                    JSONObject comicInfo = comicExtraJSONObject.optJSONObject(smilarComicBean.comic_id);
                                    if (comicInfo != null) {
                                        // eggs_id defaults to 0 when comic_extra has no entry for
                                        // this comic id, or when that entry has no eggs_id.
                                        smilarComicBean.eggs_id = comicInfo.optInt("eggs_id", 0);
                                    }
                                }
                                smilarComicBeans.add(smilarComicBean);
                            }
                        }
                    }
                }
            }

        }
        return this;
    }
}
