package com.sina.anime.bean.credit;

import com.tortetor.common.utils.ImageUrlUtils;

import org.json.JSONObject;

/**
 * The banner of the cat-cookie page: image, its size and the link it opens.
 */
public class BannerBean {

    public String image_url;
    public int image_width;
    public int image_height;
    public String link_url;

    public BannerBean parse(JSONObject json, String host) {
        if (json != null) {
            image_url = ImageUrlUtils.prependHost(json.optString("image_url"), host);
            image_width = json.optInt("image_width");
            image_height = json.optInt("image_height");
            link_url = json.optString("link_url");
        }
        return this;
    }
}
