/*
 * Parses the new-user seven-day welfare page. It reads the title and rules, one WelfareItemBean
 * per day, today's index and the VIP days granted by the config. It also reads vcoin products,
 * keyed for lookup and flagged as purchased from the order list. Images in days and products use
 * site_image as host, so it is read before the lists.
 */
package com.sina.anime.bean.sign;

import android.text.TextUtils;

import com.sina.anime.bean.mobi.RechargeItem;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.tortetor.common.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class WelfareListBean implements Parser<WelfareListBean> {
    public String activity_rule = "";
    /**
     * Kept only if parse never gets an object; otherwise optString overwrites it, with "" when the
     * key is missing.
     */
    public String home_title = "新人七日礼";
    public List<WelfareItemBean> welfareItemBeanList = new ArrayList<>();

    /**
     * Stays 0 when no day is marked today; if several are marked, the last one wins.
     */
    public int today_index;

    /**
     * Keyed "vipDays-vcoin-price"; a later product with the same key replaces the earlier one.
     */
    private Map<String, RechargeItem> rechargeItemList = new HashMap<>();

    public boolean firstOpenVipWelfare = false;

    private String site_image;

    /**
     * The price must match the string getReducedPrice gave at parse time, or the lookup returns
     * null.
     */
    public RechargeItem getRechargeItem(int vipDayNum, int productVcoinNum, String productPrice) {
        return rechargeItemList.get(vipDayNum + "-" + productVcoinNum + "-" + productPrice);
    }

    /**
     * Returns null when there is no entry at today_index, e.g. when the list is empty.
     */
    public WelfareItemBean getTodayItem() {
        try {
            return welfareItemBeanList.get(today_index);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True if any task of today's item is not complete-and-claimed, including tasks whose status
     * is -1. False when there is no today item or it has no tasks.
     */
    public boolean hasUnfinishedTask() {
        WelfareItemBean todayItem = getTodayItem();

        if (todayItem != null && !todayItem.taskList.isEmpty()) {
            for (int i = 0; i < todayItem.taskList.size(); i++) {
                if (todayItem.taskList.get(i).getTaskStatus() != WelfareTaskItemBean.TASK_STATE_COMPLETE_AND_GET) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public WelfareListBean parse(Object jsonObj, Object... params) throws Exception {

        if (jsonObj != null && jsonObj instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) jsonObj;
            site_image = jsonObject.optString("site_image");
            home_title =  jsonObject.optString("home_title");
            activity_rule =  jsonObject.optString("activity_rule");

            JSONArray award_list = jsonObject.optJSONArray("award_list");
            if (award_list != null && award_list.length() > 0) {
                for (int i = 0; i < award_list.length(); i++) {
                    JSONObject awardObject = award_list.optJSONObject(i);
                    WelfareItemBean item = new WelfareItemBean().parse(awardObject, site_image, i);

                    if (item.is_today) {
                        today_index = i;
                    }

                    welfareItemBeanList.add(item);
                }

                // Each day gets today's index only once the whole list is known.
                for (WelfareItemBean welfareItemBean : welfareItemBeanList) {
                    welfareItemBean.today_index = today_index;
                }
            }

            //用户的vip天数配置
            JSONObject config_value = jsonObject.optJSONObject("config_value");
            if(config_value != null) {
                int vipDayNum = config_value.optInt("vip_day");
                if (vipDayNum > 0) {
                    //开通VIP，新人七日礼中
                    LoginHelper.setUserVip(TimeUtils.getCurrentTimeSeconds() + (vipDayNum * 24 * 60 * 60));
                }
                // Set whenever config_value exists, even when vip_day is 0.
                firstOpenVipWelfare = true;
            }

            JSONArray vcoin_product_list = jsonObject.optJSONArray("vcoin_product_list");
            JSONArray vcoinOrderList = jsonObject.optJSONArray("vcoin_order_list");
            if(vcoin_product_list != null && vcoin_product_list.length() > 0) {
                for (int i = 0; i < vcoin_product_list.length(); i++) {
                    JSONObject productObject = vcoin_product_list.optJSONObject(i);
                    if (productObject != null) {
                        RechargeItem parse = new RechargeItem().parse(productObject, site_image, null);
                        String key = parse.vipDayNum + "-" + parse.productVcoinNum + "-" + parse.getReducedPrice();
                        rechargeItemList.put(key, parse);

                        //判断某一个数量的商品是否购买过
                        if(vcoinOrderList != null && vcoinOrderList.length() > 0) {
                            for (int j = 0; j < vcoinOrderList.length(); j++) {
                                JSONObject object = vcoinOrderList.optJSONObject(j);
                                if(object != null && TextUtils.equals(object.optString("product_id"), parse.productId)) {
                                    parse.purchased = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        return this;
    }
}
