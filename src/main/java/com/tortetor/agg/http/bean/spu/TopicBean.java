/*
 * Maps one special-topic JSON object to string fields, resolving the cover against site_image,
 * splitting tag and category ids on commas and formatting both timestamps as text.
 */
package com.tortetor.agg.http.bean.spu;

import com.tortetor.common.utils.ImageUrlUtils;
import com.tortetor.common.utils.TimeUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class TopicBean implements Serializable {
    public String special_id;
    public String special_name;
    public String special_remark;
    public String special_status;
    public String special_cover;
    public String[] tag_ids;
    public String[] cate_ids;
    public String sort_num;
    public String create_time;
    public String update_time;

    public void parse(JSONObject jsonObject1, String site_image) {
        special_id = jsonObject1.optString("special_id");
        special_name = jsonObject1.optString("special_name");
        special_remark = jsonObject1.optString("special_remark");
        special_status = jsonObject1.optString("special_status");

        special_cover = jsonObject1.optString("special_cover");
        // The raw cover value is replaced by the URL built from it and the site_image base.
        special_cover = ImageUrlUtils.buildUrl(special_cover,site_image);

        tag_ids = splits(jsonObject1.optString("tag_ids"));
        cate_ids = splits(jsonObject1.optString("cate_ids"));

        sort_num = jsonObject1.optString("sort_num");
        create_time = setTime(jsonObject1.optLong("create_time"));
        update_time = setTime(jsonObject1.optLong("update_time"));
    }

    public String[] splits(String tag_ids){
        // Example: "3,7" gives ["3", "7"]; an absent key arrives as an empty string, which split
        // turns into a single empty element.
        return null == tag_ids ? null : tag_ids.split(",");
    }


    /**
     * Formats the given value through TimeUtils; it is used for both create_time and update_time.
     */
    public String setTime(long create_time) {
        return TimeUtils.formatTime(create_time);
    }
}
