/*
 * Fills one menu entry from a JSON object: identity fields come from the top level, and display
 * and link fields come from its nested "config_value" object. parse changes this instance and
 * returns it, so calls can be chained.
 */
package com.sina.anime.bean.config;

import java.io.Serializable;

import org.json.JSONObject;

public class MenuSettingBean implements Serializable {

    public String config_id;
    public String config_group;
    public String config_name = "";
    public String config_key;

    public String config_desc;
    public String show_status;
    public String click_url = "";
    public String url_type = "";
    public String widget_name;

    /**
     * A null argument leaves every field as it was. Because optString yields "" for a missing key,
     * each field read here ends non-null. When "config_value" is absent, the five nested fields
     * keep their earlier values, so click_url and url_type stay "" on a fresh bean.
     */
    public MenuSettingBean parse(JSONObject optJSONArray) {
        if (optJSONArray != null) {
            config_id = optJSONArray.optString("config_id");
            config_group = optJSONArray.optString("config_group");
            config_name = optJSONArray.optString("config_name");
            config_key = optJSONArray.optString("config_key");
            JSONObject optJSONObject = optJSONArray.optJSONObject("config_value");

            if (optJSONObject != null) {
                show_status = optJSONObject.optString("show_status");
                click_url = optJSONObject.optString("click_url");
                url_type = optJSONObject.optString("url_type");
                widget_name = optJSONObject.optString("widget_name");

                config_desc = optJSONObject.optString("config_desc");
            }
        }

        return this;
    }

}
