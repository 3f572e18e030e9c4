/*
 * Holds one subscribed comic read from a JSON object. parse copies each key into a public field,
 * rewrites the two cover URLs through ImageUrlUtils, and returns the same instance so a caller can
 * chain it. AlreadyItemBean later copies several of these fields into a display row.
 */
package com.sina.anime.bean.user;

import androidx.annotation.NonNull;

import com.tortetor.common.utils.ImageUrlUtils;

import org.json.JSONObject;

public class AlreadyComicBean {

    //** 已经订阅漫画列表 **//
    public String comic_id;     //漫画ID
    public String name;         //漫画名字
    public String cover;        //封面
    public String hcover;       //竖版封面
    public String sina_user_id; //授权用户ID
    public String sina_nickname;//授权用户昵称
    public String update_time;
    public String last_chapter_id;//最新章节ID
    public String chapter_num;
    public int history_chapter_id; //最后阅读章节ID
    public boolean isPullOff; // 是否下架，取 "comic_ok" 的反值

    public AlreadyComicBean parse(@NonNull JSONObject obj, String siteImage) {
        if (obj != null) {
            comic_id = obj.optString("comic_id");
            name = obj.optString("name");

            cover = obj.optString("cover");
            // cover goes through replaceImageSize with the "_b" suffix, while hcover below is
            // joined with the siteImage host instead.
            cover = ImageUrlUtils.replaceImageSize(cover, "_b");

            hcover = obj.optString("hcover");
            hcover = ImageUrlUtils.prependHost(hcover, siteImage);

            sina_user_id = obj.optString("sina_user_id");
            sina_nickname = obj.optString("sina_nickname");
            update_time = obj.optString("update_time");

            last_chapter_id = obj.optString("last_chapter_id");
            chapter_num = obj.optString("chapter_num");
            history_chapter_id = obj.optInt("history_chapter_id");

            // optBoolean gives false when comic_ok is absent, so a missing key marks the comic as
            // pulled off.
            isPullOff = !obj.optBoolean("comic_ok");
        }
        return this;
    }
}
