/*
 * Represents one shopping-cart row parsed from JSON, with its nested sku info, plus UI state such
 * as the checked flag, list index and editable quantity. parse stores the server time it is given
 * together with the device's elapsedRealtime at that moment. getClockCurrentTime can then advance
 * the server time by elapsed seconds without reading the device wall clock, and isSelectedEnable
 * checks that clock against the cost window and the arrival status. CartListBean calls parse and
 * sets index and xdan_id. PayOrderCreateBean.parseSpuList later replaces orderPreCreateItemBean.
 */
package com.tortetor.agg.http.bean.cart;

import android.os.SystemClock;

import com.tortetor.common.utils.FormatUtils;
import com.tortetor.common.utils.ImageUrlUtils;
import com.tortetor.common.utils.TimeUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class CartBean implements Serializable {

    public String cart_id;//购物车记录id
    public String spu_id;//商品id
    public int sku_id;//规格id
    public int sku_num;//下单数量
    public String order_id;//订单ID
    public int order_type;
    public int cart_sku_num;//购物车总数量
    public long sku_price;//规格原价
    public long sku_pay_price;//应付金额
    public long sku_avg_price;//定金
    public long sku_rest_avg_price;//尾款
    public int cart_status;//下单状态
    public long sku_rest_price;//尾款金额
    public int pay_status;//支付状态
    public long create_time;
    public long cost_start_time;
    public long cost_end_time;
    public String create_time_str ;
    /**
     * Starts as cart_sku_num in parse and can then be changed independently of it.
     */
    public int mCurrentNum;

    /**
     * Server time handed in by CartListBean. getClockCurrentTime treats it as seconds.
     */
    public long currentTime = 0;
    /**
     * Device elapsedRealtime in milliseconds, captured when parse runs. It is the base for
     * measuring elapsed time.
     */
    public long startTimeClockDate = 0;

    /**
     * Replaced in parse by a new SkuInfo, even when the JSON has no "skuinfo" object.
     */
    public SkuInfo mSkuInfo = new SkuInfo();

    public int mStatus;

    public int index;//在购物车列表中的位置

    public boolean isChecked  = false;

    public String xdan_id ;

    /**
     * Empty placeholder until PayOrderCreateBean.parseSpuList points it at the matching
     * pre-created item.
     */
    public PayOrderCreateBean.PayOrderPreCreateItemBean orderPreCreateItemBean = new PayOrderCreateBean.PayOrderPreCreateItemBean();

    /**
     * object must not be null, because its fields are read directly. The clock base is captured
     * first, so elapsed time counts from the moment of parsing.
     */
    public void parse(JSONObject object, String site_image , long currentTime){
        this.currentTime = currentTime;
        startTimeClockDate = SystemClock.elapsedRealtime();
        cart_id = object.optString("cart_id");
        spu_id = object.optString("spu_id");
        sku_id = object.optInt("sku_id");
        sku_num = object.optInt("sku_num");
        order_id = object.optString("order_id");
        order_type = object.optInt("order_type");
        cart_sku_num = object.optInt("cart_sku_num");
        sku_price = object.optLong("sku_price");
        sku_pay_price = object.optLong("sku_pay_price");
        sku_avg_price = object.optLong("sku_avg_price");
        sku_rest_avg_price = object.optLong("sku_rest_avg_price");
        cart_status = object.optInt("cart_status");
        sku_rest_price = object.optLong("sku_rest_price");
        pay_status = object.optInt("pay_status");
        create_time = object.optLong("create_time");
        cost_start_time = object.optLong("cost_start_time");
        cost_end_time = object.optLong("cost_end_time");
        mCurrentNum = cart_sku_num;
        create_time_str = TimeUtils.formatDateTime(create_time);
        JSONObject skuInfoObject  =  object.optJSONObject("skuinfo");

        // A missing "skuinfo" still gives a non-null SkuInfo with default fields. Its
        // spu_arrive_status is then 0, which makes isSelectedEnable false.
        mSkuInfo = new SkuInfo().parse(skuInfoObject , site_image);
    }

    public long getClockCurrentTime() {
        // Elapsed milliseconds are divided by 1000 with integer division. For example, currentTime
        // 1000 and 2500 ms since parse gives 1000 + 2 = 1002.
        return currentTime + (SystemClock.elapsedRealtime() - startTimeClockDate) / 1000;
    }

    public boolean isSelectedEnable() {
        // True only when cost_start_time is nonzero, the server-anchored clock is strictly before
        // cost_end_time, and the sku's arrive status is 1. cost_start_time is tested only for
        // being set, not compared with the clock.
        return cost_start_time != 0 && getClockCurrentTime() < cost_end_time && mSkuInfo.spu_arrive_status == 1;
    }

    public String getSku_pay_price(){
        return FormatUtils.format((double)sku_pay_price  , "0.##");
    }

    /**
     * Inner (non-static) class, so each instance belongs to an enclosing CartBean. parse returns
     * this so it can be created and filled in one expression.
     */
    public class SkuInfo implements Serializable{
        public String sku_id;//规格id
        public int sale_type;//售卖类型
        public String sku_title;//规格名称
        public String spu_title;//商品名称
        public String sku_cover;//商品封面
        public String sku_spec;//规格
        public int spu_arrive_status;//规格返货状态
        public long spu_arrived_time;//规格返货时间
        public long sku_price;//规格现价

        public SkuInfo parse(JSONObject skuInfoObject , String site_image) {
            if (skuInfoObject != null) {
                sku_id = skuInfoObject.optString("sku_id");
                sale_type = skuInfoObject.optInt("sale_type");
                sku_title = skuInfoObject.optString("sku_title");
                spu_title = skuInfoObject.optString("spu_title");
                // The stored cover path is joined with the site_image prefix that CartListBean
                // passes to every row.
                sku_cover = ImageUrlUtils.getFullUrl(skuInfoObject.optString("sku_cover"), site_image);
                sku_spec = skuInfoObject.optString("sku_spec");
                spu_arrive_status = skuInfoObject.optInt("spu_arrive_status");
                spu_arrived_time = skuInfoObject.optLong("spu_arrived_time");
                sku_price = skuInfoObject.optLong("sku_price");
            }
            return this;
        }

    }

}
