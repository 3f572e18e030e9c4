package com.sina.anime.bean.config;

import com.sina.anime.bean.comic.CateBean;

import org.json.JSONArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The comic categories a menu setting lists; its config_value is a JSON array of categories.
 */
public class ConfigComicCateValue implements Serializable {

    public List<CateBean> cateList = new ArrayList<>();

    /**
     * Invalid JSON gives an empty list.
     */
    public static ConfigComicCateValue parse(String jsonValue) {
        ConfigComicCateValue value = new ConfigComicCateValue();
        try {
            JSONArray array = new JSONArray(jsonValue);
            for (int i = 0; i < array.length(); i++) {
                value.cateList.add(new CateBean().parse(array.optJSONObject(i)));
            }
        } catch (Exception e) {
        }
        return value;
    }
}
