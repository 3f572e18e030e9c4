/*
 * Receives the outcome of a payment, tagged with the channel name.
 */
package com.tortetor.common.widget.pay;

public interface PayCallback {
    void onPayError(String channel, String info);
    void onPaySuccess(String channel);
}
