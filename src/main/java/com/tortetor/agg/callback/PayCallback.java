package com.tortetor.agg.callback;

import com.tortetor.agg.http.bean.pay.PayBean;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * Result of submitting a mall order: the pay info the server built with its code, or the error
 * that ended the request.
 */
public interface PayCallback {
    void onBuildPayInfo(PayBean bean, CodeMsgBean result);

    void onFinish(ApiException apiException);
}
