/*
 * Parses the recommendation shown after signing in. It holds the tip text and, when a comic object
 * is present, a ComicItemBean built with the reply's site_image host.
 */
package com.sina.anime.bean.sign;

import com.sina.anime.bean.comic.ComicItemBean;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * The comic recommended after signing in, with its tip text.
 */
public class RecommendComic implements Parser<RecommendComic> {

    public ComicItemBean comicBean;
    public String reommendTips;

    @Override
    public RecommendComic parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            reommendTips = obj.optString("recommend_tips");
            JSONObject comic = obj.optJSONObject("comic");
            // Without a comic object comicBean stays null, so readers must check it before use.
            if (comic != null) {
                comicBean = new ComicItemBean().parseHome(comic, obj.optString("site_image"));
            }
        }
        return this;
    }
}
