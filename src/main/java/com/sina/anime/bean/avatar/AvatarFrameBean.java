/*
 * Holds one avatar frame's catalog data plus the current user's record for it, filled by parse
 * from a frame JSON object and an optional log object keyed by frame id. parse copies the catalog
 * fields, prefixes the image path with the site host, derives payNum from a numeric object_id, and
 * sets hasLog and the wear and time fields only when the log holds an entry for this frame.
 * isInTime, isShield and isWear read those fields, so they are meaningful only after parse; isWear
 * builds on isInTime.
 */
package com.sina.anime.bean.avatar;

import android.text.TextUtils;

import com.tortetor.common.utils.ImageUrlUtils;
import com.tortetor.common.utils.TimeUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class AvatarFrameBean implements Serializable {

    /**
     * 框id
     */
    public int frame_id;
    /**
     * 框名称
     */
    public String frame_name;
    /**
     * 框描述
     */
    public String frame_desc;
    /**
     * 头像框图片地址
     */
    public String frame_img;
    /**
     * 头像框类型
     */
    public int frame_type;
    /**
     * 头像框类型 名称
     */
    public String frame_type_name;
    /**
     * 头像框状态 2-屏蔽
     */
    public int frame_status;
    /**
     * 排序值，越大越靠前
     */
    public int sort_num;
    /**
     * 前端业务逻辑类型
     */
    public int click_type;
    /**
     * 关联对象id，为纯数字时作为购买价格
     */
    public String object_id;
    /**
     * 链接地址
     */
    public String link_url;

    /**
     * Stays 0 unless object_id is non-empty and all digits; for example "30" gives 30.
     */
    public int payNum;//购买价格

    /********
     * 用户端独有数据
     *******/
    public boolean hasLog;//是否有用户记录
    public boolean isSelected;//是否选中
    /**
     * 佩戴状态，2-已经佩戴
     */
    public int wear_status;

    /**
     * Read by isInTime against TimeUtils.getCurrentTime(), so it must use the same time unit.
     */
    public int end_time;//结束时间，0为永久

    public int log_create_time;//排序

    /**
     * False whenever no log entry was found; otherwise true for end_time 0 or a current time
     * before end_time, so end_time 1000 with current time 999 is true and with 1000 is false.
     */
    public boolean isInTime() {
        return hasLog && (end_time == 0 || (TimeUtils.getCurrentTime()) < end_time);
    }

    public boolean isShield() {
        return (frame_status == 2);
    }

    /**
     * A frame with wear_status 2 whose time has run out counts as not worn.
     */
    public boolean isWear() {
        return isInTime() && wear_status == 2;
    }


    /**
     * Returns this so it can chain after new; a null frameObject leaves every field at its
     * default.
     */
    public AvatarFrameBean parse(JSONObject frameObject, JSONObject logObject, String site) {
        if (frameObject != null) {
            frame_id = frameObject.optInt("id");
            frame_name = frameObject.optString("frame_name");
            frame_desc = frameObject.optString("frame_desc");
            frame_img = ImageUrlUtils.prependHost(frameObject.optString("frame_img"), site);
            frame_type = frameObject.optInt("frame_type");
            frame_type_name = frameObject.optString("frame_type_name");
            frame_status = frameObject.optInt("frame_status");
            sort_num = frameObject.optInt("sort_num");
            click_type = frameObject.optInt("click_type");
            object_id = frameObject.optString("object_id");
            link_url = frameObject.optString("link_url");
            // Only an all-digit object_id is taken as the price; any other value keeps payNum at
            // its default.
            if (!TextUtils.isEmpty(object_id) && TextUtils.isDigitsOnly(object_id)) {
                payNum = Integer.valueOf(object_id);
            }
            if (logObject != null) {
                // The log maps frame ids as string keys, so frame_id 7 looks up "7"; without a
                // match hasLog stays false and the log fields stay 0.
                JSONObject logJSONObject = logObject.optJSONObject(frame_id + "");
                if (logJSONObject != null) {
                    hasLog = true;
                    wear_status = logJSONObject.optInt("wear_status");
                    end_time = logJSONObject.optInt("end_time");
                    log_create_time = logJSONObject.optInt("create_time");
                }
            }
        }
        return this;
    }
}
