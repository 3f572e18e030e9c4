/*
 * Builds one linked-work item from a JSON object by copying the comic id and name and passing both
 * cover URLs through prependHost with the given site_image. Any input that is not a JSONObject
 * leaves every field as an empty string.
 */
package com.sina.anime.bean.dimensional;

import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * des: 角色关联作品
 */
public class StarRoleLinkWorkItemBean implements Serializable {
    public String comic_id = "";
    public String comic_name = "";
    public String comic_cover = "";
    public String comic_hcover = "";

    public StarRoleLinkWorkItemBean(Object o, String site_image) {
        parse(o, site_image);
    }


    public void parse(Object o, String site_image) {
        if (o instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) o;
            comic_id = jsonObject.optString("comic_id");
            comic_cover = ImageUrlUtils.prependHost(jsonObject.optString("comic_cover"), site_image);
            comic_hcover = ImageUrlUtils.prependHost(jsonObject.optString("comic_hcover"), site_image);
            comic_name = jsonObject.optString("comic_name");
        }
    }
}
