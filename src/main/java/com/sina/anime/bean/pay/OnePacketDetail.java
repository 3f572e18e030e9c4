/*
 * Parses one purchasable activity package from a raw JSON string: act_row supplies the id, name,
 * price and sharing texts, and the top-level site_images value is joined onto the share image
 * path.
 */
package com.sina.anime.bean.pay;

import com.tortetor.common.utils.DateUtils;
import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class OnePacketDetail implements Serializable {

    public String sourceUrl;

    public String id; //活动id
    public String name;//活动名称
    public String price;//活动价格
    public String share_title;
    public String share_content;
    public String share_img_url;


    /**
     * 接口返回成功的时候调用，用于解析数据
     *
     * @param json       接口返回的字符串
     * @param sourceUrl  sourceUrl
     * @return 该对象本身的引用
     * @throws Exception 解析过程中发生错误会抛异常
     */
    public OnePacketDetail parse(String json, String sourceUrl) throws Exception {
        // sourceUrl is stored before parsing, so it is set even when parsing then throws.
        this.sourceUrl = sourceUrl;
        JSONObject jo = new JSONObject(json);

        // The get calls throw JSONException if act_row or any of its required keys is missing,
        // aborting parse; only pay_price is optional and reads 0.
        JSONObject row = jo.getJSONObject("act_row");

        String siteImage = jo.optString("site_images");

        id = row.getString("id");
        name = row.getString("name");
        int original_price_int = row.optInt("pay_price");
        String original_price_str = DateUtils.formatPrice(original_price_int, "0.##");
        price = original_price_str;
        share_title = row.getString("share_title");
        share_content = row.getString("share_content");
        share_img_url = row.getString("share_img_url");
        share_img_url = ImageUrlUtils.prependHost(share_img_url, siteImage);

        return this;
    }
}
