/*
 * Reads the three unread counters from a response object. Any missing key gives 0, and input that
 * is not an object leaves the fields unchanged.
 */
package com.sina.anime.bean.follow;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 关注页未读数：追漫更新的漫画数，关注作者的新图片数和新帖子数
 */
public class UnreadFollowNumberBean implements Parser<UnreadFollowNumberBean> {

    public int comicNum;
    public int pictureNum;
    public int postNum;

    @Override
    public UnreadFollowNumberBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            comicNum = object.optInt("comic_num");
            pictureNum = object.optInt("picture_num");
            postNum = object.optInt("post_num");
        }
        return this;
    }
}
