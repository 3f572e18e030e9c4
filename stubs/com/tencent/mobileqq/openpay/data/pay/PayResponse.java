package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

/**
 * Stand-in for the QQ wallet SDK's PayResponse: the result of a QQ wallet payment.
 */
public class PayResponse extends BaseResponse {
    public String transactionId;
    public String payTime;
    public long totalFee;
    public String callbackUrl;
    public String spData;

    /**
     * The obfuscated member the callback page checks before logging the transaction details; its
     * real name is not known from the callers. True when the answer carries no transaction details.
     */
    public boolean d() {
        return transactionId == null;
    }
}
