/*
 * Each outcome gets its own method: success carries the order check result, failure the
 * ApiException from the request, and cancel a flag plus a message string.
 */
package com.sina.anime.ui.listener;

import com.tortetor.common.bean.pay.CheckOrderBean;

import sources.retrofit2.exception.ApiException;

/**
 * 墨币充值结果：成功（订单查询结果）、失败或取消
 */
public interface OnPayMoBiListener {

    void onPaySuccess(CheckOrderBean checkOrderBean);

    void onPayFailed(ApiException e);

    /**
     * @param isCancel 是否用户主动取消
     * @param msg      支付方式或订单号
     */
    void onPayCancel(boolean isCancel, String msg);
}
