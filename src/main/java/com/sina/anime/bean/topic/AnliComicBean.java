/*
 * Holds a comic linked to a recommendation post, filled in two steps: parsePostAnli reads the
 * comic id and score from the post's link entry, and parse reads the comic details and prefixes
 * both cover paths with the image host. A null object leaves fields unchanged.
 */
package com.sina.anime.bean.topic;

import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class AnliComicBean implements Serializable {

    public String id;
    public String comic_id;   //漫画ID
    public String comic_name; //漫画名称
    public String comic_desc;
    public String comic_cover;    //图片
    public String comic_hcover;

    public double comic_score;

    public void parse(JSONObject object, String siteImage) {
        if (object != null) {
            id = object.optString("id");
            comic_id = object.optString("comic_id");
            comic_name = object.optString("comic_name");
            comic_desc = object.optString("comic_desc");
            comic_cover = object.optString("comic_cover");
            comic_cover = ImageUrlUtils.prependHost(comic_cover,siteImage);
            comic_hcover = object.optString("comic_hcover");
            comic_hcover = ImageUrlUtils.prependHost(comic_hcover,siteImage);
        }
    }

    public void parsePostAnli(JSONObject object) {
        if(object != null) {
            comic_id = object.optString("comic_id");
            // Score defaults to 0 and, unlike the wall card, is not rounded.
            comic_score = object.optDouble("comic_score",0);
        }
    }

}
