package com.sina.anime.bean.comic;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One option of the sort filter (category, end status or pay status). tag/tagName are the request
 * parameter names of id/name, tongjiIdKey/tongjiNameKey their names in the click statistics.
 */
public class FilterItemBean implements Serializable {

    public String id;
    public String name;
    public String tag;
    public String tagName;
    public String tongjiIdKey;
    public String tongjiNameKey;
    public boolean isSelect;

    public FilterItemBean parseCate(JSONObject json) {
        return parse(json, "cate_id", "cate_cn_name");
    }

    public FilterItemBean parseEnd(JSONObject json) {
        return parse(json, "end_status", "end_status_name");
    }

    public FilterItemBean parsePay(JSONObject json) {
        return parse(json, "comic_pay_status", "comic_pay_status_name");
    }

    /**
     * A null object leaves id and name unset; the keys are set either way.
     */
    private FilterItemBean parse(JSONObject json, String idKey, String nameKey) {
        tag = idKey;
        tagName = nameKey;
        tongjiIdKey = idKey;
        tongjiNameKey = nameKey;
        if (json != null) {
            id = json.optString(idKey);
            name = json.optString(nameKey);
        }
        return this;
    }
}
