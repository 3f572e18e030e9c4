/*
 * Parses one news item response. The image host goes to imageUrl, and the news object fills the
 * text, count, time and weibo author fields. The user_fav_list map decides the fav flag, which is
 * read through isFav.
 */
package com.sina.anime.bean.info;

import org.json.JSONObject;

import java.io.Serializable;

import sources.retrofit2.bean.customparser.Parser;

/**
 * One news item (资讯) with its counts, weibo author and images. images is a "|"-separated list
 * of paths below imageUrl.
 */
public class InfoDetailBean implements Parser<InfoDetailBean>, Serializable {

    public String newsId;
    public String newsTitle;
    public String content;
    public String images;
    public String imageUrl;
    public int zanNum;
    public String commentNum;
    public long createTime;
    public long updateTime;
    public String weiboUserId;
    public String weiboUserName;
    public String weiboUserProfile;
    public long weiboCreateTime;
    private boolean fav;

    public boolean isFav() {
        return fav;
    }

    @Override
    public InfoDetailBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject data = (JSONObject) json;
            imageUrl = data.optString("site_image");
            JSONObject news = data.optJSONObject("news");
            if (news != null) {
                newsId = news.optString("news_id");
                newsTitle = news.optString("news_title");
                content = news.optString("content");
                images = news.optString("images");
                zanNum = news.optInt("news_zan_num");
                // The comment count is kept as text and defaults to "0" when absent, while the
                // other strings default to empty.
                commentNum = news.optString("news_comment_num", "0");
                createTime = news.optLong("create_time");
                updateTime = news.optLong("update_time");
                weiboUserId = news.optString("weibo_user_id");
                weiboUserName = news.optString("weibo_user_name");
                weiboUserProfile = news.optString("weibo_user_profile");
                weiboCreateTime = news.optLong("weibo_create_time");
            }
            JSONObject favList = data.optJSONObject("user_fav_list");
            // newsId is null only if no news object was seen in this parse or an earlier one, and
            // then fav is false. Otherwise fav is true when user_fav_list holds an object keyed by
            // the news id, so an entry that is not an object counts as not faved.
            fav = favList != null && newsId != null && favList.optJSONObject(newsId) != null;
        }
        return this;
    }
}
