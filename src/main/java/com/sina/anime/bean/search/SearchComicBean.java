/*
 * Fills one comic's id, name, author, category and cover from a search row. A null row leaves the
 * fields as they were.
 */
package com.sina.anime.bean.search;

import com.tortetor.common.utils.ImageUrlUtils;

import org.json.JSONObject;

/**
 * A comic found by the older search page.
 */
public class SearchComicBean {

    public long comicId;
    public String title;
    public String author;
    public String tag;
    public String cover;

    public SearchComicBean parse(JSONObject json, String host) {
        if (json != null) {
            comicId = json.optLong("comic_id");
            title = json.optString("comic_name");
            author = json.optString("author_name");
            tag = json.optString("cate_name");
            // The raw cover path goes through ImageUrlUtils.prependHost with the host the caller
            // passes in; SearchResultBean reads it from site_image.
            cover = ImageUrlUtils.prependHost(json.optString("cover"), host);
        }
        return this;
    }
}
