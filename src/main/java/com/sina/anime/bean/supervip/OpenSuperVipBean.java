/*
 * Parses the super-VIP purchase page response into product packages, FAQ entries, rights, activity
 * and partner lists, plus the group titles shown above the two activity lists. The outer parse
 * reads the top-level maps and hands each product to ProductBean.parse, together with the activity
 * map keyed by activity id and the reward map keyed by product type. It then attaches benefit data
 * to each product. Items in the rights, activity and partner arrays are parsed one at a time, and
 * a failing item is printed and skipped. Every list is appended to and never cleared, so calling
 * parse twice on one instance duplicates entries.
 */
package com.sina.anime.bean.supervip;

import android.text.TextUtils;

import com.sina.anime.bean.pay.PayBeforePackage;
import com.sina.anime.bean.recommend.common.BaseRecommendItemBean;
import com.sina.anime.bean.svip.mine.SvipNormalRecommnedInfo;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.DateUtils;
import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class OpenSuperVipBean implements Parser<OpenSuperVipBean>, Serializable {
    public List<ProductBean> productBeans = new ArrayList<>();
    public List<QABean> qaBeans = new ArrayList<>();
    public ArrayList<SvipNormalRecommnedInfo> rightsBeans = new ArrayList<>();
    /**
     * Copied onto every activity and partner item so each item carries it; optInt gives 0 when the
     * key is absent.
     */
    public int user_type;
    public ArrayList<BaseRecommendItemBean> activeBeans = new ArrayList<>();//超级会员活动列表
    /**
     * Both titles stay empty unless the first item of their list has a location_id that is found
     * in location_list.
     */
    public String partnerActivityGroupTitle = "";
    public String activeGroupTitle = "";
    public ArrayList<BaseRecommendItemBean> partnerActivityBeans = new ArrayList<>();//合作活动列表

    @Override
    public OpenSuperVipBean parse(Object object, Object... other) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            JSONArray productArray = jsonObject.optJSONArray("vip_product_list");//产品包数据
            JSONObject vipRecommendObject = jsonObject.optJSONObject("recommend_list");//内容列表
            JSONObject siteObject = jsonObject.optJSONObject("location_list");//自描述、位置信息列表
            // Passed along as the second argument to each rights item's parse.
            String site_image = jsonObject.optString("site_image");
            user_type = jsonObject.optInt("user_type");

            // These four maps are passed unchanged to every product's benefit parsing, and any of
            // them may be null.
            JSONObject couponObject = jsonObject.optJSONObject("user_package_info_list");//福利对象
            JSONObject orderCouponObject = jsonObject.optJSONObject("user_coupon_list");// 福利详细信息
            JSONObject voucherCoupoObject = jsonObject.optJSONObject("user_voucher_cate_list");// 兑换券分类列表
            JSONObject readcodeCouponObject = jsonObject.optJSONObject("user_read_code_cate_list");//兑换码分类列表
            JSONArray qaArray = null; //常见问题
            JSONArray rightsArray = null;//权益
            JSONArray activeArray = null;//活动
            JSONArray partnerArray = null;//合作商
            // Without recommend_list all four arrays stay null, so their lists stay empty.
            if (vipRecommendObject != null) {
                qaArray = vipRecommendObject.optJSONArray("recommend_vip_android_question");//超级会员 常见问题
                rightsArray = vipRecommendObject.optJSONArray("recommend_vip_home_rights");//超级会员 权益
                activeArray = vipRecommendObject.optJSONArray("recommend_vip_activity");//超级会员 活动
                partnerArray = vipRecommendObject.optJSONArray("recommend_vip_partner");//超级会员 合作商
            }
            if (productArray != null) {
                for (int i = 0; i < productArray.length(); i++) {
                    ProductBean bean = new ProductBean();
                    // Each product is parsed against the same activity and reward maps, which are
                    // looked up again from jsonObject on every iteration.
                    bean.parse(productArray.optJSONObject(i),
                            jsonObject.optJSONObject("vip_activity_list"),
                            jsonObject.optJSONObject("vip_reward_list"));
                    // Price used for benefit matching is the activity price unless it is 0, in
                    // which case the list price is used. For example, activity 0 and product 1800
                    // gives 1800, while activity 1200 gives 1200. This tests the value, whereas
                    // getBuyPriceLong tests activity_id.
                    long price = bean.activity_product_price_long;
                    if(price == 0){
                        price = bean.product_price_long;
                    }
                    //设置福利
                    bean.pbp.parseCoupon(bean.before_sale_package_id,
                            DateUtils.convertPrice(price),
                            bean.product_type,
                            2,
                            couponObject,
                            orderCouponObject,
                            voucherCoupoObject,
                            readcodeCouponObject);
                    productBeans.add(bean);
                }
            }
            // An element that is not an object yields null, which QABean.parse accepts, so an
            // entry with empty fields is still added.
            if (qaArray != null) {
                for (int i = 0; i < qaArray.length(); i++) {
                    QABean qaInfo = new QABean();
                    qaInfo.parse(qaArray.optJSONObject(i));
                    qaBeans.add(qaInfo);
                }
            }

            if (rightsArray != null) {
                for (int i = 0; i < rightsArray.length(); i++) {
                    // Each item has its own try, so a failing entry is printed and skipped while
                    // the remaining items still parse.
                    try {
                        SvipNormalRecommnedInfo rightInfo = new SvipNormalRecommnedInfo();
                        rightInfo.parse(rightsArray.optJSONObject(i), site_image);
                        rightsBeans.add(rightInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (activeArray != null) {
                for (int i = 0; i < activeArray.length(); i++) {
                    try {
                        BaseRecommendItemBean baseRecommendItemBean = new BaseRecommendItemBean();
                        baseRecommendItemBean.parse(activeArray.optJSONObject(i));
                        // Assigned after parse, so this value replaces anything the item's own
                        // parse set.
                        baseRecommendItemBean.user_type = user_type;
                        activeBeans.add(baseRecommendItemBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The group title comes from the first activity only: its location_id is looked up in
            // location_list. getString throws if location_cn is missing, and that exception leaves
            // parse because it is outside any try.
            if (!activeBeans.isEmpty()) {
                BaseRecommendItemBean baseRecommendItemBean = activeBeans.get(0);
                if (baseRecommendItemBean != null && siteObject != null) {
                    JSONObject l = siteObject.optJSONObject(baseRecommendItemBean.location_id);
                    if (l != null) {
                        activeGroupTitle = l.getString("location_cn");
                    }
                }
            }

            if (partnerArray != null) {
                for (int i = 0; i < partnerArray.length(); i++) {
                    try {
                        BaseRecommendItemBean baseRecommendItemBean = new BaseRecommendItemBean();
                        baseRecommendItemBean.parse(partnerArray.optJSONObject(i));
                        baseRecommendItemBean.user_type = user_type;
                        partnerActivityBeans.add(baseRecommendItemBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same title lookup as for activities, but it is only reached when partnerArray
                // exists.
                if (!partnerActivityBeans.isEmpty()) {
                    BaseRecommendItemBean baseRecommendItemBean = partnerActivityBeans.get(0);
                    if (baseRecommendItemBean != null && siteObject != null) {
                        JSONObject l = siteObject.optJSONObject(baseRecommendItemBean.location_id);
                        if (l != null) {
                            partnerActivityGroupTitle = l.getString("location_cn");
                        }
                    }
                }
            }
        }

        return this;
    }

    /**
     * Static nested class, so it serializes without the outer bean. It holds both list-price and
     * activity-price fields, and the accessors below choose between them.
     */
    public static class ProductBean implements Serializable {
        public boolean isFission = false;
        public String product_id = "";
        public String product_name = "";
        public String product_short_name = "";
        public String product_type = "";
        public String product_price = "";
        public long product_price_long;
        public int product_vcoin_num = 0;
        public String before_sale_package_id;
        public String product_desc = "";
        public String activity_id = "";
        public String product_show_price = "";
        public String activity_name = "";
        public String activity_product_price = "";
        public long activity_product_price_long;
        public int activity_product_vcoin_num = 0;
        public String activity_desc = "";
        public String product_price_desc = "";
        public String activity_price_desc = "";
        public String activity_type = "";
        public String reward_vip_tips = "";
        public String corner_mark_txt = "";
        public String join_id = "";
        public String pageName = "";
        public String is_mine = "";
        public boolean isRenewWeek = false;
        //福利
        public PayBeforePackage pbp = new PayBeforePackage();

        /**
         * Decided by activity_id alone; getBuyPrice, getBuyPriceLong and getDes all branch on this
         * result.
         */
        public boolean hasActivity() {
            return !StringUtils.isEmpty(activity_id);
        }


        public String getBuyPrice() {

            return hasActivity() ? this.activity_product_price : this.product_price;
        }

        public long getBuyPriceLong(){
            return hasActivity() ? this.activity_product_price_long : this.product_price_long;
        }

        public String getDes() {
            return hasActivity() ? activity_desc : product_desc;
        }

        /**
         * 是否为签约类产品包（product_type 为 1、7、8）
         */
        public boolean isContractType() {
            return (TextUtils.equals(this.product_type, "1")
                    || TextUtils.equals(this.product_type, "7")
                    || TextUtils.equals(this.product_type, "8"));
        }

        /**
         * parse does not set these four fields, so they keep these defaults unless they are
         * assigned directly.
         */
        public String partner_product_id = "";
        public String log_product_type = "";
        public boolean isShowSuccessDialog = true;
        public boolean isH5 = false;

        /**
         * Fills the list-price fields first. Activity fields are filled only when activity_id is
         * non-empty and the activity map has that id. Reward tips are then read by product_type. A
         * null product object leaves every field at its default, and pbp is never touched here.
         */
        public ProductBean parse(JSONObject jsonObject, JSONObject activityListObject, JSONObject rewardObject) {

            if (jsonObject != null) {
                product_id = jsonObject.optString("product_id");
                product_name = jsonObject.optString("product_name");
                product_short_name = jsonObject.optString("product_short_name");
                product_type = jsonObject.optString("product_type");
                product_price_long = jsonObject.optLong("product_price");
                // Both forms are kept: the long feeds getBuyPriceLong and the outer benefit price,
                // and the formatted string feeds getBuyPrice.
                product_price = DateUtils.formatPrice(product_price_long, "0.##");
                product_show_price = DateUtils.formatPrice(jsonObject.optLong("product_show_price"), "0.##");
                product_vcoin_num = jsonObject.optInt("product_vcoin_num");
                product_desc = jsonObject.optString("product_desc");
                activity_id = jsonObject.optString("activity_id");
                product_price_desc = jsonObject.optString("product_price_desc");
                before_sale_package_id = jsonObject.optString("before_sale_package_id");
                if (activityListObject != null && !StringUtils.isEmpty(activity_id)) {
                    //有活动id
                    JSONObject avObj = activityListObject.optJSONObject(activity_id);
                    if (avObj != null) {
                        activity_product_price_long = avObj.optLong("activity_product_price");
                        activity_product_price = DateUtils.formatPrice(activity_product_price_long,
                                "0.##");
                        activity_product_vcoin_num = avObj.optInt("activity_product_vcoin_num");
                        activity_desc = avObj.optString("activity_desc");
                        activity_name = avObj.optString("activity_name");
                        activity_type = avObj.optString("activity_type");
                        activity_price_desc = avObj.optString("activity_price_desc");
                        corner_mark_txt = avObj.optString("corner_mark_txt");
                    }
                }
                if (rewardObject != null) {
                    //找type对应的reward信息
                    JSONObject rewardObj = rewardObject.optJSONObject(product_type);
                    if (rewardObj != null) {
                        reward_vip_tips = rewardObj.optString("reward_vip_tips");
                    }
                }
            }

            return this;
        }


    }

    /**
     * Inner (non-static) class, so each instance needs an enclosing OpenSuperVipBean, and
     * serializing it also serializes that outer bean.
     */
    public class QABean implements Serializable {
        public String info_id = "";
        public String title = "";
        public String click_type = "";
        public String link_url = "";

        /**
         * Null input leaves every field as an empty string, and any missing key also gives an
         * empty string through optString.
         */
        public QABean parse(JSONObject jsonObject) {
            if (jsonObject != null) {
                info_id = jsonObject.optString("info_id");
                title = jsonObject.optString("title");
                click_type = jsonObject.optString("click_type");
                link_url = jsonObject.optString("link_url");
            }
            return this;
        }
    }

    /**
     * Also an inner class, with the same tie to the outer instance as QABean.
     */
    public class RightsBean implements Serializable {
        public String info_id = "";
        public String title = "";
        public String click_type = "";
        public String link_url = "";
        public String image_url = "";
        public String image_ext_url = "";
        public String image_third_url = "";
        public String object_id = "";
        public String sort = "";
        public String remark = "";
        public String first_show_status = "";

        public RightsBean parse(JSONObject jsonObject, String site_image) {
            if (jsonObject != null) {
                info_id = jsonObject.optString("info_id");
                title = jsonObject.optString("title");
                click_type = jsonObject.optString("click_type");
                // Each image path is passed to prependHost together with site_image, so all three
                // images use the same host.
                image_url = ImageUrlUtils.prependHost(jsonObject.optString("image_url"), site_image);
                image_ext_url = ImageUrlUtils.prependHost(jsonObject.optString("image_ext_url"), site_image);
                image_third_url = ImageUrlUtils.prependHost(jsonObject.optString("image_third_url"), site_image);
                object_id = jsonObject.optString("object_id");
                sort = jsonObject.optString("sort");
                remark = jsonObject.optString("remark");
                first_show_status = jsonObject.optString("first_show_status");
            }
            return this;
        }
    }

}
