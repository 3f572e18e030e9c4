/*
 * Parses one page of vouchers: paging counts, a rule text nested in the system config, and a data
 * array whose entries become VoucherCouponBean objects. Each voucher is checked for a lock against
 * the page's current_time. If a category map is present, each voucher also gets its category text
 * by cate_id. removeLockedCoupons can afterwards drop locked vouchers from the list.
 */
package com.sina.anime.bean.user;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class VoucherCouponListBean implements Parser {
    public int page_num;
    public int rows_num;
    public int rows_total;
    public int page_total;
    public String voucher_rule;
    public ArrayList<VoucherCouponBean> discountCouponList = new ArrayList<>();

    /**
     * Walks from sys_config_list through user_voucher_setting and config_value to voucher_rule,
     * and returns "" as soon as any level is missing.
     */
    private String getRule(JSONObject rulesObject) {
        if (rulesObject != null) {
            JSONObject user_voucher_setting = rulesObject.optJSONObject("user_voucher_setting");
            if (user_voucher_setting != null) {
                JSONObject config_value = user_voucher_setting.optJSONObject("config_value");
                if (config_value != null) {
                    return config_value.optString("voucher_rule");
                }
            }
        }
        return "";
    }

    @Override
    public Object parse(Object object, Object... args) throws Exception {
        if (object != null && object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            this.page_num = jsonObject.optInt("page_num");
            this.rows_num = jsonObject.optInt("rows_num");
            this.rows_total = jsonObject.optInt("rows_total");
            this.page_total = jsonObject.optInt("page_total");
            // Read once and shared by every voucher, so all lock checks on this page use the same
            // server time; a missing key gives 0.
            long currentTimeStamp = jsonObject.optLong("current_time");
            this.voucher_rule = getRule(jsonObject.optJSONObject("sys_config_list"));
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            JSONObject cateListObject = jsonObject.optJSONObject("user_voucher_cate_list");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.optJSONObject(i);
                    VoucherCouponBean couponBean = new VoucherCouponBean().parse(obj, currentTimeStamp);
                    if (cateListObject != null) {
                        // The category map is keyed by cate_id; with no matching entry,
                        // optJSONObject gives null and parseCate leaves the text fields unset.
                        JSONObject cateObject = cateListObject.optJSONObject(couponBean.cate_id);
                        couponBean.parseCate(cateObject);
                    }
                    // Appends after any vouchers from an earlier parse of the same instance.
                    this.discountCouponList.add(couponBean);
                }
            }
        }
        return this;
    }

    /**
     * Removing through the iterator avoids the ConcurrentModificationException a list removal
     * inside a for-each would throw; the lock state used is the one stored at parse, not
     * re-checked now.
     */
    public void removeLockedCoupons() {
        if (this.discountCouponList != null && !this.discountCouponList.isEmpty()) {
            Iterator<VoucherCouponBean> iterator = discountCouponList.iterator();
            while (iterator.hasNext()) {
                VoucherCouponBean couponBean = iterator.next();
                if (couponBean.isLocked) {
                    iterator.remove();
                }
            }
        }
    }
}
