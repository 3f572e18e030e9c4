/*
 * Parses the response envelope for a payment call: the code and message go to mCodeMsgBean, and
 * the "data" value is handed to mData (a PayBean). isSuccess then decides whether the call counts
 * as handled, accepting code 1 and a fixed set of other business codes.
 */
package com.tortetor.agg.http.bean.pay;

import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.ParserBean;

public class PayBeanParser extends ParserBean<PayBean> {
    @Override public ParserBean parse(Object object, Object... objects) throws Exception {
        // Non-JSONObject input throws instead of returning a half-filled parser.
        if(!(object instanceof JSONObject)){
            throw new JSONException("非JSONObject对象");
        }

        mCodeMsgBean = new CodeMsgBean().parse(object);

        // opt returns null only for a missing key; an explicit JSON null arrives as
        // JSONObject.NULL and reaches mData.parse, where PayBean ignores anything that is not a
        // JSONObject.
        Object dataObj = ((JSONObject)object).opt("data");
        if(null != dataObj){
            mData.parse(dataObj);
        }

        return this;
    }

    /**
     * Returns false whenever mCodeMsgBean is null, so it must be called after parse has succeeded.
     */
    @Override
    public boolean isSuccess() {
        // 除1外，以下业务码也视为请求已处理
        return null != mCodeMsgBean && (mCodeMsgBean.code == 1
                || mCodeMsgBean.code == 15106
                || mCodeMsgBean.code == 15107
                || mCodeMsgBean.code == 15109
                || mCodeMsgBean.code == 15110
                || mCodeMsgBean.code == 15111
                || mCodeMsgBean.code == 10225);
    }
}
