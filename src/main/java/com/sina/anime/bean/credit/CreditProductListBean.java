/*
 * Parses the credit-exchange page response into a description text, the current user row and the
 * product list. Each product is parsed with the response's top-level site_image.
 */
package com.sina.anime.bean.credit;

import com.sina.anime.bean.mobi.MobiExchangeItemBean;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.db.UserBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class CreditProductListBean implements Parser<CreditProductListBean> {

    public String config_desc;
    public UserBean mUserBean = new UserBean();
    public List<MobiExchangeItemBean> mProductList = new ArrayList<>();

    @Override
    public CreditProductListBean parse(Object data, Object... args) throws Exception {
        if (data == null || !(data instanceof JSONObject)) {
            return this;
        }
        JSONObject json = (JSONObject) data;
        this.config_desc = json.optString("config_desc");
        if (StringUtils.isEmpty(config_desc)) {
            // A missing or empty description is replaced with a fixed default text.
            config_desc = "1墨币====10喵饼";
        }

        JSONObject userRowJson = json.optJSONObject("user_row");
        // The user bean is filled in place only when user_row is present; otherwise it keeps its
        // fresh default state.
        if (userRowJson != null && mUserBean != null){
            mUserBean.parse(userRowJson);
        }

        JSONArray productJsonArray = json.optJSONArray("credit_product_list");
        if (productJsonArray != null && productJsonArray.length() > 0 && mProductList != null) {
            int length = productJsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject productJson = productJsonArray.optJSONObject(i);
                MobiExchangeItemBean productBean = new MobiExchangeItemBean().parse(productJson, json.optString("site_image"));
                // Products are appended rather than replacing the list, so parsing twice into the
                // same bean accumulates entries.
                mProductList.add(productBean);
            }
        }
        return this;
    }
}
