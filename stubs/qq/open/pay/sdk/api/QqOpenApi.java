package qq.open.pay.sdk.api;

import qq.open.pay.sdk.data.request.QqPayRequest;

/**
 * Stand-in for the QQ wallet open API under the package name the pay code writes (no real package
 * has this name). Mobile QQ is not installed here: no API is supported and no request is sent, so
 * nothing is ever paid.
 */
public class QqOpenApi {

    public boolean isSupportApi(String apiName) {
        return false;
    }

    public boolean execute(QqPayRequest request) {
        return false;
    }
}
