/*
 * Copies comic and chapter details from a recommendation's "extra" JSON object into public fields;
 * input that is not a JSONObject leaves the fields as they were, and the same instance is returned
 * either way.
 */
package com.sina.anime.bean.recommend;

import java.io.Serializable;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class ExtraBean implements Serializable, Parser<ExtraBean> {
    public String comic_id;
    public String name;
    public String sina_nickname;
    public String watching_focus;
    public String cover;
    public String hcover;
    public String chapter_id;
    public String chapter_name;
    public String sina_user_id;
    public int status;//更新状态
    public int chapter_num; //话数
    public int description;

    @Override
    public ExtraBean parse(Object jsonObject, Object... args) throws Exception {
        if (jsonObject instanceof JSONObject) {
            JSONObject extraObject = (JSONObject) jsonObject;
            comic_id = extraObject.optString("comic_id");
            name = extraObject.optString("name");
            sina_nickname = extraObject.optString("sina_nickname");
            watching_focus = extraObject.optString("watching_focus");
            cover = extraObject.optString("cover");
            hcover = extraObject.optString("hcover");
            chapter_id = extraObject.optString("chapter_id");
            chapter_name = extraObject.optString("chapter_name");
            sina_user_id = extraObject.optString("sina_user_id");
            status = extraObject.optInt("status");
            chapter_num = extraObject.optInt("chapter_num");
            // description is read as a number, so a value that cannot be read as one yields 0.
            description = extraObject.optInt("description");
        }
        return this;
    }
}
