/*
 * Parses a share-lock response into a code/message bean plus a CreatShareLockBean payload, and
 * treats codes 1 and 2 as success.
 */
package com.sina.anime.bean.comic;

import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.ParserBean;

public class CreatShareLockBeanParser  extends ParserBean<CreatShareLockBean> {
    @Override
    public boolean isSuccess() {
        return mCodeMsgBean != null && (mCodeMsgBean.code == 1 || mCodeMsgBean.code == 2);
    }

    @Override
    public ParserBean parse(Object o, Object... objects) throws Exception {
        // Anything other than a JSONObject is rejected with a JSONException before any state
        // changes.
        if (!(o instanceof JSONObject)) {
            throw new JSONException("非JSONObject对象");
        }

        mCodeMsgBean = new CodeMsgBean().parse(o);
        Object dataObj = ((JSONObject) o).opt("data");
        // The payload is parsed only when a "data" key is present.
        if (dataObj != null) {
            mData.parse(dataObj);
        }

        return this;
    }
}
