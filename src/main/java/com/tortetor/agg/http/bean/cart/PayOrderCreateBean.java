/*
 * Pre-creates a payment order from the server reply. parse turns each "data" element into a
 * PayOrderPreCreateItemBean via Gson. It reads delivery, pay and cost prices both as raw longs and
 * as display strings, and reads walletInfo along with the user's balance. parseSpuList must run
 * after parse: it walks each item's cartlist of cart ids, finds the matching CartBean in a
 * CartListBean, links that bean to its item and collects it into cartBeans. Each item also carries
 * the shipping template data in tplinfo and tplfare, which Gson fills from nested JSON objects.
 */
package com.tortetor.agg.http.bean.cart;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortetor.agg.http.bean.address.AddressBean;
import com.tortetor.common.utils.FormatUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class PayOrderCreateBean implements Parser<PayOrderCreateBean> {

    public PayOrderCreateBean() {

    }

    /**
     * Starts as an empty AddressBean. parse never touches it.
     */
    public AddressBean address = new AddressBean();
    /**
     * Each price is held twice: the raw long from JSON and a display string made from it with
     * pattern "0.##".
     */
    public long delivery_price_long;
    public String delivery_price;
    public long pay_price_long;
    public String pay_price;
    public long cost_price_long;
    public String cost_price;

    /**
     * Filled by parse with one entry per "data" element, in array order.
     */
    public List<PayOrderPreCreateItemBean> beans = new ArrayList<>();
    /**
     * Filled only by parseSpuList, so it stays empty until that runs.
     */
    public List<CartBean> cartBeans = new ArrayList<>();

    /**
     * Starts as an empty WalletInfo, so getters work when the reply has no walletInfo. In that
     * case user_balance stays null and user_balance_long stays 0.
     */
    public WalletInfo walletInfo = new WalletInfo();
    public String user_balance;
    public long user_balance_long;

    @Override
    public PayOrderCreateBean parse(Object jsonObject, Object... args) throws Exception {

        if (jsonObject instanceof JSONObject) {
            JSONObject object = (JSONObject) jsonObject;
            JSONArray jsonArray = object.optJSONArray("data");
            // A missing "data" array means zero items. getJSONObject throws if an element is not
            // an object, which aborts the whole parse.
            int length = jsonArray != null ? jsonArray.length() : 0;
            for (int i = 0; i < length; i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                // Gson matches JSON keys to the private fields by name, including the nested
                // tplinfo and tplfare objects and the cartlist string array.
                PayOrderPreCreateItemBean bean = new Gson().fromJson(json.toString(), new TypeToken<PayOrderPreCreateItemBean>() {
                }.getType());
                beans.add(bean);
            }
            // optLong gives 0 for a missing key, so an absent price still produces a formatted
            // zero string below.
            delivery_price_long = object.optLong("delivery_price");
            pay_price_long =  object.optLong("pay_price");
            cost_price_long = object.optLong("cost_price");

            delivery_price = FormatUtils.format((double)delivery_price_long, "0.##");
            pay_price = FormatUtils.format((double)pay_price_long, "0.##");
            cost_price = FormatUtils.format((double)cost_price_long, "0.##");


            if (object.optJSONObject("walletInfo") != null) {
                walletInfo = new Gson().fromJson(object.optJSONObject("walletInfo").toString(), new TypeToken<WalletInfo>() {
                }.getType());
                // The string and long forms of the balance are both taken from the parsed wallet,
                // and only in this branch.
                user_balance = FormatUtils.format((double)walletInfo.user_balance, "0.##");
                user_balance_long = walletInfo.user_balance;
            }
        }
        return this;

    }


    /**
     * For each item in order, looks up every cart id in its cartlist within cartListBean.mList.
     * Each found bean gets orderPreCreateItemBean set to that item and is appended to cartBeans;
     * ids with no match are skipped. Calling it twice appends the same beans again. Before parse,
     * beans is empty and nothing happens.
     */
    public void parseSpuList(CartListBean cartListBean) {

        for (int i = 0; i < beans.size(); i++) {

            for (int j = 0; j < beans.get(i).cartlist.size(); j++) {
                CartBean cartBean = getCartBeanById(cartListBean, beans.get(i).cartlist.get(j));
                if (cartBean != null) {
                    cartBean.orderPreCreateItemBean = beans.get(i);
                    cartBeans.add(cartBean);
                }
            }
        }

    }

    /**
     * Linear search that returns the first row whose cart_id equals tag, or null. TextUtils.equals
     * also treats two nulls as equal.
     */
    private CartBean getCartBeanById(CartListBean cartListBean, String tag) {

        for (int i = 0; i < cartListBean.mList.size(); i++) {
            if (TextUtils.equals(cartListBean.mList.get(i).cart_id, tag)) {
                return cartListBean.mList.get(i);
            }
        }

        return null;
    }


    /**
     * Static nested class, so Gson and other code can create it without an enclosing
     * PayOrderCreateBean. Serializable, like the CartBean that holds it.
     */
    public static class PayOrderPreCreateItemBean implements Serializable {
        private int num;
        private long price;
        private long pay_price;
        /**
         * These initializers give non-null defaults when the JSON lacks the keys, because Gson
         * builds the object through the implicit no-arg constructor.
         */
        private TplinfoBean tplinfo = new TplinfoBean();
        private TplfareBean tplfare = new TplfareBean();
        private boolean is_free;
        private int template_id;
        private long tpl_price;
        /**
         * Cart ids that match CartBean.cart_id. parseSpuList reads it directly to link cart rows
         * to this item.
         */
        private List<String> cartlist = new ArrayList<>();

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public long getPrice() {
            return price;
        }

        /**
         * Returns "0" for a zero or negative pay_price rather than formatting it. Otherwise it
         * formats pay_price, not price, with pattern "0.##".
         */
        public String getPriceStr(){
            if(pay_price<=0){
                return "0";
            }
            return FormatUtils.format((double)pay_price  , "0.##");
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public long getPay_price() {
            return pay_price;
        }

        public void setPay_price(long pay_price) {
            this.pay_price = pay_price;
        }

        public TplinfoBean getTplinfo() {
            return tplinfo;
        }

        public void setTplinfo(TplinfoBean tplinfo) {
            this.tplinfo = tplinfo;
        }

        public TplfareBean getTplfare() {
            return tplfare;
        }

        public void setTplfare(TplfareBean tplfare) {
            this.tplfare = tplfare;
        }

        public boolean isIs_free() {
            return is_free;
        }

        public void setIs_free(boolean is_free) {
            this.is_free = is_free;
        }

        public int getTemplate_id() {
            return template_id;
        }

        public void setTemplate_id(int template_id) {
            this.template_id = template_id;
        }

        public long getTpl_price() {
            return tpl_price;
        }

        public void setTpl_price(long tpl_price) {
            this.tpl_price = tpl_price;
        }

        public List<String> getCartlist() {
            return cartlist;
        }

        public void setCartlist(List<String> cartlist) {
            this.cartlist = cartlist;
        }

        public static class TplinfoBean implements Serializable {
            private String template_id;
            private String template_name;

            public String getTemplate_id() {
                return template_id;
            }

            public void setTemplate_id(String template_id) {
                this.template_id = template_id;
            }

            public String getTemplate_name() {
                return template_name;
            }

            public void setTemplate_name(String template_name) {
                this.template_name = template_name;
            }
        }

        public static class TplfareBean implements Serializable{
            private String fare_id;
            private String delivery_tplid;
            private String area_ids;
            private String shoujian_num;
            private long shoujian_price;
            private String xujian_num;
            private String xujian_price;
            private String fare_status;
            private String create_time;
            private String update_time;

            public String getFare_id() {
                return fare_id;
            }

            public void setFare_id(String fare_id) {
                this.fare_id = fare_id;
            }

            public String getDelivery_tplid() {
                return delivery_tplid;
            }

            public void setDelivery_tplid(String delivery_tplid) {
                this.delivery_tplid = delivery_tplid;
            }

            public String getArea_ids() {
                return area_ids;
            }

            public void setArea_ids(String area_ids) {
                this.area_ids = area_ids;
            }

            public String getShoujian_num() {
                return shoujian_num;
            }

            public void setShoujian_num(String shoujian_num) {
                this.shoujian_num = shoujian_num;
            }

            public long getShoujian_price() {
                return shoujian_price;
            }

            public void setShoujian_price(long shoujian_price) {
                this.shoujian_price = shoujian_price;
            }

            public String getXujian_num() {
                return xujian_num;
            }

            public void setXujian_num(String xujian_num) {
                this.xujian_num = xujian_num;
            }

            public String getXujian_price() {
                return xujian_price;
            }

            public void setXujian_price(String xujian_price) {
                this.xujian_price = xujian_price;
            }

            public String getFare_status() {
                return fare_status;
            }

            public void setFare_status(String fare_status) {
                this.fare_status = fare_status;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }
        }
    }

    /**
     * Inner (non-static) class, so creating one needs an enclosing PayOrderCreateBean, as the
     * walletInfo field initializer has. OrderConfirmShipBean also deserializes into it.
     */
    public class WalletInfo implements Serializable {
        private long user_income;
        private long total_income;
        /**
         * parse copies this value into the outer bean's user_balance string and user_balance_long.
         */
        private long user_balance;
        private String user_tel;
        private String passwd_status;//支付密码状态
        private String passwd_set_status;//支付密码设置状态

        public long getUser_income() {
            return user_income;
        }

        public void setUser_income(long user_income) {
            this.user_income = user_income;
        }

        public long getTotal_income() {
            return total_income;
        }

        public void setTotal_income(long total_income) {
            this.total_income = total_income;
        }

        public long getUser_balance() {
            return user_balance;
        }

        public void setUser_balance(long user_balance) {
            this.user_balance = user_balance;
        }

        public String getUser_tel() {
            return user_tel;
        }

        public void setUser_tel(String user_tel) {
            this.user_tel = user_tel;
        }

        public String getPasswd_status() {
            return passwd_status;
        }

        public void setPasswd_status(String passwd_status) {
            this.passwd_status = passwd_status;
        }

        public String getPasswd_set_status() {
            return passwd_set_status;
        }

        public void setPasswd_set_status(String passwd_set_status) {
            this.passwd_set_status = passwd_set_status;
        }
    }

}
