package com.sina.anime.bean.pay;

import com.sina.anime.bean.mobi.CouponItemBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The pre-sale package ("一键开通" welfare) offered with a product: its price and the vouchers it
 * holds. package_price is in cents.
 */
public class PayBeforePackage implements Serializable {

    public String before_sale_package_id;
    public String package_name;
    public long package_price;
    public ArrayList<CouponItemBean> couponList = new ArrayList<>();
    /**
     * Index in couponList of the voucher in use, -1 for none.
     */
    public int currentVoucherPos = -1;
    /**
     * The user's voucher switch.
     */
    public boolean userVoucherEnable = true;

    /**
     * Builds the package's vouchers for one product. userPackageList is keyed by package id and
     * lists the package's coupons (coupon_list); userCouponList is keyed by coupon_id and holds
     * each coupon with its voucher_info; userVoucherCateList / userReadCodeList are keyed by
     * cate_id. pageType: 0/1 = coin pages, 2 = VIP page. Missing lists leave the package empty.
     */
    public PayBeforePackage parseCoupon(String beforeSalePackageId, String productPrice, String productType, int pageType,
                                        JSONObject userPackageList, JSONObject userCouponList,
                                        JSONObject userVoucherCateList, JSONObject userReadCodeList) {
        before_sale_package_id = beforeSalePackageId;
        couponList.clear();
        currentVoucherPos = -1;
        JSONObject pkg = userPackageList == null || beforeSalePackageId == null ? null : userPackageList.optJSONObject(beforeSalePackageId);
        if (pkg == null) {
            return this;
        }
        package_name = pkg.optString("package_name");
        package_price = pkg.optLong("package_price");
        JSONArray coupons = pkg.optJSONArray("coupon_list");
        if (coupons != null) {
            for (int i = 0; i < coupons.length(); i++) {
                JSONObject entry = coupons.optJSONObject(i);
                if (entry == null) continue;
                CouponItemBean item = new CouponItemBean().parse(entry);
                JSONObject couponInfo = userCouponList == null ? null : userCouponList.optJSONObject(entry.optString("coupon_id"));
                JSONObject voucherInfo = couponInfo == null ? null : couponInfo.optJSONObject("voucher_info");
                String cateId = voucherInfo == null ? null : voucherInfo.optString("cate_id");
                JSONObject cateInfo = null;
                if (cateId != null) {
                    cateInfo = userVoucherCateList == null ? null : userVoucherCateList.optJSONObject(cateId);
                    if (cateInfo == null && userReadCodeList != null) {
                        cateInfo = userReadCodeList.optJSONObject(cateId);
                    }
                }
                item.parseCoupon(couponInfo, voucherInfo, cateInfo);
                item.page_type = pageType;
                item.productPrice = productPrice;
                item.product_type = productType;
                couponList.add(item);
            }
        }
        currentVoucherPos = getBestVoucherPos();
        return this;
    }

    public CouponItemBean getVoucherByPos(int pos) {
        if (pos < 0 || pos >= couponList.size()) {
            return null;
        }
        return couponList.get(pos);
    }

    /**
     * Whether any voucher of the package fits the product, whatever the user's switch says.
     */
    public boolean hasCanUseVoucher() {
        return getBestVoucherPos() >= 0;
    }

    public boolean canUseVoucher() {
        return userVoucherEnable && hasCanUseVoucher();
    }

    /**
     * The usable voucher with the highest value, -1 when none fits.
     */
    public int getBestVoucherPos() {
        int best = -1;
        for (int i = 0; i < couponList.size(); i++) {
            CouponItemBean item = couponList.get(i);
            if (item.canUseVoucher() && (best < 0 || item.voucher_price > couponList.get(best).voucher_price)) {
                best = i;
            }
        }
        return best;
    }
}
