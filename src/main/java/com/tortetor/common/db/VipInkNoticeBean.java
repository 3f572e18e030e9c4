/*
 * Holds one VIP notice text item, filled from a JSON object by parse, which returns this so
 * UserBean can chain save(). Missing keys become empty strings or 0, and the object must be
 * non-null.
 */
package com.tortetor.common.db;

import data.orm.DbHelper;

import java.io.Serializable;

import org.json.JSONObject;

public class VipInkNoticeBean extends DbHelper implements Serializable {

    public String info_id;  //字符串id
    public String title;     //标题
    public int click_type;     //点击动作类型
    public String link_url; //跳转链接
    public String object_id; //类型对象id
    public String remark; //备注
    public String extra; //额外信息

    public VipInkNoticeBean parse(JSONObject json) {
        info_id = json.optString("info_id");
        title = json.optString("title");
        click_type = json.optInt("click_type");
        link_url = json.optString("link_url");
        object_id = json.optString("object_id");
        remark = json.optString("remark");
        extra = json.optString("extra");
        return this;
    }
}
