/*
 * Parses one page of the coin transaction log. Each row of the data array becomes a DataSort,
 * which takes its display name from the action config map and infers the coin type. It then
 * becomes a VcoinItemBean that formats time, signed amount and expiry. For certain credit actions
 * the list parser then replaces the item's message using the order or activity maps from the same
 * response. Rows whose entry is not an object are dropped, and the paging counters are read even
 * when the data array is empty.
 */
package com.sina.anime.bean.mobi;

import com.tortetor.common.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class VcoinListBean implements Parser<VcoinListBean> {
    private static final String TAG = "VcoinListBean-墨币明细";

    /**
     * Paging counters copied from the response; missing keys give 0.
     */
    public int page_num;
    public int rows_num;
    public int rows_total;
    public int page_total;

    public List<VcoinItemBean> dataList = new ArrayList<>();
    @Override
    public VcoinListBean parse(Object object, Object... other) throws Exception {
        if(object != null && object instanceof JSONObject){
            JSONObject json = (JSONObject)object;
            page_num = json.optInt("page_num");
            rows_num = json.optInt("rows_num");
            rows_total = json.optInt("rows_total");
            page_total = json.optInt("page_total");

            JSONObject chapterData = null ;
            JSONObject vcoinOrderListJson = null ;
            JSONObject activityListJson  = null ;
            JSONObject chapterListJson  = null ;
            JSONObject actionConfigListJson = null ;

            JSONArray dataArray = json.optJSONArray("data");
            // The lookup maps are read only when there is at least one row, so an empty page
            // leaves them all null.
            if(dataArray != null && dataArray.length() > 0){
                activityListJson = json.optJSONObject("activity_list");
                chapterData = json.optJSONObject("chapter_order_list");
                chapterListJson = json.optJSONObject("chapter_list");
                vcoinOrderListJson = json.optJSONObject("vcoin_order_list");
                actionConfigListJson = json.optJSONObject("vcoin_log_action_config_list");
                for(int i = 0 ; i < dataArray.length() ; i++){
                    // A non-object row gives a DataSort with a null update_action, which the next
                    // check drops. A present row always gets a non-null action, because optString
                    // returns an empty string for a missing key.
                    DataSort sort = new DataSort().parse(dataArray.optJSONObject(i),actionConfigListJson);
                    if (sort.update_action != null) {
                        VcoinItemBean itemBean = new VcoinItemBean(sort);
                        // Only credited entries (update_type 1) of these three actions get a
                        // custom message. All others keep the action_name from the config map,
                        // which may be null.
                        if("vcoin_recharge".equals(sort.update_action) && sort.update_type == 1){
                            if (vcoinOrderListJson != null && vcoinOrderListJson.length() > 0) {
                                // Orders are keyed by the row's update_map_id; without a matching
                                // order the item keeps its config name.
                                JSONObject oderItem = (JSONObject) vcoinOrderListJson.optJSONObject(sort.update_map_id);
                                if (oderItem != null) {
                                    String orderNumId = oderItem.optString("id");
                                    String payType = oderItem.optString("pay_type");

                                    String payTypeName = "";
                                    // Maps pay_type codes 1 through 6 to display names. Any other
                                    // code leaves the name empty, so the message starts with the
                                    // recharge label alone.
                                    if("1".equals(payType)){
                                        payTypeName = "支付宝";
                                    }else if("2".equals(payType)){
                                        payTypeName = "微信";
                                    }else if("3".equals(payType)){
                                        payTypeName = "Apple";
                                    }else if("4".equals(payType)){
                                        payTypeName = "华为";
                                    }else if("5".equals(payType)){
                                        payTypeName = "代币";
                                    }else if("6".equals(payType)){
                                        payTypeName = "QQ";
                                    }
                                    String productId = oderItem.optString("product_id");
                                    String productName = oderItem.optString("product_name");
                                    String productPrice = oderItem.optString("product_price");
                                    String payPrice = oderItem.optString("pay_price");//实际付费多少钱
                                    String productVcoinNum = oderItem.optString("product_vcoin_num");
                                    String orderUserId = oderItem.optString("user_id");

                                    int productType = oderItem.optInt("product_type");

                                    // Product type 2 shows the product name. Any other type shows
                                    // the pay method and the actual pay_price, e.g. pay_price "6"
                                    // gives a message ending in 6 yuan.
                                    if(productType == 2){
                                        itemBean.mess = productName;
                                    }else{
                                        itemBean.mess = payTypeName + "充值："+payPrice + "元";
                                    }
                                }
                            }
                        } else if ("checkin_reward".equals(sort.update_action) && sort.update_type == 1) {
                            // 签到福利
                            itemBean.mess = "签到福利";
                        } else if ("activity_reward_checkin".equals(sort.update_action) && sort.update_type == 1) {
                            // 活动赠送
                            if (activityListJson != null && activityListJson.length() > 0) {
                                JSONObject activityObject = activityListJson.optJSONObject(sort.update_map_id);
                                if (activityObject != null) {
                                    String activityId = activityObject.optString("activity_id");
                                    String activityTitle = activityObject.optString("activity_title");
                                    // An empty title falls back to the generic activity label
                                    // before the gift suffix.
                                    itemBean.mess = (activityTitle == null || activityTitle.isEmpty() ? "活动" : activityTitle) + "赠送";
                                }
                            }
                        }
                        dataList.add(itemBean);
                    }
                }
            }
        }
        return this;
    }

    /**
     * Display row built from a DataSort, with every field a string ready for the list.
     */
    public class VcoinItemBean {
        public String time;
        public String num;
        public String mess;
        public String expire_time;
        public VcoinItemBean(DataSort sort){
            // A non-positive create_time shows as an empty time.
            time = sort.create_time <= 0 ? "" : DateTimeUtils.formatMinuteDateTime(sort.create_time);
            // Builds the sign, amount and unit, e.g. update_type 1, amount 50 and vcoin_type 2
            // give "+50" followed by the gift-coin label. Any update_type other than 1 is shown as
            // a debit, and any vcoin_type other than 2 as ordinary coins.
            num = sort.update_type == 1 ? "+" : "-";
            num += sort.update_vcoin_num;
            num += sort.vcoin_type == 2 ? "赠币" : "墨币";
            mess = sort.action_name;
            // expire_time is in seconds, so it is multiplied by 1000 for the formatter; 0 or less
            // means no expiry text.
            expire_time = sort.expire_time > 0 ? (DateTimeUtils.dateDayDashFormat.format(sort.expire_time*1000) + "过期") : "";
        }

    }
    /**
     * Raw log row plus the display name resolved from the action config map.
     */
    public class DataSort {
        public String log_id;
        public String user_id;
        public long create_time;
        public String update_map_id;
        public int update_type;
        public String update_action;
        public int update_vcoin_num;
        public int post_vcoin_num;

        public long expire_time; // 币到期时间，单位：秒
        public int vcoin_type;

        public String action_name;

        /**
         * A null object leaves every field at its default, including a null update_action.
         */
        public DataSort parse(JSONObject object, JSONObject actionConfigListJson){
            if(object != null){
                log_id = object.optString("log_id");
                user_id = object.optString("user_id");
                create_time = object.optLong("create_time");
                update_map_id = object.optString("update_map_id");
                update_type = object.optInt("update_type");
                update_action = object.optString("update_action");
                update_vcoin_num = object.optInt("update_vcoin_num");
                post_vcoin_num = object.optInt("post_vcoin_num");
                expire_time = object.optLong("expire_time");
                // Defaults to 0 when absent, which the inference below treats as unset.
                vcoin_type = object.optInt("vcoin_type", 0);

                if (update_action != null && actionConfigListJson != null) {
                    JSONObject actionConfig = actionConfigListJson.optJSONObject(update_action);
                    if (actionConfig != null) {
                        action_name = actionConfig.optString("action_name");
                    }

                    // Only an unset type is inferred: an action containing give_vcoin becomes type
                    // 2, so it displays as gift coins, while a type sent by the server is kept.
                    // This runs only when the config map is present.
                    if (vcoin_type == 0) {
                        if (update_action.contains("give_vcoin")) {
                            vcoin_type = 2;
                        }
                    }
                }
            }
            return this;
        }

        @Override
        public String toString() {
            return "DataSort{" +
                    "log_id='" + log_id + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", create_time=" + create_time +
                    ", update_map_id='" + update_map_id + '\'' +
                    ", update_type=" + update_type +
                    ", update_action='" + update_action + '\'' +
                    ", update_vcoin_num=" + update_vcoin_num +
                    ", post_vcoin_num=" + post_vcoin_num +
                    '}';
        }
    }
}
