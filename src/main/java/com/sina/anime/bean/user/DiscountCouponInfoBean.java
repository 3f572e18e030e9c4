/*
 * Holds the details for a coupon: its name, its description and the comic ids it applies to, all
 * read from JSON by parse. NOT_USE_COUPON is the name that DiscountCouponBean gives its no-coupon
 * placeholder.
 */
package com.sina.anime.bean.user;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscountCouponInfoBean {
    /**
     * parse appends to this list, so a second parse on the same instance keeps the earlier ids.
     */
    public List<String> comic_ids = new ArrayList<>();
    public static final String NOT_USE_COUPON = "不使用抵扣券";

    public int coupon_id;
    public String coupon_name;
    public String coupon_desc;

    public DiscountCouponInfoBean parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            coupon_id = jsonObject.optInt("coupon_id");
            coupon_name = jsonObject.optString("coupon_name");
            coupon_desc = jsonObject.optString("coupon_desc");

            JSONArray idArray = jsonObject.optJSONArray("comic_ids");
            if (idArray != null) {
                for (int i = 0; i < idArray.length(); i++) {
                    // optString turns numeric array values into text, so the list holds strings
                    // either way.
                    comic_ids.add(idArray.optString(i));
                }
            }
        }

        return this;
    }
}
