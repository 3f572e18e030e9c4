/*
 * Parses the recharge page response into display data. The product list becomes RechargeItem
 * objects, each with its first-pay activity and a pre-sale package built from the shared package,
 * coupon, voucher-category and read-code maps. Auto-renew products go through Gson and get the
 * same package treatment with a different flag. The user info also updates the login helper's coin
 * and credit totals, and the recommend block yields banner entries, question entries and one popup
 * entry. showShowFirstPaySpaceInItem reads the finished item list, so it is meaningful only after
 * parse.
 */
package com.sina.anime.bean.mobi;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sina.anime.bean.active.ActiveJumpBean;
import com.sina.anime.bean.pay.PayBeforePackage;
import com.sina.anime.bean.recommend.common.BaseRecommendItemBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.helper.AbTestDataHelper;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class RechargeListBean implements Parser<RechargeListBean> {
    /**
     * Filled by parse in display order, which may differ from the response order under the B test
     * group.
     */
    public List<RechargeItem> list = new ArrayList<>();
    public UserBean mUserBean = new UserBean();
    public List<ActiveJumpBean> mRecommendList = new ArrayList<>();
    /**
     * Replaced wholesale by the Gson result when the response has auto-renew products; otherwise
     * it stays the empty list.
     */
    public List<AutoRenewProduct> mAutoRenewProductList = new ArrayList<>();
    public ArrayList<BaseRecommendItemBean> mRecommendVconQuestion = new ArrayList<>();
    /**
     * Stays null unless the popup array has at least one readable entry.
     */
    public BaseRecommendItemBean redPacketBean;
    public String vcoinDesc;

    @Override
    public RechargeListBean parse(Object object, Object... other) throws Exception {
        // Anything other than a JSONObject leaves every field at its initial value and still
        // returns this.
        if (object != null && object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            // Passed to each top-banner entry's parser.
            int userType = jsonObject.optInt("user_type");
            JSONArray productList = null;
            JSONObject userInfo = null;
            String siteTag = null;
            JSONObject recommendList = null;
            JSONArray autoRenewProductList = null;
            vcoinDesc = jsonObject.optString("vcoin_desc_android");
            // Each of these may be null when its key is absent, and every later block checks for
            // that before use.
            productList = jsonObject.optJSONArray("product_list");
            userInfo = jsonObject.optJSONObject("user_info");
            recommendList = jsonObject.optJSONObject("recommend_list");
            JSONObject activityList = jsonObject.optJSONObject("vcoin_activity_list");
            autoRenewProductList = jsonObject.optJSONArray("autorenew_product_list");
            // Image host prefix shared by recharge covers and by auto-renew cover and button
            // images; optString gives an empty string when the key is absent.
            siteTag = jsonObject.optString("site_image");

            // These four maps are looked up by each product's pre-sale package; each may be null
            // and is passed along unchanged.
            JSONObject userPackageList = jsonObject.optJSONObject("user_package_info_list");
            JSONObject userCouponList = jsonObject.optJSONObject("user_coupon_list");
            JSONObject userVoucherCateList = jsonObject.optJSONObject("user_voucher_cate_list");
            JSONObject userReadCodeList = jsonObject.optJSONObject("user_read_code_cate_list");

            if (productList != null) {
                RechargeItem backInkPay = null;
                for (int i = 0; i < productList.length(); i++) {
                    JSONObject data = productList.optJSONObject(i);
                    // A non-object entry gives null data, so parse leaves the item's defaults and
                    // the item is still listed.
                    RechargeItem item = new RechargeItem().parse(data, siteTag, activityList);
                    // The flag passed here is 0; auto-renew products below pass 1 to the same
                    // call.
                    item.payBeforePkg.parseCoupon(item.before_sale_package_id, item.productPrice, item.product_type,
                            0, userPackageList, userCouponList, userVoucherCateList, userReadCodeList);
                    // B 组时第一项移到第二项之后
                    if (productList.length() == 1) {
                        list.add(item);
                    } else {
                        // In the B group the first item is held back and inserted right after the
                        // second, so products [A, B, C] become [B, A, C]; other groups keep the
                        // response order.
                        if (AbTestDataHelper.isStartB()) {
                            if (i == 0) {
                                backInkPay = item;
                            } else if (i == 1) {
                                list.add(item);
                                if (backInkPay != null) {
                                    list.add(backInkPay);
                                }
                            } else {
                                list.add(item);
                            }
                        } else {
                            list.add(item);
                        }
                    }
                }
            }
            if (userInfo != null) {
                mUserBean.parse(userInfo);
                // Copies the parsed total coins, given coins and total credit into the login
                // helper.
                LoginHelper.setUserTotalVcoinAndCredit(mUserBean.userTotalVcoin, mUserBean.userGiveVcoin, mUserBean.userTotalCredit);
            }
            if (recommendList != null) {
                // Each banner entry is parsed with the response's user_type.
                JSONArray array = recommendList.optJSONArray("vcoin_top_position");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        ActiveJumpBean bean = new ActiveJumpBean();
                        bean.parse(array.optJSONObject(i), userType);
                        mRecommendList.add(bean);
                    }
                }
            }
            // An empty array keeps the initial empty list instead of running Gson.
            if (autoRenewProductList != null && autoRenewProductList.length() > 0) {
                // Gson builds the list from the array's JSON text by field name. The loop then
                // rewrites the cover and button image URLs with the host prefix and replaces each
                // package with a fresh one before filling it.
                mAutoRenewProductList = new Gson().fromJson(autoRenewProductList.toString(), new TypeToken<List<AutoRenewProduct>>() {
                }.getType());
                for (AutoRenewProduct a : mAutoRenewProductList) {
                    a.setProduct_cover(ImageUrlUtils.prependHost(a.product_cover, siteTag));
                    a.setProduct_button_image(ImageUrlUtils.prependHost(a.product_button_image, siteTag));
                    a.payBeforePackage = new PayBeforePackage();
                    a.payBeforePackage.parseCoupon(a.before_sale_package_id, a.product_price, a.product_type, 1,
                            userPackageList, userCouponList, userVoucherCateList, userReadCodeList);
                }
            }
            if (recommendList != null) {
                JSONArray array = recommendList.optJSONArray("recommend_vcoin_android_question");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // A failing entry is skipped and the rest are still read.
                        try {
                            mRecommendVconQuestion.add(new BaseRecommendItemBean().parse(array.getJSONObject(i)));
                        } catch (Exception e) {
                        }
                    }
                }
            }
            if (recommendList != null) {
                JSONArray array = recommendList.optJSONArray("vcoin_small_popup_layer");
                if (array != null && array.length() > 0) {
                    try {
                        // Only the first array element is used.
                        redPacketBean = new BaseRecommendItemBean().parse(array.getJSONObject(0));
                    } catch (Exception e) {
                    }
                }
            }
        }
        return this;
    }
    /**
     * 是否有首充送墨币或送 cookie 的充值项
     *
     * @return 有则为 true
     */
    public boolean showShowFirstPaySpaceInItem() {
        // Counts first-pay items that give bonus coins or bonus credit; any match makes the result
        // true, and an empty list gives false.
        int count = 0;
        for (RechargeItem item : list) {
            if ((item.isFirstPay() && item.isReducedTypeInk()) || (item.isFirstPay() && item.isReducedTypeCooike())) {
                count++;
            }
        }
        return count > 0;
    }

    //自动续费
    public class AutoRenewProduct {
        private String product_id;
        private String before_sale_package_id;
        private String product_name;
        private String product_type;
        private String product_price;
        private int product_vcoin_num;
        private String product_cover;
        private String product_button_image;
        private String product_desc;
        /**
         * Kept as text here, unlike the int sort_num of exchange items.
         */
        private String sort_num;
        private String update_time;
        private String vcoin_activity_id;
        private String product_no;
        private String product_source;
        /**
         * The list parser replaces this with a new package and fills it after Gson runs.
         */
        public PayBeforePackage payBeforePackage = new PayBeforePackage();

        public String getBefore_sale_package_id() {
            return before_sale_package_id;
        }

        public void setBefore_sale_package_id(String before_sale_package_id) {
            this.before_sale_package_id = before_sale_package_id;
        }

        public int getProduct_vcoin_num() {
            return product_vcoin_num;
        }

        public String getProduct_button_image() {
            return product_button_image;
        }

        public String getProduct_no() {
            return product_no;
        }

        public void setProduct_no(String product_no) {
            this.product_no = product_no;
        }

        public String getProduct_source() {
            return product_source;
        }

        public void setProduct_source(String product_source) {
            this.product_source = product_source;
        }

        public void setProduct_button_image(String product_button_image) {
            this.product_button_image = product_button_image;
        }

        public void setProduct_vcoin_num(int product_vcoin_num) {
            this.product_vcoin_num = product_vcoin_num;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getProduct_type() {
            return product_type;
        }

        public void setProduct_type(String product_type) {
            this.product_type = product_type;
        }

        public String getProduct_price() {
            return product_price;
        }

        public void setProduct_price(String product_price) {
            this.product_price = product_price;
        }

        public String getProduct_cover() {
            return product_cover;
        }

        public void setProduct_cover(String product_cover) {
            this.product_cover = product_cover;
        }

        public String getProduct_desc() {
            return product_desc;
        }

        public void setProduct_desc(String product_desc) {
            this.product_desc = product_desc;
        }

        public String getSort_num() {
            return sort_num;
        }

        public void setSort_num(String sort_num) {
            this.sort_num = sort_num;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getVcoin_activity_id() {
            return vcoin_activity_id;
        }

        public void setVcoin_activity_id(String vcoin_activity_id) {
            this.vcoin_activity_id = vcoin_activity_id;
        }
    }
}
