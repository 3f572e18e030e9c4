/*
 * Describes one recharge product and its optional first-pay activity. parse fills the product
 * fields, then looks up the activity keyed by this productId and may drop it again. The
 * isFirstPay, isSurprise and isReduced* checks and the derived getters all read mActivity and
 * treat null as no activity. payBeforePkg starts empty here and is filled by the list parser after
 * parse returns.
 */
package com.sina.anime.bean.mobi;

import androidx.annotation.NonNull;

import com.sina.anime.bean.pay.PayBeforePackage;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.ImageUrlUtils;
import com.tortetor.common.utils.SpUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class RechargeItem implements Serializable {
    public String productId = "";
    public String product_type = "";
    public String productName;
    public String productCover;
    public String productPrice;
    public int productGiveNum;
    public boolean purchased;
    public int vipDayNum;
    //item 中展示的实际的vcoin 数
    public int productVcoinNum;

    /**
     * Null when the product has no activity or when a surprise activity was already shown; every
     * accessor below checks for that before reading it.
     */
    public PayActivity mActivity;
    public PayBeforePackage payBeforePkg = new PayBeforePackage();
    public String before_sale_package_id;

    public int getFirstPayAddIconNum() {
        if (isFirstPay()) {
            // Example: 60 base coins with reward_vcoin 10 gives 70; without a first-pay activity
            // the base count is returned.
            return productVcoinNum + mActivity.reward_vcoin;
        }
        return productVcoinNum;
    }
    public String getActivityId() {
        return mActivity != null ? mActivity.activity_id : "";
    }

    public String[] getTJFirstStrings() {
        // 0 | 首充 1  | 续充
        // 用户身份: 1: 普通用户，2: 首个app用户，3:首次活动用户
        String[] strings = {"1", ""};
        if (isFirstPay()) {
            strings[0] = "0";
            if (mActivity.user_type == 2) {
                strings[1] = "app";
            } else if (mActivity.user_type == 3) {
                strings[1] = "activity";
            }
        }

        return strings;
    }

    /**
     * 是否首充优惠项
     */
    public boolean isFirstPay() {
        return mActivity != null && 1 == mActivity.activity_type;
    }

    /**
     * 是否首充惊喜项
     */
    public boolean isSurprise() {
        return mActivity != null && 2 == mActivity.activity_type;
    }

    /**
     * 是否首充#拆#代金券
     */
    public boolean isReducedTypeCoupon() {
        // Needs both a positive discount and a non-empty pay_price, so getReducedPrice never
        // returns an empty activity price in place of productPrice.
        return mActivity != null && mActivity.reward_discount > 0 && !StringUtils.isEmpty(mActivity.pay_price);
    }

    /**
     * 是否首充#拆#墨币
     */
    public boolean isReducedTypeInk() {
        return mActivity != null && mActivity.reward_vcoin > 0;
    }
    /**
     * 是否首充#拆#cookie
     */
    public boolean isReducedTypeCooike() {
        return mActivity != null && mActivity.reward_credit > 0;
    }
    public String getReducedPrice() {
        return isReducedTypeCoupon() ? mActivity.pay_price : productPrice;
    }
    public boolean hasActivityAndVoucher() {
        return isFirstPay() && isReducedTypeCoupon();
    }
    /**
     * @param data productList
     * @param siteTag 图片地址前缀
     * @param activityList 按 productId 索引的活动
     * @return this
     */
    public RechargeItem parse(@NonNull JSONObject data, String siteTag, JSONObject activityList) {
        if (data != null) {
            productId = data.optString("product_id");
            product_type = data.optString("product_type");
            productName = data.optString("product_name");
            productCover = data.optString("product_cover");
            productCover = ImageUrlUtils.prependHost(productCover, siteTag);
            productPrice = data.optString("product_price");
            productVcoinNum = data.optInt("product_vcoin_num");
            productGiveNum = data.optInt("product_give_num");
            vipDayNum = data.optInt("vip_day_num");
            before_sale_package_id = data.optString("before_sale_package_id");

            if (activityList != null) {
                // The activity map is keyed by product id, so products without an entry keep
                // mActivity null.
                JSONObject activity = activityList.optJSONObject(productId);
                if (activity != null) {
                    mActivity = PayActivity.parse(activity);
                    // 是否是惊喜项
                    if (isSurprise()) {
                        // 本地检测惊喜项是否提示过
                        String flag = SpUtils.getInstance().getString("SHOW_SUPRISE_PAY_DIALOG");
                        // The stored flag is the user id concatenated with the activity id. A
                        // match means this user already saw this surprise activity, so the item is
                        // treated as having none.
                        String flagCompare = LoginHelper.getUserId() + mActivity.activity_id;
                        // 已经提醒过了
                        if (flagCompare.equals(flag)) {
                            mActivity = null;
                        }
                    }
                }
            }
        }
        return this;
    }
}
