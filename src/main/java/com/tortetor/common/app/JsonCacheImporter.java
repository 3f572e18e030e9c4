/*
 * Copies entries from a JSON object into SpUtils storage. Each top-level value is read as an
 * object: its location field becomes the storage key and its document field becomes the stored
 * string.
 */
package com.tortetor.common.app;

import android.text.TextUtils;

import com.tortetor.common.utils.SpUtils;

import java.util.Iterator;

import org.json.JSONObject;

public class JsonCacheImporter {

    public static void restoreCacheFromJson(JSONObject sharedPreferences) {
        if (sharedPreferences != null) {
            Iterator<String> keys = sharedPreferences.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject dataItem = sharedPreferences.optJSONObject(key);
                String location = dataItem.optString("location");
                String document = dataItem.optString("document");
                // Pairs with an empty or absent field are skipped rather than written.
                if (!TextUtils.isEmpty(location) && !TextUtils.isEmpty(document)) {
                    SpUtils.getInstance().putString(location, document);
                }
            }
        }
    }
}
