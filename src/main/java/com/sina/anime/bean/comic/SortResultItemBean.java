/*
 * Reads one sort-result comic and joins its cover path to the host that SortResultBean passes in,
 * using ImageUrlUtils.prependHost; a null object leaves all three fields null.
 */
package com.sina.anime.bean.comic;

import com.tortetor.common.utils.ImageUrlUtils;

import org.json.JSONObject;

/**
 * One comic of a category sort result.
 */
public class SortResultItemBean {

    public String comic_id;
    public String comic_name;
    public String comic_hcover;

    public SortResultItemBean parse(JSONObject json, String host) {
        if (json != null) {
            comic_id = json.optString("comic_id");
            comic_name = json.optString("comic_name");
            comic_hcover = ImageUrlUtils.prependHost(json.optString("comic_hcover"), host);
        }
        return this;
    }
}
