package com.sina.anime.bean.sign;

import org.json.JSONObject;

/**
 * One day's total of the credit log or of the vcoin log. date_format has the same format as the
 * day row's dateStr.
 */
public class History {
    public String date_format;
    public int total_num;

    public History parseCredit(JSONObject jsonObject) {
        return parse(jsonObject);
    }

    public History parseVcoin(JSONObject jsonObject) {
        return parse(jsonObject);
    }

    private History parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            date_format = jsonObject.optString("date_format");
            total_num = jsonObject.optInt("total_num");
        }
        return this;
    }
}
