/*
 * Reads the nested "extra" object of a recommend entry into comic, chapter and user fields. It
 * then passes the same JSON object, with the comic_id already read, to evaluateBean. Input that is
 * not a JSONObject changes nothing, and parse still returns this.
 */
package com.sina.anime.bean.recommend.common;

import com.sina.anime.bean.comic.ComicEvaluateBean;

import java.io.Serializable;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class ExtraBean implements Serializable, Parser<ExtraBean> {
    public String comic_id;
    public String name;
    public String sina_nickname;
    public String cover;//"封面url"
    public String hcover;//"封面url"
    public String chapter_id;
    public String chapter_name;
    public String sina_user_id;// 跳转id

    public String watching_focus;
    /**
     * An int read with optInt, so a missing or non-numeric "description" becomes 0.
     */
    public int description;
    public int chapter_num;
    public int status;
    /**
     * Filled from the "end_status" key, not from a key of its own name.
     */
    public int is_end;// 完结状态

    public ComicEvaluateBean evaluateBean = new ComicEvaluateBean();

    @Override
    public ExtraBean parse(Object jsonObject, Object... objects) throws Exception {
        if (jsonObject instanceof JSONObject) {
            JSONObject jSonObject = (JSONObject) jsonObject;
            comic_id = jSonObject.optString("comic_id");
            name = jSonObject.optString("name");
            sina_nickname = jSonObject.optString("sina_nickname");
            watching_focus = jSonObject.optString("watching_focus");

            cover = jSonObject.optString("cover");
            hcover = jSonObject.optString("hcover");
            chapter_id = jSonObject.optString("chapter_id");
            chapter_name = jSonObject.optString("chapter_name");
            sina_user_id = jSonObject.optString("sina_user_id");

            status = jSonObject.optInt("status");
            chapter_num = jSonObject.optInt("chapter_num");
            description = jSonObject.optInt("description");

            is_end = jSonObject.optInt("end_status");
            // Must come after comic_id is read, because that id is passed along with the same JSON
            // object.
            evaluateBean.parse(comic_id, jSonObject, null, null);
        }
        return this;
    }
}
