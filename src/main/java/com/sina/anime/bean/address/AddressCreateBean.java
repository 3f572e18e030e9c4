/*
 * Reads the id of a saved delivery address. When the answer is not a JSONObject, the id stays the
 * empty string rather than null.
 */
package com.sina.anime.bean.address;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 新建/修改收货地址的返回：地址 id
 */
public class AddressCreateBean implements Parser<AddressCreateBean> {
    public String address_id = "";

    @Override
    public AddressCreateBean parse(Object object, Object... objects) throws Exception {
        if (object instanceof JSONObject) {
            address_id = ((JSONObject) object).optString("address_id");
        }
        return this;
    }
}
