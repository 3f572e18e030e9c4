package com.sina.anime.bean.user;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One read coupon (阅读券) of the user: its title, the comic it is for, the remaining and used-up
 * counts and its validity (create_time..expire_time, seconds).
 */
public class ReadCouponBean implements Serializable {

    public String code_id;
    public String code_title;
    /**
     * "1" = first-look ticket, otherwise a free-read ticket.
     */
    public String code_type;
    public String comicId;
    public long create_time;
    public long expire_time;
    public int code_remain_num;
    public int code_invalid_num;
    public boolean is_expire;
    public int user_read_code_unread_num;
    public ReadCouponComicBean readCouponComicBean;

    public ReadCouponBean parse(JSONObject json, JSONObject comicList, String host) {
        if (json == null) {
            return this;
        }
        code_id = json.optString("code_id");
        code_title = json.optString("code_title");
        code_type = json.optString("code_type");
        comicId = json.optString("comic_id");
        create_time = json.optLong("create_time");
        expire_time = json.optLong("expire_time");
        code_remain_num = json.optInt("code_remain_num");
        code_invalid_num = json.optInt("code_invalid_num");
        is_expire = json.optInt("is_expire") == 1;
        JSONObject comic = comicList == null ? null : comicList.optJSONObject(comicId);
        if (comic != null) {
            readCouponComicBean = new ReadCouponComicBean().parse(comic, host);
        }
        return this;
    }
}
