/*
 * Describes a jump target keyed by click_type, filled through one of three paths: the
 * four-argument constructor, parse for items that carry spu_id or special_id, or parseH5 for
 * objects with short keys such as ct and id. Fields not touched by the chosen path keep their
 * defaults.
 */
package com.tortetor.agg.http.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class AggJumpBean implements Serializable {
    public static final int CT_SEARCH_KEY = 130;
    public static final int CT_PLATFORM_TAB_PAGE = 131;
    public static final int CT_TAB_ID_PAGE = 134;

    public int click_type;
    public String objectId = "";//单品/专题的id
    public String extra = "";
    public String jump_url = "";
    public String searchKey;
    public String type;//目前用在搜索时传入
    public int val;

    public AggJumpBean() {

    }

    public AggJumpBean(int _click_type, String _objectId) {
        click_type = _click_type;
        objectId = _objectId;
    }

    public AggJumpBean(int _click_type, String _objectId, String ex, String t) {
        click_type = _click_type;
        objectId = _objectId;
        extra = ex;
        // For search-key and platform-tab clicks the id doubles as the search key and t becomes
        // the type; other click types ignore t.
        if (_click_type == CT_SEARCH_KEY  ||  _click_type == CT_PLATFORM_TAB_PAGE) {
            type = t;
            searchKey = _objectId;
        } else if (_click_type == CT_TAB_ID_PAGE) {
            try {
                // For tab-id pages the id must be a decimal integer: "5" gives val 5, while a
                // non-numeric id is logged and val stays 0.
                val = Integer.valueOf(objectId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public AggJumpBean parse(int _click_type, JSONObject jsonObject) {
        click_type = _click_type;
        if (jsonObject != null) {
            objectId = jsonObject.optString("spu_id", "");
            String sId = jsonObject.optString("special_id", "");
            // An empty spu_id falls back to special_id, so an item with spu_id "" and special_id
            // "9" gets objectId "9".
            if (TextUtils.isEmpty(objectId)) {
                objectId = sId;
            }
            jump_url = jsonObject.optString("jump_url", "");
        }
        return this;
    }

    public AggJumpBean parseH5(JSONObject jo) {
        if (jo != null) {
            click_type = jo.optInt("ct");
            objectId = jo.optString("id");
            jump_url = jo.optString("url");
            extra = jo.optString("vt");
            searchKey = jo.optString("key");
            type = jo.optString("type");
            val = jo.optInt("val");
        }
        return this;
    }

}
