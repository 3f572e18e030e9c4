/*
 * Holds one category's Chinese and English names, icon and id. parse fills them from a JSONObject
 * and returns this for chaining. The one-argument constructor sets only the Chinese name.
 */
package com.sina.anime.bean.comic;

import java.io.Serializable;

import org.json.JSONObject;

public class CateBean implements Serializable{
    //分类中文名称
    public String cate_cn_name;
    //分类图标
    public String cate_icon;
    //分类ID
    public String cate_id;
    //分类英文名称
    public String cate_en_name;

    public CateBean() {
    }

    /**
     * Any input that is not a JSONObject, null included, leaves the fields unchanged.
     */
    public CateBean parse(Object o) {
        if (o instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) o;
            cate_cn_name = jsonObject.optString("cate_cn_name");
            cate_en_name = jsonObject.optString("cate_en_name");
            cate_icon = jsonObject.optString("cate_icon");
            cate_id = jsonObject.optString("cate_id");
        }
        return this;
    }

    public CateBean(String cate_cn_name) {
        this.cate_cn_name = cate_cn_name;
    }
}
