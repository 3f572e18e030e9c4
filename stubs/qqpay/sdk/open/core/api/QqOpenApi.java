package qqpay.sdk.open.core.api;

import qqpay.sdk.open.core.model.request.QqPayRequest;

/**
 * Stand-in for the QQ wallet open API under the package name RechargeManager writes (no real
 * package has this name). Mobile QQ is not installed here: no request is sent, so nothing is ever
 * paid.
 */
public class QqOpenApi {

    public boolean sendRequest(QqPayRequest request) {
        return false;
    }
}
