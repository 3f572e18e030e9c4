/*
 * Parses the response to claiming the free-reading ticket and keeps only free_vcoin_num. A payload
 * that is not a JSONObject leaves the field unset and still returns this same instance.
 */
package com.sina.anime.bean.svip.mine;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * Des: 领取超免券
 */
public class SVipReceiveFreeOrderBean implements Parser<SVipReceiveFreeOrderBean> {

    public String free_vcoin_num;//超免券类型的薪币数量（针对VIP漫画免费阅读活动）

    @Override
    public SVipReceiveFreeOrderBean parse(Object data, Object... args) throws Exception {
        if (data instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) data;
            free_vcoin_num = jsonObject.optString("free_vcoin_num","");
        }
        return this;
    }
}
