/*
 * Extracts address_id from a JSON response object; any other input keeps address_id as the empty
 * string.
 */
package com.tortetor.agg.http.bean.address;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class AddressCreateBean implements Parser<AddressCreateBean> {
    public String address_id = "";
    @Override
    public AddressCreateBean parse(Object object, Object... objects) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            address_id = jsonObject.optString("address_id");
        }
        return this;
    }
}
