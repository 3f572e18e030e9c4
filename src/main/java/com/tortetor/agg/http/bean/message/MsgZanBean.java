/*
 * Reads a like payload: the like count plus avatar URLs for up to five users, each made a full URL
 * with the site image.
 */
package com.tortetor.agg.http.bean.message;

import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 点赞
 */

public class MsgZanBean implements Serializable{
    /**
     * Never cleared, so a second parse appends to the URLs already held.
     */
    public ArrayList<String> urlList = new ArrayList<>();
    public int like_sum;

    public MsgZanBean parse(JSONObject jsonObject,String image) {
        if (jsonObject != null){
            like_sum = jsonObject.optInt("like_sum");

            JSONArray user_list = jsonObject.optJSONArray("user_list");
            if (user_list != null && user_list.length() > 0){
                // Capped at five, so 8 users give indices 0 to 4; null entries are skipped, so
                // fewer URLs may be added.
                for (int i = 0; i < Math.min(5, user_list.length()); i++){
                    JSONObject object = user_list.optJSONObject(i);
                    if (object != null)urlList.add(ImageUrlUtils.getImageUrl(object.optString("user_avatar"),image));
                }
            }

        }

        return this;
    }
}
