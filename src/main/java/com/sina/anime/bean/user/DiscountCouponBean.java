/*
 * Represents one discount coupon in a selection list. parse reads the id, expiry and value, then
 * attaches the detail object looked up by coupon id in a map shared by the caller. setCurrentEmpty
 * and isCurrentEmpty mark and detect a placeholder entry that stands for using no coupon.
 */
package com.sina.anime.bean.user;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 抵扣券bean
 */

public class DiscountCouponBean extends BaseCouponBean {
    public int index;
    //抵扣券详情：coupon_name 名字 coupon_desc 描述 comic_ids 漫画ID
    public DiscountCouponInfoBean infoBean;

    public String coupon_id;
    public long expire_time;

    public int coupon_value;
    public boolean isSelect; //是否被选中

    /**
     * idx is stored even when jsonObject is null; the map must be non-null whenever jsonObject is.
     */
    public DiscountCouponBean parse(JSONObject jsonObject, HashMap<String, DiscountCouponInfoBean> stringDiscountCouponInfoBeanHashMap, int idx) {
        this.index = idx;

        if (jsonObject != null) {
            this.coupon_id = jsonObject.optString("coupon_id");
            this.expire_time = jsonObject.optLong("expire_time");
            this.coupon_value = jsonObject.optInt("coupon_value");


            // An id missing from the map leaves infoBean null; otherwise infoBean is the map's own
            // instance.
            if (stringDiscountCouponInfoBeanHashMap.get(coupon_id) != null) {
                this.infoBean = stringDiscountCouponInfoBeanHashMap.get(coupon_id);
            }
        }

        return this;
    }

    //设置为不使用抵扣券
    public void setCurrentEmpty() {
        infoBean = new DiscountCouponInfoBean();
        infoBean.coupon_name = DiscountCouponInfoBean.NOT_USE_COUPON;
    }

    public boolean isCurrentEmpty() {
        // True after setCurrentEmpty, or whenever infoBean's name equals NOT_USE_COUPON; a null
        // infoBean gives false.
        return infoBean != null && DiscountCouponInfoBean.NOT_USE_COUPON.equals(infoBean.coupon_name);
    }
}
