/*
 * Reads the nested awards object and parses each object-valued entry into a RegisteredAwardBean,
 * stored under the same key.
 */
package com.sina.anime.bean.user;

import com.tortetor.common.bean.user.RegisteredAwardBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 用户注册期奖励，按 stage_type 存放
 */
public class RegisteredAwardListBean implements Parser<RegisteredAwardListBean>, Serializable {
    public HashMap<String, RegisteredAwardBean> awards = new HashMap<>();

    @Override
    public RegisteredAwardListBean parse(Object object, Object... args) throws Exception {
        if (object instanceof JSONObject) {
            // Only the awards object is read; without it the map stays empty.
            JSONObject jsonObject = ((JSONObject) object).optJSONObject("awards");
            if (jsonObject != null) {
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject item = jsonObject.optJSONObject(key);
                    // Non-object entries are skipped. The map is never cleared, so parsing again
                    // into the same bean adds keys or replaces existing ones.
                    if (item != null) {
                        awards.put(key, new RegisteredAwardBean().parse(item));
                    }
                }
            }
        }
        return this;
    }
}
