/*
 * Holds one comic from a labelled list, filled from a JSON object; the cover path is made absolute
 * with the given site_image host.
 */
package com.sina.anime.bean.follow;

import com.tortetor.common.utils.ImageUrlUtils;

import org.json.JSONObject;

public class LabelComicBean {

    public String comic_id;
    public String comic_name;
    public String comic_hcover;
    public String comic_desc;

    /**
     * Starts selected, so a new item counts as checked until it is cleared.
     */
    public boolean isChecked = true;
    public int index;

    public void parse(JSONObject object, String site_image) {
        // A null object leaves every field null.
        if (object != null) {
            comic_id = object.optString("comic_id");
            comic_name = object.optString("comic_name");
            comic_hcover = object.optString("comic_hcover");
            comic_hcover = ImageUrlUtils.prependHost(comic_hcover, site_image);
            comic_desc = object.optString("comic_desc");
        }
    }
}
