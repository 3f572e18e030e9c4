/*
 * Parses a response envelope. The code and message go into mCodeMsgBean, and the "data" value is
 * handed to mData's own parse. isSuccess depends only on a parsed code equal to 1.
 */
package com.sina.anime.bean.recommend.home;

import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.ParserBean;

public class HomeRecommendDataListBeanWrapper extends ParserBean<HomeRecommendDataListBean> {

    @Override
    public boolean isSuccess() {
        return mCodeMsgBean != null && mCodeMsgBean.code == 1;
    }

    @Override
    public ParserBean parse(Object object, Object... args) throws Exception {
        if (!(object instanceof JSONObject)) {
            // Input that is not a JSON object throws before any field is set.
            throw new JSONException("非JSONObject对象");
        }

        mCodeMsgBean = new CodeMsgBean().parse(object);

        JSONObject jsonObject = (JSONObject) object;
        Object mObject = jsonObject.opt("data");
        // When "data" is missing, mData is left as it was; isSuccess does not check it.
        if (mObject != null) {
            mData.parse(mObject);
        }

        return this;
    }
}
