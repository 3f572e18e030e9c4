/*
 * Carries one coupon's data, filled in pieces: parse reads the count, type and map id from a
 * holding record, parseCoupon adds coupon, voucher and category details from three separate
 * objects, and canUseVoucher then decides eligibility. Neither parse method sets page_type,
 * productPrice or product_type, so they must be assigned before canUseVoucher is called. If they
 * are left at 0, null and null, canUseVoucher returns false.
 */
package com.sina.anime.bean.mobi;

import android.text.TextUtils;

import com.tortetor.common.utils.DateUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * description: 代金券
 */

public class CouponItemBean implements Serializable{
    public String coupon_id;

    /**
     * 页面类型
     * 0:充值弹窗，1:mibi明细，2:会员页
     */
    public int page_type;

    public String productPrice;

    public String cate_id_read;

    /**
     * 使用说明
     */
    public String coupon_desc;

    public int coupon_num;

    /**
     * 小说分类名称
     */
    public String cate_name_read;

    /**
     * 代金券名称
     */
    public String coupon_name;

    /**
     * 1:阅点代金券，2:代金券
     */
    public int coupon_type;

    public long voucher_price;

    /**
     * 1:阅点，2:会员
     */
    public String product_type;

    public String code_type_read;

    public String cate_id;

    public int coupon_value;

    public String coupon_map_id;

    /**
     * 大标题
     */
    public String voucher_title;

    /**
     * 小标题
     */
    public String voucher_intro;

    public long voucher_min_price;

    public String voucher_vip_product;

    public String voucher_vcoin_product;

    /**
     * A null object leaves the fields untouched, and missing keys give 0 or an empty string.
     * Returns this so the call can be chained after construction.
     */
    public CouponItemBean parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            coupon_type = jsonObject.optInt("coupon_type");
            coupon_map_id = jsonObject.optString("coupon_map_id");
            coupon_num = jsonObject.optInt("coupon_num");
        }
        return this;
    }

    /**
     * Each argument is optional: a null object skips only its own group of fields. The category's
     * cate_id goes to cate_id_read, so it does not overwrite the voucher's cate_id.
     */
    public void parseCoupon(JSONObject couponInfo, JSONObject voucherInfo, JSONObject voucherCateInfo) {
        if (couponInfo != null) {
            coupon_id = couponInfo.optString("coupon_id");
            coupon_name = couponInfo.optString("coupon_name");
            coupon_desc = couponInfo.optString("coupon_desc");
            coupon_value = couponInfo.optInt("coupon_value");
        }

        if (voucherInfo != null) {
            cate_id = voucherInfo.optString("cate_id");
            voucher_title = voucherInfo.optString("voucher_title");
            voucher_intro = voucherInfo.optString("voucher_intro");
            voucher_min_price = voucherInfo.optLong("voucher_min_price");
            voucher_price = voucherInfo.optLong("voucher_price");
            voucher_vip_product = voucherInfo.optString("voucher_vip_product");
            voucher_vcoin_product = voucherInfo.optString("voucher_vcoin_product");
        }

        if (voucherCateInfo != null) {
            cate_id_read = voucherCateInfo.optString("cate_id");
            cate_name_read = voucherCateInfo.optString("cate_name");
            code_type_read = voucherCateInfo.optString("code_type");
        }
    }

    public boolean canUseVoucher() {
        boolean isU;
        // Page types 0 and 1 match product_type against the coin product list, page type 2 against
        // the VIP list, and any other value never matches. The match is a substring test, e.g. a
        // list "12,13" with product_type "13" matches.
        if (page_type == 0) {
            isU = !TextUtils.isEmpty(voucher_vcoin_product) && !TextUtils.isEmpty(product_type) && voucher_vcoin_product.indexOf(product_type) != -1;
        } else if (page_type == 1) {
            isU = !TextUtils.isEmpty(voucher_vcoin_product) && !TextUtils.isEmpty(product_type) && voucher_vcoin_product.indexOf(product_type) != -1;
        } else if (page_type == 2) {
            isU = !TextUtils.isEmpty(voucher_vip_product) && !TextUtils.isEmpty(product_type) && voucher_vip_product.indexOf(product_type) != -1;
        } else {
            isU = false;
        }

        // All three must hold: coupon_type is 2, the parsed productPrice is not below
        // voucher_min_price, and the product match above succeeded.
        return coupon_type == 2 && DateUtils.parsePrice(productPrice) >= voucher_min_price && isU;
    }
}
