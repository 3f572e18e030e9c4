/*
 * Copies a tag's id, name, status and two timestamps out of a JSON object.
 */
package com.tortetor.agg.http.bean.spu;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Description: 标签
 */
public class TagBean implements Serializable {
    public String tag_id;
    public String tag_name;
    public int tag_status;//标签状态
    public long create_time;
    public long update_time;

    public void parse(JSONObject object) {
        // A null object leaves all fields as they were; absent keys give empty strings or 0.
        if (null != object){
            tag_id = object.optString("tag_id");
            tag_name = object.optString("tag_name");
            tag_status = object.optInt("tag_status");
            create_time = object.optLong("create_time");
            update_time = object.optLong("update_time");
        }
    }
}
