/*
 * Holds one ad item read from a JSON object and derives which image URL to download.
 */
package com.sina.anime.bean.config;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class RefreshAdItemBean implements Serializable {

    public String info_id;
    public String title;
    public int click_type;
    public String link_url;
    public String image_url;
    public String image_ext_url;//如果存在就用此下载。
    public String needDownLoadImgUrl;//要下载的图片URL

    public String object_id;
    public String sort;
    public String remark;
    public String first_show_status;

    /**
     * A null object leaves all fields untouched. Otherwise, missing string keys become "" and a
     * missing click_type becomes 0.
     */
    public RefreshAdItemBean parse(JSONObject optJSONObject) {
        if (optJSONObject != null) {
            info_id = optJSONObject.optString("info_id");
            title = optJSONObject.optString("title");
            click_type = optJSONObject.optInt("click_type");
            link_url = optJSONObject.optString("link_url");
            image_url = optJSONObject.optString("image_url");
            image_ext_url = optJSONObject.optString("image_ext_url");

            // The extended image wins when it is non-empty. With image_ext_url "" and image_url
            // "a.png" the result is "a.png"; with image_ext_url "b.png" it is "b.png".
            needDownLoadImgUrl = TextUtils.isEmpty(image_ext_url) ? image_url : image_ext_url;

            object_id = optJSONObject.optString("object_id");
            sort = optJSONObject.optString("sort");
            remark = optJSONObject.optString("remark");
            first_show_status = optJSONObject.optString("first_show_status");
        }
        return this;
    }
}
