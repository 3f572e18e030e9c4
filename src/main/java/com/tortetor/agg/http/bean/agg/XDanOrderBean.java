/*
 * Holds one order entry read from JSON, plus the buyer profile and linked entry that the list
 * parser attaches afterwards. parse must run first, because parseBuyUsers finds the buyer by the
 * buy_uid it sets. format_date is built from finish_time rather than create_time.
 */
package com.tortetor.agg.http.bean.agg;

import com.tortetor.common.utils.TimeUtils;
import com.tortetor.common.utils.ImageUrlUtils;

import org.json.JSONObject;

/**
 * 爱逛订单bean
 *
 */
public class XDanOrderBean {
    public String xdorder_id;
    public String xdorder_no;
    public String sell_uid;
    public String buy_uid;
    public String xdan_id;
    public int xdorder_price;
    public int xdorder_num;
    public int pay_price;
    public int pay_status;
    public long finish_time;
    public long create_time;

    public String format_date;

    /**
     * 爱逛xdanbean(解析列表才赋值)
     */
    public XDanInfoBean mXdanBean;

    /**
     * 拼接bean user
     */
    public String user_id;
    public String user_nickname;
    public String user_avatar;

    public XDanOrderBean parse(JSONObject result){
        // A null object leaves every field unset and still returns this; buy_uid then stays null,
        // so no buyer is found later.
        if(result != null){
            xdorder_id  = result.optString("xdorder_id");
            xdorder_no  = result.optString("xdorder_no");
            sell_uid  = result.optString("sell_uid");
            buy_uid  = result.optString("buy_uid");
            xdan_id  = result.optString("xdan_id");
            xdorder_price  = result.optInt("xdorder_price");
            xdorder_num  = result.optInt("xdorder_num");
            pay_price  = result.optInt("pay_price");
            pay_status  = result.optInt("pay_status");
            // Both times are read with optInt, so they are limited to the int range before being
            // widened to long.
            finish_time  = result.optInt("finish_time");
            create_time  = result.optInt("create_time");

            format_date = TimeUtils.formatDate(finish_time);
        }
        return this;
    }

    /**
     * 解析购买用户信息
     */
    public void parseBuyUsers(JSONObject json, String domain){
        if(json != null){
            // json maps buyer ids to profiles; an order whose buy_uid has no entry keeps null user
            // fields.
            JSONObject tempJson  = json.optJSONObject(buy_uid);
            if(tempJson != null){
                user_id  = tempJson.optString("user_id");
                user_nickname  = tempJson.optString("user_nickname");
                user_avatar  = tempJson.optString("user_avatar");
                // The avatar path is resolved against the response domain through
                // ImageUrlUtils.getFullUrl.
                user_avatar  = ImageUrlUtils.getFullUrl(user_avatar, domain);
            }
        }

    }
}
