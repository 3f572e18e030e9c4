/*
 * Receives a parsed PaymentResult once a payment is judged successful or failed.
 */
package com.tortetor.common.widget.pay;

public interface PayResultListener {

    void onSuccess(PaymentResult result);

    void onFailure(PaymentResult result);
}
