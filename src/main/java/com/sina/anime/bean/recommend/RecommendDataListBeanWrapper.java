/*
 * Parses the response envelope for the recommendation page: the code and message go into
 * mCodeMsgBean, and the "data" member, when present, is parsed into mData.
 */
package com.sina.anime.bean.recommend;

import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.ParserBean;

public class RecommendDataListBeanWrapper extends ParserBean<RecommendDataListBean> {

    @Override
    public ParserBean parse(Object jsonObject, Object... args) throws Exception {
        if (!(jsonObject instanceof JSONObject)) {
            throw new JSONException("非JSONObject对象");
        }

        mCodeMsgBean = new CodeMsgBean().parse(jsonObject);

        Object obj = ((JSONObject) jsonObject).opt("data");
        if (null != obj) {
            mData.parse(obj);
        }

        return this;
    }

    @Override
    public boolean isSuccess() {
        // Success requires a parsed code of exactly 1.
        return null != mCodeMsgBean && mCodeMsgBean.code == 1;
    }

}
