/*
 * Reads a like response: the like id and count as strings, plus credit-reward data parsed by
 * WelfareCreditBean from the same top-level object. Non-JSON input leaves the fields unset and
 * still returns this bean.
 */
package com.sina.anime.bean.comic;

import com.tortetor.common.bean.credit.WelfareCreditBean;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class ZanBean implements Parser {
    public String zanId;
    public String zanCount;
    public String likeId;
    public WelfareCreditBean welfareCreditBean;

    public ZanBean() {
        // Created eagerly so that parse can fill it, and callers can read it, even when no credit
        // data arrives.
        welfareCreditBean = new WelfareCreditBean();
    }

    @Override
    public Object parse(Object object, Object... args) throws Exception {
        if (object != null && object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;

            zanId = jsonObject.optString("zanId");
            zanCount = jsonObject.optString("zan_count");

            likeId = jsonObject.optString("like_id");

            // The whole response object is handed over, not a nested one, so the credit fields sit
            // beside the like fields.
            welfareCreditBean.parse(jsonObject);
        }
        return this;
    }
}
