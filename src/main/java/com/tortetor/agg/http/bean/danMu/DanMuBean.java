/*
 * Holds one danmu record read from JSON as strings and tells whether its status marks it approved.
 */
package com.tortetor.agg.http.bean.danMu;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 弹幕
 */
public class DanMuBean implements Serializable {
    public String danmu_id;//	弹幕主键Id
    public String user_id;//	用户Id
    public String obj_type;//	对象类型 1表示SPU
    public String obj_id;//	根据对象类型显示对象的 id
    public String danmu_content;//	弹幕内容
    public String danmu_status;//	弹幕状态 2表示通过
    public String create_time;//	时间戳

    /**
     * Missing keys become empty strings through optString, while a null item leaves all fields
     * null. Returns this so the call can be chained.
     */
    public DanMuBean parse(JSONObject item) {
        if (item != null) {
            this.danmu_id = item.optString("danmu_id");
            this.user_id = item.optString("user_id");
            this.obj_type = item.optString("obj_type");
            this.obj_id = item.optString("obj_id");
            this.danmu_content = item.optString("danmu_content");
            this.danmu_status = item.optString("danmu_status");
            this.create_time = item.optString("create_time");
        }
        return this;
    }
    public boolean isDanmuLegal(){
        // Only the exact string "2" passes. A numeric 2 in the JSON also reads as "2" through
        // optString, while a missing status ("") or a null field fails.
        return danmu_status!=null && danmu_status.equals("2");
    }
}
