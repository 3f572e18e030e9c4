/*
 * Holds one configurable widget entry parsed from a JSON string. show_status and url_type stay
 * strings and are compared with "1" to decide visibility and whether the link is H5. The
 * constructor defaults hide the entry and mark it as H5.
 */
package com.sina.anime.bean.config;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class ConfigMineValue implements Serializable {
    public String show_status; //2 false  1true
    public String widget_name;//名称
    public String click_url;//地址
    public String url_type;//h5 1  native 2

    public ConfigMineValue() {
        show_status = "2";
        widget_name = "";
        click_url = "";
        url_type = "1";
    }

    /**
     * A malformed string keeps the previous values. A valid object with missing keys sets those
     * fields to "", which hides the entry and makes isH5 false.
     */
    public void parse(String jsonValue) {
        try {
            JSONObject jsonObject = new JSONObject(jsonValue);
            show_status = jsonObject.optString("show_status");
            click_url = jsonObject.optString("click_url");
            url_type = jsonObject.optString("url_type");
            widget_name = jsonObject.optString("widget_name");
        } catch (Exception e) {
        }
    }

    public boolean show() {
        return "1".equals(show_status);
    }

    /**是否是 h5 活动
     */
    public boolean isH5() {
        return "1".equals(url_type);
    }

    /**
     * Falls back to defaultName when widget_name is null or empty, including after a parse that
     * lacked the key.
     */
    public String getName(String defaultName) {
        if (TextUtils.isEmpty(widget_name)) {
            return defaultName;
        }
        return widget_name;
    }
}
