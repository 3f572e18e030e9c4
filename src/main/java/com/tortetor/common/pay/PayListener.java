/*
 * Receives each payment outcome from PayManager, tagged with its channel.
 */
package com.tortetor.common.pay;

public interface PayListener {

    void onPaySuccess(PayType payType);

    void onPayCancel(PayType payType);

    void onPayError(PayType payType, String message);
}
