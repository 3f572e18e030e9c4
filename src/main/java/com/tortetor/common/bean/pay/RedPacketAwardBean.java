/*
 * Parses an award response into name, image URL, tips and increase value, resolving the image
 * against site_image.
 */
package com.tortetor.common.bean.pay;

import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class RedPacketAwardBean implements Parser<RedPacketAwardBean>, Serializable {
    public String award_name; // 名字
    public String award_image_url; // 奖励的图片
    public String increase_value; // 提升时长
    public String award_tips; // 提示文字

    public RedPacketAwardBean() {
    }

    @Override
    public RedPacketAwardBean parse(Object object, Object... args) throws Exception {
        // The input must be a JSONObject; otherwise the cast or the optString call fails.
        JSONObject jsonObject = (JSONObject) object;
        String siteImage = jsonObject.optString("site_image");

        // The get accessors throw JSONException when award_row or any of its four keys is missing,
        // so parse either fills every field or fails.
        jsonObject = jsonObject.getJSONObject("award_row");
        award_name = jsonObject.getString("name");
        award_image_url = ImageUrlUtils.prependHost(jsonObject.getString("image_url"),siteImage);
        award_tips = jsonObject.getString("tips");
        increase_value = jsonObject.getString("increase_value");
        return this;
    }
}
