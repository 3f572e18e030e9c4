/*
 * Holds one VIP benefit's title and image URL, filled by parse and saved by UserBean; a null
 * object leaves both fields unchanged.
 */
package com.tortetor.common.db;

import data.orm.DbHelper;

import java.io.Serializable;

import org.json.JSONObject;

public class VipRightBean extends DbHelper implements Serializable {

    public String title;     //标题
    public String image_url;       //图片url


    public VipRightBean parse(JSONObject json) {
        if (json != null) {
            image_url = json.optString("image_url");
            title = json.optString("title");
        }
        return this;
    }
}
