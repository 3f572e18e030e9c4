/*
 * Parses a ship-confirmation reply. parse reads the code and message into mCodeMsgBean and passes
 * any "data" value to the inherited mData, an OrderConfirmShipBean. isSuccess accepts code 1 or
 * 10225, and returns false when nothing has been parsed.
 */
package com.tortetor.agg.http.bean.cart;

import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.ParserBean;

public class DeliverOrderParseBean extends ParserBean<OrderConfirmShipBean> {


    @Override
    public boolean isSuccess() {
        if (mCodeMsgBean == null) {
            return false;
        }

        return mCodeMsgBean.code == 1 || mCodeMsgBean.code == 10225;
    }

    @Override
    public ParserBean parse(Object object, Object... args) throws Exception {
        if (!(object instanceof JSONObject)) {
            // Input that is not an object throws here, instead of returning defaults as the list
            // parsers do.
            throw new JSONException("非JSONObject对象");
        }
        mCodeMsgBean = new CodeMsgBean().parse(object);
        Object data = ((JSONObject) object).opt("data");
        if (data != null) {
            mData.parse(data);
        }
        return this;
    }

}
