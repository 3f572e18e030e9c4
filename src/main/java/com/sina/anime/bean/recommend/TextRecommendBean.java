/*
 * Holds the copy text for one recommend card as string key/value pairs read from a JSON object,
 * plus the card type. getText returns the stored text for a key, or the caller's fallback when
 * none is stored.
 */
package com.sina.anime.bean.recommend;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 卡片文案的json 解析
 */
public class TextRecommendBean implements Serializable {
    Map<String, String> texts = new HashMap<>();
    /**
     * 推荐卡片类型
     */
    public int type;

    public TextRecommendBean(int type) {
        this.type = type;
    }

    /**
     * Falls back to defaultText both when the key is missing and when its stored value is empty.
     */
    public String getText(String key, String defaultText) {
        String tempValue = texts.get(key);
        if (!TextUtils.isEmpty(tempValue)) {
            return tempValue;
        }
        return defaultText;
    }

    /**
     * Any failure to build the JSON object is swallowed and the texts map keeps its earlier
     * contents, so later getText calls return their defaults.
     */
    public TextRecommendBean parse(String json) {
        try {
            parse(new JSONObject(json));
        } catch (Exception e) {

        }
        return this;
    }

    public TextRecommendBean parse(JSONObject jsonObject) {
        Iterator<String> mKeys = jsonObject.keys();
        while (mKeys.hasNext()) {
            String key = mKeys.next();
            // optString turns non-string values into text (a number 1 becomes "1") and gives ""
            // for missing keys.
            String value = jsonObject.optString(key);
            // Empty values are never stored, which leaves room for getText's default to apply.
            if (!TextUtils.isEmpty(value)) {
                texts.put(key, value);
            }
        }
        return this;
    }
}
