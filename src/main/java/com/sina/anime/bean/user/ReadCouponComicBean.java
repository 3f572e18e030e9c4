/*
 * Reads a comic's id, name and comic_hcover image from one JSON object and joins that image with
 * the given host; missing keys become empty strings, and the object is mutated and returned.
 */
package com.sina.anime.bean.user;

import androidx.annotation.NonNull;

import com.tortetor.common.utils.ImageUrlUtils;

import org.json.JSONObject;

public class ReadCouponComicBean {
    public String comicId;
    public String comicName;
    public String comicHcover;

    public ReadCouponComicBean parse(@NonNull JSONObject jsonObject, @NonNull String host) {
        this.comicId = jsonObject.optString("comic_id");
        this.comicName = jsonObject.optString("comic_name");
        this.comicHcover = jsonObject.optString("comic_hcover");
        this.comicHcover = ImageUrlUtils.prependHost(comicHcover, host);
        return this;
    }

}
