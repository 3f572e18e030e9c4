/*
 * Parses an ad-list response into at most one ad. Only the first element of "data" is read,
 * together with the top-level site_image, current_time and user_type values.
 */
package com.sina.anime.bean.config;

import android.text.TextUtils;

import com.sina.anime.db.AdvItemBean;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class AdvListBean implements Parser<AdvListBean>{

    public AdvItemBean mAdvItemBean;

    @Override
    public AdvListBean parse(Object data, Object... args) throws Exception {
        if (data == null || !(data instanceof JSONObject)) {
            return this;
        }
        JSONObject json = (JSONObject)data;
        JSONArray advArg = json.optJSONArray("data");
        String siteImage = json.optString("site_image");
        long current = json.optLong("current_time");
        int userType = json.optInt("user_type");

        if (advArg != null && advArg.length() > 0) {
            mAdvItemBean = new AdvItemBean().parse(advArg.optJSONObject(0), siteImage, current, userType);
            // An ad without an image URL is dropped, so mAdvItemBean is either a displayable ad or
            // null, and stays null when the array is missing or empty.
            if (TextUtils.isEmpty(mAdvItemBean.image_url)) {
                mAdvItemBean = null;
            }
        }
        return this;
    }
}
