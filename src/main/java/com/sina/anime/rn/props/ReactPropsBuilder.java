/*
 * Turns app data into values React Native can take. Page starting props go into a Bundle. Saved
 * menu settings from the database become writable maps and arrays. The male and female comic
 * categories are stored through setComicCategories and returned later as JSON text. All of these
 * go through one lazily created singleton.
 */
package com.sina.anime.rn.props;

import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.sina.anime.db.MenuSettingBean;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 组装给 RN 的数据：页面的初始属性，配置接口下发的男女漫画分类和本地保存的菜单配置
 */
public class ReactPropsBuilder {
    private static ReactPropsBuilder instance;
    private JSONObject femaleComicCate;
    private JSONObject maleComicCate;

    public static synchronized ReactPropsBuilder getInstance() {
        if (instance == null) {
            instance = new ReactPropsBuilder();
        }
        return instance;
    }

    public void setComicCategories(JSONObject femaleComicCate, JSONObject maleComicCate) {
        this.femaleComicCate = femaleComicCate;
        this.maleComicCate = maleComicCate;
    }

    /**
     * Values are mapped by type. Integer and Boolean are checked before Serializable because they
     * are Serializable too and would otherwise go in as serialized objects. For example {"id": 5,
     * "tags": an ArrayList} becomes an int and a serializable. Null values and values that are not
     * Serializable are dropped, and keys are turned into strings with String.valueOf.
     */
    public Bundle buildProps(HashMap extraInfoMap) {
        Bundle props = new Bundle();
        if (extraInfoMap != null) {
            for (Object o : extraInfoMap.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                String key = String.valueOf(entry.getKey());
                Object value = entry.getValue();
                if (value instanceof String) {
                    props.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    props.putInt(key, (Integer) value);
                } else if (value instanceof Double) {
                    props.putDouble(key, (Double) value);
                } else if (value instanceof Boolean) {
                    props.putBoolean(key, (Boolean) value);
                } else if (value instanceof Serializable) {
                    props.putSerializable(key, (Serializable) value);
                }
            }
        }
        return props;
    }

    /**
     * 游戏入口配置（game_setting），没有保存时为 null
     */
    public WritableMap getGameStatus() {
        MenuSettingBean bean = MenuSettingBean.getMenuSetting(MenuSettingBean.KEY_GAME_SETTING);
        // A missing game setting gives null instead of an empty map.
        return bean == null ? null : toMap(bean);
    }

    /**
     * 本地保存的全部菜单配置
     */
    public WritableArray getMenuSettingList() {
        WritableArray array = Arguments.createArray();
        // Every saved MenuSettingBean row is pushed as a map in the order the database returns it.
        // With no rows the result is an empty array.
        for (MenuSettingBean bean : MenuSettingBean.listAll(MenuSettingBean.class)) {
            array.pushMap(toMap(bean));
        }
        return array;
    }

    /**
     * 配置接口下发的男女漫画分类（原样的 JSON 文本）
     */
    public WritableMap getConfigData() {
        WritableMap map = Arguments.createMap();
        // Categories that were never set are sent as empty strings, so JavaScript always receives
        // both keys.
        map.putString(MenuSettingBean.KEY_FEMALE_COMIC_CATE, femaleComicCate == null ? "" : femaleComicCate.toString());
        map.putString(MenuSettingBean.KEY_MALE_COMIC_CATE, maleComicCate == null ? "" : maleComicCate.toString());
        return map;
    }

    /**
     * Only these six fields are copied, each as a string under its own field name.
     */
    private static WritableMap toMap(MenuSettingBean bean) {
        WritableMap map = Arguments.createMap();
        map.putString("config_id", bean.config_id);
        map.putString("config_group", bean.config_group);
        map.putString("config_name", bean.config_name);
        map.putString("config_key", bean.config_key);
        map.putString("config_des", bean.config_des);
        map.putString("config_value", bean.config_value);
        return map;
    }
}
