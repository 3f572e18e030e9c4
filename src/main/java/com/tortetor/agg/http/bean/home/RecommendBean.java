/*
 * Parses one recommendation slot: ids, title, image URL joined with the site image base, display
 * window and sort order. It also reads a click payload delivered as a JSON string. That payload is
 * kept both as a JSONObject and flattened into a string map, and it supplies the background color.
 */
package com.tortetor.agg.http.bean.home;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tortetor.common.utils.ImageUrlUtils;
import com.tortetor.common.utils.TimeUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐位
 */
public class RecommendBean implements Serializable {

    public String recd_id;
    public String location_id;
    /**
     * The default lasts only until parse, where optString replaces it with "" if the key is
     * absent.
     */
    public String recd_title = "标题";
    public String recd_img;
    public String mBgColor;//背景色
    public int click_type;
    public long create_time;
    public HashMap<String, String> clickMap = new HashMap<>();
    public JSONObject clickJson;
    public long start_time;
    public long end_time;
    public int sort_num;

    /**
     * A null item throws on the first read, and callers catch it.
     */
    public void parse(JSONObject item, String siteImgUrl) throws Exception {
        this.recd_id = item.optString("recd_id");
        this.location_id = item.optString("location_id");
        this.recd_title = item.optString("recd_title");
        this.recd_img = item.optString("recd_img");
        this.recd_img = ImageUrlUtils.joinUrl(this.recd_img, siteImgUrl);
        this.click_type = item.optInt("click_type");
        this.sort_num = item.optInt("sort_num");
        this.start_time = item.optLong("start_time");
        this.end_time = item.optLong("end_time");
        this.create_time = item.optLong("create_time");
        // click_json holds JSON text, not an object, so it is parsed separately.
        String click_json = item.optString("click_json");

        if (!TextUtils.isEmpty(click_json)) {
            try {
                clickJson = new JSONObject(click_json);

                Iterator<String> it = clickJson.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // Values are stored as text: a number 5 becomes "5" and a nested object
                    // becomes its JSON string.
                    String value = clickJson.optString(key);
                    if (value != null) {
                        clickMap.put(key, value);
                    }
                }

                // Empty string when back_color is absent.
                mBgColor = clickJson.optString("back_color");

            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

    }

    public String formatTime(long time) {
        return TimeUtils.format(time);
    }

}
