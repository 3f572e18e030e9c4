package com.sina.anime.bean.careChoose;

import com.tortetor.common.utils.ImageUrlUtils;

import org.json.JSONObject;

/**
 * One comic of the hand-picked list with its author; isFav tells whether the user follows the
 * author, isRefresh marks a row that must redraw its follow state.
 */
public class CareFulChooseItemBean {

    public String comic_id;
    public String comic_name;
    public String comic_cover;
    public String user_id;
    public String author_name;
    public boolean isFav;
    public boolean isRefresh;

    public CareFulChooseItemBean parse(JSONObject json, String host) {
        if (json != null) {
            comic_id = json.optString("comic_id");
            comic_name = json.optString("comic_name");
            comic_cover = ImageUrlUtils.prependHost(json.optString("comic_cover"), host);
            user_id = json.optString("user_id");
            author_name = json.optString("author_name");
        }
        return this;
    }
}
