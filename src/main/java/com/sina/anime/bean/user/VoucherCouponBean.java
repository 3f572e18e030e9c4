/*
 * Holds one voucher coupon, filled in two steps. parse reads the voucher record and works out its
 * lock state against a server timestamp. parseCate then adds title, intro and product numbers from
 * the matching category record.
 */
package com.sina.anime.bean.user;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 代金券bean
 */
public class VoucherCouponBean extends BaseCouponBean {
    public String voucher_id;
    public String cate_id;
    public String voucher_vip_product;//vip专享product_no
    public String voucher_vcoin_product;//V币专享product_no
    public long voucher_price;//代金券金额
    public int voucher_min_price;
    public String voucher_title;
    public String voucher_intro;
    public String voucher_no;
    public String voucher_product_no;
    public long start_time;
    public long end_time;
    public long lock_end_time;//锁过期时间
    public long current_time;//服务器当前时间戳

    /**
     * Set at parse time against the timestamp passed in and not recomputed as time passes.
     */
    public boolean isLocked = false;    //代金券是否已锁

    /**
     * True only when the V-coin product is set and the VIP product is empty; both set, or neither,
     * gives false.
     */
    public boolean isMobi() {
        return !TextUtils.isEmpty(voucher_vcoin_product) && TextUtils.isEmpty(voucher_vip_product);
    }

    public VoucherCouponBean parse(JSONObject jsonObject, long currentTimeStamp) {
        // The timestamp is stored even when jsonObject is null, and in that case every other field
        // keeps its value.
        this.current_time = currentTimeStamp;
        if (jsonObject != null) {
            this.voucher_id = jsonObject.optString("voucher_id");
            this.cate_id = jsonObject.optString("cate_id");

            this.voucher_vip_product = jsonObject.optString("voucher_vip_product");
            this.voucher_vcoin_product = jsonObject.optString("voucher_vcoin_product");

            this.voucher_price = jsonObject.optLong("voucher_price");
            this.voucher_min_price = jsonObject.optInt("voucher_min_price");

            this.lock_end_time = jsonObject.optLong("lock_end_time");
            // Locked only while the lock end is strictly later: lock_end_time 200 with timestamp
            // 150 locks, 150 with 150 does not, and a missing key (0) never locks for a positive
            // timestamp.
            this.isLocked = this.lock_end_time > currentTimeStamp;

            this.start_time = jsonObject.optLong("start_time");
            this.end_time = jsonObject.optLong("end_time");
        }
        return this;
    }

    /**
     * A null category leaves the four text fields as they were.
     */
    public void parseCate(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.voucher_title = jsonObject.optString("voucher_title");
            this.voucher_intro = jsonObject.optString("voucher_intro");
            this.voucher_no = jsonObject.optString("voucher_no");
            this.voucher_product_no = jsonObject.optString("voucher_product_no");
        }
    }
}
